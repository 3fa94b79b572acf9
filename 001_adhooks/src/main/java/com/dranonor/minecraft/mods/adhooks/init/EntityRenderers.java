/*
 * Binds the hook shot entity type from the mod's Entities to HookShotRenderer, so mod.entities
 * must already exist when this runs.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.init.EntityRenderersInit;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.client.HookShotRenderer;

public class EntityRenderers extends EntityRenderersInit {

    public EntityRenderers(AdHooks mod) {
        super(mod);
        register(mod.entities.hookShot, HookShotRenderer::new);
    }
}
