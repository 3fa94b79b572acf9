package com.dranonor.minecraft.forge.core;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** A mod loaded by Fabric, which calls onInitialize once the mod is constructed. */
public interface IFabricMod extends IGameMod {

    default void onInitialize() {
        initializeCommon();
        if (isClientSide()) {
            ClientTickEvents.END_CLIENT_TICK.register(client -> AbstractMod.clientTickInventory());
        }
    }
}
