/*
 * Static entry point that routes entities and ticks to one lazily created controller per side.
 * getTarget picks the side from the entity, and the tick hooks apply the accumulated motions of
 * that side's controller.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import com.dranonor.minecraft.forge.entities.BaseEntity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.Entity;

public class MotionControllers
{
    private enum Dist
    {
        SERVER,
        CLIENT
    }

    /**
     * Filled on first use by getController, so each side holds at most one controller.
     */
    private static final Map<Dist, AbstractMotionController>  controllers  =  new EnumMap<>(Dist.class);

    /* - - - - - < Main > - - - - - */

    public static Optional <EntityTarget<?>> getTarget(Entity p_entity)
    {
        // The side comes from the entity itself, so each entity is looked up only in the
        // controller of its own side.
        if (BaseEntity.isClientSide(p_entity)) return getController(Dist.CLIENT).getTarget(p_entity);
        else
        {
            return getController(Dist.SERVER).getTarget(p_entity);
        }
    }

    public static AbstractMotionController getController(final Dist dist)
    {
        return (switch (dist)
        {
            case SERVER -> controllers.computeIfAbsent(dist, (k -> new ServerMotionController()));
            case CLIENT -> controllers.computeIfAbsent(dist, (k -> new ClientMotionController()));
        });
    }

    /**
     * Exposes the protected MAIN_FACTOR (4/3), which the jump messages and ClientPlayerTarget use
     * to scale their strengths.
     */
    public static float getMainFactor()
    {
        return AbstractMotionController.MAIN_FACTOR;
    }

    /* - - - - - < Logic > - - - - - */

    public static void  onServerTick  ()
    {
        getController(Dist.SERVER).applyMotions();
    }

    public static void  onClientTick  ()
    {
        getController(Dist.CLIENT).applyMotions();
    }
}
