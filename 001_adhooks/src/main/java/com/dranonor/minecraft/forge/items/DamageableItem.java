package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * An item that wears with use and is kept, not destroyed, when worn out: a broken one stays in
 * the inventory until it is repaired.
 */
public class DamageableItem extends BaseItem {

    @SuppressWarnings("unchecked")
    public static class Properties<T extends Properties<T>> extends BaseItem.Properties<T> {
        public int durability;
        /** The item that repairs it. */
        public UnitId repairMaterial;

        protected Properties(Class<T> selfClass, ResourceKey<Item> key) {
            super(selfClass, key);
        }

        @Override
        public T durability(int value) {
            this.durability = value;
            super.durability(value);
            return self;
        }
    }

    protected final int durability;
    public final UnitId repairMaterial;

    public DamageableItem(@Nullable IGameMod mod, Properties<?> properties) {
        super(mod, repairable(properties.durability(properties.durability)));
        this.durability = properties.durability;
        this.repairMaterial = properties.repairMaterial;
    }

    /** Hands the repair material on to the game, which repairs the item with it. */
    private static Properties<?> repairable(Properties<?> properties) {
        if (properties.repairMaterial != null) BuiltInRegistries.ITEM.getOptional(properties.repairMaterial.identifier()).ifPresent(properties::repairable);
        return properties;
    }

    public int getDurability() {
        return durability;
    }

    @Override
    public int getMaxDamage() {
        return getDurability();
    }

    public static boolean isBroken(ItemStack stack) {
        return stack.isDamageableItem() && stack.getDamageValue() >= stack.getMaxDamage();
    }

    public static boolean notBroken(ItemStack stack) {
        return !isBroken(stack);
    }

    /**
     * Wears the stack by the amount, up to worn out, and calls onBroken when it wears out. Players
     * in creative mode wear nothing.
     */
    public static void hurtNotDestroy(ItemStack stack, int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBroken) {
        if (!stack.isDamageableItem() || player.isCreative() || isBroken(stack)) return;
        stack.setDamageValue(stack.getDamageValue() + amount);
        if (isBroken(stack)) onBroken.accept(stack.getItem());
    }
}
