// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Items {
    public static final Item AIR = register("air");
    public static final Item REPEATER = register("repeater");
    public static final Item TRIPWIRE_HOOK = register("tripwire_hook");
    public static final Item COBWEB = register("cobweb");
    public static final Item STRING = register("string");
    public static final Item IRON_INGOT = register("iron_ingot");

    /**
     * Each item is a plain Item with default properties, where the game makes block items for
     * blocks such as the repeater and cobweb.
     */
    private static Item register(String name) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
    }
}
