/*
 * Common mod entry point that hooks the mod into the framework's lifecycle. On construction it
 * builds the item and entity registries, and on the client it also registers entity renderers and
 * item model properties. It declares the network messages and one config section for each hook
 * type. Synchronized properties are pushed to players again when config or tags change, sent to
 * each server player at login, and reset to config values when a level unloads. The constructed
 * object is kept in a static field for getInstance, and platform subclasses decide how key
 * mappings are created.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.core.AbstractMod;
import com.dranonor.minecraft.forge.data.DataCollector;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.mods.adhooks.client.ControlBindings;
import com.dranonor.minecraft.mods.adhooks.init.Entities;
import com.dranonor.minecraft.mods.adhooks.init.EntityRenderers;
import com.dranonor.minecraft.mods.adhooks.init.ItemModelProperties;
import com.dranonor.minecraft.mods.adhooks.init.Items;
import com.dranonor.minecraft.mods.adhooks.init.Recipes;
import com.dranonor.minecraft.mods.adhooks.network.JumpBoostMsg;
import com.dranonor.minecraft.mods.adhooks.network.MakeShotMsg;
import com.dranonor.minecraft.mods.adhooks.network.TarzanJumpMsg;
import com.dranonor.minecraft.mods.adhooks.network.WatchedBoolMsg;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;
import com.dranonor.minecraft.mods.adhooks.properties.SynchronizedProperties;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;

@SuppressWarnings("UnstableApiUsage")
public abstract class AdHooks extends AbstractMod {

    public static final String ID = "adhooks";
    /**
     * Set by the constructor, so getInstance returns null until a subclass constructor has run.
     */
    private static AdHooks instance;

    public static AdHooks getInstance() {
        return instance;
    }


    public final Items items;
    public final Entities entities;

    public AdHooks() {
        // Assigned before the registries are built, so code run from the Items and Entities
        // constructors can already reach this object through getInstance.
        instance = this;
        this.items = new Items(this);
        this.entities = new Entities(this);
        // Renderers and model properties exist only on the client, so a dedicated server skips
        // them.
        if (isClientSide()) {
            new EntityRenderers(this);
            ItemModelProperties.register(this);
        }
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void gatherData(DataCollector collector) {
        collector.addRecipes(Recipes::new);
    }

    /**
     * Returns a Supplier, so the KeyMapping is not created until get is called, as ControlBindings
     * does while registering.
     */
    public abstract Supplier<KeyMapping> inGameContextKeyMappingFactory(String name, InputConstants.Type type, int keyCode, KeyMapping.Category category);

    @Override
    public void registerNetMessages(Consumer<Supplier<AbstractNetMsg<?>>> register) {
        register.accept(WatchedBoolMsg::new);
        register.accept(MakeShotMsg::new);
        register.accept(JumpBoostMsg::new);
        register.accept(TarzanJumpMsg::new);
        register.accept(SynchronizedProperties::new);
    }

    @Override
    public void commonConfigInit(IConfigValueBuilder value) {
        // Every hook type except PROTOTYPE gets a section named by its category, and its synced
        // properties are defined between push and pop so they land inside it. A missing pop would
        // nest the next type's section inside this one.
        for (HookType type : HookType.values()) {
            if (type != HookType.PROTOTYPE) {
                value.push(type.getCategoryName());
                type.synchedProperties().forEach(props -> props.define(value));
                value.pop();
            }
        }
    }

    @Override
    public void clientBuildCreativeModeTab(ResourceKey<CreativeModeTab> tab, Consumer<ItemLike> add) {
        if (tab == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            // Only the tools and utilities tab lists hooks, and the prototype is left out.
            this.items.hooksExceptPrototype().forEach(add);
        }
    }

    @Override
    public void clientRegisterKeyMappings(Consumer<KeyMapping> mapping, Options options) {
        ControlBindings.register(mapping, options);
    }

    @Override
    public void commonConfigUpdated() {
        // A config edit and a tag reload both push the current values to every connected player
        // and reload them.
        SynchronizedProperties.syncWithAllPlayersAndReload();
    }

    @Override
    public void tagsUpdated(RegistryAccess registry, boolean isClient) {
        SynchronizedProperties.syncWithAllPlayersAndReload();
    }

    @Override
    public void onPlayerLoggedIn(Player player) {
        // Only the server-side player object is synced, and any other Player passed in is ignored.
        if (player instanceof ServerPlayer serverPlayer) {
            SynchronizedProperties.syncWithPlayer(serverPlayer);
        }
    }

    @Override
    public void onLevelUnloaded(LevelAccessor levelAccessor) {
        // Puts synchronized values back to the local config values, so values from a previous sync
        // don't carry into the next level.
        SynchronizedProperties.resetToConfigValues();
    }
}
