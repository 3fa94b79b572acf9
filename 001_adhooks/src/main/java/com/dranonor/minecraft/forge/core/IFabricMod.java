/*
 * Wires a mod into Fabric's entry points and events. onInitialize runs the common setup first,
 * then registers listeners for config reloads, tag loads and server start. On a client it also
 * registers end-of-tick inventory ticking, key mappings and three creative tabs.
 */
package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.data.DataCollector;

import fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.CreativeModeTabs;

/**
 * A mod loaded by Fabric, which calls onInitialize once the mod is constructed, and
 * onInitializeDataGenerator on a data generation run.
 */
public interface IFabricMod extends IGameMod, DataGeneratorEntrypoint {

    default void onInitialize() {
        initializeCommon();
        // Registered after initializeCommon, so a reload always finds the config already created.
        ModConfigEvents.reloading(getId()).register(this::reloadCommonConfig);
        CommonLifecycleEvents.TAGS_LOADED.register(this::tagsUpdated);
        ServerLifecycleEvents.SERVER_STARTING.register(server -> getConnection().connect(server));
        if (isClientSide()) {
            ClientTickEvents.END_CLIENT_TICK.register(client -> AbstractMod.clientTickInventory());
            clientRegisterKeyMappings(KeyBindingHelper::registerKeyBinding, Minecraft.getInstance().options);
            // Only these three tabs reach clientBuildCreativeModeTab here, each passed with its
            // own key.
            for (var tab : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.TOOLS_AND_UTILITIES, CreativeModeTabs.COMBAT)) {
                ItemGroupEvents.modifyEntriesEvent(tab).register(entries -> clientBuildCreativeModeTab(tab, entries::accept));
            }
        }
    }

    @Override
    default void onInitializeDataGenerator(FabricDataGenerator generator) {
        // Data generation builds a fresh collector on the pack output folder and hands it to the
        // mod.
        gatherData(new DataCollector(generator.getPackOutput().getOutputFolder()));
    }
}
