/*
 * A grappling hook entity that is fired from a living shooter, flies with slight drag and gravity,
 * and then reels back, hooks a block, or hooks an entity, with a rope whose tension moves the
 * shooter and the target. All shared state lives in synched entity data keyed by three enums:
 * flight phase, rope length, sagging, tension, hit point, hooked block and entity, launcher hand
 * and control flags. Only the server writes it, and clients read it. tick runs a fixed order of
 * movement, launcher hand and control input on the server, combustion, rope physics, collision
 * tracing, target checks on the server, motion and rotation. Collision hits flow through
 * onTargetHit, which asks getBlockAction whether a block is broken, bounced off, hooked or passed.
 */
package com.dranonor.minecraft.mods.adhooks.parts;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.entities.BaseEntity;
import com.dranonor.minecraft.forge.math.Combustion;
import com.dranonor.minecraft.forge.math.Rotation;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.motion.ClientPlayerTarget;
import com.dranonor.minecraft.mods.adhooks.motion.EntityTarget;
import com.dranonor.minecraft.mods.adhooks.motion.MotionControllers;
import com.dranonor.minecraft.mods.adhooks.network.JumpBoostMsg;
import com.dranonor.minecraft.mods.adhooks.network.TarzanJumpMsg;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.CameraType;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Nothing is persisted: load discards the entity and the save hooks write nothing, so a hook never
 * survives a reload.
 */
public class HookShot extends BaseEntity
{
    /** Downward velocity added to the free flying hook every tick. */
    public static final float GRAVITY_VELOCITY  = 0.005F;

    /** Rendering distance in blocks. */
    public static final int RENDER_DISTANCE = 255;

    /**
     * Control flags read each tick: updateControlling uses PULLING, LOOSENING, UNHOOKING, JUMPING
     * and DOUBLE_JUMPING to change rope length and trigger jumps, and updatePhysics reads JUMPING
     * when a PUDGE hook reaches its minimum length.
     */
    public enum SynchedBools implements INamedEnum {
        LAUNCHING, PULLING, LOOSENING, UNHOOKING, JUMPING, DOUBLE_JUMPING;
    }

    /**
     * STATE and PREV_STATE hold State ordinals, HOOK_TYPE holds a HookType ordinal, and
     * LAUNCHER_HAND holds an InteractionHand ordinal or -1 when no hand carries the attached
     * launcher.
     */
    public enum SynchedInts {
        HOOKED_BLOCK_X, HOOKED_BLOCK_Y, HOOKED_BLOCK_Z, HOOKED_ENTITY_ID, HOOK_TYPE, PREV_STATE, SHOOTER_ID, STATE, LAUNCHER_HAND;
    }

    /**
     * The hit coordinates are the point a block hook is pinned to. SAGGING is rope length minus
     * hook distance, floored at 0. TENSION_FORCE is non-zero only while the rope is stretched past
     * its length.
     */
    public enum SynchedFloats {
        HIT_X, HIT_Y, HIT_Z, ROPE_LENGTH, SAGGING, TENSION_FORCE;
    }

    /**
     * Stored by ordinal, so constant order is part of the synched format; the default of 0 makes a
     * new hook start as SHOOTING.
     */
    public enum State {
        SHOOTING, REELING, HOOKING_BLOCK, HOOKING_ENTITY;
    }

    /**
     * Outcome of a block hit: BREAK destroys the block and then bounces, BOUNCE sends the hook
     * reeling, HOOK attaches, PASS ignores the block.
     */
    protected enum BlockAction {
        BOUNCE, BREAK, HOOK, PASS;
    }

    /** Side of the hooked block that was hit. */
    protected Direction hitSide = null;
    /**
     * Cached shooter; when null, getShooter resolves it from SHOOTER_ID, so on clients it fills in
     * lazily once the entity is known.
     */
    protected LivingEntity shooter = null;

    /**
     * One accessor per enum constant. defineId runs in HookShot's static initialisation, and
     * defineSynchedData registers every accessor with a default.
     */
    protected static final Map<SynchedBools, EntityDataAccessor<Boolean>> boolDataKeys =
        createDataKeysMap(SynchedBools.class, EntityDataSerializers.BOOLEAN);
    protected static final Map<SynchedInts, EntityDataAccessor<Integer>> intDataKeys =
        createDataKeysMap(SynchedInts.class, EntityDataSerializers.INT);
    protected static final Map<SynchedFloats, EntityDataAccessor<Float>> floatDataKeys =
        createDataKeysMap(SynchedFloats.class, EntityDataSerializers.FLOAT);

    /**
     * Maps each enum constant, in declaration order, to a newly defined accessor with the given
     * serializer, and collects them into an immutable enum map.
     */
    protected static <E extends Enum<E>, D> Map<E, EntityDataAccessor<D>> createDataKeysMap(Class<E> clazz, EntityDataSerializer<D> serializer)
    {
        return Stream.of(clazz.getEnumConstants())
            .map(key -> Map.entry(key, SynchedEntityData.defineId(HookShot.class, serializer)))
            .collect(Maps.toImmutableEnumMap(Map.Entry::getKey, Map.Entry::getValue)); 
    }

    /**
     * Constructor used when the entity type creates the hook; the shooter stays null until
     * getShooter resolves it from synched data.
     */
    public HookShot(EntityType<HookShot> type, Level level)
    {
        super(type, level);
    }

    /**
     * Records the shooter id and hook type ordinal for clients, then places the hook at the
     * shooter's eye height facing the shooter's yaw and pitch.
     */
    public HookShot(Level level, LivingEntity shooter, HookType hookType)
    {
        this(AdHooks.getInstance().entities.hookShot.get(), level);
        this.shooter = shooter;

        setSynchedData(HookShot.SynchedInts.SHOOTER_ID, shooter.getId());
        setSynchedData(HookShot.SynchedInts.HOOK_TYPE, hookType.ordinal());

        snapTo(shooter.getX(), shooter.getY() + shooter.getEyeHeight(), shooter.getZ(), shooter.getYRot(), shooter.getXRot());
    }

