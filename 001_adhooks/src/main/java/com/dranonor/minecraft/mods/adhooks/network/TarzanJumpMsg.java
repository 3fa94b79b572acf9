/*
 * Message that makes the player jump and then adds a boost proportional to the resulting motion.
 * The strength is scaled by the main factor when the message is built.
 */
package com.dranonor.minecraft.mods.adhooks.network;

import com.dranonor.minecraft.forge.entities.BaseEntity;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.motion.MotionControllers;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TarzanJumpMsg extends AbstractNetMsg <TarzanJumpMsg>
{
    public float  maxStrengthFactor  =  1.2F;
    public float  strength;

    /* - - - - - < Main > - - - - - */

    public TarzanJumpMsg ()
    {
    }

    public IConnection  connection  ()
    {
        return  AdHooks.getInstance().getConnection();
    }

    public TarzanJumpMsg  (float p_strength)
    {
        strength  =   p_strength  *  MotionControllers.getMainFactor();
    }

    @Override
    public TarzanJumpMsg  create  ()
    {
        return  new TarzanJumpMsg();
    }

    public void  handle  (Level  p_level, Player  p_player)
    {
        // The jump has to come first so that the boost scales the post-jump motion, including its
        // new upward part.
        p_player.jumpFromGround();

        // The whole motion vector is scaled, so with a stored strength of 0.5 a motion of (0.2,
        // 0.4, 0) yields a boost of (0.1, 0.2, 0) in every axis.
        Vect3d  boost  =   Vect3d.from(p_player.getDeltaMovement())
                                 .scale(strength);

        BaseEntity.addMotion(p_player, boost);
    }
}
