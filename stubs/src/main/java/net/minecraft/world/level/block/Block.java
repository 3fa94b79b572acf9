// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    public static class Properties {
        VoxelShape shape = Shapes.block();
        SoundType sound = SoundType.STONE;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Unlike the game, where noCollision removes only collision, here the outline shape used
         * by clip becomes empty too.
         */
        public Properties noCollision() {
            this.shape = Shapes.empty();
            return this;
        }

        public Properties shape(VoxelShape shape) {
            this.shape = shape;
            return this;
        }

        public Properties sound(SoundType sound) {
            this.sound = sound;
            return this;
        }
    }

    private final BlockState defaultState;

    public Block(Properties properties) {
        this.defaultState = new BlockState(this, properties.shape, properties.sound);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