    protected void developMsg(String valueName, Object value) {
        // value must be non-null because toString is called on it; the prefix tells which side
        // produced the message.
        ForgeDranonor.developMsg(((this.isClientSide()) ? "CLIENT" : "SERVER") + ": " + valueName + " = " + value.toString());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder)
    {
        // Defaults are false, 0 and 0.0F, so STATE starts at SHOOTING, HOOK_TYPE at the first
        // HookType, and LAUNCHER_HAND at ordinal 0 until updateLauncherHand writes it.
        boolDataKeys.values().forEach(key -> builder.define(key, false));
        intDataKeys.values().forEach(key -> builder.define(key, 0));
        floatDataKeys.values().forEach(key -> builder.define(key, 0.0F));
    }

    /**
     * Typed access by key; every constant is mapped, so the lookup always finds an accessor.
     */
    public boolean getSynchedData(SynchedBools key) { return getEntityData().get(boolDataKeys.get(key)); }
    public void setSynchedData(SynchedBools key, boolean value) { getEntityData().set(boolDataKeys.get(key), value); }

    public int getSynchedData(SynchedInts key) { return getEntityData().get(intDataKeys.get(key)); }
    public void setSynchedData(SynchedInts key, int value) { getEntityData().set(intDataKeys.get(key), value); }

    public float getSynchedData(SynchedFloats key) { return getEntityData().get(floatDataKeys.get(key)); }
    public void setSynchedData(SynchedFloats key, float value) { getEntityData().set(floatDataKeys.get(key), value); }

    /* State */

    public boolean isLoosening() { return getSynchedData(SynchedBools.LOOSENING); }
    public boolean isPulling() { return getSynchedData(SynchedBools.PULLING); }

    public State getPrevState() {
        int i = getSynchedData(HookShot.SynchedInts.PREV_STATE);
        // Indexes values() directly, so a synched ordinal outside the enum range throws
        // ArrayIndexOutOfBoundsException.
        return State.values()[i];
    }

    public State getState() {
        int i = getSynchedData(HookShot.SynchedInts.STATE);
        return State.values()[i];
    }

    /** Set possible server side only. */
    public void setState(State state)
    {
        // PREV_STATE changes only on a real transition, so it keeps the last different state. For
        // example, HOOKING_ENTITY to REELING leaves PREV_STATE as HOOKING_ENTITY, which
        // updateCollisions uses to stop a PUDGE hook from catching again. Calls on the client are
        // ignored.
        if (this.isServerSide()) {
            final State prevState = getState();
            if (state != prevState) {
                setSynchedData(SynchedInts.PREV_STATE, prevState.ordinal());
                setSynchedData(SynchedInts.STATE, state.ordinal());
            }
        }
    }

    public float getRopeLength() { return getSynchedData(SynchedFloats.ROPE_LENGTH); }

    /** Set possible server side only. */
    public void setRopeLength(float ropeLength)
    {
        if (this.isServerSide()) {
            setSynchedData(SynchedFloats.ROPE_LENGTH, ropeLength);
        }
    }

    public float getSagging() { return getSynchedData(SynchedFloats.SAGGING); }

    /** Set possible server side only. */
    public void setSagging(float sagging)
    {
        if (this.isServerSide()) {
            // When the hook is farther away than the rope is long, sagging would be negative; it
            // is stored as 0 instead.
            if (sagging < 0) { sagging = 0; }
            setSynchedData(SynchedFloats.SAGGING, sagging);
        }
    }

    /* Hook Type */

    public HookType getHookType()
    {
        int ordinal = getSynchedData(SynchedInts.HOOK_TYPE);
        return HookType.values()[ordinal];
    }

    /**
     * Only PUDGE hooks can catch targets while reeling; onTargetHit and updateCollisions both
     * check this.
     */
    public boolean canHookOnReeling() { return getHookType() == HookType.PUDGE; }

    /* Position */

