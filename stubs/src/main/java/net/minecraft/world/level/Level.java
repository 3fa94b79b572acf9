// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A small world: blocks by position (air elsewhere) and the entities added to it.
 */
public abstract class Level implements LevelAccessor {
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** On a client's level: the ids of the server's entities it was shown, so that an ended copy is not made again. */
    private final Set<Integer> shownIds = new HashSet<>();
    private final DamageSources damageSources = new DamageSources();
    /** What was played here, newest last: sounds and particles have no output of their own. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    public final List<ParticleOptions> addedParticles = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        if (isEmptyBlock(pos)) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState());
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        addedParticles.add(particle);
    }

    /* Entities */

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entity.setLevel(this);
        return entities.add(entity);
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.getId() == id && !entity.isRemoved()) return entity;
        return null;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities)
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) found.add(entity);
        return found;
    }

    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    /** Ticks every entity once and drops the removed ones. */
    public void tickEntities() {
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Shows this level to a client's level, as the game's chunk and entity tracking do: the client
     * gets the same blocks, and for each entity a copy made by its type, with the same id, that is
     * sent the entity's position, motion and synched data; a removed entity's copy is removed. The
     * client's own player is its copy of its player on the server, and its movement is the client's.
     */
    public void showTo(Level client, Entity clientPlayer) {
        client.blocks.clear();
        client.blocks.putAll(blocks);
        for (Entity entity : entities) {
            if (entity.isRemoved() || entity.getId() == clientPlayer.getId()) continue;
            Entity copy = client.getEntity(entity.getId());
            if (copy == null && client.shownIds.add(entity.getId()) && (copy = entity.getType().create(client)) != null) {
                copy.setId(entity.getId());
                client.addFreshEntity(copy);
            }
            if (copy == null) continue;
            copy.setPos(entity.getX(), entity.getY(), entity.getZ());
            copy.setYRot(entity.getYRot());
            copy.setXRot(entity.getXRot());
            copy.setDeltaMovement(entity.getDeltaMovement());
            copy.getEntityData().assignValues(entity.getEntityData());
        }
        for (Entity copy : client.entities)
            if (copy != clientPlayer && getEntity(copy.getId()) == null) copy.discard();
    }

    /* Collision */

    public boolean collidesWithBlocks(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB part : getBlockState(pos).getCollisionShape(this, pos).toAabbs())
                        if (part.move(x, y, z).intersects(box)) return true;
                }
        return false;
    }

    /**
     * The first block box that the segment of the context enters, or a miss at its end.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.from;
        Vec3 to = context.to;
        AABB span = new AABB(from.x, from.y, from.z, to.x, to.y, to.z);
        BlockHitResult nearest = null;
        double nearestFraction = Double.MAX_VALUE;
        for (int x = (int) Math.floor(span.minX); x <= Math.floor(span.maxX); x++)
            for (int y = (int) Math.floor(span.minY); y <= Math.floor(span.maxY); y++)
                for (int z = (int) Math.floor(span.minZ); z <= Math.floor(span.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = getBlockState(pos);
                    VoxelShape shape = context.block == ClipContext.Block.COLLIDER
                            ? state.getCollisionShape(this, pos) : state.getShape(this, pos);
                    for (AABB part : shape.toAabbs()) {
                        AABB box = part.move(x, y, z);
                        Optional<Vec3> hit = box.clip(from, to);
                        if (hit.isPresent()) {
                            double fraction = hit.get().distanceTo(from);
                            if (fraction < nearestFraction) {
                                nearestFraction = fraction;
                                nearest = new BlockHitResult(hit.get(), faceOf(box, hit.get()), pos, false);
                            }
                        }
                    }
                }
        return nearest != null ? nearest : BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction faceOf(AABB box, Vec3 point) {
        double[] gaps = {point.y - box.minY, box.maxY - point.y, point.z - box.minZ, box.maxZ - point.z,
                point.x - box.minX, box.maxX - point.x};
        int best = 0;
        for (int i = 1; i < gaps.length; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[best])) best = i;
        return Direction.values()[best];
    }
}
