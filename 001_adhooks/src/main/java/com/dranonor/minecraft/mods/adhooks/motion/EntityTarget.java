/*
 * Collects the motion added for one entity during a tick and applies it with damping. Each
 * applyMotions adds this tick's total minus a damped share of last tick's total, then moves the
 * current total into previous.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import com.dranonor.minecraft.forge.entities.BaseEntity;
import com.dranonor.minecraft.forge.math.Vect3d;

import net.minecraft.world.entity.Entity;

public class EntityTarget <T extends Entity>
{
    public final T  target;

    protected final double  m_damping;

    protected Vect3d    m_prevMotion     =   Vect3d.ZERO;
    protected Vect3d    m_currentMotion  =   Vect3d.ZERO;

    /* - - - - - < Main > - - - - - */

    public EntityTarget  (T  p_entity,  double  p_damping)
    {
        target     =  p_entity;
        m_damping  =  p_damping;
    }

    /* - - - - - < Logic > - - - - - */

    public boolean  exists  ()
    {
        // With no motion in the last two ticks, the target reports itself gone and the controller
        // removes it.
        return  target.isAlive() && (m_prevMotion.notZero() || m_currentMotion.notZero());
    }

    public void  addDampedMotion  (Vect3d  p_motion)
    {
        m_currentMotion  =   m_currentMotion.add(p_motion);
    }

    public void  applyMotions  ()
    {
        // With damping 2/3, adding 0.3 on two ticks in a row applies 0.3, then 0.3 - 0.2 = 0.1. A
        // following tick with nothing added applies -0.2, which takes back part of the push.
        Vect3d  dampedMotion  =   m_prevMotion.scale(m_damping);
        Vect3d  newMotion     =   m_currentMotion.subtract(dampedMotion);

        BaseEntity.addMotion(target, newMotion);

        m_prevMotion     =  m_currentMotion;
        m_currentMotion  =  Vect3d.ZERO;
    }
}