    public BlockAction getBlockAction(Level level, BlockPos pos)
    {
        // Air always passes. Otherwise the checks run in priority order: configured breakable
        // blocks, configured hookable blocks, then a bounce if a hookable whitelist exists or the
        // block is reboundable. The per-type default rules apply only when the whitelist is empty
        // and nothing matched.
        if (GameWorld.isAirBlock(level, pos)) {
            return BlockAction.PASS;
        }

        final BlockState state = level.getBlockState(pos);
        final Block block = state.getBlock();

        final HookType hookType = getHookType();
        final Hook hook = hookType.hook;

        // A non-empty whitelist makes every unlisted block bounce, which skips the default rules
        // below.
        boolean whitelistIsEmpty = hook.hookableBlocks.getValue().isEmpty();

        if (hook.breakableBlocks.test(state)) {
            return BlockAction.BREAK;
        }

        if (hook.hookableBlocks.test(state)) {
            return BlockAction.HOOK;
        }

        if (!whitelistIsEmpty || hook.reboundableBlocks.test(state)) {
            return BlockAction.BOUNCE;
        }

        /* Default Hookability Rules */

        switch (hookType)
        {
          case PUDGE:
            {
                // PUDGE breaks small fixtures instead of catching on them.
                if (block instanceof TorchBlock ||
                    block instanceof LanternBlock ||
                    block instanceof BellBlock)
                {
                    return BlockAction.BREAK;
                }

                // Blocks with no collision shape, such as plants, are broken rather than hooked.
                final VoxelShape collisionShape = state.getCollisionShape(level, pos);
                if (collisionShape.isEmpty()) {
                    return BlockAction.BREAK;
                }

                if (state.is(BlockTags.LEAVES)) {
                    return BlockAction.HOOK;
                }

                // Fences and fence gates are hookable.
                if (state.is(BlockTags.FENCES) || state.is(BlockTags.FENCE_GATES)) {
                    return BlockAction.HOOK;
                }

                if (block instanceof IronBarsBlock && state.getSoundType() == SoundType.METAL) {
                    return BlockAction.HOOK;
                }

                // Pole test: the collision shape minus a centered full-height column from 0.35 to
                // 0.65 on x and z must be empty, meaning the block fits inside the column. A full
                // cube fails because its corners lie outside; a centered post 0.3 wide or narrower
                // passes.
                final double width = 0.3 / 2;
                final VoxelShape poleShape = Shapes.box(0.5 - width, 0, 0.5 - width, 0.5 + width, 1, 0.5 + width);
                boolean isPole = !Shapes.joinIsNotEmpty(collisionShape, poleShape, BooleanOp.ONLY_FIRST);
                if (isPole) {
                    return BlockAction.HOOK;
                }

                if (state.getSoundType() == SoundType.METAL) {
                    return BlockAction.BOUNCE;
                }

                if (state.getSoundType() == SoundType.COPPER) {
                    return BlockAction.BOUNCE;
                }

                // Ledge grab: the block hooks if the space above it has no collision and that
                // space is more than 4 blocks above the shooter's block. For example, a shooter at
                // y 60 and a hit block at y 64 give 65 - 60 = 5. Without a shooter the test is
                // false, and the block bounces.
                BlockPos blockAbovePos = pos.above();
                boolean isShooterBelowHook =
                    getShooter().map(Entity::blockPosition)
                        .map(shooterPos -> (blockAbovePos.getY() - shooterPos.getY()) > 4).orElse(false);
                if (isShooterBelowHook && level.getBlockState(blockAbovePos).getCollisionShape(level, blockAbovePos).isEmpty()) {
                    return BlockAction.HOOK;
                }

                return BlockAction.BOUNCE;
            }

          case SPEAR:
            {
                // SPEAR bounces off blocks that sound like metal or copper and hooks everything
                // else.
                if (state.getSoundType() == SoundType.METAL) {
                    return BlockAction.BOUNCE;
                }

                if (state.getSoundType() == SoundType.COPPER) {
                    return BlockAction.BOUNCE;
                }

                return BlockAction.HOOK;
            }

          // WEB and any other type hook every solid block that reaches this point.
          case WEB: return BlockAction.HOOK;

          default: return BlockAction.HOOK;
        }
    }

    protected Vect3d getHitPosition()
    {
        // Reads the point written by onTargetHit; updateMotion pins a block hook here.
        return Vect3d.from(getSynchedData(SynchedFloats.HIT_X),
                           getSynchedData(SynchedFloats.HIT_Y),
                           getSynchedData(SynchedFloats.HIT_Z));
    }

    /** Center position. */
    public Vect3d getLauncherPosition() {
        // Shooter's center, or the origin when no shooter can be resolved; rope distance and
        // tension are measured from it.
        return getShooter().map(BaseEntity::getCenterPosition).orElse(Vect3d.ZERO);
    }

    /**
     * Render-time launcher point. It is offset 0.2 sideways when a launcher hand is known, with
     * the sign flipped for the main hand. For the local player in first person it moves 0.6 along
     * -z and uses the view yaw instead of the body yaw. The offset is rotated by -yaw and added to
     * the partial-tick center. For example, the off hand at yaw 0 in third person adds (0.2, 0,
     * 0).
     */
    public Vect3d getLauncherPosition(CameraType pov, float partialTicks)
    {
        LivingEntity shooter = getShooter().orElse(null);
        if (shooter == null) { return Vect3d.ZERO; }

        final InteractionHand hand = getLauncherHand().orElse(null);
        double dx = (hand != null) ? 0.2 : 0;
        if (hand == InteractionHand.MAIN_HAND) { dx = -dx; }
        var offset = Vect3d.from(dx, 0, 0);
        float yaw = shooter.yBodyRot;

        if (shooter instanceof LocalPlayer && pov == CameraType.FIRST_PERSON)
        {
            offset = offset.move(0, 0, -0.6);
            yaw = shooter.getViewYRot(partialTicks);
        }

        offset = offset.rotateAroundY(-yaw);
        return getCenterPosition(shooter, partialTicks).add(offset);
    }

    @Override
    public Vec3 getVehicleAttachmentPoint(Entity entity)
    {
        // When the hook rides a hooked entity, it sits 0.5 above the attachment point for players
        // and half the entity's height above it for others.
        var point = super.getVehicleAttachmentPoint(entity);
        final float height = entity.getBbHeight();
        return (entity instanceof Player) ? point.add(0, 0.5, 0) : point.add(0, height / 2, 0);
    }

    /** Set possible server side only. */
    public void setHitPosition(Vect3d hitPosition)
    {
        // Only the server writes; a null point is ignored and the old point stays.
        if (this.isServerSide() && hitPosition != null)
        {
            setSynchedData(SynchedFloats.HIT_X, (float) hitPosition.x);
            setSynchedData(SynchedFloats.HIT_Y, (float) hitPosition.y);
            setSynchedData(SynchedFloats.HIT_Z, (float) hitPosition.z);
        }
    }

    public boolean isHookingBlock() { return getState() == State.HOOKING_BLOCK; }
    public boolean isHookingEntity() { return getState() == State.HOOKING_ENTITY; }

    public Optional<InteractionHand> getLauncherHand()
    {
        final int value = getSynchedData(SynchedInts.LAUNCHER_HAND);
        // -1 maps to empty; 0 and 1 index InteractionHand.
        return (value >= 0) ? Optional.of(InteractionHand.values()[value]) : Optional.empty();
    }

