/*
 * Ties each of a mod's registered entity types to the provider that makes its renderer, through
 * the game's render dispatcher.
 */
package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.registries.IRegistryObject;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Binds a mod's entity types to their renderers, on the client. */
public class EntityRenderersInit {

    protected final IGameMod mod;

    public EntityRenderersInit(IGameMod mod) {
        this.mod = mod;
    }

    public <E extends Entity> void register(IRegistryObject<EntityType<E>> type, EntityRendererProvider<E> renderer) {
        // The handle is resolved here, so its entity type must exist by the time of this call.
        EntityRenderDispatcher.register(type.get(), renderer);
    }
}
