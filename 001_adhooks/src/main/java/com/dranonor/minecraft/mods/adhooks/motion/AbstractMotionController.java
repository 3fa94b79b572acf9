/*
 * Keeps one motion target per entity in a concurrent map. On each applyMotions call, every live
 * target applies the motion it has accumulated, and targets that no longer exist are dropped.
 * Subclasses decide which entities receive a target.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

public abstract class AbstractMotionController
{
    protected static final float  MAIN_FACTOR     = 4.0F  / 3.0F;
    protected static final float  MOTION_DAMPING  = 2.0F  / 3.0F;

    protected final Map<Entity, EntityTarget<?>>  m_targets  =  new ConcurrentHashMap  <>  ();

    /* - - - - - < Main > - - - - - */

    public abstract Optional <EntityTarget<?>>  getTarget  (Entity p_entity);

    /* - - - - - < Logic > - - - - - */

    protected void applyMotions()
    {
        Iterator <EntityTarget<?>> iterator = m_targets.values().iterator();

        while (iterator.hasNext())
        {
            EntityTarget<?> target = iterator.next();

            // A target counts as gone once its entity dies or it has had no motion for two ticks,
            // so idle entities leave the map.
            if (target.exists()) target.applyMotions();
            else
            {
                // The iterator's remove works on the live ConcurrentHashMap view, so the entry is
                // dropped mid-loop without a ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
}