    /** Server side logic. */
    protected void updateLauncherHand()
    {
        // Checks hands in enum order and takes the first stack that Launcher.isAttachedToHookShot
        // matches to this hook. With no shooter or no match, -1 is stored.
        if (!isServerSide())
        {
            return;
        }

        int value = -1;
        LivingEntity shooter = getShooter().orElse(null);

        if (shooter != null)
        {
            for (InteractionHand hand : InteractionHand.values())
            {
                ItemStack itemStack = shooter.getItemInHand(hand);
                if (Launcher.isAttachedToHookShot(itemStack, this)) {
                    value = hand.ordinal();
                    break;
                }
            }
        }

        setSynchedData(SynchedInts.LAUNCHER_HAND, value);
    }

    public BlockPos getHookedBlockPos() {
        return new BlockPos(getSynchedData(HookShot.SynchedInts.HOOKED_BLOCK_X),
                            getSynchedData(HookShot.SynchedInts.HOOKED_BLOCK_Y),
                            getSynchedData(HookShot.SynchedInts.HOOKED_BLOCK_Z));
    }

    /** Set possible server side only. */
    protected void setHookedBlockPos(BlockHitResult hit)
    {
        // Stores the block coordinates of the hit for hookedBlockExists and updateCombustion;
        // calls on the client are ignored.
        if (isServerSide()) {
            BlockPos pos = hit.getBlockPos();
            setSynchedData(SynchedInts.HOOKED_BLOCK_X, pos.getX());
            setSynchedData(SynchedInts.HOOKED_BLOCK_Y, pos.getY());
            setSynchedData(SynchedInts.HOOKED_BLOCK_Z, pos.getZ());
        }
    }

    /**
     * Handles the nearest hit chosen by updateCollisions. A reeling hook ignores hits unless its
     * type can hook while reeling. Each branch sets the state, and only a hook that attaches
     * reaches the rope setup at the end.
     */
    protected void onTargetHit(HitResult hit)
    {
        if (hit == null) return;

        if (getState() == State.REELING && !canHookOnReeling()) {
            return;
        }

        Vect3d hitPosition = Vect3d.from(hit.getLocation());

        if (hit instanceof BlockHitResult trace)
        {
            BlockPos pos = trace.getBlockPos();
            BlockAction action = getBlockAction(level(), pos);

            switch (action)
            {
              case BREAK:
                {
                    if (this.isServerSide())
                    {
                        final BlockState state = level().getBlockState(pos);
                        // Drops are produced unless the block's sound type is glass.
                        level().destroyBlock(pos, state.getSoundType() != SoundType.GLASS);
                    }

                    // falls through to BOUNCE
                }

              // BREAK falls into this case too, so a broken block also sends the hook reeling with
              // a hit sound.
              case BOUNCE:
                {
                    setState(HookShot.State.REELING);
                    if (this.isServerSide()) {
                        SoundEvent sound = level().getBlockState(pos).getSoundType().getHitSound();
                        playSound(sound, 1.0F, 1.2F / (random.nextFloat() * 0.2F + 0.9F));
                    }
                    // Returning skips the rope length setup, because a bouncing hook keeps no
                    // rope.
                    return;
                }

              case HOOK:
                {
                    this.hitSide = trace.getDirection();

                    // Moves the stored hit point 0.05 out along the face normal so the hook rests
                    // just outside the face. For example, a hit on the UP face at y 64.0 is stored
                    // at 64.05.
                    var offsetVec = Vect3d.from(this.hitSide.getUnitVec3i()).scale(0.05);
                    hitPosition = hitPosition.add(offsetVec);

                    setHookedBlockPos(trace);
                    setHitPosition(hitPosition);
                    setState(HookShot.State.HOOKING_BLOCK);
                    break;
                }

              // PASS leaves the hook flying unchanged.
              default:
                return;
            }
        }
        else
        if (hit instanceof EntityHitResult)
        {
            Entity target = ((EntityHitResult) hit).getEntity();
            // A dragon part resolves to the whole dragon, so the dragon's id is stored and the
            // hook rides the dragon.
            if (target instanceof EnderDragonPart) {
                target = ((EnderDragonPart) target).parentMob;
            }
            if (!canBeAttachedTo(target)) { return; }

            float damage = getHookType().hook.getDamage();
            // Damage applies only when it is positive and a shooter exists; the hook counts as a
            // mob projectile from the shooter.
            if (damage > 0 && getShooter().isPresent()) {
                target.hurt(damageSources().mobProjectile(this, getShooter().get()), damage);
            }

            setSynchedData(SynchedInts.HOOKED_ENTITY_ID, target.getId());
            setState(HookShot.State.HOOKING_ENTITY);
        }
        else return;

        // The starting rope is the launcher-to-hit distance plus one reeling step of slack. For
        // example, 10 blocks with a reeling speed of 0.5 gives 10.5. Block hooks measure to the
        // offset point; entity hooks measure to the raw hit location.
        final float ropeLength = (float) (getLauncherPosition().distance(hitPosition) +
                                       getHookType().launcher.getReelingSpeed());
        setRopeLength(ropeLength);
        playSound(SoundEvents.ARROW_HIT, 1.0F, 1.2F / (random.nextFloat() * 0.2F + 0.9F));
    }

    /**
     * Returns false for a null entity, a missing hook or a missing shooter. Otherwise the hook's
     * settings decide by class: players, item entities, and everything else as NPCs.
     */
    protected boolean canBeAttachedTo(Entity entity)
    {
        final HookType type = getHookType();
        final Hook hook = type.hook;

        if (entity == null || hook == null || !getShooter().isPresent()) { return false; }

        if (entity instanceof Player) {
            return hook.affectsPlayers();
        }

        if (entity instanceof ItemEntity) {
            return hook.affectsItems();
        }

        return hook.affectsNPCs();
    }

