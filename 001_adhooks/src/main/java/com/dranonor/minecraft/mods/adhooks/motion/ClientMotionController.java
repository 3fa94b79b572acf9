/*
 * Hands out client-side motion targets. A player on the client side gets a ClientPlayerTarget, an
 * item entity gets a plain EntityTarget, and any other entity gets an empty result. Each target is
 * created once per entity and reused on later calls.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

public class ClientMotionController extends AbstractMotionController
{
    /* - - - - - < Main > - - - - - */

    @Override
    public Optional <EntityTarget<?>>  getTarget  (Entity p_entity)
    {
        if (p_entity.level().isClientSide() && p_entity instanceof AbstractClientPlayer)
        {
            AbstractClientPlayer        player  = ((AbstractClientPlayer) p_entity);
            Function <Entity, ClientPlayerTarget> target  = (k -> new ClientPlayerTarget(player,
                                                                    MOTION_DAMPING));
            // computeIfAbsent keys the map by the player, so repeated calls in a tick return the
            // same target and its accumulated motion is kept.
            EntityTarget<?>             entity  = m_targets.computeIfAbsent(player, target);

            return  Optional.of(entity);
        }

        // Item entities are accepted without the client-side check that players need.
        if (p_entity instanceof ItemEntity)
        {
            Function <Entity, EntityTarget<?>> target  = (k -> new EntityTarget<>(p_entity,
                                                                    MOTION_DAMPING));
            EntityTarget <?>            entity  = m_targets.computeIfAbsent(p_entity, target);

            return  Optional.of(entity);
        }

        return  Optional.empty();
    }
}
