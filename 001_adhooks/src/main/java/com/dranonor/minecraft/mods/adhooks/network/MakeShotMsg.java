/*
 * Message naming a hand. Handling it fires the launcher held in that hand for the sender, but only
 * if the item is a LauncherItem with no shot attached yet. Any other item, or a launcher whose
 * shot is already out, makes the message do nothing, so a repeated or stale message cannot fire a
 * second shot.
 */
package com.dranonor.minecraft.mods.adhooks.network;

import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.items.LauncherItem;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MakeShotMsg extends AbstractNetMsg <MakeShotMsg>
{
    public InteractionHand  hand;

    /* - - - - - < Main > - - - - - */

    public MakeShotMsg ()
    {
    }

    public IConnection  connection  ()
    {
        return  AdHooks.getInstance().getConnection();
    }

    public MakeShotMsg  (InteractionHand  p_hand)
    {
        hand =  p_hand;
    }

    @Override
    public MakeShotMsg  create  ()
    {
        return  new MakeShotMsg();
    }

    public void  handle  (Level  p_level, Player  p_sender)
    {
        ItemStack item  =  p_sender.getItemInHand(hand);

        if (item.getItem() instanceof LauncherItem  &&  !Launcher.isShotAttached(item))
        {
            LauncherItem launcher =  (LauncherItem) item.getItem();
            // The firing logic belongs to the launcher of the item's hook type, which receives
            // both the stack and the player.
            launcher.hookType.launcher.makeShot(item, p_sender);
        }
    }
}
