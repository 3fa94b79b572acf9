/*
 * Registers a hook item and a launcher item for every HookType value, under the names those parts
 * carry. It also provides a stream of all registered items that leaves out the prototype hook.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.ItemsInit;
import com.dranonor.minecraft.mods.adhooks.items.HookItem;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import java.util.stream.Stream;

import net.minecraft.world.item.Item;

public class Items extends ItemsInit {

    public Items(IGameMod mod) {
        super(mod);

        for (HookType type : HookType.values()) {
            register(type.hook.name, type.hook.item);
            register(type.launcher.name, type.launcher.item);
        }
    }

    /**
     * Keeps every item except a HookItem whose type is PROTOTYPE. Launchers, including the
     * prototype launcher, always pass because only HookItem is tested.
     */
    public Stream<Item> hooksExceptPrototype() {
        return streamAll().filter(
                item -> !(item instanceof HookItem hook && hook.hookType == HookType.PROTOTYPE));
    }
}
