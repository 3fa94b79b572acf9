/*
 * A grappling-hook entity that flies from a shooter, reacts to the first block or entity it
 * crosses, and while attached turns a taut rope into motion for the shooter and any hooked entity.
 * All shared state lives in synched entity data: the server writes it, since every setter that
 * changes state checks isServerSide, and clients only read it. Each tick runs a fixed order: move,
 * resolve the launcher hand, apply rope controls, fire damage, rope physics, collision tests,
 * release checks, motion and rotation. The state moves from SHOOTING to HOOKING_BLOCK,
 * HOOKING_ENTITY or REELING, and a reeling hook is discarded once it gets back to the shooter.
 */
package com.dranonor.minecraft.mods.adhooks.hook;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.Combustion;
import com.dranonor.minecraft.forge.math.Rotation;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.items.Hook;
import com.dranonor.minecraft.mods.adhooks.items.Launcher;
import com.dranonor.minecraft.mods.adhooks.items.Rope;
import com.dranonor.minecraft.mods.adhooks.motion.ClientPlayerTarget;
import com.dranonor.minecraft.mods.adhooks.motion.EntityTarget;
import com.dranonor.minecraft.mods.adhooks.motion.MotionController;
import com.dranonor.minecraft.mods.adhooks.network.JumpBoostMsg;
import com.dranonor.minecraft.mods.adhooks.network.TarzanJumpMsg;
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
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.EnderDragonPart;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Saving is disabled: load discards the entity and both save hooks are empty, so a hook never
 * outlives a world reload.
 */
public class HookShot extends ForgeEntity {
    
    /**
     * Subtracted from the vertical delta in each tick in updateMotion, and only while the hook is
     * neither hooked to a block nor to an entity.
     */
    public static final float GRAVITY_VELOCITY = 0.005f;
    /**
     * Measured in blocks. shouldRenderAtSqrDistance squares it, so the cut-off it compares against
     * is 255*255 = 65025.
     */
    public static final int RENDER_DISTANCE = 255;
    
    // boolean synched keys
    public enum SynchedBools implements IForgeEnum {
        /**
         * Flags read by updateControlling and updatePhysics. PULLING shortens the rope and speeds
         * up reeling. LOOSENING lengthens the rope. UNHOOKING releases the hook. JUMPING and
         * DOUBLE_JUMPING trigger the jump boosts.
         */
        LAUNCHING,
        PULLING,
        LOOSENING,
        UNHOOKING,
        JUMPING,
        DOUBLE_JUMPING
    }
    // int synched keys
    public enum SynchedInts {
        /**
         * Enums are stored by ordinal. A LAUNCHER_HAND value below zero means no hand holds the
         * attached launcher.
         */
        HOOKED_BLOCK_X,
        HOOKED_BLOCK_Y,
        HOOKED_BLOCK_Z,
        HOOKED_ENTITY_ID,
        HOOK_TYPE,
        PREV_STATE,
        SHOOTER_ID,
        STATE,
        LAUNCHER_HAND
    }
    // float synched keys
    public enum SynchedFloats {
        /**
         * The hit point is kept as three floats, so the hook's resting position has float
         * precision even when the world positions are doubles.
         */
        HIT_X,
        HIT_Y,
        HIT_Z,
        ROPE_LENGTH,
        SAGGING,
        TENSION_FORCE
    }
    
    /**
     * Stored by ordinal in STATE and PREV_STATE. Because synched ints start at 0, a new hook
     * begins in SHOOTING, and reordering these constants changes what every stored value means.
     */
    public enum State {
        SHOOTING,
        REELING,
        HOOKING_BLOCK,
        HOOKING_ENTITY
    }
    
    /** Describes how a flying hook should behave while it encounter the given block. */
    protected enum BlockAction {
        /**
         * Returned by getBlockAction. BREAK destroys the block and then reels, BOUNCE reels back,
         * HOOK attaches, and PASS ignores the block.
         */
        BOUNCE, BREAK, HOOK, PASS
    }
    
    /**
     * Set only when a block is hooked in onTargetHit, and it is not synched. updateCombustion uses
     * it to find the block next to the hooked face.
     */
    protected Direction hitSide = null;
    /**
     * Cache for the shooter entity. On clients it stays null until getShooter resolves it from
     * SHOOTER_ID.
     */
    protected LivingEntity shooter = null;

    /**
     * The accessors are created once, in enum order, when the class loads. Defining them with
     * HookShot.class gives every hook the same ids on both sides.
     */
    protected static final Map<SynchedBools,EntityDataAccessor<Boolean>> boolDataKeys = createDataKeysMap(SynchedBools.class, EntityDataSerializers.BOOLEAN);
    protected static final Map<SynchedInts,EntityDataAccessor<Integer>> intDataKeys = createDataKeysMap(SynchedInts.class, EntityDataSerializers.INT);
    protected static final Map<SynchedFloats,EntityDataAccessor<Float>> floatDataKeys = createDataKeysMap(SynchedFloats.class, EntityDataSerializers.FLOAT);

