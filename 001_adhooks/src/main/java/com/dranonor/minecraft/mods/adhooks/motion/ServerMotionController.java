/*
 * Gives any server-side entity a plain damped EntityTarget, created once and reused; entities not
 * on the server side get an empty result.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import com.dranonor.minecraft.forge.entities.BaseEntity;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.world.entity.Entity;

public class ServerMotionController extends AbstractMotionController
{
    /* - - - - - < Main > - - - - - */

    @Override
    public Optional <EntityTarget<?>>  getTarget  (Entity p_entity)
    {
        if (BaseEntity.isServerSide(p_entity))
        {
            Function <Entity, EntityTarget<?>>  target  = (k -> new EntityTarget<>(p_entity,
                                                                    MOTION_DAMPING));
            // Keyed by the entity, so the same target collects motion across calls until the tick
            // applies it.
            EntityTarget <?>              entity  = m_targets.computeIfAbsent(p_entity, target);

            return  Optional.of(entity);
        }

        return  Optional.empty();
    }
}
