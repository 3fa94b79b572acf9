// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
