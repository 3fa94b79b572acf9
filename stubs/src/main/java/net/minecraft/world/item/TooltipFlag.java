// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL, ADVANCED
}
