/*
 * Base implementation of the mod's hooks, holding its message connection and its common config.
 * initializeCommon must run before the config is used. It registers messages into the connection,
 * loads the config file named after the mod id, lets the mod define its entries, and saves the
 * file back so that every entry appears with its default or valid value. reloadCommonConfig then
 * rereads the file and notifies the mod, and the client tick helper ticks the items the local
 * player holds.
 */
package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.configs.ConfigFile;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.data.DataCollector;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.network.LocalConnection;

import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The common part of a mod under every loader. Each hook does nothing until the mod overrides it.
 */
public abstract class AbstractMod implements IGameMod {

    /** Where the game keeps the config files, under the game's folder. */
    public static final Path CONFIG_DIR = Path.of("config");

    /**
     * One connection per mod instance; registerNetMessages fills it, and the loaders connect it
     * when a server starts.
     */
    private final LocalConnection connection = new LocalConnection();
    /**
     * Null until initializeCommon runs.
     */
    private ConfigFile commonConfig;

    /** A client exists only where the game runs as a client. */
    @Override
    public boolean isClientSide() {
        return Minecraft.getInstance() != null;
    }

    @Override
    public IConnection getConnection() {
        return connection;
    }

    @Override
    public Logger getLogger() {
        return LogManager.getLogger(getId());
    }

    @Override
    public void initializeCommon() {
        registerNetMessages(connection::register);
        // For the id "abc" the path is config/abc-common.toml, relative to the working directory.
        commonConfig = new ConfigFile(CONFIG_DIR.resolve(getId() + "-common.toml"));
        commonConfigInit(commonConfig);
        // Saving right after the defines writes out any entry the file lacked, together with its
        // comment.
        commonConfig.save();
    }

    public ConfigFile getCommonConfig() {
        return commonConfig;
    }

    @Override
    public void reloadCommonConfig() {
        // The suppliers handed out by define read on each call, so they see the reloaded values
        // without being defined again.
        commonConfig.load();
        commonConfigUpdated();
    }

    /** Ticks the mod's items that the local player carries, as each client tick does. */
    public static void clientTickInventory() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.player == null) return;
        Player player = client.player;
        // Only the two hand slots are checked, and only items extending BaseItem are ticked.
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND }) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.getItem() instanceof BaseItem item) item.inventoryTickClient(stack, client.level, player, slot);
        }
    }

    @Override
    public void gatherData(DataCollector collector) {
    }

    @Override
    public void registerNetMessages(Consumer<Supplier<AbstractNetMsg<?>>> register) {
    }

    @Override
    public void commonConfigInit(IConfigValueBuilder builder) {
    }

    @Override
    public void commonConfigUpdated() {
    }

    @Override
    public void clientBuildCreativeModeTab(ResourceKey<CreativeModeTab> tab, Consumer<ItemLike> add) {
    }

    @Override
    public void clientRegisterKeyMappings(Consumer<KeyMapping> mapping, Options options) {
    }

    @Override
    public void tagsUpdated(RegistryAccess registry, boolean isClient) {
    }

    @Override
    public void onPlayerLoggedIn(Player player) {
    }

    @Override
    public void onLevelUnloaded(LevelAccessor level) {
    }
}
