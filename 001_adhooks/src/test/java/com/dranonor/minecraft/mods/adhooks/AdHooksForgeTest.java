/*
 * Checks that mods.toml names the modId given in AdHooksForge's @Mod annotation, then constructs
 * the entry directly. It asserts the registrations and that Forge's post-tick event moves a pulled
 * entity.
 */
package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class AdHooksForgeTest {

    @Test
    void loadingRegistersTheObjectsAndListensToServerTicks() throws Exception {
        // Forge constructs the entry whose @Mod value is the modId of mods.toml.
        assertTrue(Loading.resource("META-INF/mods.toml").contains("modId = \"" + AdHooksForge.class.getAnnotation(Mod.class).value() + "\""));
        // A loading context for the mod's id is what the constructor registers against.
        new AdHooksForge(new FMLJavaModLoadingContext(AdHooks.ID));
        Loading.assertRegistered();
        // The tick arrives as ServerTickEvent.Post on that event's own BUS, which is where the
        // listener must be.
        Loading.assertServerTickMovesPulledEntity(server -> TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server)));
    }
}
