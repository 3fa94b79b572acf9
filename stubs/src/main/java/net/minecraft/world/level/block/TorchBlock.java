// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level.block;

public class TorchBlock extends Block {
    public TorchBlock(Properties properties) {
        super(properties);
    }
}
