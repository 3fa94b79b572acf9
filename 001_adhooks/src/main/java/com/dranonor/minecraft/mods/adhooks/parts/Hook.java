/*
 * Holds one hook type's tunable values and builds the matching item lazily from the same builder.
 * A fluent Properties builder collects the defaults. The constructor registers each value as a
 * named, bounded and described entry in this object's own SynchedProperties container. The getters
 * read the current value back from those entries. The three block lists are added to the container
 * directly, while scalar values go through synchedProperty.
 */
package com.dranonor.minecraft.mods.adhooks.parts;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.properties.synched.IHaveSynchedProperties;
import com.dranonor.minecraft.forge.properties.synched.SynchedBoolProperty;
import com.dranonor.minecraft.forge.properties.synched.SynchedDoubleProperty;
import com.dranonor.minecraft.forge.properties.synched.SynchedProperties;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.items.HookItem;
import com.dranonor.minecraft.mods.adhooks.properties.HookInteractableBlocks;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public class Hook implements IHaveSynchedProperties {

  public final HookType type;
  public final String name;
  public final Lazy<HookItem> item;
  public final HookInteractableBlocks breakableBlocks;
  public final HookInteractableBlocks hookableBlocks;
  public final HookInteractableBlocks reboundableBlocks;
  protected SynchedBoolProperty affectsItems;
  protected SynchedBoolProperty affectsNPCs;
  protected SynchedBoolProperty affectsPlayers;
  protected SynchedDoubleProperty strength;
  protected SynchedDoubleProperty damage;
  protected SynchedDoubleProperty resistance;

  /**
   * The cast of the inherited self to T is unchecked, so every setter returns the builder typed as
   * the concrete subclass and chains without casts.
   */
  @SuppressWarnings("unchecked")
  public static class Properties<T extends Properties<T>> extends BaseItem.Properties<T> {

    /**
     * If no setter is called, a hook affects items, NPCs and players, has empty block lists, and
     * has strength, damage and resistance of 0.
     */
    public boolean affectsItems = true;
    public boolean affectsNPCs = true;
    public boolean affectsPlayers = true;
    public String[] breakableBlocks = new String[0];
    public String[] hookableBlocks = new String[0];
    public String[] reboundableBlocks = new String[0];
    public float strength;
    public float damage;
    public float resistance;

    /**
     * Passes the raw Properties.class and a resource key built from AdHooks.ID and the given name.
     */
    public static Properties<?> of(String name) {
      return new Properties<>(Properties.class, BaseItem.getResourceKey(AdHooks.ID, name));
    }

    protected Properties(Class<T> selfClass, ResourceKey<Item> key) {
      super(selfClass, key);
    }

    /**
     * The varargs array is kept by reference. Calling this with no arguments stores an empty
     * array, the same as the default.
     */
    public T breakableBlocks(String... blocks) {
      this.breakableBlocks = blocks;
      return (T) self;
    }

    public T hookableBlocks(String... blocks) {
      this.hookableBlocks = blocks;
      return (T) self;
    }

    public T reboundableBlocks(String... blocks) {
      this.reboundableBlocks = blocks;
      return (T) self;
    }

    /**
     * These setters can only switch an effect off, because the fields start true and nothing here
     * sets them back.
     */
    public T ignoreItems() {
      this.affectsItems = false;
      return (T) self;
    }

    public T ignoreNPCs() {
      this.affectsNPCs = false;
      return (T) self;
    }

    public T ignorePlayers() {
      this.affectsPlayers = false;
      return (T) self;
    }

    public T strength(float value) {
      this.strength = value;
      return (T) self;
    }

    public T damage(float value) {
      this.damage = value;
      return (T) self;
    }

    public T resistance(float value) {
      this.resistance = value;
      return (T) self;
    }
  }

  // Constructor

  private final SynchedProperties synchedProperties = new SynchedProperties("Hook");

  /**
   * Instance field initializers run before the constructor body, so synchedProperties already
   * exists when the registrations below call getSynchedProperties.
   */
  public Hook(HookType type, Properties<?> props) {
    this.type = type;
    this.name = props.name;
    // The HookItem is only constructed when the supplier given to Lazy is invoked, not here.
    this.item = Lazy.of(() -> new HookItem(type, props));
    // Each scalar is registered with a name, its builder value, a FloatBounds range and a
    // description. For example, strength is limited to 0 to 20 and damage to 0 to 100.
    this.strength =
        synchedProperty(
            "strength", props.strength, FloatBounds.between(0F, 20F), "Maximum load the hook can withstand");
    this.damage =
        synchedProperty(
            "damage", props.damage, FloatBounds.between(0F, 100F), "Damage dealt to an entity on impact");
    this.resistance =
        synchedProperty(
            "resistance",
            props.resistance,
            FloatBounds.between(0F, 60F),
            "Amount of time (in seconds) the hook can withstand fire");
    this.affectsItems =
        synchedProperty("affectsItems", props.affectsItems, "Controls interaction with dropped items on the ground");
    this.affectsNPCs =
        synchedProperty("affectsNPCs", props.affectsNPCs, "Controls interaction with non-playable characters");
    this.affectsPlayers =
        synchedProperty("affectsPlayers", props.affectsPlayers, "Controls interaction with players");
    // The result of add is kept as the field, so the three block lists are held both by this
    // object and by its container.
    this.breakableBlocks = getSynchedProperties().add(
        new HookInteractableBlocks(
            "breakableBlocks", props.breakableBlocks, "Blocks that will be broken when hit by this hook"));
    this.hookableBlocks =
        getSynchedProperties()
            .add(
                new HookInteractableBlocks(
                    "hookableBlocks",
                    props.hookableBlocks,
                    """
                    Blocks this hook can be attached to.
                    Works as a whitelist. If anything is specified here, the hook will attach only to these blocks"""));
    this.reboundableBlocks =
        getSynchedProperties()
            .add(
                new HookInteractableBlocks(
                    "reboundableBlocks",
                    props.reboundableBlocks,
                    """
                    Blocks this hook cannot be attached to.
                    Works as a blacklist, preventing the hook from being attached to specified blocks"""));
  }

  @Override
  public SynchedProperties getSynchedProperties() {
    return this.synchedProperties;
  }

  public boolean affectsItems() {
    return affectsItems.getValue();
  }

  public boolean affectsNPCs() {
    return affectsNPCs.getValue();
  }

  public boolean affectsPlayers() {
    return affectsPlayers.getValue();
  }

  /**
   * The property stores a boxed number, which is narrowed to float on every read.
   */
  public float getStrength() {
    return strength.getValue().floatValue();
  }

  public float getDamage() {
    return damage.getValue().floatValue();
  }

  public float getResistance() {
    return resistance.getValue().floatValue();
  }
}
