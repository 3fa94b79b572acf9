/*
 * Checks that neoforge.mods.toml names AdHooksNeo's @Mod value, then constructs the entry with a
 * fresh mod bus and container. It asserts the registrations and that a tick posted on NeoForge's
 * game bus moves a pulled entity.
 */
package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

class AdHooksNeoTest {

    @Test
    void loadingRegistersTheObjectsAndListensToServerTicks() throws Exception {
        // NeoForge constructs the entry whose @Mod value is the modId of neoforge.mods.toml.
        assertTrue(Loading.resource("META-INF/neoforge.mods.toml").contains("modId = \"" + AdHooksNeo.class.getAnnotation(Mod.class).value() + "\""));
        // A new, empty mod bus, so nothing from another test is listening on it.
        new AdHooksNeo(BusBuilder.builder().build(), new ModContainer(AdHooks.ID));
        Loading.assertRegistered();
        // The tick goes to NeoForge.EVENT_BUS, the game bus, not the mod bus built above, so the
        // mod must listen for ServerTickEvent.Pre there.
        Loading.assertServerTickMovesPulledEntity(server -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server)));
    }
}
