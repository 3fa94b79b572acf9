package com.dranonor.minecraft.mods.adhooks;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

class AdHooksNeoTest {

    @Test
    void loadingRegistersTheObjectsAndListensToServerTicks() {
        new AdHooksNeo(BusBuilder.builder().build(), new ModContainer(AdHooks.ID));
        Loading.assertRegistered();
        Loading.assertServerTickMovesPulledEntity(server -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server)));
    }
}
