/*
 * Registers one client-side conditional item model property, "launcher_loaded", backed by
 * IsLauncherLoaded's codec, so item model files can switch on it. Calling register is all that is
 * needed, because constructing Conditional adds the entry to the built-in client registry.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adhooks.client.IsLauncherLoaded;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;

public class ItemModelProperties {

    public static void register(IGameMod mod) {
        //-- @formatter:off
        new Conditional(mod);
        //-- @formatter:on
    }

    /**
     * Registry helper tied to the client registry of conditional item model property types; each
     * register call adds one named codec.
     */
    static class Conditional extends RegistryObjectsInit<MapCodec<? extends ConditionalItemModelProperty>> {

        public Conditional(IGameMod mod) {
            super(mod, BuiltInClientRegistries.CONDITIONAL_ITEM_MODEL_PROPERTY_TYPE);
            register("launcher_loaded", () -> IsLauncherLoaded.CODEC);
        }
    }
}