    // Defines a synched data key for every constant of the enum.
    protected static <E extends Enum<E>, D> Map<E, EntityDataAccessor<D>> createDataKeysMap(Class<E> clazz, EntityDataSerializer<D> serializer) {
        // Calls defineId once per enum constant and collects the results into an immutable
        // enum-keyed map, so every lookup by key finds an accessor.
        return Stream.of(clazz.getEnumConstants())
            .map(b -> Map.entry(b, SynchedEntityData.defineId(HookShot.class, serializer)))
            .collect(Maps.toImmutableEnumMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * noCulling keeps Minecraft drawing the entity even when its own bounding box is outside the
     * view frustum, which matters for a rope that can span a long distance.
     */
    public HookShot(EntityType<HookShot> type, Level level) {
        super(type, level);
        this.noCulling = true;
    }

    /**
     * Places the hook at the shooter's eye height with the shooter's yaw and pitch. It records the
     * shooter id and the hook type so that clients can rebuild both from synched data.
     */
    public HookShot(Level level, LivingEntity shooter, HookType hookType) {
        this(AdHooks.getInstance().entities.hookShot.get(), level);
        this.shooter = shooter;
        this.setSynchedData(SynchedInts.SHOOTER_ID, shooter.getId());
        this.setSynchedData(SynchedInts.HOOK_TYPE, hookType.ordinal());
        this.moveTo(shooter.getX(), shooter.getY() + shooter.getEyeHeight(), shooter.getZ(), shooter.getYRot(), shooter.getXRot());
    }
    
    /**
     * Adds a CLIENT or SERVER prefix so that logs from the two sides can be told apart.
     */
    protected void developMsg(String valueName, Object value) { ForgeDranonor.developMsg((isClientSide() ? "CLIENT: " : "SERVER: ") + valueName +" = " + value.toString()); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { 
        // Every key starts at false, 0 or 0f. That makes STATE SHOOTING, HOOK_TYPE the first
        // HookType constant, and LAUNCHER_HAND 0 until updateLauncherHand first runs on the
        // server.
        boolDataKeys.values().forEach((key) -> builder.define(key, false));
        intDataKeys.values().forEach((key) -> builder.define(key, 0));
        floatDataKeys.values().forEach((key) -> builder.define(key, 0f)); 
    }
    
    public boolean getSynchedData(SynchedBools key) { return getEntityData().get(HookShot.boolDataKeys.get(key)); }
    public void setSynchedData(SynchedBools key, boolean value) { getEntityData().set(HookShot.boolDataKeys.get(key), value); }    
    
    public int getSynchedData(SynchedInts key) { return getEntityData().get(HookShot.intDataKeys.get(key)); }
    public void setSynchedData(SynchedInts key, int value) { getEntityData().set(HookShot.intDataKeys.get(key), value); }
    
    public float getSynchedData(SynchedFloats key) { return getEntityData().get(HookShot.floatDataKeys.get(key)); }
    public void setSynchedData(SynchedFloats key, float value) { getEntityData().set(HookShot.floatDataKeys.get(key), value); }
    
    public boolean isLoosening() { return getSynchedData(SynchedBools.LOOSENING); }
    
    public boolean isPulling() { return getSynchedData(SynchedBools.PULLING); }
    
    /**
     * Uses the stored int as an index into State.values(), so a value outside the range of
     * ordinals would throw.
     */
    public State getPrevState() { return State.values()[getSynchedData(SynchedInts.PREV_STATE)]; }
    
    public State getState() { return State.values()[getSynchedData(SynchedInts.STATE)]; }
    
    /**
     * Does nothing on clients. When the new state equals the current one it also returns early, so
     * PREV_STATE always holds the last different state. For example, SHOOTING then REELING then
     * REELING leaves PREV_STATE at SHOOTING.
     */
    public void setState(State state) { 
        if (isServerSide()) {
            var prevState = getState();
            if (state == prevState) return;
            this.setSynchedData(SynchedInts.PREV_STATE, prevState.ordinal());
            this.setSynchedData(SynchedInts.STATE, state.ordinal());
        }
    }

    public float getRopeLength() { return getSynchedData(SynchedFloats.ROPE_LENGTH); }
    
    /**
     * Written only on the server; clients see the value through the synched float.
     */
    public void setRopeLength(float ropeLength) {
        if (isServerSide()) this.setSynchedData(SynchedFloats.ROPE_LENGTH, ropeLength);
    }
    
    public float getSagging() { return getSynchedData(SynchedFloats.SAGGING); }
    
    /**
     * Sagging is rope length minus hook distance. A negative value means the rope is stretched,
     * and it is stored as 0.
     */
    public void setSagging(float sagging) {
        if (isServerSide()) {
            if (sagging < 0) sagging = 0;
            this.setSynchedData(SynchedFloats.SAGGING, sagging);
        }
    }
    
    public HookType getHookType() { 
        int ordinal = getSynchedData(SynchedInts.HOOK_TYPE);
        return HookType.values()[ordinal]; 
    }
    
    /**
     * Only the PUDGE type may still hook targets while flying back. updateCollisions and
     * onTargetHit both depend on this check.
     */
    public boolean canHookOnReeling() { return getHookType() == HookType.PUDGE; }
    
    /** Determines how to react when the hook touches the given block. */
    public BlockAction getBlockAction(Level level, BlockPos pos) {
        // Air always passes. The glass check comes before the switch on hook type, so any hook
        // that breaks glass shatters it, whatever its type.
        if (GameWorld.isAirBlock(level, pos)) return BlockAction.PASS;
        BlockState state = level.getBlockState(pos);
        var block = state.getBlock();
        var hookType = this.getHookType();
        var hook = (Hook) hookType.hook.get();
        var reeling = this.getState() == State.REELING;

        if (hook.breaksGlass() && GameWorld.isGlassBlock(level, pos))
            return BlockAction.BREAK;

        switch (hookType) {
            case WEB -> {
                // WEB hooks every block except those tagged as sand, which it bounces off unless
                // the hook can hook any block.
                if (hook.canHookAnyBlock())
                    return BlockAction.HOOK;
                if (state.is(BlockTags.SAND))
                    return BlockAction.BOUNCE;
                return BlockAction.HOOK;
            }
            case PUDGE -> {
                // PUDGE hooks leaves, fences and metal bars. It breaks torches, lanterns, bells
                // and any block with an empty collision shape.
                if (state.is(BlockTags.LEAVES)) return BlockAction.HOOK;
                if (block instanceof TorchBlock   ||
                    block instanceof LanternBlock ||
                    block instanceof BellBlock ) return BlockAction.BREAK;
                if (state.is(BlockTags.FENCES)   || 
                    state.is(BlockTags.FENCE_GATES)) return BlockAction.HOOK;
                if (block instanceof IronBarsBlock && state.getSoundType() == SoundType.METAL)
                    return BlockAction.HOOK;
                VoxelShape collisionShape = state.getCollisionShape(level, pos);
                if (collisionShape.isEmpty())
                    return BlockAction.BREAK;
                // Tests for a pole. ONLY_FIRST keeps the parts of the collision shape that lie
                // outside a 0.3-wide centred column, so the result is empty only when the shape
                // fits inside the column. A full cube sticks out of the column and bounces; a post
                // 0.3 wide or thinner gets hooked.
                double width = 0.15;
                VoxelShape poleShape = Shapes.box(0.5-width, 0, 0.5-width, 0.5+width, 1, 0.5+width);
                boolean isPole = !Shapes.joinIsNotEmpty(collisionShape, poleShape, BooleanOp.ONLY_FIRST);
                if (isPole) return BlockAction.HOOK;
                return BlockAction.BOUNCE;
            }
            case SPEAR -> {
                // SPEAR always sticks into blocks with wood sounds. Any other block bounces it
                // when the block is unbreakable (negative hardness) or harder than half the hook
                // strength. With strength 6, for example, hardness 1.5 hooks and hardness 5
                // bounces.
                if (state.getSoundType() == SoundType.WOOD)
                    return BlockAction.HOOK;
                if (!hook.canHookAnyBlock()) {
                    float hardness = state.getDestroySpeed(level, pos);
                    if (hardness < 0 || hardness > hook.getStrength()/2) return BlockAction.BOUNCE;
                }
                return BlockAction.HOOK;
            }
            // Hook types without a case bounce off every non-air block that is not broken glass.
            default -> {
                return BlockAction.BOUNCE;
            }
        }
    }
    
    protected Vect3d getHitPosition() {
        return Vect3d.from(
            getSynchedData(SynchedFloats.HIT_X),
            getSynchedData(SynchedFloats.HIT_Y),
            getSynchedData(SynchedFloats.HIT_Z)
        );
    }
    
    /**
     * The center of the shooter, or the origin when no shooter can be resolved. Rope lengths and
     * hook distances on both sides are measured from this point.
     */
    public Vect3d getLauncherPosition() { return getShooter().map(ForgeEntity::getCenterPosition).orElse(Vect3d.ZERO); }
    
    @OnlyIn(Dist.CLIENT)
    public Vect3d getLauncherPosition(CameraType pov, float partialTicks) {
        var shooter = getShooter().orElse(null);
        if (shooter == null) return Vect3d.ZERO;
        var hand = getLauncherHand().orElse(null);
        double dx = hand != null ? 0.2 : 0;
        if (hand == InteractionHand.MAIN_HAND) dx = -dx;
        var offset = Vect3d.from(dx, 0, 0);
        
        float yaw = shooter.yBodyRot;
        if (shooter instanceof LocalPlayer) {
            if (pov == CameraType.FIRST_PERSON) {
                offset = offset.move(0, 0, -0.6);
                yaw = shooter.getViewYRot(partialTicks);
            }
        }
        
        offset = offset.rotateAroundY(-yaw);
        var position = getCenterPosition(shooter, partialTicks);
        return position.add(offset);
    }
    
    /**
     * A null argument is ignored. Each coordinate is narrowed to a float before it is synched.
     */
    public void setHitPosition(Vect3d hitPosition) {
        if (isServerSide() && hitPosition != null) {
            this.setSynchedData(SynchedFloats.HIT_X, (float)hitPosition.x);
            this.setSynchedData(SynchedFloats.HIT_Y, (float)hitPosition.y);
            this.setSynchedData(SynchedFloats.HIT_Z, (float)hitPosition.z);
        }
    }
    
    public boolean isHookingBlock() { return getState() == State.HOOKING_BLOCK; }
    
    public boolean isHookingEntity() { return getState() == State.HOOKING_ENTITY; }
    
    public Optional<InteractionHand> getLauncherHand() {
        int value = getSynchedData(SynchedInts.LAUNCHER_HAND);
        // Decodes the value written by updateLauncherHand, with a negative value meaning that no
        // hand holds the attached launcher.
        return value >= 0 ? Optional.of(InteractionHand.values()[value]) : Optional.empty();
    }
    
    /**
     * Runs every tick on the server and checks the hands in enum order. The first hand holding a
     * launcher attached to this hook wins; if neither does, the stored value is -1.
     */
    protected void updateLauncherHand() {
        if (!isServerSide()) return;
        int value = -1;
        var shooter = getShooter().orElse(null);
        if (shooter != null) {
            for (var hand : InteractionHand.values()) {
                ItemStack itemStack = shooter.getItemInHand(hand);
                if (Launcher.isAttachedToHookShot(itemStack, this)) {
                    value = hand.ordinal();
                    break;
                }
            }
        }
        setSynchedData(SynchedInts.LAUNCHER_HAND, value);
    }
    
    /**
     * Builds the position from the three synched ints written by setHookedBlockPos.
     */
    public BlockPos getHookedBlockPos() {
        return new BlockPos(
            getSynchedData(SynchedInts.HOOKED_BLOCK_X),
            getSynchedData(SynchedInts.HOOKED_BLOCK_Y),
            getSynchedData(SynchedInts.HOOKED_BLOCK_Z)
        );
    }
    
    protected void setHookedBlockPos(BlockHitResult hit) {
        if (isServerSide()) {
            BlockPos pos = hit.getBlockPos();
            this.setSynchedData(SynchedInts.HOOKED_BLOCK_X, pos.getX());
            this.setSynchedData(SynchedInts.HOOKED_BLOCK_Y, pos.getY());
            this.setSynchedData(SynchedInts.HOOKED_BLOCK_Z, pos.getZ());
        }
    }
    
    /**
     * Decides what happens on contact. A hook that is reeling and cannot hook while reeling
     * ignores every hit. Block hits go through getBlockAction, and entity hits attach when
     * canBeAttachedTo allows it. Only an actual attachment reaches the code that sets the rope
     * length and plays the sound.
     */
    protected void onTargetHit(HitResult hit) {
        if (hit == null) return;
        if (getState() == State.REELING && !canHookOnReeling()) return;
        
        var hitPosition = Vect3d.from(hit.getLocation());

        if (hit instanceof BlockHitResult trace) {
            var pos = trace.getBlockPos();
            var action = getBlockAction(this.level(), pos);
            // A hook that can hook any block turns every bounce into a hook. BREAK and PASS
            // results are left as they are.
            if (action == BlockAction.BOUNCE && getHook().canHookAnyBlock())
                action = BlockAction.HOOK;
            
            switch (action) {
                // BREAK has no break statement, so after destroying the block it runs on into
                // BOUNCE and the hook reels back. Glass is destroyed without drops and every other
                // block drops its items.
                case BREAK:
                    if (isServerSide()) {
                        var blockState = this.level().getBlockState(pos);
                        this.level().destroyBlock(pos, blockState.getSoundType() != SoundType.GLASS);
                    }
                case BOUNCE:
                    this.setState(State.REELING);
                    return;
                case HOOK: 
                    // The hit point is moved 0.05 along the face normal. A hit on a top face at
                    // y=64.0, for instance, is stored at y=64.05, which keeps the hook just
                    // outside the block.
                    this.hitSide = trace.getDirection();
                    
                    // Tweak actual hit position on account of side of collision.
                    var offsetVec = Vect3d.from(this.hitSide.getNormal()).scale(0.05);
                    hitPosition = hitPosition.add(offsetVec);
                    this.setHookedBlockPos(trace);
                    this.setHitPosition(hitPosition);
                    this.setState(State.HOOKING_BLOCK);
                    break;
                default:
                    return;
            }
        } else if (hit instanceof EntityHitResult) {
            var entity = ((EntityHitResult) hit).getEntity();
            // A hit on any part of the ender dragon is redirected to the dragon itself, so it is
            // the whole mob that is damaged and hooked.
            if (entity instanceof EnderDragonPart) entity = ((EnderDragonPart)entity).parentMob;
            if (!canBeAttachedTo(entity)) return;
            
            // Damage is dealt only when the hook's damage is positive and a shooter exists,
            // because the damage source needs the shooter as the attacker.
            float damage = ((Hook) getHookType().hook.get()).getDamage();
            if (damage > 0 && getShooter().isPresent())
                entity.hurt(this.damageSources().mobProjectile(this, getShooter().get()), damage);
            
            this.setSynchedData(SynchedInts.HOOKED_ENTITY_ID, entity.getId());
            this.setState(State.HOOKING_ENTITY);
        } else return;
        // For entity hits, hitPosition is the entity's center, set in updateCollisions. The
        // starting rope is the launcher distance plus one reeling step, so a distance of 10 with
        // reeling speed 0.5 gives a rope of 10.5 and the rope starts slightly slack.
        float ropeLength = (float) (getLauncherPosition().distance(hitPosition) +
            ((Launcher) getHookType().launcher.get()).getReelingSpeed());
        this.setRopeLength(ropeLength);
        // The pitch is 1.2 divided by a random value in [0.9, 1.1), which gives about 1.09 to
        // 1.33.
        this.playSound(SoundEvents.ARROW_HIT, 1, 1.2f / (random.nextFloat()*0.2f+0.9f));
    }
    
    /**
     * Players, item entities and all other entities are each allowed by a separate hook flag. A
     * missing entity, a missing hook or a missing shooter always refuses the attachment.
     */
    protected boolean canBeAttachedTo(Entity entity) {
        var type = getHookType();
        var hook = (Hook) type.hook.get();
        if (entity == null || hook == null || getShooter().isEmpty())
            return false;
        if (entity instanceof Player)
            return hook.affectsPlayers();
        else if (entity instanceof ItemEntity)
            return hook.affectsItems();
        return hook.affectsNPCs();
    }
    
    @Override
    public double getFluidJumpThreshold() { return super.getFluidJumpThreshold(); }
    
    /**
     * Turns the current state and rope length into motion. A hook with no living shooter, or whose
     * server-player shooter no longer carries an attached launcher, is discarded. The rope length
     * is clamped to the rope's bounds before each state adjusts it.
     */
    protected void updatePhysics() {   
        var hookType = this.getHookType();
        State state = getState();
        var shooter = getShooter().orElse(null);
        
        var hookedEntity = state == State.HOOKING_ENTITY ?
            findHookedEntity().orElse(null) : null;
        
        if (shooter == null || !shooter.isAlive()) {
            this.discard();
            return;
        }
        
        if (shooter instanceof ServerPlayer player) {
            var launcher = Launcher.findAttachedLauncher(player.getInventory(), this);
            if (launcher.isEmpty()) {
                this.discard();
                return;
            }
        }
        
        Vect3d launcherPosition = this.getLauncherPosition();
        Vect3d tensionVec = Vect3d.ZERO;
        float tensionForce = 0;
        float hookDistance = this.getHookDistance();
        Vect3d hookPosition = this.getCurPosition();
        FloatBounds ropeLengthBounds = ((Rope) hookType.rope.get()).getLengthBounds(shooter, hookedEntity);
        float ropeLength = ropeLengthBounds.enclose(this.getRopeLength());
        float reelingSpeed = ((Launcher) hookType.launcher.get()).getReelingSpeed();
        
        switch (state) {
            case SHOOTING:
                // While flying out, the rope grows with the hook and stays one reeling step ahead
                // of it. Once it would go past the maximum length, the hook turns back.
                ropeLength = hookDistance + reelingSpeed;
                if (ropeLength > ropeLengthBounds.getMax()) {
                    this.setState(State.REELING); 
                    return;
                }
                break;
            case REELING: 
                // Reeling moves at 4 reeling steps per tick, or 8 when pulling. With speed 0.5,
                // that is 2 blocks per tick, or 4.
                float reelingSpeedMult = 4;
                if (this.isPulling()) reelingSpeedMult *= 2;
                
                Vect3d motionVec = (launcherPosition.subtract(hookPosition))
                    .resize(reelingSpeed * (reelingSpeedMult));
                this.setMotion(motionVec);
                
                float hookNextDistance = (float) launcherPosition.distance(this.getNextPosition());
                ropeLength = hookDistance;
                // The hook is discarded once the rope falls to the minimum length or the next step
                // would not bring the hook closer. The second case stops it from overshooting the
                // launcher.
                if (ropeLength <= ropeLengthBounds.getMin() || hookDistance <= hookNextDistance) {
                    this.discard(); return;
                }
                break;
            case HOOKING_BLOCK: case HOOKING_ENTITY: 
                // Tension exists only when the hook is farther away than the rope allows. When the
                // tension is above the hook's strength, the hook lets go and reels back; otherwise
                // the shooter's fall distance is reset, so swinging never causes fall damage.
                if (ropeLength < hookDistance) {
                    // If the rope is stretched, it exerts a tension force pulling the shooter onward.
                    var rope = (Rope) hookType.rope.get();
                    tensionForce = rope.getTensionForce(ropeLength, hookDistance);
                    tensionVec = hookPosition.subtract(launcherPosition).resize(tensionForce);
                    float hookStrength = ((Hook) hookType.hook.get()).getStrength();
                    if (tensionForce > hookStrength) {
                        this.setState(State.REELING); 
                        return;
                    } else this.setFallDistance(shooter, 0, true);
                }
                break;
        }
        
        switch (state) {
            case HOOKING_BLOCK:
                // A PUDGE hook on a block pulls the shooter in until the rope reaches its minimum
                // length, then ends, adding a jump boost if the shooter is jumping.
                if (hookType == HookType.PUDGE && ropeLength <= ropeLengthBounds.getMin()) {
                    if (this.getSynchedData(SynchedBools.JUMPING))
                        this.doJumpBoost();
                    this.discard();
                    return;
                }
                addMotionTo(shooter, tensionVec); 
                break;
                
            case HOOKING_ENTITY:
                if (hookedEntity == null) {
                    this.setState(State.REELING);
                    return;
                }
                
                // The hooked entity's fall distance is reset while the rope is at least as short
                // as the hook distance or while there is tension.
                if (ropeLength <= hookDistance || tensionVec.notZero())
                    this.setFallDistance(hookedEntity, 0, true);

                if (hookType == HookType.PUDGE && ropeLength <= ropeLengthBounds.getMin()) {
                    // A PUDGE hook that has pulled its rope down to the minimum length places the
                    // hooked entity on the shooter's position and ends.
                    hookedEntity.setPos(shooter.getX(), shooter.getY(), shooter.getZ());
                    this.discard();
                    return;
                }

                // The tension is shared in inverse proportion to weight. With shooter weight 3 and
                // target weight 1, the target gets 3/4 of the pull toward the launcher and the
                // shooter gets 1/4 toward the hook. A total of zero is replaced by 1 to avoid
                // dividing by zero.
                float shooterWeight = getWeight(shooter, false) * ((Launcher) hookType.launcher.get()).getShooterWeightFactor();
                shooterWeight += getWeight(shooter, true);
                float targetWeight = getWeight(hookedEntity, true);
                
                float totalWeight = shooterWeight + targetWeight;
                if (totalWeight == 0) totalWeight = 1;
                
                Vect3d entityTension = tensionVec.invert().scale(shooterWeight/totalWeight);
                Vect3d shooterTension = tensionVec.scale(targetWeight/totalWeight);
                addMotionTo(hookedEntity, entityTension); 
                addMotionTo(shooter, shooterTension);
                break;
        }
        
        // The rope is clamped again because the state code may have moved it outside its bounds.
        // Sagging is what is left after subtracting the current hook distance.
        ropeLength = ropeLengthBounds.enclose(ropeLength);      
        if (isServerSide()) {
            this.setRopeLength(ropeLength);
            this.setSagging(ropeLength - hookDistance);
            this.setState(state);
            this.setTensionForce(tensionForce);           
        }
    }
    
    protected void setTensionForce(float tensionVec) { if (isServerSide()) this.setSynchedData(SynchedFloats.TENSION_FORCE, tensionVec); }
    
    public float getHookDistance() { 
        return (float) (this.getLauncherPosition().distance(this.getCurPosition())); 
    }
    
    /**
     * Applies the player's rope controls, on the server only. Nothing happens without a hook type,
     * a shooter and a launcher hand, so a launcher that is not held in either hand does nothing.
     */
    protected void updateControlling() {
        if (!isServerSide()) return;
        var hookType = this.getHookType();
        var shooter = this.getShooter().orElse(null);
        var launcherHand = this.getLauncherHand().orElse(null);
        if (hookType == null || shooter == null || launcherHand == null) return;
        
        var state = getState();
        float ropeLength = this.getRopeLength();
        float pullingSpeed = ((Launcher) hookType.launcher.get()).getReelingSpeed();
        
        // A double jump in the air with a taut rope releases the hook with both a tarzan jump and
        // a jump boost. A block hook always qualifies; an entity hook qualifies only while the
        // entity is above the shooter.
        if (getSynchedData(SynchedBools.DOUBLE_JUMPING) && !shooter.onGround()) {
            if (CommonMath.notZero(this.getTensionForce()) || ropeLength <= this.getHookDistance()) {
                boolean properlyAttached = switch(state) {
                    case HOOKING_BLOCK -> true;
                    case HOOKING_ENTITY -> this.findHookedEntity().map(entity ->
                        entity.getY() > shooter.getY()
                    ).orElse(false);
                    default -> false;
                };
                if (properlyAttached) {
                    doTarzanJump();
                    doJumpBoost();
                    this.setState(State.REELING);
                    return;
                }
            }
        }
        
        switch (state) {
            case HOOKING_BLOCK: case HOOKING_ENTITY:
                // PUDGE always takes in two extra steps and ignores loosening, because loosening
                // sits in the else branch. With speed 0.5 and pulling, a PUDGE rope shrinks by 1.5
                // per tick.
                if (isPulling()) ropeLength -= pullingSpeed;
                if (hookType == HookType.PUDGE) 
                    ropeLength -= pullingSpeed*2;
                else if (isLoosening()) 
                    ropeLength += pullingSpeed;
                break;
        }
        
        // Unhooking shortens the rope by four steps. It gives a jump boost only when the shooter
        // is jumping from a block hook with a taut rope, and then the hook starts reeling.
        if (getSynchedData(SynchedBools.UNHOOKING)) {
            pullingSpeed *= 4;
            ropeLength -= pullingSpeed;
            if (getSynchedData(SynchedBools.JUMPING) && state == State.HOOKING_BLOCK) {
                if (CommonMath.notZero(this.getTensionForce()) || ropeLength <= this.getHookDistance())
                    this.doJumpBoost();
            }
            this.setState(State.REELING);
            return;
        }

        // Sprinting while the rope on a block is under tension pays out one step of rope.
        if (state == State.HOOKING_BLOCK && shooter.isSprinting()) {
            if (CommonMath.notZero(this.getTensionForce())) 
                ropeLength += pullingSpeed;
        }

        // The rope length is clamped at zero because the steps above can subtract more than it
        // holds.
        if (ropeLength < 0) ropeLength = 0;
        this.setRopeLength(ropeLength);
    }
    
    public Rope getRope() { return (Rope) getHookType().rope.get(); }
    
    public Launcher getLauncher() { return (Launcher) getHookType().launcher.get(); }
    
    public Hook getHook() { return (Hook) getHookType().hook.get(); }
     
    /**
     * Motion goes to the root vehicle, so a mounted shooter moves its whole stack of mounts.
     * Entities without a motion target are not moved, and a zero vector is skipped.
     */
    protected void addMotionTo(Entity entity, Vect3d motion) {
        if (motion.isZero()) return;
        EntityTarget<?> target = (EntityTarget<?>) MotionController.getTarget(entity.getRootVehicle()).orElse(null);
        if (target != null) {
            target.addDampedMotion(motion);
            if (this.isClientSide(entity) && target instanceof ClientPlayerTarget) {
                ((ClientPlayerTarget)target).updateSwinging();
            }
        }
    }
    
    /**
     * Replaces the normal loading with a discard, so a saved hook does not come back.
     */
    public void load(CompoundTag compound) { discard(); }
    
    @Override
    public boolean canBeCollidedWith() { return false; }
    
    /**
     * Looks the shooter up from SHOOTER_ID only while the cache is empty. A result that is not a
     * living entity is not cached, so the lookup is tried again on the next call.
     */
    public Optional<LivingEntity> getShooter() {
        if (this.shooter == null) {
            var entity = GameWorld.getEntity(this.level(), getSynchedData(SynchedInts.SHOOTER_ID)).orElse(null);
            if (entity instanceof LivingEntity) this.shooter = (LivingEntity) entity; 
        }
        return Optional.ofNullable(this.shooter);
    }
    
    public Block getHookedBlock() { return this.level().getBlockState(this.getHookedBlockPos()).getBlock(); }
    
    /**
     * Compares with Blocks.AIR only, so any other block state at the position counts as still
     * existing.
     */
    public boolean hookedBlockExists() { return this.getHookedBlock() != Blocks.AIR; }
    
    /**
     * Looks the entity up anew on each call by the synched id, so an entity that has been removed
     * gives an empty result.
     */
    public Optional<Entity> findHookedEntity() {
        return getById(this.level(), getSynchedData(SynchedInts.HOOKED_ENTITY_ID));
    }
    
    @Override
    public void tick() {
        // The order matters. Controls change the rope before physics reads it, collisions can
        // attach the hook before the release checks run, and motion is set only once the state for
        // this tick is final.
        super.tick();
        this.move();
        // The rotation is copied to the previous rotation before this tick's updates, so rendering
        // can interpolate from it.
        this.setPrevRotation(this.getCurRotation());
        this.updateLauncherHand();
        this.updateControlling();
        this.updateCombustion();
        this.updatePhysics();
        this.updateCollisions();
        this.updateTargetState();
        this.updateMotion();
        this.updateRotation();
    }
    
    /**
     * Keeps the time spent near fire and the time spent burning from tick to tick, and
     * updateCombustion compares both times against the hook's resistance.
     */
    protected final Combustion combustion = new Combustion();
    
    /**
     * Counts as fire influence a fire block on the hooked face or a burning hooked entity. The
     * hook catches fire when it is on fire itself or when the influence lasts longer than its
     * resistance in seconds, and it is killed once it has burned for longer than that. The update
     * at the end records this tick's influence.
     */
    protected void updateCombustion() {
        if (isServerSide()) {
            var resistance = ((Hook) this.getHookType().hook.get()).getResistance();
            boolean fireInfluenced = false;

            switch (this.getState()) {
                // The adjacent block is found with hitSide, which is set in the same call that
                // first enters HOOKING_BLOCK.
                case HOOKING_BLOCK -> fireInfluenced = this.level().getBlockState(this.getHookedBlockPos().relative(this.hitSide)).is(Blocks.FIRE);
                case HOOKING_ENTITY -> fireInfluenced = this.findHookedEntity().map(Entity::isOnFire).orElse(false);
            }
            
            if (this.isOnFire()) combustion.fire();

            if (combustion.getFireInfluencedTime().inSeconds() > resistance)
                combustion.fire();
            
            if (combustion.isBurning()) igniteForSeconds(1);
            if (combustion.getBurningTime().inSeconds() > resistance)
                this.kill();  
            
            combustion.update(fireInfluenced);
        }
    }
    
    /**
     * Looks for targets on the server while the hook flies. A reeling hook checks only if it can
     * hook while reeling, and not when it is a PUDGE that was just released from an entity, so a
     * hook returning from an entity does not catch it again.
     */
    protected void updateCollisions() {
        if (!isServerSide()) return;
        
        var state = getState();
        if (this.isHookingTarget()) return;
        if (state == State.REELING) {
            if (!canHookOnReeling()) return;
            else if (getHookType() == HookType.PUDGE && getPrevState() == State.HOOKING_ENTITY) return;
        }
        
        // Collects block and entity hits along the trajectory of this tick.
        
        List<HitResult> allHits = new ArrayList<>();
        // A reeling PUDGE traces block outlines instead of collision shapes, so it can also hit
        // blocks with little or no collision shape.
        var blockMode = getHookType() == HookType.PUDGE && state == State.REELING ? 
            ClipContext.Block.OUTLINE : ClipContext.Block.COLLIDER;
        GameWorld.rayTraceBlocks(level(), getPrevPosition(), getCurPosition(), 
            blockMode, ClipContext.Fluid.NONE, this).ifPresent(allHits::add);
        
        // Candidates come from the hook's box stretched along its motion and grown by 1 on every
        // side, so fast hooks do not miss entities between ticks.
        AABB aabb = this.getBB().expandTowards(this.getDeltaMovement() ).inflate(1);
        var entities = this.level().getEntities(this, aabb);

        Entity shooter = this.getShooter().orElse(null);
        Entity vehicle = shooter != null ? shooter.getVehicle() : null;
        for (var target : entities) {
            // Touching the shooter while reeling means the hook has come back, and it is removed.
            if (target == shooter && state == State.REELING) {
                this.discard(); return;
            }
            else if (!this.isServerSide() ||  
                     target == this || target == shooter || target == vehicle) continue;
            // Trace each entity individually
            var hit = this.getBB(target).inflate(target.getPickRadius()).inflate(0.2)
                    .clip(this.getCurPosition().toVector3d(), this.getNextPosition().toVector3d());
            if (hit.isPresent()) allHits.add(new EntityHitResult(target, getCenterPosition(target).toVector3d()));
        }
        
        // Choose the target with the shortest distance to the hook.

        HitResult nearestHit = null;
        // Block and entity hits compete, and only the hit closest to the current position reaches
        // onTargetHit.
        double minDistance = Double.MAX_VALUE;
        for (var hit : allHits) {
            double distance = this.getCurPosition().distance(Vect3d.from(hit.getLocation()));
            if (distance < minDistance) {
                minDistance = distance; nearestHit = hit;
            }
        }
        if (nearestHit != null) this.onTargetHit(nearestHit);
    }

    /**
     * A block hook is released when its block disappears. An entity hook is released when the
     * entity is missing or dead, is crouching and swinging, is a mounted player who swings, or
     * carries a swinging player as a passenger.
     */
    protected void updateTargetState() {
        if (isServerSide()) {
            switch (this.getState()) {
                case HOOKING_BLOCK:
                    if (!this.hookedBlockExists())
                        this.setState(State.REELING);
                    break;
                case HOOKING_ENTITY:
                    var entity = this.findHookedEntity().orElse(null);
                    if (entity == null || !entity.isAlive() ||  
                         (entity instanceof LivingEntity && ((LivingEntity)entity).swinging && entity.isCrouching()) ||
                         (entity instanceof Player && entity.isPassenger() && ((Player)entity).swinging) ||
                         this.hasSwingingPlayerPassenger(entity)
                    ) this.setState(State.REELING);
                    break;
            }
        }
    }
    
    public boolean isHookingTarget() { return switch (this.getState()) {
        case HOOKING_BLOCK, HOOKING_ENTITY -> true; default -> false; };
    }
    
    /**
     * A hooked hook keeps its rotation. A flying hook faces along its motion, and while reeling it
     * faces against the motion, so its tip points away from the launcher.
     */
    protected void updateRotation() {
        if (this.isHookingTarget())
            this.setAllRotations(getCurRotation());
        else {
            var motion = this.getCurMotion();
            if (motion.notZero()) {
                if (this.getState() == State.REELING)
                     motion = motion.invert();
                this.setCurRotation(motion.rotation());  
            }
        }
    }
    
    /**
     * A block hook is pinned to the stored hit point while its block exists. An entity hook is
     * forced to ride the entity, and for PUDGE the entity is also made to leave its own vehicle.
     * Any other state drops a leftover mount and applies drag and gravity.
     */
    protected void updateMotion() {
        var state = this.getState();
        switch (state) {
            case HOOKING_BLOCK:
                if (this.hookedBlockExists()) {
                    this.setAllPositions(this.getHitPosition());
                    this.stopMoving();
                    this.setOnGround(true);
                }
                break;
                
            case HOOKING_ENTITY:
                if (!isPassenger()) this.findHookedEntity().ifPresent(entity -> {
                    this.stopMoving();
                    this.startRiding(entity, true);
                    if (getHookType() == HookType.PUDGE) {
                        entity.stopRiding();
                    }
                });
                this.setOnGround(true);
                break;
                
            default:
                if (this.isPassenger()) stopRiding();
                this.setOnGround(true);
                // Drag is 0.99 in air and 0.8 in water. A vertical speed of 1.0 becomes 0.99 -
                // 0.005 = 0.985 per tick in air.
                double motionFactor = 0.99f;
                if (this.isInWater()) {
                    // Visualizes the in-water resistance by a bubble trail
                    Vect3d bubblePos = this.getCurPosition().subtract(this.getCurMotion().scale(0.25));
                    for (int i = 0; i < 4; i++) {
                        GameWorld.spawnParticle(this.level(), bubblePos, this.getCurMotion(), ParticleTypes.BUBBLE);
                    }
                    motionFactor = 0.8f;
                }
                this.setDeltaMovement(this.getDeltaMovement()
                    .scale(motionFactor)
                    .add(0, -GRAVITY_VELOCITY, 0));
        }
    }
    
    /**
     * Sets the motion to direction times velocity and rotates the hook to match. The sound pitch
     * is 1/(1.2..1.6) + 0.5, which falls between about 1.125 and 1.333.
     */
    public void launch(Vec3 direction, float velocity, float inaccuracy) {
        Vect3d motion = Vect3d.from(direction).scale(velocity);
        this.setMotion(motion);
        Rotation rotation = new Rotation(motion.pitch(), motion.yaw());
        this.setAllRotations(rotation);
        this.level().playSound(null, this.blockPosition(), SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 1, 
            1 / (this.random.nextFloat() * 0.4F + 1.2F) + 0.5F);
    }
    
    @Override
    public void remove(Entity.RemovalReason reason) {
        LivingEntity shooter = this.getShooter().orElse(null);
        if (shooter instanceof Player) {
            Inventory inventory = ((Player)shooter).getInventory();
            Launcher.findAttachedLauncher(inventory, this).ifPresent(Launcher::unattach); 
        }
        super.remove(reason);
    }
    
    public float getTensionForce() {
        return getSynchedData(SynchedFloats.TENSION_FORCE);
    }
    
    @OnlyIn(Dist.CLIENT)
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < RENDER_DISTANCE*RENDER_DISTANCE; }
    
    /**
     * Applies only to a server player. The client is sent the launcher's jump strength and the
     * fall distance is reset, so a boost cannot cause fall damage.
     */
    protected void doJumpBoost() {
        this.getShooter()
            .filter(ServerPlayer.class::isInstance)
            .map(ServerPlayer.class::cast)
            .ifPresent(player -> {
                var strength = getLauncher().getJumpBoostStrength();
                var jumpBoostMsg = new JumpBoostMsg(strength);
                jumpBoostMsg.sendToPlayer(player);
                this.setFallDistance(player, 0, true);
            });
    }
    
    /**
     * Like doJumpBoost, but it sends the launcher's tarzan jump strength instead.
     */
    public void doTarzanJump() {
        this.getShooter()
            .filter(ServerPlayer.class::isInstance)
            .map(ServerPlayer.class::cast)
            .ifPresent(player -> {
                var strength = getLauncher().getTarzanJumpStrength();
                var tarzanJumpMsg = new TarzanJumpMsg(strength);
                tarzanJumpMsg.sendToPlayer(player);
                this.setFallDistance(player, 0, true);
            });
    }

    /**
     * Left empty because load discards the hook, so there is nothing to restore.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
         
    }
    
    /**
     * Nothing is written, to match the empty read and the discard in load.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        
    }
}
