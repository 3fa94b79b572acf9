// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.phys.shapes.Shapes;

public class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().noCollision()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of().sound(SoundType.GRASS)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Block.Properties.of().sound(SoundType.WOOD)));
    public static final Block GLASS = register("glass", new Block(Block.Properties.of().sound(SoundType.GLASS)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Block.Properties.of().sound(SoundType.METAL)));
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Block.Properties.of().sound(SoundType.COPPER)));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Block.Properties.of().sound(SoundType.GRASS)), BlockTags.LEAVES);
    /**
     * The game's fence has a 1.5-high box only for collision and a 1-high outline; this stub uses
     * the one box for both, so clip meets it at the taller height.
     */
    public static final Block OAK_FENCE = register("oak_fence",
            new Block(Block.Properties.of().sound(SoundType.WOOD).shape(Shapes.box(0.375, 0, 0.375, 0.625, 1.5, 0.625))), BlockTags.FENCES);
    public static final Block IRON_BARS = register("iron_bars",
            new IronBarsBlock(Block.Properties.of().sound(SoundType.METAL).shape(Shapes.box(0.4375, 0, 0.4375, 0.5625, 1, 0.5625))));
    public static final Block TORCH = register("torch", new TorchBlock(Block.Properties.of().noCollision().sound(SoundType.WOOD)));
    public static final Block LANTERN = register("lantern",
            new LanternBlock(Block.Properties.of().sound(SoundType.METAL).shape(Shapes.box(0.3125, 0, 0.3125, 0.6875, 0.5625, 0.6875))));
    public static final Block BELL = register("bell", new BellBlock(Block.Properties.of().sound(SoundType.METAL)));
    public static final Block COBWEB = register("cobweb", new Block(Block.Properties.of().noCollision().sound(SoundType.WOOL)));
    public static final Block FIRE = register("fire", new Block(Block.Properties.of().noCollision().sound(SoundType.WOOL)));
    public static final Block WATER = register("water", new Block(Block.Properties.of().noCollision().sound(SoundType.WOOL)));

    /**
     * Tags get their members here as blocks register, whereas the game loads block tags from data
     * packs; only the oak leaves and oak fence join a tag.
     */
    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        Identifier id = Identifier.withDefaultNamespace(name);
        for (TagKey<Block> tag : tags) tag.members().add(id);
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
