// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.item.crafting;

/**
 * A crafting recipe as data generation writes it.
 */
public interface Recipe<T> {
    String toJson();
}
