package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;

import org.junit.jupiter.api.Test;

class AdHooksNeoTest {

    @Test
    void loadingRegistersHookAndLauncherOfEveryTypeAndTheHookShot() {
        new AdHooksNeo(BusBuilder.builder().build(), new ModContainer(AdHooks.ID));

        for (HookType type : HookType.values()) {
            assertTrue(BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath(AdHooks.ID, type.hook.name)).isPresent(), type.hook.name);
            assertTrue(BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath(AdHooks.ID, type.launcher.name)).isPresent(), type.launcher.name);
        }
        assertTrue(BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.fromNamespaceAndPath(AdHooks.ID, "hook_shot")).isPresent());
    }
}
