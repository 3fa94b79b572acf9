package com.dranonor.minecraft.mods.adhooks;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class AdHooksForgeTest {

    @Test
    void loadingRegistersTheObjectsAndListensToServerTicks() {
        new AdHooksForge(new FMLJavaModLoadingContext(AdHooks.ID));
        Loading.assertRegistered();
        Loading.assertServerTickMovesPulledEntity(server -> TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server)));
    }
}
