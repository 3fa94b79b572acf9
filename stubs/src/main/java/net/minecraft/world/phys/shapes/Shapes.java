// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);
    /** Cells per block edge used to compare shapes. */
    private static final int GRID = 16;

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    /**
     * Whether the operation is true in any cell of the block, sampled on a 16-cell grid.
     */
    public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) {
        for (int x = 0; x < GRID; x++)
            for (int y = 0; y < GRID; y++)
                for (int z = 0; z < GRID; z++) {
                    double cx = (x + 0.5) / GRID, cy = (y + 0.5) / GRID, cz = (z + 0.5) / GRID;
                    if (op.apply(covers(first, cx, cy, cz), covers(second, cx, cy, cz))) return true;
                }
        return false;
    }

    private static boolean covers(VoxelShape shape, double x, double y, double z) {
        return shape.boxes.stream().anyMatch(box -> x >= box.minX && x < box.maxX && y >= box.minY
                && y < box.maxY && z >= box.minZ && z < box.maxZ);
    }
}
