/*
 * Implements the damageable launcher item shared by all hook types; everything type-specific is
 * read from the HookType's hook, rope and launcher parts. The tooltip switches modes on held keys:
 * Shift shows stats, Control shows per-hand bindings, and otherwise it shows hints. Use is held
 * like a bow for 72000 ticks. On the client, each inventory tick finds which hand holds this exact
 * stack and passes that hand to the launcher part to process pressed keys.
 */
package com.dranonor.minecraft.mods.adhooks.items;

import com.dranonor.common.Args;
import com.dranonor.minecraft.forge.client.GameKeys;
import com.dranonor.minecraft.forge.client.Tooltip;
import com.dranonor.minecraft.forge.items.DamageableItem;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.client.ControlBindings;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class LauncherItem extends DamageableItem {

    /**
     * Drives durability, tooltip stats and key processing for this item.
     */
    public final HookType hookType;

    public LauncherItem(HookType hookType, DamageableItem.Properties<?> props) {
        super(null, props);
        this.hookType = hookType;
    }

    /**
     * Static handler for an attack: stack is the attacker's item, and running canceler stops the
     * attack. Stacks that are not launchers are left alone.
     */
    public static void onAttackEntity(ItemStack stack,
                                      Player player,
                                      Entity entity,
                                      Runnable canceler) {
        if (stack.getItem() instanceof LauncherItem launcher && launcher.hookType != HookType.PUDGE)
            canceler.run(); // only pudge can be used as melee weapon
    }

    /**
     * Shift is checked before Control, so holding both shows only the stats view.
     */
    @Override
    public void appendHoverText(ItemStack stack,
                                TooltipContext context,
                                TooltipDisplay display,
                                Consumer<Component> consumer,
                                TooltipFlag flag) {
        var gs = GameKeys.getGameSettings();
        var tip = Tooltip.of(AdHooks.getInstance(), "launcher", consumer);
        // Second format passed to every control entry below; the stat and hint lines use their own
        // format pairs instead.
        var formText = ChatFormatting.RESET;
        if (GameKeys.isShiftDown()) {
            //-- @formatter:off
            tip.add(ChatFormatting.RED, "hook_strength", hookType.hook.getStrength());
            tip.add(ChatFormatting.AQUA, "rope_elasticity", hookType.rope.getElasticity());
            tip.add(ChatFormatting.YELLOW, "rope_max_length", hookType.rope.getMaxLength());
            tip.add(ChatFormatting.GREEN, "reeling_speed", hookType.launcher.getReelingSpeed());
            tip.add(ChatFormatting.DARK_PURPLE, "jump_boost_strength", hookType.launcher.getJumpBoostStrength());
            tip.add(ChatFormatting.GOLD, "tarzan_jump_strength", hookType.launcher.getTarzanJumpStrength());
            //-- @formatter:on
        } else if (GameKeys.isControlDown()) {
            // Writes one block per hand: a heading with the lowercased hand name (for example,
            // MAIN_HAND gives "main_hand"), followed by that hand's action lines.
            for (var hand : InteractionHand.values()) {
                // Looked up once per hand because several entries below reuse these bindings.
                var textUnhooking = ControlBindings.getTextFor(hand, HookShot.SynchedBools.UNHOOKING);
                var textLoosening = ControlBindings.getTextFor(hand, HookShot.SynchedBools.LOOSENING);
                tip.add(hand.name().toLowerCase(Locale.ROOT), ChatFormatting.UNDERLINE);
                {
                    var text = ControlBindings.getTextFor(hand, HookShot.SynchedBools.LAUNCHING);
                    tip.add("launch", ChatFormatting.RED, formText, text);
                }
                {
                    var text = ControlBindings.getTextFor(hand, HookShot.SynchedBools.PULLING);
                    // If unhooking is bound the same way for both hands, the "_same" entry shows
                    // it alongside the pulling binding; otherwise only the unhooking binding is
                    // passed.
                    if (ControlBindings.areSameForBothHands(HookShot.SynchedBools.UNHOOKING))
                        tip.add("reel_unhook_same", ChatFormatting.GREEN, formText, text, textUnhooking);
                    else tip.add("reel_unhook", ChatFormatting.GREEN, formText, textUnhooking);
                    //-- @formatter:off
                    tip.add("pull", ChatFormatting.YELLOW, formText, text);
                    // Same choice as for unhooking, applied to the loosening binding.
                    if (ControlBindings.areSameForBothHands(HookShot.SynchedBools.LOOSENING))
                        tip.add("loosen_same", ChatFormatting.AQUA, formText, text, textLoosening);
                    else tip.add("loosen", ChatFormatting.AQUA, formText, textLoosening);
                    // Jump boost lists the unhooking binding together with the jumping binding;
                    // tarzan jump lists only the jumping binding.
                    tip.add("jump_boost", ChatFormatting.DARK_PURPLE, formText, textUnhooking, ControlBindings.getTextFor(hand, HookShot.SynchedBools.JUMPING));
                    tip.add("tarzan_jump", ChatFormatting.GOLD, formText, ControlBindings.getTextFor(hand, HookShot.SynchedBools.JUMPING));
                    //-- @formatter:on
                }
            }
            {
                // Hand-independent controls, read from the game's own key settings.
                tip.add("other", ChatFormatting.UNDERLINE);
                //-- @formatter:off
                tip.add("swing", ChatFormatting.BLUE, formText, Args.joinDelim("-",
                        gs.keyLeft.getTranslatedKeyMessage().getString(),
                        gs.keyRight.getTranslatedKeyMessage().getString(),
                        gs.keyDown.getTranslatedKeyMessage().getString(),
                        gs.keyUp.getTranslatedKeyMessage().getString()));
                // Release lists the attack key and the sneak key.
                tip.add("release", ChatFormatting.LIGHT_PURPLE, formText,
                        gs.keyAttack.getTranslatedKeyMessage().getString(),
                        gs.keyShift.getTranslatedKeyMessage().getString());
                // Repair carries no key text, only its label.
                tip.add("repair", ChatFormatting.DARK_GRAY, formText);
                //-- @formatter:on
            }
        } else {
            // Default view with no modifier held: only the two hint entries.
            tip.add("more_info", ChatFormatting.GRAY, ChatFormatting.DARK_PURPLE);
            tip.add("controls", ChatFormatting.GRAY, ChatFormatting.DARK_PURPLE);
        }
    }

    /**
     * Durability comes from the hook type's launcher part rather than from the item properties.
     */
    @Override
    public int getDurability() {
        return hookType.launcher.getDurability();
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    /**
     * The main hand enters use only when the off hand holds no launcher, so with launchers in both
     * hands only the off hand starts using. The off hand always starts, and PASS is returned
     * either way.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (hand == InteractionHand.OFF_HAND || !Launcher.stackHasLauncher(player.getOffhandItem()))
            player.startUsingItem(hand);
        return InteractionResult.PASS;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is one hour at 20 ticks per second, so use effectively lasts until the
        // player releases it.
        return 72000;
    }

    /**
     * Called every tick when the item stack is inside of an inventory;
     * for the local player, processes pressed keys for the hand holding this stack.
     */
    @Override
    public void inventoryTickClient(ItemStack stack,
                                    Level level,
                                    Entity entity,
                                    @Nullable EquipmentSlot slot) {
        // Only the local player's client handles keys; the server side and other players seen on
        // this client are skipped.
        if (level.isClientSide() && entity instanceof Player player && player.isLocalPlayer()) {
            // Stays empty when the stack sits in a slot other than either hand, and then nothing
            // is processed.
            Optional<InteractionHand> activeHand = Optional.empty();
            // Compares by identity, so only the exact stack instance held in a hand matches, not
            // an equal copy elsewhere.
            for (var hand : InteractionHand.values())
                if (stack == player.getItemInHand(hand)) activeHand = Optional.of(hand);
            //--
            activeHand.ifPresent(hand -> hookType.launcher.processPressedKeysBy(player, hand));
        }
    }
}
