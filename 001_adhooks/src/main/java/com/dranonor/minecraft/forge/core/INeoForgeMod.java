package com.dranonor.minecraft.forge.core;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** A mod loaded by NeoForge, which constructs it with its mod event bus and container. */
public interface INeoForgeMod extends IGameMod {

    default void initialize(IEventBus modEventBus, ModContainer modContainer) {
        initializeCommon();
        if (isClientSide()) {
            getGameEventBus().addListener((ClientTickEvent.Pre event) -> AbstractMod.clientTickInventory());
        }
    }

    /** The bus of the game's events: ticks, players and levels. */
    default IEventBus getGameEventBus() {
        return NeoForge.EVENT_BUS;
    }
}
