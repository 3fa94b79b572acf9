// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final VoxelShape shape;
    private final SoundType soundType;

    public BlockState(Block block, VoxelShape shape, SoundType soundType) {
        this.block = block;
        this.shape = shape;
        this.soundType = soundType;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.getKey(block).map(tag.members()::contains).orElse(false);
    }

    /**
     * Air here is an empty shape on a block whose id path is air; the game reads an air flag from
     * the block's properties instead.
     */
    public boolean isAir() {
        return shape.isEmpty() && BuiltInRegistries.BLOCK.getKey(block).map(id -> id.getPath().equals("air")).orElse(false);
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return shape;
    }

    /**
     * Returns the collision shape itself; the game asks the block for each shape separately, so
     * for blocks such as torches and fences the two differ there.
     */
    public VoxelShape getShape(Level level, BlockPos pos) {
        return shape;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(block).map(Object::toString).orElse("?") + "}";
    }
}
