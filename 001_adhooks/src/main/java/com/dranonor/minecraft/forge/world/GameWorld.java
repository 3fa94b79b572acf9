/*
 * Static helpers that pass level queries through to Minecraft's Level. The entity lookup and the
 * block ray trace return Optionals: a missing entity and a trace that hits nothing both come back
 * empty.
 */
package com.dranonor.minecraft.forge.world;

import com.dranonor.minecraft.forge.math.Vect3d;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** Level queries that the game spreads over several classes. */
public final class GameWorld {
    private GameWorld() {
    }

    public static boolean isAirBlock(Level level, BlockPos pos) {
        return level.isEmptyBlock(pos);
    }

    public static Optional<Entity> getEntity(Level level, int id) {
        // Level.getEntity gives null when no entity has the id, and ofNullable turns that null
        // into an empty Optional.
        return Optional.ofNullable(level.getEntity(id));
    }

    /** The first block hit between the two points, if any. */
    public static Optional<HitResult> rayTraceBlocks(Level level, Vect3d from, Vect3d to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        HitResult hit = level.clip(new ClipContext(from, to, block, fluid, entity));
        // A MISS result is still a non-null HitResult, so it is mapped to empty here and callers
        // only ever see real hits.
        return hit.getType() == HitResult.Type.MISS ? Optional.empty() : Optional.of(hit);
    }

    public static void spawnParticle(Level level, Vect3d position, Vect3d motion, ParticleOptions particle) {
        // The motion's components are passed as the particle's speed, in the same x, y, z order as
        // the position.
        level.addParticle(particle, position.x, position.y, position.z, motion.x, motion.y, motion.z);
    }
}
