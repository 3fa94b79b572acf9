package com.dranonor.minecraft.mods.adhooks;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.junit.jupiter.api.Test;

class AdHooksFabricTest {

    @Test
    void loadingRegistersTheObjectsAndListensToServerTicks() {
        new AdHooksFabric().onInitialize();
        Loading.assertRegistered();
        Loading.assertServerTickMovesPulledEntity(server -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server));
    }
}
