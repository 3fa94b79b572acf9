// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level.block;

public class BellBlock extends Block {
    public BellBlock(Properties properties) {
        super(properties);
    }
}
