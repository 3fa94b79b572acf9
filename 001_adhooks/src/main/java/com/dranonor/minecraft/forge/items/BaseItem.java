package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.core.IGameMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** An item of a mod, built from self-typed properties that carry its name. */
public class BaseItem extends Item {

    /** Self-typed, so that the setters of a subclass return the subclass. */
    public static class Properties<T extends Properties<T>> extends Item.Properties {
        public final String name;
        protected final T self;

        protected Properties(Class<T> selfClass, ResourceKey<Item> key) {
            setId(key);
            this.name = key.location().getPath();
            this.self = selfClass.cast(this);
        }
    }

    public static ResourceKey<Item> getResourceKey(String namespace, String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, name));
    }

    /** The mod the item belongs to, when it needs one. */
    @Nullable
    protected final IGameMod mod;

    public BaseItem(@Nullable IGameMod mod, Properties<?> properties) {
        super(properties);
        this.mod = mod;
    }

    /** Called each client tick for a stack of this item in the local player's inventory. */
    public void inventoryTickClient(ItemStack stack, Level level, Entity entity, @Nullable EquipmentSlot slot) {
    }
}
