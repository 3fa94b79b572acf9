/*
 * Registers the hook shot entity type through the inherited register helper. It is built as a
 * miscellaneous 0.6 by 0.6 entity, tracked by clients up to range 255 and updated every tick.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.EntitiesInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class Entities extends EntitiesInit {

    /**
     * noSave keeps hook shots out of saved world data, so they do not survive a reload.
     */
    public final IRegistryObject<EntityType<HookShot>> hookShot = register("hook_shot",
            key -> EntityType.Builder.<HookShot>of(HookShot::new, MobCategory.MISC).noSave().sized(0.6f, 0.6f)
                    .clientTrackingRange(255).updateInterval(1).build(key));

    public Entities(IGameMod mod) {
        super(mod);
    }
}
