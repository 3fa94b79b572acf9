/*
 * Message carrying a jump boost strength, scaled by the main factor when the message is built.
 * Handling it raises the player's vertical motion, capped at 1.2 times the strength, and keeps the
 * horizontal motion as it was.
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

public class JumpBoostMsg extends AbstractNetMsg <JumpBoostMsg>
{
    public float  maxStrengthFactor  =  1.2F;
    public float  strength;

    /* - - - - - < Main > - - - - - */

    public JumpBoostMsg ()
    {
    }

    public IConnection  connection  ()
    {
        return  AdHooks.getInstance().getConnection();
    }

    public JumpBoostMsg  (float p_strength)
    {
        // A strength of 0.3 is stored as 0.3 * 4/3 = 0.4.
        strength  =   p_strength * MotionControllers.getMainFactor();
    }

    @Override
    public JumpBoostMsg  create  ()
    {
        return  new JumpBoostMsg();
    }

    public void  handle  (Level  p_level, Player  p_player)
    {
        double  playerMotionY =     p_player.getDeltaMovement().y;
        double  maxMotionY    =     maxStrengthFactor * strength;
        double  newMotionY    =     playerMotionY     + strength;

        // With strength 0.4 the cap is 0.48. A vertical motion of 0.1 gives 0.5, which is capped
        // to 0.48. A motion already at 0.6 stays 0.6, because the cap never lowers existing speed.
        if (newMotionY > maxMotionY)  newMotionY = Math.max(playerMotionY, maxMotionY);

        Vect3d  newMotion     =    BaseEntity.getMotion(p_player).withY(newMotionY);

        BaseEntity.setMotion(p_player, newMotion);
    }
}