    @Override
    public double getFluidJumpThreshold()
    {
        return super.getFluidJumpThreshold();
    }

    /**
     * Runs on both sides. The hook is discarded when the shooter is gone or dead, or when a server
     * player no longer carries a launcher attached to it. Otherwise the state sets the rope length
     * and tension, the tension becomes motion, and the server synchs the results.
     */
    protected void updatePhysics()
    {
        final HookType hookType = getHookType();
        final State state = getState();
        final LivingEntity shooter = getShooter().orElse(null);
        // The hooked entity is looked up only in HOOKING_ENTITY; in every other state it is null.
        final Entity hookedEntity = (state == State.HOOKING_ENTITY) ? findHookedEntity().orElse(null) : null;

        /* Check the Launcher */

        if (shooter == null || !shooter.isAlive())
        {
            discard();
            return;
        }

        if (shooter instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer) shooter;
            Inventory inventory = serverPlayer.getInventory();
            if (Launcher.findAttachedLauncher(inventory, this).isEmpty()) {
                discard();
                return;
            }
        }

        final Vect3d launcherPosition = getLauncherPosition();
        var tensionVec = Vect3d.ZERO;
        float tensionForce = 0;

        final float hookDistance = getHookDistance();
        final Vect3d hookPosition = getCurPosition();

        // The bounds depend on the shooter and the hooked entity, and the stored length is first
        // enclosed in them.
        final FloatBounds ropeLengthBounds = hookType.rope.getLengthBounds(shooter, hookedEntity);
        float ropeLength = ropeLengthBounds.enclose(getRopeLength());
        float reelingSpeed = hookType.launcher.getReelingSpeed();

        /* Updating State */

        switch (state)
        {
          case SHOOTING:
          {
            // While flying, the rope pays out to the current distance plus one reeling step. Once
            // that exceeds the maximum, the hook starts reeling and the rest of the tick is
            // skipped.
            ropeLength = hookDistance + reelingSpeed;
            if (ropeLength > ropeLengthBounds.getMax()) {
                setState(State.REELING);
                return;
            }
            break;
          }

          case REELING:
          {
            // Drives the hook straight at the launcher at four times the reeling speed, or eight
            // times while pulling. For example, a speed of 0.5 gives 2 or 4 blocks per tick.
            float reelingSpeedMult = 4;
            if (isPulling()) { reelingSpeedMult *= 2; }
            Vect3d motionVec = launcherPosition.subtract(hookPosition).resize(reelingSpeed * reelingSpeedMult);
            setMotion(motionVec);

            // Discards the hook when the rope is at its minimum or the next position would not be
            // closer, meaning the hook has reached or passed the launcher.
            float hookNextDistance = (float) launcherPosition.distance(getNextPosition());
            ropeLength = hookDistance;
            if (ropeLength <= ropeLengthBounds.getMin() || hookDistance <= hookNextDistance) {
                discard();
                return;
            }
            break;
          }

          case HOOKING_BLOCK: case HOOKING_ENTITY:
          {
            // Tension exists only while the hook is farther away than the rope length. The rope
            // gives its size, and it points from the launcher toward the hook. A force above the
            // hook's strength tears the hook loose into reeling. While taut, the shooter's fall
            // distance resets.
            if (ropeLength < hookDistance)
            {
                tensionForce = hookType.rope.getTensionForce(ropeLength, hookDistance);
                tensionVec = hookPosition.subtract(launcherPosition).resize(tensionForce);

                float hookStrength = hookType.hook.getStrength();
                if (tensionForce > hookStrength) {
                    setState(State.REELING);
                    return;
                }

                setFallDistance(shooter, 0.0F, true);
            }

            break;
          }
        }

        /* Changing Position */

        switch (state)
        {
          case HOOKING_BLOCK:
          {
            // A PUDGE block hook reeled down to its minimum ends here, first giving a jump boost
            // if the jump flag is set.
            if (hookType == HookType.PUDGE && ropeLength <= ropeLengthBounds.getMin())
            {
                if (getSynchedData(SynchedBools.JUMPING)) {
                    doJumpBoost();
                }

                discard();
                return;
            }
            // Pulls the shooter along the tension; addMotionTo ignores a zero vector, so a slack
            // rope adds nothing.
            addMotionTo(shooter, tensionVec);
            break;
          }

          case HOOKING_ENTITY:
          {
            if (hookedEntity == null) {
                setState(State.REELING);
                return;
            }

            // The target's fall distance resets while the rope is no longer than the distance or
            // tension is present.
            if (ropeLength <= hookDistance || tensionVec.notZero()) {
                setFallDistance(hookedEntity, 0.0F, true);
            }

            // A PUDGE hook reeled to its minimum drops the target at the shooter's position and
            // ends.
            if (hookType == HookType.PUDGE && ropeLength <= ropeLengthBounds.getMin())
            {
                hookedEntity.setPos(shooter.getX(), shooter.getY(), shooter.getZ());
                discard();
                return;
            }

            // Tension is split by weight: the target gets the inverted tension times the shooter's
            // share, and the shooter gets the tension times the target's share. For example,
            // shooter weight 3 and target weight 1 give the target 3/4 and the shooter 1/4. The
            // shooter weight is getWeight(false) times the launcher factor plus getWeight(true).
            float shooterWeight = getWeight(shooter, false) * hookType.launcher.getShooterWeightFactor();
                  shooterWeight += getWeight(shooter, true);

            float targetWeight = getWeight(hookedEntity, true);

            float totalWeight = shooterWeight + targetWeight;
            // Prevents division by zero; with a total of 0, both shares become 0 and nothing
            // moves.
            if (totalWeight == 0) { totalWeight = 1; }

            addMotionTo(hookedEntity, tensionVec.invert().scale(shooterWeight / totalWeight));
            addMotionTo(shooter, tensionVec.scale(targetWeight / totalWeight));
            break;
          }
        }

