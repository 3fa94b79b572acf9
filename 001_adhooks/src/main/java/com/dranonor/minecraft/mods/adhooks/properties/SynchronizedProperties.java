/*
 * Carries every synced hook setting between the sides as one newline-joined text of name=value
 * lines. forEachProperty names each property the same way for writing and for reading, so the two
 * ends match. The sending side builds a message with ofConfigValues and sends it to one player or
 * all players. The receiving side's handle sets each named property's server value.
 */
package com.dranonor.minecraft.mods.adhooks.properties;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.properties.synched.SynchedProperties;
import com.dranonor.minecraft.forge.properties.synched.SynchedProperty;
import com.dranonor.minecraft.mods.adhooks.AdHooks;

import java.util.StringJoiner;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Sends the server's hook type settings to the players, who use them in place of their own
 * config's until the level unloads. Each line is "<type>.<part>.<key>=<value>".
 */
public class SynchronizedProperties extends AbstractNetMsg<SynchronizedProperties> {

    /**
     * Empty by default; an empty text yields no lines, so handling such a message changes nothing.
     */
    public String values = "";

    public SynchronizedProperties() {
    }

    /**
     * Each call returns a new message with empty values, never this one.
     */
    @Override
    public SynchronizedProperties create() {
        return new SynchronizedProperties();
    }

    @Override
    public IConnection connection() {
        return AdHooks.getInstance().getConnection();
    }

    /**
     * Walks HookType values in enum order and each type's parts, naming a property from the enum
     * constant's name, the part's name and the key, as in "SPEAR.Launcher.reelingSpeed".
     */
    private static void forEachProperty(BiConsumer<String, SynchedProperty<?>> action) {
        for (HookType type : HookType.values()) {
            for (SynchedProperties part : type.synchedProperties()) {
                part.getAll().forEach(property -> action.accept(type.name() + "." + part.name + "." + property.key, property));
            }
        }
    }

    /** A message holding this side's config values. */
    private static SynchronizedProperties ofConfigValues() {
        // Lines are joined with "\n" and the text has no trailing newline.
        var lines = new StringJoiner("\n");
        forEachProperty((name, property) -> lines.add(name + "=" + property.toText()));
        var message = new SynchronizedProperties();
        message.values = lines.toString();
        return message;
    }

    @Override
    public void handle(Level level, Player receiver) {
        // Each line is split at its first '=', so a value may itself contain '='.
        // "WEB.Rope.maxLength=12" gives "WEB.Rope.maxLength" and "12". Every line must hold an
        // '=', and toMap throws on a repeated name.
        var received = values.lines().collect(Collectors.toMap(line -> line.substring(0, line.indexOf('=')), line -> line.substring(line.indexOf('=') + 1)));
        forEachProperty((name, property) -> {
            // Properties the message leaves out keep their current values, and names that match no
            // property are ignored.
            if (received.containsKey(name)) property.setServerValue(received.get(name));
        });
    }

    /** Puts this side's values back to its config's and sends them to every player. */
    public static void syncWithAllPlayersAndReload() {
        // The reset comes before the message is built.
        resetToConfigValues();
        ofConfigValues().sendToAllPlayers();
    }

    public static void syncWithPlayer(ServerPlayer player) {
        // Unlike the all-players path, this sends without resetting first.
        ofConfigValues().sendToPlayer(player);
    }

    public static void resetToConfigValues() {
        forEachProperty((name, property) -> property.resetToConfigValue());
    }
}
