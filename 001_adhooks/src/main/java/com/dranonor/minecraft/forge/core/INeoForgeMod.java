/*
 * Wires a mod into NeoForge. After the common setup, data gathering, config reloads, key mappings
 * and creative tabs listen on the mod event bus, while tag updates, server start and client ticks
 * go to the game event bus.
 */
package com.dranonor.minecraft.forge.core;

import com.dranonor.minecraft.forge.data.DataCollector;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/** A mod loaded by NeoForge, which constructs it with its mod event bus and container. */
public interface INeoForgeMod extends IGameMod {

    default void initialize(IEventBus modEventBus, ModContainer modContainer) {
        initializeCommon();
        // Each lambda declares its event type because the bus picks the event to listen for from
        // that type.
        modEventBus.addListener((GatherDataEvent event) -> gatherData(new DataCollector(event.getGenerator().getPackOutput().getOutputFolder())));
        modEventBus.addListener((ModConfigEvent.Reloading event) -> reloadCommonConfig());
        // isClient is true only for tags the client received in a packet.
        getGameEventBus().addListener((TagsUpdatedEvent event) -> tagsUpdated(event.getRegistryAccess(), event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.CLIENT_PACKET_RECEIVED));
        getGameEventBus().addListener((ServerStartingEvent event) -> getConnection().connect(event.getServer()));
        if (isClientSide()) {
            // Inventory ticking runs at the start of each client tick.
            getGameEventBus().addListener((ClientTickEvent.Pre event) -> AbstractMod.clientTickInventory());
            modEventBus.addListener((RegisterKeyMappingsEvent event) -> clientRegisterKeyMappings(event::register, Minecraft.getInstance().options));
            modEventBus.addListener((BuildCreativeModeTabContentsEvent event) -> clientBuildCreativeModeTab(event.getTabKey(), event::accept));
        }
    }

    /** The bus of the game's events: ticks, players and levels. */
    default IEventBus getGameEventBus() {
        // Overriding this moves every game-event listener above onto another bus.
        return NeoForge.EVENT_BUS;
    }
}