        /* Assigning State */

        ropeLength = ropeLengthBounds.enclose(ropeLength);
        // The length is enclosed in its bounds again. Only the server then stores length, sagging,
        // state and tension, and clients keep the synched values.
        if (isServerSide()) {
            setRopeLength(ropeLength);
            setSagging(ropeLength - hookDistance);
            setState(state);
            setTensionForce(tensionForce);
        }
    }

    protected void setTensionForce(float tensionForce) {
        if (isServerSide()) {
            setSynchedData(SynchedFloats.TENSION_FORCE, tensionForce);
        }
    }

    /**
     * Straight-line distance from the shooter's center, or from the origin when there is no
     * shooter.
     */
    public float getHookDistance() {
        return (float) getLauncherPosition().distance(getCurPosition());
    }

    /** Server side logic. */
    protected void updateControlling()
    {
        // Server only: turns the shooter's control flags into rope length changes. It needs a hook
        // type, a shooter and a launcher hand, so nothing is controlled when neither hand holds
        // the attached launcher.
        if (!isServerSide())
        {
            return;
        }

        final HookType hookType = getHookType();
        final LivingEntity shooter = getShooter().orElse(null);
        final InteractionHand launcherHand = getLauncherHand().orElse(null);

        if (hookType == null || shooter == null || launcherHand == null) {
            return;
        }

        final State state = getState();

        float ropeLength = getRopeLength();
        final float pullingSpeed = hookType.launcher.getReelingSpeed();

        // A double jump in mid-air while the rope is taut, meaning non-zero tension or a rope no
        // longer than the distance, triggers a tarzan jump and a jump boost. This happens only
        // when hooked on a block, or on an entity higher than the shooter. The hook then reels in.
        if (getSynchedData(SynchedBools.DOUBLE_JUMPING) &&
            !shooter.onGround() &&
            (CommonMath.notZero(getTensionForce()) || ropeLength <= getHookDistance()))
        {
            boolean properlyAttached = switch (state)
            {
                case HOOKING_BLOCK -> true;
                case HOOKING_ENTITY -> findHookedEntity().map((entity) -> entity.getY() > shooter.getY()).orElse(false);
                default -> false;
            };

            if (properlyAttached)
            {
                doTarzanJump();
                doJumpBoost();
                setState(State.REELING);
                return;
            }
        }

        switch (state)
        {
            // Pulling shortens the rope by one step. PUDGE always shortens it by two more steps
            // and ignores loosening; other types lengthen it by one step when loosening. For
            // example, PUDGE pulling at 0.5 loses 1.5 per tick.
            case HOOKING_BLOCK: case HOOKING_ENTITY:
            {
                if (isPulling()) {
                    ropeLength -= pullingSpeed;
                }

                if (hookType == HookType.PUDGE) {
                    ropeLength -= pullingSpeed * 2;
                } else
                if (isLoosening()) {
                    ropeLength += pullingSpeed;
                }

                break;
            }
        }

        // Unhooking reduces the length by four steps for the tautness test and switches to
        // reeling. A jump while hooked to a block and taut gives a boost first. Returning here
        // skips storing the length.
        if (getSynchedData(SynchedBools.UNHOOKING))
        {
            ropeLength -= pullingSpeed * 4;

            if (getSynchedData(SynchedBools.JUMPING) && state == State.HOOKING_BLOCK)
            if (CommonMath.notZero(getTensionForce()) || ropeLength <= getHookDistance()) {
                doJumpBoost();
            }

            setState(State.REELING);
            return;
        }

        // Sprinting on a block hook under tension pays out one step, so the shooter can run with
        // the rope.
        if (state == HookShot.State.HOOKING_BLOCK && shooter.isSprinting()) {
        if (CommonMath.notZero(getTensionForce())) {
            ropeLength += pullingSpeed;
        } }

        // Floors the length at 0 before storing it on the server.
        if (ropeLength < 0) { ropeLength = 0; }
        setRopeLength(ropeLength);
    }

    public Rope getRope() {
        return getHookType().rope;
    }

    public Launcher getLauncher() {
        return getHookType().launcher;
    }

    public Hook getHook() {
        return getHookType().hook;
    }

    /**
     * Motion goes to the motion controller of the entity's root vehicle, so a mounted shooter
     * moves the mount. Entities without a controller are unaffected. On the client a player target
     * also refreshes its swinging state.
     */
    protected void addMotionTo(Entity entity, Vect3d motion)
    {
        if (motion.isZero()) { return; }
        EntityTarget<?> target = MotionControllers.getTarget(entity.getRootVehicle()).orElse(null);

        if (target != null)
        {
            target.addDampedMotion(motion);

            if (isClientSide(entity) && target instanceof ClientPlayerTarget) {
                ((ClientPlayerTarget) target).updateSwinging();
            }
        }
    }

    @Override
    public void load(ValueInput tag)
    {
        // Loading from a save immediately removes the hook.
        discard();
    }

    /**
     * Other entities never collide with the hook.
     */
    @Override
    public boolean canBeCollidedWith(@Nullable Entity entity) { return false; }

    public Optional<LivingEntity> getShooter()
    {
        // Resolves the shooter lazily from SHOOTER_ID; a non-living entity or no entity leaves the
        // cache null, so later calls retry.
        if (shooter == null) {
            final Entity entity = GameWorld.getEntity(level(), getSynchedData(SynchedInts.SHOOTER_ID)).orElse(null);
            if (entity instanceof LivingEntity) {
                shooter = (LivingEntity) entity;
            }
        }

        return Optional.ofNullable(shooter);
    }

    public Block getHookedBlock() {
        return level().getBlockState(getHookedBlockPos()).getBlock();
    }

    public boolean hookedBlockExists() {
        // False once the hooked position holds Blocks.AIR; updateTargetState then releases the
        // hook and updateMotion stops pinning it.
        return this.getHookedBlock() != Blocks.AIR;
    }

    public Optional<Entity> findHookedEntity() {
        return getById(level(), getSynchedData(SynchedInts.HOOKED_ENTITY_ID));
    }

    /**
     * The order matters. Physics runs before collisions, so a hook switched to reeling traces no
     * new hits unless it is PUDGE. Motion runs after collisions, so a new block hook is pinned in
     * the same tick it hits.
     */
    @Override
    public void tick()
    {
        super.tick();
        move();

        updateLauncherHand(); // server
        updateControlling(); // server
        updateCombustion();
        updatePhysics();
        updateCollisions();
        updateTargetState(); // server
        updateMotion();
        updateRotation();
    }

    /**
     * Tracks fire exposure and burn time across ticks for updateCombustion.
     */
    protected final Combustion combustion = new Combustion();

    /**
     * Server only. The hook is under fire influence when fire sits in front of the hooked face or
     * the hooked entity burns. Once the influence time passes the hook's resistance in seconds, or
     * the entity itself is on fire, combustion fires and the hook is lit one second at a time.
     * Burning longer than the resistance kills it. update runs last with this tick's influence.
     */
    protected void updateCombustion()
    {
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }

        double fireResistance = getHookType().hook.getResistance();
        boolean fireInfluenced = false;

        switch (getState())
        {
            case HOOKING_BLOCK:
            {
                fireInfluenced = serverLevel.getBlockState(getHookedBlockPos().relative(hitSide)).is(Blocks.FIRE);
                break;
            }

            case HOOKING_ENTITY:
            {
                fireInfluenced = findHookedEntity().map(Entity::isOnFire).orElse(false);
                break;
            }

            default: break;
        }

        if (isOnFire()) {
            combustion.fire();
        }

        if (combustion.getFireInfluencedTime().inSeconds() > fireResistance) {
            combustion.fire();
        }

        if (combustion.isBurning()) {
            igniteForSeconds(1);
        }

        if (combustion.getBurningTime().inSeconds() > fireResistance) {
            kill(serverLevel);
        }

        combustion.update(fireInfluenced);
    }

    /**
     * Server only, and only for a hook that is not attached. A reeling hook is traced only if it
     * is PUDGE and did not just leave an entity. A block ray from the previous to the current
     * position and entity boxes crossing the next step are gathered, and the nearest hit goes to
     * onTargetHit.
     */
    protected void updateCollisions()
    {
        if (!isServerSide())
        {
            return;
        }

        final State state = this.getState();

        if (isHookingTarget()) {
            return;
        }

        if (state == State.REELING) {
            if (!canHookOnReeling()) {
                return;
            } else
            if (getHookType() == HookType.PUDGE && getPrevState() == State.HOOKING_ENTITY) {
                return;
            }
        }

        List<HitResult> allHits = new ArrayList<>();

        // A reeling PUDGE traces block outlines, so it catches blocks without collision; otherwise
        // collision shapes are used.
        ClipContext.Block blockMode =
            (getHookType() == HookType.PUDGE && state == State.REELING) ?
                ClipContext.Block.OUTLINE : ClipContext.Block.COLLIDER;

        GameWorld.rayTraceBlocks(level(), getPrevPosition(), getCurPosition(), blockMode, ClipContext.Fluid.NONE, this)
                 .ifPresent(allHits::add);

        // Candidates come from the hook's box stretched along its motion and grown by 1 on each
        // side.
        AABB aabb = this.getBB().expandTowards(getDeltaMovement()).inflate(1);
        List<Entity> entities = level().getEntities(this, aabb);

        /* Shooter Collisions */

        Entity shooter = getShooter().orElse(null);
        Entity shooterRiding = (shooter != null) ? shooter.getVehicle() : null;

        for (Entity target : entities)
        {
            // A reeling hook that reaches its shooter is caught and discarded.
            if (target == shooter && state == State.REELING) {
                discard();
                return;
            }

            if (!isServerSide() || target == this || target == shooter || target == shooterRiding) {
                continue;
            }

            // The entity box is widened by its pick radius plus 0.2 and clipped against the
            // current-to-next segment. The recorded location is the entity's center, not the clip
            // point.
            var hit = getBB(target).inflate(target.getPickRadius()).inflate(0.2)
                      .clip(getCurPosition().toVector3d(), getNextPosition().toVector3d());

            if (hit.isPresent())
            {
                allHits.add(new EntityHitResult(target, getCenterPosition(target).toVector3d()));
            }
        }

        HitResult nearestHit = null;
        double minDistance = Double.MAX_VALUE;

        // The nearest hit is measured from the current position; on equal distances the earlier
        // hit, blocks first, is kept.
        for (HitResult hit : allHits)
        {
            double distance = getCurPosition().distance(Vect3d.from(hit.getLocation()));
            if (distance < minDistance) {
                nearestHit = hit;
                minDistance = distance;
            }
        }

        if (nearestHit != null) {
            onTargetHit(nearestHit);
        }
    }

    /** Server side only logic. */
    protected void updateTargetState() {
        // Releases into reeling when the hooked position is air, or when the hooked entity is
        // missing or dead, swings while crouching, is a riding player who swings, or has a
        // swinging player passenger according to hasSwingingPlayerPassenger.
        if (this.isServerSide())
        {
            switch (getState())
            {
                case HOOKING_BLOCK:
                {
                    if (!hookedBlockExists())
                    {
                        setState(HookShot.State.REELING);
                    }
                    break;
                }

                case HOOKING_ENTITY:
                {
                    final Entity hookedEntity = findHookedEntity().orElse(null);

                    if (hookedEntity == null || !hookedEntity.isAlive() ||
                        (hookedEntity instanceof LivingEntity living && living.isSwinging() && hookedEntity.isCrouching()) || // is the target swinging and crouching?
                        (hookedEntity instanceof Player player && hookedEntity.isPassenger() && player.isSwinging()) || // is the riding target player swinging?
                        (hasSwingingPlayerPassenger(hookedEntity))
                    ) {
                        setState(HookShot.State.REELING);
                    }

                    break;
                }
                default: break;
            }
        }
    }

    public boolean isHookingTarget() {
        return switch (getState())
        {
            case HOOKING_BLOCK, HOOKING_ENTITY -> true;
            default -> false;
        };
    }

    /**
     * An attached hook copies its current rotation into all rotation fields. A flying hook on the
     * client faces along its motion, reversed while reeling so it faces away from the launcher.
     */
    protected void updateRotation()
    {
        if (this.isHookingTarget())
        {
            setAllRotations(getCurRotation());
        }
        else if (this.isClientSide())
        {
            var motion = getCurMotion();
            if (getState() == State.REELING) {
                motion = motion.invert();
            }

            if (motion.notZero())
            {
                var rotation = motion.rotation();

                // When the yaw changes sign, the previous yaw jumps to the new value, which avoids
                // an interpolated sweep between the old and new yaw.
                if (Mth.sign(this.getYRot()) != Mth.sign(rotation.yaw)) {
                    this.yRotO = rotation.yaw;
                }

                setCurRotation(rotation);
            }
        }
    }

    /**
     * A block hook is pinned at the hit point with no motion while the block exists. An entity
     * hook rides the hooked entity if it is not already riding, and PUDGE makes the target leave
     * its own vehicle. Any other state leaves any vehicle and applies drag then gravity. For
     * example, motion (1, 0, 0) becomes (0.99, -0.005, 0).
     */
    protected void updateMotion()
    {
        final State state = getState();

        switch (state)
        {
            case HOOKING_BLOCK :
            {
                if (hookedBlockExists())
                {
                    setAllPositions(getHitPosition());
                    stopMoving();
                    setOnGround(true);
                }

                break;
            }

            case HOOKING_ENTITY :
            {
                if (!isPassenger())
                {
                    findHookedEntity().ifPresent((hookedEntity) -> {
                        stopMoving();
                        startRiding(hookedEntity, true, false);

                        if (getHookType() == HookType.PUDGE) {
                            hookedEntity.stopRiding();
                        }
                    });
                }
                setOnGround(true);
                break;
            }

            default:
            {
                if (isPassenger()) {
                    stopRiding();
                }

                setOnGround(true);

                double motionFactor = 0.99f;

                if (this.isInWater())
                {
                    // In water, four bubbles spawn a quarter of a motion step behind the hook and
                    // drag rises to 0.8.
                    Vect3d bubblePos = getCurPosition().subtract(getCurMotion().scale(0.25));
                    for (int i=0;i<4;i++) {
                        GameWorld.spawnParticle(level(), bubblePos, getCurMotion(), ParticleTypes.BUBBLE);
                    }
                    motionFactor = 0.8f;
                }

                final Vect3d initialMotion = getDeltaMovement();
                setDeltaMovement(initialMotion.scale(motionFactor).add(0, -GRAVITY_VELOCITY, 0));
                break;
            }
        }
    }

    /**
     * Motion is direction times velocity, so a non-unit direction changes the speed; the hook is
     * turned to face along that motion.
     */
    public void launch(Vec3 direction, float velocity, float inaccuracy)
    {
        Vect3d motion = Vect3d.from(direction).scale(velocity);
        setMotion(motion);

        Rotation rotation = new Rotation(motion.pitch(), motion.yaw());
        setAllRotations(rotation);

        level().playSound(null, this.blockPosition(), SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS,
            1.0F, 1.0F / (random.nextFloat() * 0.4F + 1.2F) + 0.5F);
    }

    @Override
    public void remove(Entity.RemovalReason reason)
    {
        // A player shooter's launcher attached to this hook is unattached before removal, whatever
        // the reason.
        LivingEntity shooter = getShooter().orElse(null);
        if (shooter instanceof Player) {
            Inventory inventory = ((Player) shooter).getInventory();
            Launcher.findAttachedLauncher(inventory, this).ifPresent(Launcher::unattach);
        }
        super.remove(reason);
    }

    public float getTensionForce() { return getSynchedData(SynchedFloats.TENSION_FORCE); }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Compares squared distances: 255 * 255 = 65025.
        return distance < HookShot.RENDER_DISTANCE * HookShot.RENDER_DISTANCE;
    }

    /* Abilities */

    protected void doJumpBoost()
    {
        // Only server players get the boost: the launcher's jump boost strength is sent to that
        // player, and their fall distance resets.
        getShooter().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).ifPresent((player) -> {
            float strength = getLauncher().getJumpBoostStrength();
            new JumpBoostMsg(strength).sendToPlayer(player);
            setFallDistance(player, 0.0F, true);
        });
    }

    public void doTarzanJump()
    {
        // Works like doJumpBoost but sends the launcher's tarzan jump strength.
        getShooter().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).ifPresent((player) -> {
            float strength = getLauncher().getTarzanJumpStrength();
            new TarzanJumpMsg(strength).sendToPlayer(player);
            setFallDistance(player, 0.0F, true);
        });
    }

    /**
     * Nothing is read or written, which fits load discarding the hook.
     */
    protected void readAdditionalSaveData(ValueInput tag) {}

    protected void addAdditionalSaveData(ValueOutput tag) {}

}
