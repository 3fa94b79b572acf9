/*
 * Describes a launcher part whose tunable values are registered in a SynchedProperties container,
 * and which fires HookShot entities on the server. On the client, it turns held control keys into
 * per-hand cooldowns and boolean states, which are sent to the server only when they change. A
 * launcher stack is linked to its hook by storing the hook entity's id in the stack's custom data.
 * Static helpers write, test, read and remove that id, and resolve it to an entity or to an
 * inventory stack. Cooldowns count down once per call of processPressedKeysBy, so their values are
 * measured in those calls.
 */
package com.dranonor.minecraft.mods.adhooks.parts;

import static com.dranonor.minecraft.mods.adhooks.client.ControlBindings.conflictsWithAttackOrUse;
import static com.dranonor.minecraft.mods.adhooks.client.ControlBindings.getKeyBindingFor;
import static com.dranonor.minecraft.mods.adhooks.client.ControlBindings.isKeyDownFor;
import static com.dranonor.minecraft.mods.adhooks.parts.HookShot.SynchedBools.DOUBLE_JUMPING;
import static com.dranonor.minecraft.mods.adhooks.parts.HookShot.SynchedBools.JUMPING;
import static com.dranonor.minecraft.mods.adhooks.parts.HookShot.SynchedBools.LAUNCHING;
import static com.dranonor.minecraft.mods.adhooks.parts.HookShot.SynchedBools.LOOSENING;
import static com.dranonor.minecraft.mods.adhooks.parts.HookShot.SynchedBools.PULLING;
import static com.dranonor.minecraft.mods.adhooks.parts.HookShot.SynchedBools.UNHOOKING;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.client.GameKeys;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.items.DamageableItem;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.properties.synched.IHaveSynchedProperties;
import com.dranonor.minecraft.forge.properties.synched.SynchedDoubleProperty;
import com.dranonor.minecraft.forge.properties.synched.SynchedIntProperty;
import com.dranonor.minecraft.forge.properties.synched.SynchedProperties;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.client.ControlBindings;
import com.dranonor.minecraft.mods.adhooks.items.LauncherItem;
import com.dranonor.minecraft.mods.adhooks.network.MakeShotMsg;
import com.dranonor.minecraft.mods.adhooks.network.WatchedBoolMsg;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot.SynchedBools;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class Launcher implements IHaveSynchedProperties {

  /**
   * This key in the stack's custom data holds the attached HookShot entity id. Whether the key is
   * present is what marks a shot as attached.
   */
  public static final String TAG_HOOKSHOT_ID = "hookShotId";
  /**
   * Durability taken from a player's launcher for each successful shot.
   */
  public static final int DAMAGE_ON_SHOT = 1;

  public final HookType hookType;
  public final String name;
  public final Lazy<LauncherItem> item;
  protected final SynchedIntProperty durability;
  protected final SynchedDoubleProperty reelingSpeed;
  protected final SynchedDoubleProperty launchVelocity;
  protected final SynchedDoubleProperty jumpBoostStrength;
  protected final SynchedDoubleProperty tarzanJumpStrength;
  protected final SynchedDoubleProperty shooterWeightFactor;

  /**
   * Per-hand state is created on first use and kept across calls, so each hand keeps its own
   * cooldowns and last-sent key states.
   */
  protected final Map<InteractionHand, Cooldowns> cooldownsByHand = new EnumMap<>(InteractionHand.class);
  protected final Map<InteractionHand, WatchedStates> watchedStatesByHand = new EnumMap<>(InteractionHand.class);

  /**
   * Countdowns per action. A missing remaining count reads as 0, which means expired. A missing
   * maximum reads as TICKS_MAX_DEFAULT.
   */
  public static class Cooldowns {

    static final int TICKS_MAX_DEFAULT = 10;

    protected final InteractionHand hand;
    protected final Map<SynchedBools, Integer> ticksRemain;
    protected final Map<SynchedBools, Integer> ticksMax;

    public Cooldowns(InteractionHand hand) {
      this.hand = hand;
      this.ticksRemain = new EnumMap<>(SynchedBools.class);
      this.ticksMax = new EnumMap<>(SynchedBools.class);
    }

    /**
     * Only decrements an entry that already exists and never goes below 0. A key that was never
     * set stays at 0.
     */
    public void tick(SynchedBools key) {
      ticksRemain.computeIfPresent(key, (k, ticks) -> ticks > 0 ? ticks - 1 : 0);
    }

    public boolean expired(SynchedBools key) {
      return ticksRemain(key) == 0;
    }

    /**
     * Nothing stored gives remaining 0 against a maximum of 10, so this is false. After set(k, 4),
     * it is true until the next tick.
     */
    public boolean maxxed(SynchedBools key) {
      return ticksRemain(key) == ticksMax(key);
    }

    public int ticksRemain(SynchedBools key) {
      return Optional.ofNullable(ticksRemain.get(key)).orElse(0);
    }

    public int ticksMax(SynchedBools key) {
      return Optional.ofNullable(ticksMax.get(key)).orElse(TICKS_MAX_DEFAULT);
    }

    /**
     * A count of 0 or the default 10 does not change the stored maximum. So set(k, 4) followed by
     * zero(k) and reset(k) restores 4. Negative counts are stored as remaining 0.
     */
    public void set(SynchedBools key, int ticks) {
      if (ticks != 0 && ticks != TICKS_MAX_DEFAULT) {
        ticksMax.put(key, ticks);
      }
      ticksRemain.put(key, Math.max(ticks, 0));
    }

    /**
     * Restarts the countdown from the stored maximum, or from 10 if none is stored.
     */
    public void reset(SynchedBools key) {
      set(key, ticksMax(key));
    }

    public void zero(SynchedBools key) {
      set(key, 0);
    }

    public void tickIfTrueElseZero(SynchedBools key, Predicate<SynchedBools> predicate) {
      if (predicate.test(key)) {
        tick(key);
      } else {
        zero(key);
      }
    }
  }

  /**
   * Holds the last boolean sent to the server for each action of one hand.
   */
  public static class WatchedStates {

    protected final InteractionHand hand;
    protected final Map<SynchedBools, Boolean> bools;

    public WatchedStates(InteractionHand hand) {
      this.hand = hand;
      this.bools = new EnumMap<>(SynchedBools.class);
    }

    public boolean get(SynchedBools action) {
      // Inserts false for an action not seen yet, so a fresh or cleared map reads all false.
      return bools.computeIfAbsent(action, a -> false);
    }

    /**
     * The value function is applied on every call, even when nothing is sent. A message goes to
     * the server only when the new value differs from the stored one.
     */
    public void updateAndSync(
        SynchedBools action, Function<SynchedBools, Boolean> newValueFunc) {
      boolean oldValue = get(action);
      boolean newValue = newValueFunc.apply(action);
      if (oldValue != newValue) {
        bools.put(action, newValue);
        new WatchedBoolMsg(hand, action, newValue).sendToServer();
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static class Properties<T extends Properties<T>> extends DamageableItem.Properties<T> {

    public float reelingSpeed;
    public float launchVelocity;
    public float jumpBoostStrength = 1F;
    public float tarzanJumpStrength = 1F;
    public float shooterWeightFactor = 1F;

    public static Properties<?> of(String name) {
      return new Properties<>(Properties.class, BaseItem.getResourceKey(AdHooks.ID, name));
    }

    protected Properties(Class<T> selfClass, ResourceKey<Item> key) {
      super(selfClass, key);
      // Launchers are repaired with the unit id string. The jump and weight values default to 1,
      // while reeling speed and launch velocity default to 0.
      this.repairMaterial = UnitId.from("string");
    }

    public T reelingSpeed(float value) {
      this.reelingSpeed = value;
      return (T) self;
    }

    public T launchVelocity(float value) {
      this.launchVelocity = value;
      return (T) self;
    }

    public T jumpBoost(float strength) {
      this.jumpBoostStrength = strength;
      return (T) self;
    }

    public T tarzanJump(float strength) {
      this.tarzanJumpStrength = strength;
      return (T) self;
    }

    public T shooterWeightFactor(float value) {
      this.shooterWeightFactor = value;
      return (T) self;
    }
  }

  // Constructor

  private final SynchedProperties synchedProperties = new SynchedProperties("Launcher");

  public Launcher(HookType hookType, Properties<?> props) {
    this.hookType = hookType;
    this.name = props.name;
    this.item = Lazy.of(() -> new LauncherItem(hookType, props));
    // Durability bounds come from GameBounds. Launch velocity must lie within 0.1 to 10, and
    // reeling speed within 0.1 to 4.
    this.durability = synchedProperty("durability", props.durability, GameBounds.DURABILITY.getIntBounds(), "Durability of the launcher");
    this.launchVelocity = synchedProperty("launchVelocity", props.launchVelocity, FloatBounds.between(0.1F, 10.0F), "Launch velocity of the hook");
    this.reelingSpeed = synchedProperty("reelingSpeed", props.reelingSpeed, FloatBounds.between(0.1F, 4.0F), "Controls how fast the launcher reels in the rope");
    this.jumpBoostStrength = synchedProperty("jumpBoostStrength", props.jumpBoostStrength, FloatBounds.between(0F, 3F), "Controls how high you will be thrown when performing Jump Boost or Tarzan Jump");
    this.tarzanJumpStrength = synchedProperty("tarzanJumpStrength", props.tarzanJumpStrength, FloatBounds.between(0F, 3F), "Controls how far you will be thrown when performing Tarzan Jump");
    this.shooterWeightFactor = synchedProperty("shooterWeightFactor", props.shooterWeightFactor, FloatBounds.between(0F, 1000F), "Allows to adjust your weight advantage/disadvantage over the hooked entity");
  }

  public int getDurability() {
    return durability.getValue();
  }

  public float getLaunchVelocity() {
    return launchVelocity.getValue().floatValue();
  }

  public float getReelingSpeed() {
    return reelingSpeed.getValue().floatValue();
  }

  public float getJumpBoostStrength() {
    return jumpBoostStrength.getValue().floatValue();
  }

  public float getTarzanJumpStrength() {
    return tarzanJumpStrength.getValue().floatValue();
  }

  public float getShooterWeightFactor() {
    return shooterWeightFactor.getValue().floatValue();
  }

  @Override
  public SynchedProperties getSynchedProperties() {
    return this.synchedProperties;
  }

  /**
   * Runs only on a server level. It does nothing for the PROTOTYPE hook type or for a launcher
   * that DamageableItem reports as broken.
   */
  public void makeShot(ItemStack launcher, LivingEntity shooter) {
    if (!(shooter.level() instanceof ServerLevel level)) return;
    if (hookType == HookType.PROTOTYPE || !DamageableItem.notBroken(launcher)) return;

    var hookShot = new HookShot(level, shooter, hookType);
    // Launching, storing the id and wearing the launcher happen only if the entity was added, so a
    // failed spawn leaves the stack unchanged. Only ServerPlayer shooters wear the launcher.
    if (level.addFreshEntity(hookShot)) {
      hookShot.launch(shooter.getLookAngle(), getLaunchVelocity(), 1.0F);
      attachToHookShot(launcher, hookShot);
      if (shooter instanceof ServerPlayer player) {
        DamageableItem.hurtNotDestroy(launcher, DAMAGE_ON_SHOT, level, player, item -> {});
      }
    }
  }

  public void processPressedKeysBy(Player player, InteractionHand activeHand) {
    // Reads the control keys for the given hand, ticks the cooldowns
    // and sends changed key states to the server
    if (!GameKeys.affectPlayer()) return;

    // The cooldown and state objects are fetched or created for this hand before anything else, so
    // the checks below always have an object to work on.
    var cds = cooldownsByHand.computeIfAbsent(activeHand, Cooldowns::new);
    var states = watchedStatesByHand.computeIfAbsent(activeHand, WatchedStates::new);

    var activeItem = player.getItemInHand(activeHand);
    var kdJumping = isKeyDownFor(activeHand, JUMPING);
    var kdLaunching = isKeyDownFor(activeHand, LAUNCHING);
    var kdPulling = isKeyDownFor(activeHand, PULLING);
    var kdLoosening = isKeyDownFor(activeHand, LOOSENING);
    var kdUnhooking = isKeyDownFor(activeHand, UNHOOKING);
    var shotAttached = isShotAttached(activeItem);

    // double jump is a second jump press made while the short cooldown started by the first press is still running
    Function<SynchedBools, Boolean> kdDoubleJumping =
        key -> {
          // Example with an empty cooldown: the first press finds it expired and sets 4, and
          // holding the key keeps it maxxed at 4. After release it ticks to 3, 2, 1. A press while
          // it is at 1 to 3 resets it to 4, delays launching, and returns true once. The next held
          // call sees it maxxed again and returns false.
          if (kdJumping) {
            if (cds.maxxed(key) || cds.expired(key)) {
              cds.set(key, 4);
            } else {
              cds.reset(key);
              cds.reset(LAUNCHING); // also delays launching
              return true;
            }
          } else {
            cds.tick(key);
          }
          return false;
        };

    // cooldowns tick down while the key is held and are zeroed when it is released
    if (shotAttached) {
      // After firing, UNHOOKING is reset to its maximum. If the key stays held, unhooking waits
      // for the count to run out. Releasing the key clears the delay at once.
      cds.tickIfTrueElseZero(UNHOOKING, key -> kdUnhooking);
    } else {
      cds.tickIfTrueElseZero(LAUNCHING, key -> kdLaunching);
    }

    // Firing
    if (kdLaunching && !shotAttached) {
      // Launch only if nothing is targeted or the launch key does not conflict with attack/use.
      var hitResult = Minecraft.getInstance().hitResult;
      var launchKey = getKeyBindingFor(activeHand, LAUNCHING);
      // When a block or entity is targeted and the launch key shares a binding with attack or use,
      // no shot is requested.
      if ((hitResult == null
              || hitResult.getType() == HitResult.Type.MISS
              || !conflictsWithAttackOrUse(launchKey))
          && cds.expired(LAUNCHING)) {
        new MakeShotMsg(activeHand).sendToServer();
        cds.reset(UNHOOKING); // delays unhooking right after firing
        // With every state reading false again, each action that is still true is sent to the
        // server again by the updates below.
        states.bools.clear(); // forget previous key states
      }
    }

    // Keys are only synched when changed
    states.updateAndSync(PULLING, pulling -> kdPulling && !kdLoosening);
    // When the bindings are the same for both hands, loosening needs both the loosen and pull
    // keys. Otherwise it needs loosen without pull.
    states.updateAndSync(
        LOOSENING,
        loosening ->
            ControlBindings.areSameForBothHands(loosening)
                ? kdLoosening && kdPulling
                : kdLoosening && !kdPulling);
    // Unhooking is reported only while a shot is attached and the UNHOOKING cooldown has expired.
    // With shared bindings, it also needs the pull key.
    states.updateAndSync(
        UNHOOKING,
        unhooking ->
            shotAttached
                && cds.expired(unhooking)
                && (ControlBindings.areSameForBothHands(unhooking)
                    ? kdUnhooking && kdPulling
                    : kdUnhooking));
    states.updateAndSync(JUMPING, jumping -> kdJumping);
    states.updateAndSync(DOUBLE_JUMPING, kdDoubleJumping);
    // delay launching after unhooking
    if (states.get(SynchedBools.UNHOOKING)) {
      // This runs every call while the unhook state is true, so LAUNCHING can only start counting
      // down once that state drops.
      cds.reset(SynchedBools.LAUNCHING);
    }
  }

  /**
   * A stack with no custom data reads as CustomData.EMPTY, which gives false instead of failing.
   */
  public static boolean isShotAttached(ItemStack stack) {
    return stackHasLauncher(stack)
        && stack
            .getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
            .tag
            .contains(TAG_HOOKSHOT_ID);
  }

  public static boolean isAttachedToHookShot(ItemStack stack, HookShot hookShot) {
    // Checking presence first stops the default id 0 from matching a hook whose id is 0.
    return isShotAttached(stack) && getAttachedHookShotId(stack) == hookShot.getId();
  }

  public static int getAttachedHookShotId(ItemStack stack) {
    var customData = stack.get(DataComponents.CUSTOM_DATA);
    return customData != null ? customData.copyTag().getIntOr(TAG_HOOKSHOT_ID, 0) : 0;
  }

  public static boolean stackHasLauncher(ItemStack stack) {
    return stack.getItem() instanceof LauncherItem;
  }

  public static Optional<HookShot> findAttachedHookShot(ItemStack stack, Level world) {
    if (isShotAttached(stack)) {
      // Returns empty when the id is absent, when no entity has that id, or when the entity is not
      // a HookShot.
      var entity = world.getEntity(getAttachedHookShotId(stack));
      if (entity instanceof HookShot) {
        return Optional.of((HookShot) entity);
      }
    }
    return Optional.empty();
  }

  public static Optional<ItemStack> findAttachedLauncher(Inventory inventory, HookShot hookShot) {
    // Scans the slots in order and returns the first stack linked to this hook.
    for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
      var stack = inventory.getItem(slot);
      if (isAttachedToHookShot(stack, hookShot)) {
        return Optional.of(stack);
      }
    }
    return Optional.empty();
  }

  public static void attachToHookShot(ItemStack stack, HookShot hookShot) {
    if (stackHasLauncher(stack) && hookShot != null) {
      // putInt replaces any earlier id, so a launcher is linked to at most one hook. Non-launcher
      // stacks and a null hook are left unchanged.
      CustomData.update(
          DataComponents.CUSTOM_DATA, stack, compound -> compound.putInt(TAG_HOOKSHOT_ID, hookShot.getId()));
    }
  }

  public static void unattach(ItemStack stack) {
    if (stackHasLauncher(stack)) {
      // Removes only the hook id key from the custom data.
      CustomData.update(DataComponents.CUSTOM_DATA, stack, compound -> compound.remove(TAG_HOOKSHOT_ID));
    }
  }
}
