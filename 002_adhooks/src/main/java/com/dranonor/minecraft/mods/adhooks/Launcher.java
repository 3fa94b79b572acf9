/*
 * Implements the grappling launcher item and the client-to-server key messages that drive it. On
 * the client, each tick while the launcher is held, processPressedKeys compares three watched key
 * bindings with their last known state and sends a KeyPressedMsg only when one changes. The server
 * handler acts on the player's current stack: if an attached HookShot exists, the key toggles
 * loosening or pulling or triggers a boost; if not, an attack press queues the stack, and the next
 * server inventory tick fires the shot through makeShot. A stack is linked to its HookShot by the
 * entity id stored in the stack's NBT under TAG_HOOKSHOT_ID.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.ForgeKeys;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.messages.ForgeNetMsg;
import com.dranonor.minecraft.forge.units.ForgeItem;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adhooks.init.HookType;
import com.dranonor.minecraft.mods.adhooks.shot.HookShot;
import com.mojang.realmsclient.gui.ChatFormatting;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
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
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class Launcher extends ForgeItem
{
    /**
     * Carries one key transition from client to server: which key, as an enum ordinal, and whether
     * it went down or up.
     */
    public static class KeyPressedMsg extends ForgeNetMsg<KeyPressedMsg>
    {
        /**
         * The ordinal is what travels in the message and is turned back into a key with
         * values()[key], so reordering these constants changes what each side means by a key.
         */
        public enum Keys {attack, drop, use} //order is important

        public int key = Keys.attack.ordinal();
        public boolean isDown = false;

        public KeyPressedMsg() {}

        public KeyPressedMsg(final Keys key, final boolean isDown) {
            this.key = key.ordinal();
            this.isDown = isDown;
        }

        @Override
        public IMessage onMessage(final KeyPressedMsg message, final MessageContext ctx)
        {
            final World world = getWorld(ctx);
            final EntityPlayer player = getPlayer(ctx);
            if (world == null || player == null) return null;
            // Rejects ordinals outside the enum before values()[message.key] is indexed below;
            // otherwise it would throw on a bad value.
            if (message.key < 0 || message.key >= Keys.values().length) return null;

            // Only the player's current inventory item is considered, so key presses do nothing
            // unless the launcher is the held stack.
            final ItemStack stack = player.field_71071_by.func_70448_g();
            if (!stackHasLauncher(stack)) return null;

            // An attached launcher never fires a new shot; its keys only steer the existing
            // HookShot.
            if (isAttached(stack))
            {
                HookShot hookShot = findAttachedHookShot(stack, world);
                if (hookShot != null) // attached and hook shot available
                {
                    switch (Keys.values()[message.key])
                    {
                        case attack:
                            // The isDown flag is passed straight through, so loosening lasts from
                            // key down until key up. The same holds for pulling.
                            hookShot.setLoosening(message.isDown); // loosen / reel
                            break;
                        case use:
                            hookShot.setPulling(message.isDown); // pull
                            break;
                        case drop:
                            // The boost fires once on each drop message, whether down or up, but
                            // only while pulling and hooked to a block.
                            if (hookShot.isPulling() && hookShot.isHookingBlock())
                                hookShot.boostUpShooter();
                            break;
                        default:
                    }
                }
                else unattach(stack);
            }
            else if (message.key == Keys.attack.ordinal() && message.isDown) //attack key pressed
            {
                // The cast holds because stackHasLauncher has already confirmed the item is a
                // Launcher. The shot is only queued here; it is spawned during the server
                // inventory tick.
                final Launcher launcher = (Launcher) stack.func_77973_b();
                launcher.queueShot(stack);
            }
            return null;
        }
    }

    /**
     * Limits passed to ForgeConfig when reading the configured reeling speed. DURABILITY_BOUNDS
     * does the same for durability.
     */
    public static final FloatBounds REELING_SPEED_BOUNDS = new FloatBounds(0.1f, 4f);
    public static final IntBounds DURABILITY_BOUNDS = new IntBounds(1, 1000);

    /**
     * NBT key under which a stack stores the entity id of its HookShot; its presence is what
     * isAttached tests.
     */
    public static final String TAG_HOOKSHOT_ID = "hookShotId";

    public static final int DAMAGE_ON_SHOT = 1;

    /**
     * Last sent down state of each watched key binding. processPressedKeys compares it with the
     * live state, so a message goes out only on a change.
     */
    private Map<KeyBinding, Boolean> watchedKeys = new ConcurrentHashMap<>();
    /**
     * Stacks waiting to fire. The network handler adds them, and func_77663_a removes each one
     * after makeShot on the server. The set belongs to the item, so it is shared by every stack of
     * this launcher type.
     */
    private Set<ItemStack> queuedShots = new HashSet<>();

    /**
     * Model shown while the stack is attached; built in onInitClient and chosen by the mesh
     * definition there.
     */
    private ModelResourceLocation attachedModel;

    public final Hook hook;
    public final float reelingSpeed;
    public final int durability;

    /**
     * Values from config override the durability and reelingSpeed arguments, which serve only as
     * defaults within the bounds above.
     */
    public Launcher(final ForgeMod mod, final String name, final UnitConfig config, final Hook hook, int durability, float reelingSpeed)
    {
        super(mod, config, name, CreativeTabs.field_78040_i);
        this.hook = hook;

        this.durability = ForgeConfig.getInt(config, getConfigCategory(), "durability", durability, DURABILITY_BOUNDS
            , "Defines how many times the launcher can be used");
        this.reelingSpeed = ForgeConfig.getFloat(config, getConfigCategory(), "reelingSpeed", reelingSpeed, REELING_SPEED_BOUNDS
            , "Defines how fast the launcher reels in the rope.");

        // Runs after hook is assigned and only when assertions are enabled.
        assert (hook != null);
        func_77625_d(1); //support max stack size = 1 for shooting restrictions
        func_77656_e(this.durability);
        func_77664_n();
    }

    public boolean func_82788_x() { return false; }

    /**
     * Everything content inside is client side only, so you may use whatever you like
     */
    @SideOnly(Side.CLIENT)
    public void func_77624_a(final ItemStack launcher, EntityPlayer player, List<String> tooltip, boolean advanced)
    {
        // Picks one of three tooltip modes from which key is held: the first key shows hook and
        // rope stats, the second shows the controls, and with neither held it shows hints naming
        // both keys.
        final GameSettings gs = ForgeKeys.getGameSettings();
        if (ForgeKeys.isDown(gs.field_151444_V))
        {
            tooltip.add(ChatFormatting.RED + "Hook strength: " + this.hook.strength);
            tooltip.add(ChatFormatting.GREEN + "Rope elasticity: " + this.hook.type.rope.elasticity);
            tooltip.add(ChatFormatting.YELLOW + "Rope max length: " + this.hook.type.rope.maxLength);
            tooltip.add(ChatFormatting.AQUA + "Reeling speed: " + this.hook.type.launcher.reelingSpeed);
        }
        else if (ForgeKeys.isDown(gs.field_74311_E))
        {
            tooltip.add(ChatFormatting.RED + "Launch: " + ForgeKeys.getName(gs.field_74312_F));
            tooltip.add(ChatFormatting.GREEN + "Reel / Unhook: " + ForgeKeys.getName(gs.field_74316_C));
            tooltip.add(ChatFormatting.YELLOW + "Pull: hold " + ForgeKeys.getName(gs.field_74313_G));
            tooltip.add(ChatFormatting.AQUA + "Loosen: hold " + ForgeKeys.getName(gs.field_74312_F));
            tooltip.add(ChatFormatting.GOLD + "Boost up: press " + ForgeKeys.getName(gs.field_74316_C) + " while pulling");
            tooltip.add(ChatFormatting.LIGHT_PURPLE + "Release: hold " + ForgeKeys.getName(gs.field_74311_E) + " and press " + ForgeKeys.getName(gs.field_74312_F));
        }
        else
        {
            tooltip.add("hold " + ForgeKeys.getName(gs.field_151444_V) + " for more info");
            tooltip.add("hold " + ForgeKeys.getName(gs.field_74311_E) + " for control help");
        }
    }

    /**
     * All three checks are needed: a stack of another item, a stack with no tag, and a tag without
     * the id key each count as not attached.
     */
    public static boolean isAttached(final ItemStack launcher)
    {
        return stackHasLauncher(launcher)
            && launcher.func_77942_o() && launcher.func_77978_p().func_74764_b(TAG_HOOKSHOT_ID);
    }

    public static boolean isAttachedToHookShot(final ItemStack launcher, final HookShot hookShot)
    {
        // Compares the stored id with the entity's id, so a stale id that now belongs to another
        // HookShot still counts as a mismatch.
        return isAttached(launcher)
            && hookShot != null && getAttachedHookShotId(launcher) == hookShot.func_145782_y();
    }

    public static int getAttachedHookShotId(final ItemStack launcher)
    {
        // Returns 0 when there is no tag, and NBT also reads a missing key as 0, so callers check
        // isAttached first instead of treating 0 as "none".
        if (launcher == null || !launcher.func_77942_o()) return 0;
        return launcher.func_77978_p().func_74762_e(TAG_HOOKSHOT_ID);
    }

    public static boolean stackHasLauncher(final ItemStack stack)
    {
        return stack != null && stack.func_77973_b() instanceof Launcher;
    }

    @Nullable
    public static HookShot findAttachedHookShot(final ItemStack launcher, final World world)
    {
        if (!isAttached(launcher) || world == null) return null;
        // Looks the entity up by the stored id. The instanceof check returns null if the id is
        // free or now names some other kind of entity.
        Entity entity = world.func_73045_a(getAttachedHookShotId(launcher));
        return (entity instanceof HookShot) ? (HookShot) entity : null;
    }

    @Nullable
    public static ItemStack findAttachedLauncher(InventoryPlayer inventory, final HookShot hookShot)
    {
        if (inventory == null || inventory.field_70462_a == null || hookShot == null) return null;

        // Scans the main inventory in slot order and returns the first stack linked to this
        // HookShot.
        for (ItemStack stack : inventory.field_70462_a)
            if (isAttachedToHookShot(stack, hookShot)) return stack;

        return null;
    }

    public static void attachToHookShot(final ItemStack launcher, final HookShot hookShot)
    {
        if (!stackHasLauncher(launcher) || hookShot == null) return;
        // Creates the tag first if needed, so the write below always has a compound to go into. A
        // second attach simply overwrites the id.
        ensureHasNBT(launcher);
        NBTTagCompound tag = launcher.func_77978_p();
        tag.func_74768_a(TAG_HOOKSHOT_ID, hookShot.func_145782_y());
    }

    public static void unattach(final ItemStack launcher)
    {
        // Removing only the id key leaves the rest of the stack's NBT in place.
        if (!stackHasLauncher(launcher) || !hasNBT(launcher)) return;
        NBTTagCompound tag = launcher.func_77978_p();
        tag.func_82580_o(TAG_HOOKSHOT_ID);
    }

    /**
     * Makes sure the newly created stack has an NBT tag.
     */
    public void func_77622_d(final ItemStack stack, World world, EntityPlayer player)
    {
        ensureHasNBT(stack);
    }

    @Override
    public boolean onDroppedByPlayer(final ItemStack launcher, final EntityPlayer player)
    {
        // The drop key is reused as reel-in. While a HookShot is attached, dropping switches it to
        // REELING and returns false, so the item stays with the player.
        if (ForgeEntity.isServerSide(player))
        {
            HookShot hookShot = findAttachedHookShot(launcher, player.field_70170_p);
            if (hookShot != null)
            {
                hookShot.setState(HookShot.State.REELING);
                return false;
            }
            if (player.func_184587_cr()) return false;
        }
        return super.onDroppedByPlayer(launcher, player);
    }

    public boolean onLeftClickEntity(final ItemStack launcher, final EntityPlayer player, final Entity entity)
    {
        // Returning true stops Forge's normal left-click attack, so melee hits on entities are
        // suppressed for every hook type except PUDGE.
        return hook != null && hook.type != HookType.PUDGE;
    }

    /**
     * returns the action that specifies what animation to play when the items is being used
     */
    public EnumAction func_77661_b(final ItemStack stack)
    {
        return EnumAction.BOW;
    }

    public void queueShot(final ItemStack launcher)
    {
        queuedShots.add(launcher);
    }

    protected void makeShot(final ItemStack launcher, final World world, final EntityLivingBase shooter)
    {
        // Firing happens only on the server and not with a broken launcher; checking hook and
        // hook.type keeps the HookShot constructor away from null.
        if (!isServerSide(world) || launcher == null || hook == null
                || hook.type == null || !notBroken(launcher)) return;

        HookShot shot = new HookShot(world, shooter, this.hook.type);
        world.func_72838_d(shot);
        // The link is written after the entity is spawned and before damage is applied, so the
        // stack stores the id of the shot just created.
        attachToHookShot(launcher, shot);

        // Each shot costs DAMAGE_ON_SHOT, which is 1, so a launcher with durability 1000 allows
        // about 1000 shots.
        damageItem(DAMAGE_ON_SHOT, launcher, shooter, false);
    }

    public boolean onBlockStartBreak(ItemStack itemstack, BlockPos pos, EntityPlayer player) { return false; }

    public boolean func_82789_a(ItemStack launcher, ItemStack material)
    {
        return material != null && material.func_77973_b() == Items.field_151007_F;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(final World world, final EntityPlayer player, final EnumHand hand)
    {
        // Starts using the item in this hand. Together with the 72000-tick use duration below, the
        // player keeps the bow pose while holding the use key.
        if (player != null) player.func_184598_c(hand);
        return super.func_77659_a(world, player, hand);
    }

    /**
     * How long it takes to use or consume an item
     */
    public int func_77626_a(final ItemStack stack)
    {
        return 72000; //when using an item player stops and item aims forward
    }

    @SideOnly(Side.CLIENT) public void onInitClient()
    {
        // The attached variant's name is built by buildRegName from "attached" and the normal
        // registry name, with the same mod id and meta.
        attachedModel = new UnitId(getId().getModId(),
                UnitId.buildRegName("attached", getId().getRegName()), getId().getMeta())
                    .toModelResLoc_Inventory();

        /* @see {@link net.minecraft.client.Minecraft#processKeyBinds() } */

        GameSettings gs = ForgeKeys.getGameSettings();
        // All three keys start as up, so a key already held when this runs is reported on the
        // first tick it is seen.
        watchedKeys.put(gs.field_74312_F, false);
        watchedKeys.put(gs.field_74313_G, false);
        watchedKeys.put(gs.field_74316_C, false);

        // Chooses the model per stack from its attachment state; both locations are registered
        // below, so either can be shown.
        ItemMeshDefinition definition = (stack) -> isAttached(stack) ? attachedModel : getId().toModelResLoc_Inventory();
        getMod().getRegistrator().registerItemModel(this, definition, new ResourceLocation[] {attachedModel, getId().toModelResLoc_Inventory()});
    }

    @SideOnly(Side.CLIENT) public void processPressedKeys()
    {
        GameSettings gs = ForgeKeys.getGameSettings();
        // When affectPlayer is false, no key is checked and the stored states stay as they were.
        if (ForgeKeys.affectPlayer())
            for (KeyBinding keyBinding : watchedKeys.keySet())
            {
                boolean wasKeyDown = watchedKeys.get(keyBinding), isKeyDown = ForgeKeys.isDown(keyBinding);

                if (wasKeyDown != isKeyDown)
                {
                    KeyPressedMsg.Keys key = null;
                    // Keys are matched by identity against the current game settings bindings, and
                    // any key without a match is skipped with its state left as it was.
                    if (keyBinding == gs.field_74312_F) key = KeyPressedMsg.Keys.attack;
                    else if (keyBinding == gs.field_74313_G) key = KeyPressedMsg.Keys.use;
                    else if (keyBinding == gs.field_74316_C) key = KeyPressedMsg.Keys.drop;
                    else continue;

                    KeyPressedMsg message = new KeyPressedMsg(key, isKeyDown);
                    getMod().getRegistrator().networkChannel.sendToServer(message);

                    // The stored state is updated only after the message is sent, so each
                    // transition is reported exactly once; for example, holding use for a second
                    // sends one down message and then one up message.
                    watchedKeys.put(keyBinding, isKeyDown);
                }
            }

    }

    /**
     * Called when the item operates in the player's inventory
     * @param launcher the launcher stack
     * @param world the world
     * @param shooter the entity that has launcher in the inventory
     * @param inventorySlot the launcher's inventory slot
     * @param isCurrentItem true if player holds launcher currently
     */
    @Override
    public void func_77663_a(final ItemStack launcher, final World world, final Entity shooter, final int inventorySlot, final boolean isCurrentItem)
    {
        // Key polling runs only on the client and only for the held launcher; shots are fired only
        // on the server, from the queue.
        if (isClientSide(world) && isCurrentItem) processPressedKeys();
        if (isServerSide(world) && shooter instanceof EntityLivingBase && queuedShots.contains(launcher))
        {
            makeShot(launcher, world, (EntityLivingBase) shooter);
            // Removing the stack right after the shot means one queued press gives exactly one
            // shot, even if the stack stays in the inventory for many ticks.
            queuedShots.remove(launcher);
        }
        super.func_77663_a(launcher, world, shooter, inventorySlot, isCurrentItem);
    }

    @SideOnly(Side.CLIENT)
    public boolean func_77629_n_() { return true; }
}
