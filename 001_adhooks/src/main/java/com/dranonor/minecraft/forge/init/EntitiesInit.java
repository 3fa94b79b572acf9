/*
 * Registers entity types in the game's entity type registry for one mod. The overload here builds
 * the registry key first, so each entity type is created already knowing the key it is registered
 * under.
 */
package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.registries.IRegistryObject;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntitiesInit extends RegistryObjectsInit<EntityType<?>> {

    public EntitiesInit(IGameMod mod) {
        super(mod, BuiltInRegistries.ENTITY_TYPE);
    }

    /** Builds the entity type with the key it is registered under. */
    public <E extends Entity> IRegistryObject<EntityType<E>> register(String name, Function<ResourceKey<EntityType<?>>, EntityType<E>> type) {
        // The key uses the same "<mod namespace>:<name>" identifier that the inherited register
        // gives the registry entry, so the key and the registered id match.
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, mod.getNamespace().identifier(name));
        // The inherited register calls the supplier at once, so the type is built during this
        // call.
        return register(name, () -> type.apply(key));
    }
}
