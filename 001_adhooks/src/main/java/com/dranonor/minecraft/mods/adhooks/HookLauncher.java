/*
 * Implements a single-stack grappling launcher item whose stack NBT stores the id of the hook shot
 * it fired. On the client, the held launcher polls the attack, use and drop keys on each inventory
 * tick and messages the server only when a key's state changes. The server handler either fires a
 * new shot on an attack press when nothing is attached, or passes the key state to the attached
 * shot as loosening, pulling or boosting. Static helpers write, read and clear the stored id, and
 * resolve it to the shot entity in the world or to the matching stack in an inventory.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.common.Console;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.ForgeKeys;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.messages.IForgeMsgHandler;
import com.dranonor.minecraft.forge.messages.KeyPressedMsg;
import com.dranonor.minecraft.forge.regs.ForgeRegistrator;
import com.dranonor.minecraft.forge.units.ForgeItem;
import com.dranonor.minecraft.mods.adhooks.init.HookType;
import com.dranonor.minecraft.mods.adhooks.init.Main;
import com.dranonor.minecraft.mods.adhooks.shot.HookShot;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public class HookLauncher extends ForgeItem {
    // FIELDS

    public static final String TAG_HOOKSHOT_ID = HookShot.class.getSimpleName();

    /**
     * Allowed ranges for the config values read in the constructor.
     */
    public static final FloatBounds REELING_SPEED_BOUNDS = new FloatBounds(0.1f, 4.0f);
    public static final FloatBounds BOOST_STRENGTH_BOUNDS = new FloatBounds(0.0f, 3.0f);
    public static final IntBounds DURABILITY_BOUNDS = new IntBounds(1, 1000);

    /**
     * Damage applied to the launcher stack by each successful makeShot.
     */
    public static final int DAMAGE_ON_SHOT = 1;


    // STATIC METHODS

    public static boolean isAttached(ItemStack launcher) {
        // Attached means the stack holds a HookLauncher, has a tag compound, and that compound has
        // TAG_HOOKSHOT_ID; the entity itself is not looked up here.
        return stackHasLauncher(launcher) &&
               launcher.field_77990_d != null &&
               launcher.field_77990_d.func_74764_b(TAG_HOOKSHOT_ID);
    }


    /**
     * Compares only the stored id with the shot's func_145782_y value, with no world lookup, so it
     * also matches a shot that has since left the world.
     */
    public static boolean isAttachedToHookShot(ItemStack launcher, HookShot hookShot) {
        return isAttached(launcher) &&
               hookShot != null &&
               getAttachedHookShotId(launcher) == hookShot.func_145782_y();
    }

    /**
     * Returns 0 for a null stack or missing tag, but does not check the item type or whether the
     * key exists; findAttachedHookShot calls isAttached first for that reason.
     */
    public static int getAttachedHookShotId(ItemStack launcher) {
        if (launcher == null ||
            launcher.field_77990_d == null) {
            return 0;
        }
        return launcher.field_77990_d.func_74762_e(TAG_HOOKSHOT_ID);
    }


    public static boolean stackHasLauncher(ItemStack stack) {
        return stack != null && (stack.func_77973_b() instanceof HookLauncher);
    }

    /**
     * Null when the stack is not attached, the world is null, or the entity found under the stored
     * id is missing or is not a HookShot.
     */
    @Nullable
    public static HookShot findAttachedHookShot(ItemStack launcher, World world) {
        if (isAttached(launcher) &&
            world != null) {
            Entity entity = world.func_73045_a(getAttachedHookShotId(launcher));
            if (entity instanceof HookShot) {
                return (HookShot) entity;
            }
        }
        return null;
    }

    /**
     * Scans the main inventory array in order and returns the first stack whose stored id equals
     * this shot's; null if none matches or any argument is null.
     */
    @Nullable
    public static ItemStack findAttachedLauncher(InventoryPlayer inventory, HookShot hookShot) {
        if (inventory != null &&
            inventory.field_70462_a != null &&
            hookShot != null) {

            for (ItemStack stack : inventory.field_70462_a) {
                if (isAttachedToHookShot(stack, hookShot)) {
                    return stack;
                }
            }
        }
        return null;
    }


    /**
     * ensureHasNBT runs first so the write cannot hit a null tag; any earlier id is overwritten,
     * so a launcher tracks one shot at a time.
     */
    public static void attachToHookShot(ItemStack launcher, HookShot hookShot) {
        if (stackHasLauncher(launcher) && hookShot != null) {
            ensureHasNBT(launcher);
            launcher.field_77990_d.func_74768_a(TAG_HOOKSHOT_ID, hookShot.func_145782_y());
        }
    }


    /**
     * Removes only the shot key and leaves the rest of the tag; stacks without a tag are left
     * untouched.
     */
    public static void unattach(ItemStack launcher) {
        if (stackHasLauncher(launcher) && hasNBT(launcher)) {
            launcher.field_77990_d.func_82580_o(TAG_HOOKSHOT_ID);
        }
    }


    // FIELDS

    public final Hook hook;
    /**
     * The three tuning values hold the config results, not the raw constructor arguments, which
     * serve only as defaults.
     */
    public final float reelingSpeed;
    public final int durability;
    public final float boostStrength;


    // METHODS

    public HookLauncher(String modId, String name, ForgeRegistrator registrator, UnitConfig config,
                        Hook hook, int durability, float reelingSpeed, float boostStrength) {
        // Each value is read from config under the unit name as category, with the constructor
        // argument as default and the matching bounds. The null check on hook runs only when
        // assertions are enabled, after the fields are set. Max damage comes from the config
        // durability.
        super(modId, name, registrator, CreativeTabs.field_78040_i, config);
        final String category = id.unitName;
        this.hook = hook;
        this.durability = ForgeConfig.getInt(config, category, "durability",
                                             durability, DURABILITY_BOUNDS,
                                             "Defines how many times the launcher can be used");
        this.reelingSpeed = ForgeConfig.getFloat(config, category, "reelingSpeed",
                                                 reelingSpeed, REELING_SPEED_BOUNDS,
                                                 "Defines how fast the launcher reels in the rope.");
        this.boostStrength = ForgeConfig.getFloat(config, category, "boostStrength",
                                                  boostStrength, BOOST_STRENGTH_BOUNDS,
                                                  "Defines how high you will be thrown upward when boost is activated");
        assert hook != null;
        func_77625_d(1);
        func_77656_e(this.durability);
        func_77664_n();
    }


    @Override
    public boolean func_82788_x() {
        return false;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack launcher, EntityPlayer player, List list, boolean advanced) {
        final GameSettings gs = ForgeKeys.getGameSettings();
        if (ForgeKeys.isDown(gs.field_151444_V)) {
            list.add(EnumChatFormatting.RED + "Hook strength: " + hook.strength);
            list.add(EnumChatFormatting.GREEN + "Rope elasticity: " + hook.type.rope.elasticity);
            list.add(EnumChatFormatting.YELLOW + "Rope max length: " + hook.type.rope.maxLength);
            list.add(EnumChatFormatting.AQUA + "Reeling speed: " + hook.type.launcher.reelingSpeed);
        } else if (ForgeKeys.isDown(gs.field_74311_E)) {
            list.add(EnumChatFormatting.RED + "Launch: " + ForgeKeys.getName(gs.field_74312_F));
            list.add(EnumChatFormatting.GREEN + "Reel / Unhook: " + ForgeKeys.getName(gs.field_74316_C));
            list.add(EnumChatFormatting.YELLOW + "Pull: hold " + ForgeKeys.getName(gs.field_74313_G));
            list.add(EnumChatFormatting.AQUA + "Loosen: hold " + ForgeKeys.getName(gs.field_74312_F));
            list.add(EnumChatFormatting.GOLD + "Boost up: press " + ForgeKeys.getName(gs.field_74316_C) + " while pulling");
            list.add(EnumChatFormatting.LIGHT_PURPLE + "Release: hold " + ForgeKeys.getName(gs.field_74311_E) + " and press " + ForgeKeys.getName(gs.field_74312_F));
        } else {
            list.add("hold " + ForgeKeys.getName(gs.field_151444_V) + " for more info");
            list.add("hold " + ForgeKeys.getName(gs.field_74311_E) + " for control help");
        }
    }


    /**
     * On crafting, the tag is replaced by an empty compound, so a new launcher never carries a
     * shot id over from its inputs.
     */
    @Override
    public void func_77622_d(ItemStack stack, World world, EntityPlayer player) {
        if (stack != null) {
            stack.field_77990_d = new NBTTagCompound();
        }
    }


    /**
     * Server side, dropping is refused while the stored id still resolves to a live HookShot; the
     * client side and unattached launchers go through the default drop.
     */
    @Override
    public boolean onDroppedByPlayer(ItemStack launcher, EntityPlayer player) {
        if (ForgeEntity.isServerSide(player)) {
            final HookShot hookShot = findAttachedHookShot(launcher, player.field_70170_p);
            if (hookShot != null) {
                return false;
            }
        }
        return super.onDroppedByPlayer(launcher, player);
    }


    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_77623_v() {
        return true;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_77629_n_() {
        return true;
    }


    @Override
    @SideOnly(Side.CLIENT)
    public IIcon getIcon(ItemStack stack, int pass) {
        // On pass 0 the hook icon appears only while nothing is attached, so the hook vanishes
        // from the launcher's model while the shot is out.
        return (pass == 0 && hook != null && !isAttached(stack)) ? hook.getIcon() : getIcon();
    }


    @Override
    public boolean onLeftClickEntity(ItemStack launcher, EntityPlayer player, Entity entity) {
        return hook != null && hook.type != HookType.pudge;
    }


    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.bow;
    }


    /**
     * Runs only on the server, for a launcher that is not broken and has a hook type. It spawns
     * the shot, records its id on the stack, then applies DAMAGE_ON_SHOT to the stack.
     */
    public void makeShot(ItemStack launcher, World world, EntityLivingBase shooter) {
        if (isServerSide(world) &&
            launcher != null &&
            hook != null &&
            hook.type != null &&
            notBroken(launcher)) {

            HookShot hookShot = new HookShot(world, shooter, hook.type);
            world.func_72838_d(hookShot);
            attachToHookShot(launcher, hookShot);
            damageItem(DAMAGE_ON_SHOT, launcher, shooter, false);
        }
    }


    @Override
    public boolean onBlockStartBreak(ItemStack itemstack, int X, int Y, int Z, EntityPlayer player) {
        return false;
    }


    @Override
    public boolean func_82789_a(ItemStack launcher, ItemStack material) {
        return (material != null) &&
               (material.func_77973_b() == Items.field_151007_F);
    }


    @Override
    public ItemStack func_77659_a(ItemStack launcher, World world, EntityPlayer player) {
        if (player != null) {
            player.func_71008_a(launcher, Integer.MAX_VALUE);
        }
        return launcher;
    }


    /**
     * Runs on the server for each KeyPressedMsg sent from func_77663_a below, acting on whatever
     * the sending player currently holds.
     */
    public static class KeyPressHandler implements IForgeMsgHandler<KeyPressedMsg> {

        @Override
        public IMessage onMessage(KeyPressedMsg message, MessageContext ctx) {
            if (message != null && ctx != null) {

                final World world = getWorld(ctx);
                final EntityPlayer player = getPlayer(ctx);
                // The held stack is read at message time, so a player who switched items after
                // sending is checked against the new stack.
                final ItemStack stack = player.field_71071_by.func_70448_g();

                if (stackHasLauncher(stack)) {
                    if (HookLauncher.isAttached(stack)) {

                        final HookShot hookShot = HookLauncher.findAttachedHookShot(stack, world);
                        if (hookShot != null) {

                            // Each message carries press or release, so a shot state set here
                            // stays on until the matching release message arrives.
                            switch (message.key) {
                                case attack:
                                    hookShot.setLoosening(message.isDown);
                                    break;
                                case use:  // pull - hold
                                    hookShot.setPulling(message.isDown);
                                    break;
                                case drop: // boost up
                                    hookShot.setBoosting(message.isDown);
                                    break;
                            }

                        } else {
                            // A stored id that no longer resolves is cleared, so the next attack
                            // press fires a new shot.
                            Console.errorMsg("hookShot NOT FOUND for launcher: " + stack);
                            HookLauncher.unattach(stack);
                        }

                    } else if (message.key == KeyPressedMsg.Keys.attack && message.isDown) { // launch
                        final HookLauncher launcher = (HookLauncher) stack.func_77973_b();
                        launcher.makeShot(stack, world, player);
                    }
                }
            }
            return null;
        }
    }


    @Override
    public String getClassDictionaryName() {
        return "hooklauncher";
    }


    /**
     * Last known down state per key. The map belongs to the item object, not a stack, so every
     * stack of this item on the client shares it.
     */
    protected HashMap<KeyBinding, Boolean> watchedKeys = new HashMap<>();

    @Override
    @SideOnly(Side.CLIENT)
    public void onInitClient() {
        // Seeds the three watched keys as up, so a key already held when polling starts is sent as
        // a press on the first tick.
        final GameSettings gs = Minecraft.func_71410_x().field_71474_y;
        watchedKeys.put(gs.field_74312_F, false); // attack
        watchedKeys.put(gs.field_74313_G, false); // use
        watchedKeys.put(gs.field_74316_C, false); // drop item
        super.onInitClient();
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77663_a(ItemStack launcher, World world, Entity entity, int inventorySlot, boolean isCurrentItem) {
        final Minecraft mc = Minecraft.func_71410_x();

        // Keys are only polled on the client's copy, while this item is the current one and the
        // game has focus. Changes that happen otherwise are not sent.
        if (world.field_72995_K && isCurrentItem && mc.field_71415_G) {
            for (KeyBinding keyBinding : watchedKeys.keySet()) {
                final boolean wasKeyDown = watchedKeys.get(keyBinding);
                final boolean isKeyDown = GameSettings.func_100015_a(keyBinding);

                // Only state changes are sent. The stored state is updated after sending, so each
                // press and release produces one message.
                if (wasKeyDown != isKeyDown) {

                    KeyPressedMsg.Keys key = null;
                    if (keyBinding == mc.field_71474_y.field_74312_F) { // attack
                        key = KeyPressedMsg.Keys.attack;
                    } else if (keyBinding == mc.field_71474_y.field_74313_G) { // use
                        key = KeyPressedMsg.Keys.use;
                    } else if (keyBinding == mc.field_71474_y.field_74316_C) { // drop item
                        key = KeyPressedMsg.Keys.drop;
                    } else {
                        continue;
                    }

                    final KeyPressedMsg message = new KeyPressedMsg(key, isKeyDown);
                    Main.registrator.networkChannel.sendToServer(message);
                    watchedKeys.put(keyBinding, isKeyDown);
                }
            }
        }
        // The base inventory tick still runs for every call, on both sides and for items that are
        // not current.
        super.func_77663_a(launcher, world, entity, inventorySlot, isCurrentItem);
    }

}
