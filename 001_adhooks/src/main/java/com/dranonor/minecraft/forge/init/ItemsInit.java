/*
 * Registers a mod's items in the game's item registry through the inherited register.
 */
package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class ItemsInit extends RegistryObjectsInit<Item> {

    public ItemsInit(IGameMod mod) {
        super(mod, BuiltInRegistries.ITEM);
    }
}
