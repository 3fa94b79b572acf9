/*
 * Carries an upward boost to a player: the constructor scales the given strength by
 * MotionController.mainFactor, sendTo delivers the message to one server player, and handle adds
 * the strength to the player's vertical motion, capped at maxStrengthFactor times the strength.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.network.ForgeNetMsg;
import com.dranonor.minecraft.mods.adhooks.AdHooks;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.World;

public class BoostUpMsg extends ForgeNetMsg<BoostUpMsg> {

    public float maxStrengthFactor = 1.2f;

    public float strength;

    public BoostUpMsg() {
    }

    public BoostUpMsg(float strength) {
        // The scaling happens here, so the stored strength already includes mainFactor and handle
        // applies it unchanged.
        this.strength = strength * MotionController.mainFactor;
    }

    public void sendTo(ServerPlayerEntity player) {
        AdHooks.getInstance().getConnection().sendToPlayer(this, player);
    }

    @Override
    public BoostUpMsg create() {
        return new BoostUpMsg();
    }

    public void handle(World world, PlayerEntity player) {
        final double playerMotionY = player.func_213322_ci().func_82617_b();
        final double maxMotionY = maxStrengthFactor * strength;

        // New velocity should be not greater than the max allowed motion,
        // but the player velocity cannot be reduced
        double newMotionY = playerMotionY + strength;
        // For example, with strength 0.5 the cap is 0.6, so a motion of 0.3 becomes 0.6 rather
        // than 0.8, while a motion of 0.9 stays 0.9.
        if (newMotionY > maxMotionY) newMotionY = Math.max(playerMotionY, maxMotionY);

        Vect3d newMotion = ForgeEntity.getMotion(player).withY(newMotionY);
        ForgeEntity.setMotion(player, newMotion);
    }

}
