/*
 * Implements a hook launcher item whose attachment to a fired HookShot lives in the stack's NBT as
 * the shot's entity id. On the client, the inventory tick compares the attack and use bindings in
 * watchedKeys against their current state and sends a KeyPressedMsg on each change.
 * KeyPressHandler handles that message: with no attachment, an attack press calls makeShot, which
 * spawns a HookShot and records its id. With a live shot, the two keys toggle loosening and
 * pulling. onInitClient must run first, since it fills watchedKeys and the tick only checks keys
 * already in that map.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ForgeKeys;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.messages.IForgeMsgHandler;
import com.dranonor.minecraft.forge.messages.KeyPressedMsg;
import com.dranonor.minecraft.forge.regs.ForgeRegistrator;
import com.dranonor.minecraft.forge.units.ForgeItem;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adhooks.init.HookType;
import com.dranonor.minecraft.mods.adhooks.init.Main;
import com.dranonor.minecraft.mods.adhooks.shot.HookShot;
import com.mojang.realmsclient.gui.ChatFormatting;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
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

public class HookLauncher extends ForgeItem {
  public static final String TAG_HOOKSHOT_ID = "hookShotId";
  public static final String TAG_HOOKSHOT_UUID = "hookShotUUID";

  public static class KeyPressHandler implements IForgeMsgHandler<KeyPressedMsg> {
    @Override
    public IMessage onMessage(KeyPressedMsg message, MessageContext ctx) {
      // Stops with no reply when message or context is missing.
      if (message == null || ctx == null) return null;
      World world = getWorld(ctx);
      EntityPlayer player = getPlayer(ctx);
      ItemStack stack = player.field_71071_by.func_70448_g();
      // Only a stack whose item is a HookLauncher goes further; any other held item ends handling.
      if (!stackHasLauncher(stack)) return null;

      // Both flags follow message.isDown, so holding a key keeps the action on and releasing it
      // sends false and stops it.
      if (isAttached(stack)) {
        HookShot hookShot = findAttachedHookShot(stack, world);
        if (hookShot != null) {
          switch (message.key) {
            case attack:
              hookShot.setIsLoosening(message.isDown);
              break;
            case use:
              hookShot.setIsPulling(message.isDown);
              break;
          }
        } else unattach(stack);
      } else {
        // Only the attack press starts a shot; its release and any use key are ignored while
        // nothing is attached.
        if (message.key == KeyPressedMsg.Keys.attack && message.isDown) {
          // The cast holds because stackHasLauncher already confirmed the item type, and it lets
          // each launcher fire its own hook type.
          HookLauncher launcher = (HookLauncher) stack.func_77973_b();
          launcher.makeShot(stack, world, player);
        }
      }

      return null;
    }
  }

  /**
   * Limits passed to UnitConfig for the configurable reelingSpeed and durability values.
   */
  public static final FloatBounds REELING_SPEED_BOUNDS = new FloatBounds(0.1f, 4f);
  public static final IntBounds DURABILITY_BOUNDS = new IntBounds(1, 1000);
  /**
   * Damage applied to the stack for each shot makeShot actually spawns.
   */
  public static final int DAMAGE_ON_SHOT = 1;

  public final Hook hook;
  public final float reelingSpeed;
  public final int durability;

  /**
   * Maps each watched binding to the down state last sent to the server, so a message goes out
   * only when that state changes.
   */
  protected ConcurrentHashMap<KeyBinding, Boolean> watchedKeys = new ConcurrentHashMap<>();
  /**
   * Model shown instead of the normal inventory model while the stack is attached.
   */
  protected final ModelResourceLocation attachedModel;

  public HookLauncher(String modId, String name, ForgeRegistrator registrator, UnitConfig config, Hook hook, int durability, float reelingSpeed) {
    super(modId, name, registrator, CreativeTabs.field_78040_i, config);
    String category = id.unitName;
    this.hook = hook;
    // The constructor arguments serve only as defaults; the fields hold the values UnitConfig
    // returns under the unit name's category.
    this.durability = UnitConfig.getInt(config, category, "durability", durability, DURABILITY_BOUNDS, "Defines how many times the launcher can be used");
    this.reelingSpeed = UnitConfig.getFloat(config, category, "reelingSpeed", reelingSpeed, REELING_SPEED_BOUNDS, "Defines how fast the launcher reels in the rope.");
    assert (hook != null);
    // For a unit named "grapple" this builds the inventory model location of "grappleAttached",
    // with the same mod id and meta.
    attachedModel = new UnitId(id.modId, id.unitName + "Attached", id.meta).toModelResLoc_Inventory();
    func_77625_d(1);
    // Uses the configured durability, not the constructor argument.
    func_77656_e(this.durability);
    func_77664_n();
  }

  @Override
  public boolean func_82788_x() {
    return false;
  }

  @SideOnly(Side.CLIENT)
  @Override
  public void func_77624_a(ItemStack launcher, EntityPlayer player, List<String> tooltip, boolean advanced) {
    // The first binding held shows stats, the second shows controls, and with neither held two
    // hints name both bindings.
    GameSettings gs = ForgeKeys.getGameSettings();
    if (ForgeKeys.isDown(gs.field_151444_V)) {
      tooltip.add(ChatFormatting.RED + "Hook strength: " + hook.strength);
      tooltip.add(ChatFormatting.GREEN + "Rope elasticity: " + hook.type.rope.elasticity);
      tooltip.add(ChatFormatting.YELLOW + "Rope max length: " + hook.type.rope.maxLength);
      tooltip.add(ChatFormatting.AQUA + "Reeling speed: " + hook.type.launcher.reelingSpeed);
    } else if (ForgeKeys.isDown(gs.field_74311_E)) {
      tooltip.add(ChatFormatting.RED + "Launch: " + ForgeKeys.getName(gs.field_74312_F));
      tooltip.add(ChatFormatting.GREEN + "Reel/Unhook: " + ForgeKeys.getName(gs.field_74316_C));
      tooltip.add(ChatFormatting.YELLOW + "Pull: hold " + ForgeKeys.getName(gs.field_74313_G));
      tooltip.add(ChatFormatting.AQUA + "Loosen: hold " + ForgeKeys.getName(gs.field_74312_F));
      tooltip.add(ChatFormatting.LIGHT_PURPLE + "Release: hold " + ForgeKeys.getName(gs.field_74311_E) + " and press " + ForgeKeys.getName(gs.field_74312_F));
    } else {
      tooltip.add("hold " + ForgeKeys.getName(gs.field_151444_V) + " for more info");
      tooltip.add("hold " + ForgeKeys.getName(gs.field_74311_E) + " for control help");
    }
  }

  /**
   * Attachment is decided only by whether TAG_HOOKSHOT_ID is present; the stored UUID is not
   * consulted.
   */
  public static boolean isAttached(ItemStack launcher) {
    return stackHasLauncher(launcher) &&
      launcher.func_77942_o() &&
        launcher.func_77978_p().func_74764_b(TAG_HOOKSHOT_ID);
  }

  /**
   * Compares the stored id with the same func_145782_y value that attachToHookShot writes.
   */
  public static boolean isAttachedToHookShot(ItemStack launcher, HookShot hookShot) {
    return isAttached(launcher) && hookShot != null &&
      getAttachedHookShotId(launcher) == hookShot.func_145782_y();
  }

  public static int getAttachedHookShotId(ItemStack launcher) {
    // A stack without NBT yields 0, so callers check isAttached before trusting the id.
    if (launcher != null && launcher.func_77942_o()) {
      return launcher.func_77978_p().func_74762_e(TAG_HOOKSHOT_ID);
    } else return 0;
  }

  public static boolean stackHasLauncher(ItemStack stack) {
    return stack != null && stack.func_77973_b() instanceof HookLauncher;
  }

  @Nullable
  public static HookShot findAttachedHookShot(ItemStack launcher, World world) {
    // Returns null when the id resolves to no entity or to an entity that is not a HookShot.
    if (isAttached(launcher) && world != null) {
      Entity entity = world.func_73045_a(getAttachedHookShotId(launcher));
      if (entity instanceof HookShot) {
        return (HookShot) entity;
      }
    }
    return null;
  }

  @Nullable
  public static ItemStack findAttachedLauncher(InventoryPlayer inventory, HookShot hookShot) {
    if (inventory != null && inventory.field_70462_a != null && hookShot != null) {
      // Scans the slots in order and returns the first stack bound to this shot.
      for (ItemStack stack : inventory.field_70462_a) {
        if (isAttachedToHookShot(stack, hookShot)) {
          return stack;
        }
      }
    }
    return null;
  }

  public static void attachToHookShot(ItemStack launcher, HookShot hookShot) {
    if (stackHasLauncher(launcher) && hookShot != null) {
      // Any earlier attachment is overwritten, so a launcher tracks at most one shot.
      ensureHasNBT(launcher);
      NBTTagCompound tag = launcher.func_77978_p();
      tag.func_74768_a(TAG_HOOKSHOT_ID, hookShot.func_145782_y());
      tag.func_186854_a(TAG_HOOKSHOT_UUID, hookShot.func_110124_au());
    }
  }

  public static void unattach(ItemStack launcher) {
    if (stackHasLauncher(launcher) && hasNBT(launcher)) {
      // Only the id is removed; the UUID stays in the tag but no longer counts, because isAttached
      // ignores it.
      launcher.func_77978_p().func_82580_o(TAG_HOOKSHOT_ID);
    }
  }

  @Override
  public void func_77622_d(ItemStack launcher, World world, EntityPlayer player) {
    // Gives the stack an NBT compound up front so later tag reads and writes have one to work on.
    ensureHasNBT(launcher);
  }

  @Override
  public boolean onDroppedByPlayer(ItemStack launcher, EntityPlayer player) {
    // On the server, a launcher with a live shot switches that shot to reeling and returns false
    // rather than the superclass result.
    if (ForgeEntity.isServerSide(player)) {
      HookShot hookShot = findAttachedHookShot(launcher, player.field_70170_p);
      if (hookShot != null) {
        hookShot.setState(HookShot.State.reeling);
        return false;
      }
    }
    return super.onDroppedByPlayer(launcher, player);
  }

  @Override
  public boolean onLeftClickEntity(ItemStack launcher, EntityPlayer player, Entity entity) {
    // True for every hook type except pudge.
    return hook != null && hook.type != HookType.pudge;
  }

  @Override
  public EnumAction func_77661_b(ItemStack stack) {
    return EnumAction.BOW;
  }

  public void makeShot(ItemStack launcher, World world, EntityLivingBase shooter) {
    // Runs only on the server and only while notBroken holds; a missing hook or hook type skips
    // the shot.
    if (isServerSide(world) && launcher != null && hook != null && hook.type != null && notBroken(launcher)) {
      HookShot hookShot = new HookShot(world, shooter, hook.type);
      world.func_72838_d(hookShot);
      // Attaching after spawning replaces any previous id with the new shot's id, then one point
      // of damage is applied.
      attachToHookShot(launcher, hookShot);
      damageItem(DAMAGE_ON_SHOT, launcher, shooter, false);
    }
  }

  @Override
  public boolean onBlockStartBreak(ItemStack itemstack, BlockPos pos, EntityPlayer player) {
    return false;
  }

  @Override
  public boolean func_82789_a(ItemStack launcher, ItemStack material) {
    // Accepts only Items.field_151007_F as repair material; a null material is rejected.
    return material != null && material.func_77973_b() == Items.field_151007_F;
  }

  @Override
  public ActionResult<ItemStack> func_77659_a(ItemStack launcher, World world, EntityPlayer player, EnumHand hand) {
    if (player != null) player.func_184598_c(hand);
    return super.func_77659_a(launcher, world, player, hand);
  }

  @Override
  public int func_77626_a(ItemStack stack) {
    return 72000; //For the Bow Item Action
  }

  public String getClassDictionaryName() {
    return "hooklauncher";
  }

  @SideOnly(Side.CLIENT)
  public void onInitClient() {
    GameSettings gs = Minecraft.func_71410_x().field_71474_y;
    // Both bindings start as up, so the first tick with a key already held sends a press.
    watchedKeys.put(gs.field_74312_F, false);
    watchedKeys.put(gs.field_74313_G, false);
    // Picks the attached model while the stack holds a shot id and the normal one otherwise; both
    // locations are registered so either can be returned.
    ItemMeshDefinition definition = stack -> isAttached(stack) ? attachedModel : id.toModelResLoc_Inventory();
    getRegistrator().registerItemModel(this, definition,
      new ResourceLocation[]{attachedModel, id.toModelResLoc_Inventory()});
  }

  @SideOnly(Side.CLIENT)
  @Override
  public boolean func_77629_n_() {
    return true;
  }

  @SideOnly(Side.CLIENT)
  @Override
  public void func_77663_a(ItemStack launcher, World world, Entity entity, int inventorySlot, boolean isCurrentItem) {
    Minecraft mc = Minecraft.func_71410_x();
    // Key tracking runs only on the client, for the current item, and while mc.field_71415_G is
    // true.
    if (isClientSide(world) && isCurrentItem && mc.field_71415_G) {
      for (Iterator<KeyBinding> iterator = watchedKeys.keySet().iterator(); iterator.hasNext();) {
        KeyBinding keyBinding = iterator.next();
        boolean wasKeyDown = watchedKeys.get(keyBinding);
        boolean isKeyDown = GameSettings.func_100015_a(keyBinding);
        // With attack held: the first tick sees false against true and sends (attack, true); later
        // ticks send nothing until release sends (attack, false).
        if (wasKeyDown != isKeyDown) {
          KeyPressedMsg.Keys key;
          if (keyBinding == mc.field_71474_y.field_74312_F) key = KeyPressedMsg.Keys.attack;
          else if (keyBinding == mc.field_71474_y.field_74313_G) key = KeyPressedMsg.Keys.use;
          else continue;
          KeyPressedMsg message = new KeyPressedMsg(key, isKeyDown);
          Main.registrator.networkChannel.sendToServer(message);
          // The new state is recorded only after sending, so each change is sent once.
          watchedKeys.put(keyBinding, isKeyDown);
        }
      }
    }
    super.func_77663_a(launcher, world, entity, inventorySlot, isCurrentItem);
  }
}
