/*
 * Message that sets one synced boolean on the hook shot attached to the launcher in the sender's
 * hand. If the item claims an attached shot that cannot be found in the level, the handler
 * unattaches the item instead, so its state matches the world again.
 */
package com.dranonor.minecraft.mods.adhooks.network;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;

import java.util.Optional;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WatchedBoolMsg extends AbstractNetMsg <WatchedBoolMsg>
{
    public InteractionHand            hand;
    public HookShot.SynchedBools      key;
    public boolean                    value;

    /* - - - - - < Main > - - - - - */

    public WatchedBoolMsg ()
    {
    }

    public IConnection  connection  ()
    {
        return  AdHooks.getInstance().getConnection();
    }

    public WatchedBoolMsg  (InteractionHand  p_hand, HookShot.SynchedBools  p_key,  boolean  p_value)
    {
        hand   =  p_hand;
        key    =  p_key;
        value  =  p_value;
    }

    @Override
    public WatchedBoolMsg  create  ()
    {
        return  new WatchedBoolMsg();
    }

    public void  handle  (Level  p_level, Player  p_sender)
    {
        ItemStack item  =  p_sender.getItemInHand(hand);

        // An item with no attached shot makes the message do nothing.
        if (Launcher.isShotAttached(item))
        {
            Optional <HookShot>  shot  =  Launcher.findAttachedHookShot(item, p_level);

            // A missing shot means the item's link is stale, so the else branch clears it rather
            // than keeping a reference to nothing.
            if (shot.isPresent())
            {
                shot.get().setSynchedData(key, value);
            }
            else  Launcher.unattach(item);
        }
    }
}
