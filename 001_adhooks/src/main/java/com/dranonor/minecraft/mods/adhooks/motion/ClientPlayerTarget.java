/*
 * Adds two motion sources to the damped target for a client player: a swing push along the
 * player's input while airborne, and a durable motion repeated for a set number of ticks. Call
 * updateSwinging before applyMotions in a tick, because applyMotions consumes and clears the swing
 * flag.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import com.dranonor.minecraft.forge.entities.BaseEntity;
import com.dranonor.minecraft.forge.math.Vect3d;

import net.minecraft.client.player.AbstractClientPlayer;

public class ClientPlayerTarget extends EntityTarget <AbstractClientPlayer>
{
    /**
     * With MAIN_FACTOR at 4/3 this gives 0.15 * 4/3 = 0.2.
     */
    public float  swingStrength   =   0.15F   * MotionControllers.getMainFactor();

    protected Vect3d    m_durableMotion   =   Vect3d.ZERO;
    protected int       m_duration        =   0;
    protected boolean   m_swinging        =   false;

    /* - - - - - < Main > - - - - - */

    public ClientPlayerTarget (AbstractClientPlayer  p_entity,  double  p_damping)
    {
        super(p_entity, p_damping);
    }

    /* - - - - - < Logic > - - - - - */

    @Override
    public boolean  exists  ()
    {
        // Keeps the target alive while a durable motion is pending, even with no motion in the
        // last two ticks, so the controller does not drop it before that motion runs.
        return  super.exists() || target.isAlive() &&  m_durableMotion.notZero();
    }

    public void setDurableMotion  (Vect3d  p_motion,  int  p_duration)
    {
        m_durableMotion  =  p_motion;
        m_duration       =  p_duration;
    }

    public void updateSwinging  ()
    {
        m_swinging  =   !target.onGround() &&
                        !target.isInWater() &&
                        target.noJumpDelay == 0  &&
                        !(target.isCreative() && target.getAbilities().flying);
    }

    protected Vect3d  getSwingMotion  ()
    {
        Vect3d  motion    =   BaseEntity.getMotion(target);
        // The horizontal input (xxa, zza) is rotated by the negated yaw before it is compared with
        // the world motion.
        Vect3d  movement  =   Vect3d.from(target.xxa,  0.0,  target.zza)
                                    .rotateAroundY(-target.getYRot());

        // Input pointing against the current motion (negative dot product) adds nothing. Otherwise
        // only its projection onto the motion is used, so a swing can only feed existing movement.
        if  (Vect3d.scalarMult(movement, motion) < 0.0)  return  Vect3d.ZERO;
            return  movement.projectOn(motion)
                            .scale(swingStrength);
    }

    @Override
    public void  applyMotions  ()
    {
        if (m_swinging)  addDampedMotion(getSwingMotion());

        // Cleared each call, so a swing applies only if updateSwinging set the flag again since
        // the last applyMotions.
        m_swinging = false;

        // With a duration of 3, the motion is added on three calls and zeroed on the fourth, after
        // which exists() falls back to the super result.
        if (m_duration > 0)
        {
            m_duration = m_duration - 1;
            addDampedMotion(m_durableMotion);
        }
        else  m_durableMotion  = Vect3d.ZERO;

        super.applyMotions();
    }
}
