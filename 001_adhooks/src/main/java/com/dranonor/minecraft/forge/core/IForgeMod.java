/*
 * Wires a mod into Forge. After the common setup, data gathering, config reloads, key mappings and
 * creative tabs listen on the mod's bus group, while tag updates, server start and client ticks
 * use the game's global buses.
 */
package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.data.DataCollector;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** A mod loaded by Forge, which constructs it with its loading context. */
public interface IForgeMod extends IGameMod {

    default void initialize(FMLJavaModLoadingContext context) {
        initializeCommon();
        BusGroup modBusGroup = context.getModBusGroup();
        GatherDataEvent.getBus(modBusGroup).addListener(event -> gatherData(new DataCollector(event.getGenerator().getPackOutput().getOutputFolder())));
        ModConfigEvent.Reloading.getBus(modBusGroup).addListener(event -> reloadCommonConfig());
        // isClient is true only when the tags came to the client in a packet.
        TagsUpdatedEvent.BUS.addListener(event -> tagsUpdated(event.getRegistryAccess(), event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        ServerStartingEvent.BUS.addListener(event -> getConnection().connect(event.getServer()));
        if (isClientSide()) {
            // Inventory ticking runs after each client tick, and the client-only listeners are
            // registered only when a client exists.
            TickEvent.ClientTickEvent.Post.BUS.addListener(event -> AbstractMod.clientTickInventory());
            RegisterKeyMappingsEvent.getBus(modBusGroup).addListener(event -> clientRegisterKeyMappings(event::register, Minecraft.getInstance().options));
            // Every tab being built is passed with its key, so the mod chooses which tabs to fill.
            BuildCreativeModeTabContentsEvent.getBus(modBusGroup).addListener(event -> clientBuildCreativeModeTab(event.getTabKey(), event::accept));
        }
    }
}
