/*
 * Runs a grappling-hook projectile that is fired from a living shooter, flies until it hits a
 * block or entity, then holds a rope whose length and tension move the shooter and any hooked
 * entity. State, rope length, sagging, tension, hit point, hooked target and shooter id live in
 * watched data entries, so each tick can read back what earlier ticks wrote. func_70071_h_ runs
 * the steps in a fixed order: combustion, movement, rope physics, hit detection, player control,
 * then target checks. The per-state switches move the hook through SHOOTING, REELING,
 * HOOKING_BLOCK and HOOKING_ENTITY. Any push on an entity goes through sendMotion, which damps it
 * and either applies it directly or sends it to a player client as a MotionMsg.
 */
package com.dranonor.minecraft.mods.adhooks.shot;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.ForgeMain;
import com.dranonor.minecraft.forge.ForgeWorld;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.Combustion;
import com.dranonor.minecraft.forge.math.ForgeMath;
import com.dranonor.minecraft.forge.math.ForgeVec3d;
import com.dranonor.minecraft.forge.math.Rotation;
import com.dranonor.minecraft.forge.messages.MotionMsg;
import com.dranonor.minecraft.forge.units.ForgeBlock;
import com.dranonor.minecraft.mods.adhooks.Hook;
import com.dranonor.minecraft.mods.adhooks.Launcher;
import com.dranonor.minecraft.mods.adhooks.Rope;
import com.dranonor.minecraft.mods.adhooks.init.HookType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityMultiPart;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.boss.EntityDragonPart;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.IThrowableEntity;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A grappling-hook projectile whose state, rope and target all live in watched data, with most of
 * its logic running on the server.
 */
public class HookShot extends ForgeEntity implements IThrowableEntity, IProjectile {

    /**
     * Subtracted from field_70181_x once per tick of free flight, after drag, in
     * updatePositionAndRotation.
     */
    public static final float GRAVITY_VELOCITY = 0.005f;
    /**
     * Rope.LENGTH_BOUNDS.max, used by func_70112_a as a distance limit that gets squared.
     */
    public static final int RENDER_DISTANCE = Rope.LENGTH_BOUNDS.max;

    /**
     * Each constant creates its own Boolean key for HookShot when the enum loads, and func_70088_a
     * registers each one with false.
     */
    public enum WatchedBool {
        PULLING, LOOSENING;
        public final DataParameter<Boolean> key = EntityDataManager
                .func_187226_a(HookShot.class, DataSerializers.field_187198_h);
    }

    /**
     * Integer entries; STATE, PREV_STATE and HOOK_TYPE hold enum ordinals, which are turned back
     * into enums with values()[i].
     */
    public enum WatchedInt {
        HOOKED_BLOCK_X, HOOKED_BLOCK_Y, HOOKED_BLOCK_Z, HOOKED_ENTITY_ID,
        HOOK_TYPE, PREV_STATE, SHOOTER_ID, STATE;
        public final DataParameter<Integer> key = EntityDataManager
                .func_187226_a(HookShot.class, DataSerializers.field_187192_b);
    }

    /**
     * Float entries for the hit point and for the rope figures that updatePhysics writes each
     * tick.
     */
    public enum WatchedFloat {
        HIT_X, HIT_Y, HIT_Z, ROPE_LENGTH, SAGGING, TENSION_FORCE;
        public final DataParameter<Float> key = EntityDataManager
                .func_187226_a(HookShot.class, DataSerializers.field_187193_c);
    }
    
    /**
     * The ordinal is what gets stored, so reordering these constants changes how stored values are
     * read back; SHOOTING must stay at 0 because 0 is the default.
     */
    public enum State {
        SHOOTING, REELING, HOOKING_BLOCK, HOOKING_ENTITY
    }
    
    /**
     * shootStrength is the speed passed to func_70186_c at launch; size is used for both arguments
     * of func_70105_a.
     */
    private float
            shootStrength = 1.5f,
            size = 0.6f;
    /**
     * Last motion sent with reduction for each target, keyed by the entity after the ride redirect
     * in sendMotion.
     */
    private Map<Entity, ForgeVec3d> lastAddedMotionsList = new ConcurrentHashMap<>();
    /**
     * Face of the hooked block, set only by onTargetHit on the server; updateCombustion checks the
     * block next to this face.
     */
    private EnumFacing hitSide = null;
    
    public HookShot(World world) {
        super(world);
        func_70105_a(size, size);
        field_70158_ak = true;
    }

    /**
     * Stores the shooter's id, places the hook at the shooter's eye height, offsets it a little,
     * and fires it along the shooter's view angles.
     */
    public HookShot(World world, EntityLivingBase shooter, HookType hookType) {
        this(world);
        field_70180_af.func_187227_b(WatchedInt.SHOOTER_ID.key, getId(shooter));
        setHookType(hookType);
        
        func_70012_b(shooter.field_70165_t, shooter.field_70163_u + 
                shooter.func_70047_e(), shooter.field_70161_v,
                shooter.field_70177_z, shooter.field_70125_A);

        // Shifts the start point 0.16 along the cos and sin of field_70177_z and 0.1 down, then
        // passes the adjusted coordinates to func_70107_b.
        field_70165_t -= ForgeMath.cos(field_70177_z) * 0.16f;
        field_70163_u -= 0.10000000149011612D;
        field_70161_v -= ForgeMath.sin(field_70177_z) * 0.16f;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);

        // shoot towards given rotation
        field_70159_w = -ForgeMath.sin(field_70177_z)
                * ForgeMath.cos(field_70125_A);
        field_70179_y = ForgeMath.cos(field_70177_z)
                * ForgeMath.cos(field_70125_A);
        field_70181_x = -ForgeMath.sin(field_70125_A);
        
        // The override of func_70186_c normalises this vector and scales it by shootStrength, so
        // the launch speed is 1.5 per tick whatever the angles.
        func_70186_c(field_70159_w, field_70181_x, field_70179_y,
                shootStrength, 1f); // shoot here

        // The pitch is 1/(r*0.4+1.2)+0.5 for a random r in [0,1), so it falls between about 1.125
        // and 1.333.
        if (world != null && shooter != null) {
            world.func_184148_a(null, shooter.field_70165_t, shooter.field_70163_u, shooter.field_70161_v,
                    SoundEvents.field_187737_v, SoundCategory.NEUTRAL, 1.0f, 
                    1f / (field_70146_Z.nextFloat() * 0.4f + 1.2f) + 0.5f);
        }
    }

    /**
     * Registers every watched key before anything reads it; a get on an unregistered key would
     * fail.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        for (WatchedBool b : WatchedBool.values()) field_70180_af.func_187214_a(b.key, false);
        for (WatchedInt i : WatchedInt.values()) field_70180_af.func_187214_a(i.key, 0);
        for (WatchedFloat f : WatchedFloat.values()) field_70180_af.func_187214_a(f.key, 0f);
        // STATE and PREV_STATE both start at 0, which is SHOOTING, so getPrevState reads SHOOTING
        // until the first real state change.
        setState(State.SHOOTING);
    }
    
    public boolean isLoosening() {
        return field_70180_af.func_187225_a(WatchedBool.LOOSENING.key);
    }
    
    public void setLoosening(boolean loosening) {
        field_70180_af.func_187227_b(WatchedBool.LOOSENING.key, loosening);
    }
    
    public boolean isPulling() {
        return field_70180_af.func_187225_a(WatchedBool.PULLING.key);
    }
    
    public void setPulling(boolean pulling) {
        field_70180_af.func_187227_b(WatchedBool.PULLING.key, pulling);
    }
    
    /**
     * Reads PREV_STATE, which only setState updates; it holds the last state that differed from
     * the current one.
     */
    private State getPrevState() {
        int i = field_70180_af.func_187225_a(WatchedInt.PREV_STATE.key);
        return State.values()[i];
    }
    
    public State getState() {
        int i = field_70180_af.func_187225_a(WatchedInt.STATE.key);
        return State.values()[i];
    }

    /**
     * Writes only on an actual change. This keeps PREV_STATE from being overwritten with the same
     * value when updatePhysics re-sets the current state every tick.
     */
    public void setState(State state) {
        State prevState = getState();
        if (state != prevState) {
            field_70180_af.func_187227_b(WatchedInt.PREV_STATE.key, prevState.ordinal());
            field_70180_af.func_187227_b(WatchedInt.STATE.key, state.ordinal());
        }
    }

    public float getRopeLength() {
        return field_70180_af.func_187225_a(WatchedFloat.ROPE_LENGTH.key);
    }

    public void setRopeLength(float ropeLength) {
        field_70180_af.func_187227_b(WatchedFloat.ROPE_LENGTH.key, ropeLength);
    }

    public float getSagging() {
        return field_70180_af.func_187225_a(WatchedFloat.SAGGING.key);
    }

    /**
     * Negative sagging, which means the rope is shorter than the hook distance, is stored as 0.
     */
    public void setSagging(float sagging) {
        if (sagging < 0) sagging = 0f;
        field_70180_af.func_187227_b(WatchedFloat.SAGGING.key, sagging);
    }
    
    /**
     * A null type is ignored and the previous ordinal stays, which is 0 on a fresh entity.
     */
    public void setHookType(HookType value) {
        if (value != null) {
            field_70180_af.func_187227_b(WatchedInt.HOOK_TYPE.key, value.ordinal());
        }
    }
    
    public HookType getHookType() {
        int ordinal = field_70180_af.func_187225_a(WatchedInt.HOOK_TYPE.key);
        return HookType.values()[ordinal];
    }

    /**
     * Only PUDGE hooks can catch targets while reeling back; other types pass through hits during
     * REELING.
     */
    public boolean canHookOnReeling() {
        return getHookType() == HookType.PUDGE;
    }
    
    /**
     * PUDGE hooks that hit a block switch straight to REELING in onTargetHit.
     */
    public boolean canHookBlocks() {
        return getHookType() != HookType.PUDGE;
    }
    
    public boolean canHookEntities() {
        return true;
    }
    
    protected ForgeVec3d getHitPosition() {
        return new ForgeVec3d(
                field_70180_af.func_187225_a(WatchedFloat.HIT_X.key),
                field_70180_af.func_187225_a(WatchedFloat.HIT_Y.key),
                field_70180_af.func_187225_a(WatchedFloat.HIT_Z.key)
        );
    }
    
    /**
     * The thrower's centre is used as the launcher end of the rope.
     */
    public ForgeVec3d getLauncherPosition() {
        return getCenterPosition(getThrower());
    }
    
    public ForgeVec3d getLauncherPosition(float tickProgress) {
        return getCenterPosition(getThrower(), tickProgress);
    }
    
    public void setHitPosition(ForgeVec3d hitPosition) {
        if (hitPosition != null) {
            field_70180_af.func_187227_b(WatchedFloat.HIT_X.key, (float) hitPosition.x);
            field_70180_af.func_187227_b(WatchedFloat.HIT_Y.key, (float) hitPosition.y);
            field_70180_af.func_187227_b(WatchedFloat.HIT_Z.key, (float) hitPosition.z);
        }
    }

    public boolean isHookingBlock() {
        return getState() == State.HOOKING_BLOCK;
    }
    
    public boolean isHookingEntity() {
        return getState() == State.HOOKING_ENTITY;
    }
    
    /**
     * True only when the thrower's main-hand stack is a Launcher attached to this hook;
     * updateControlling ignores input otherwise.
     */
    public boolean isLauncherInMainHand() {
        ItemStack itemStack = getThrower() != null ? getThrower().func_184614_ca() : null;
        return itemStack != null &&
                itemStack.func_77973_b() instanceof Launcher &&
                Launcher.isAttachedToHookShot(itemStack, this);
    }
    
    public BlockPos getHookedBlockPos() {
        return new BlockPos(field_70180_af.func_187225_a(WatchedInt.HOOKED_BLOCK_X.key),
                field_70180_af.func_187225_a(WatchedInt.HOOKED_BLOCK_Y.key),
                field_70180_af.func_187225_a(WatchedInt.HOOKED_BLOCK_Z.key));
    }
    
    /**
     * Copies the block coordinates of the hit into three int entries; a null result or null
     * position leaves the previous coordinates in place.
     */
    private void setHookedBlockPos(RayTraceResult rayTraceResult) {
        if (rayTraceResult != null && rayTraceResult.func_178782_a() != null) {
            field_70180_af.func_187227_b(WatchedInt.HOOKED_BLOCK_X.key, rayTraceResult.func_178782_a().func_177958_n());
            field_70180_af.func_187227_b(WatchedInt.HOOKED_BLOCK_Y.key, rayTraceResult.func_178782_a().func_177956_o());
            field_70180_af.func_187227_b(WatchedInt.HOOKED_BLOCK_Z.key, rayTraceResult.func_178782_a().func_177952_p());
        }
    }

    /**
     * Turns the nearest hit from updateCollisions into a hooked state and sets the first rope
     * length, which is the current distance plus one reelingSpeed; for example, 10 + 0.5 gives
     * 10.5.
     */
    private void onTargetHit(RayTraceResult rayTraceResult) {
        if (rayTraceResult == null) return;
        if (getState() == State.REELING) {
            if (!canHookOnReeling()) {
                return;
            }
        }
        
        Entity target;
        float ropeLength;
        ForgeVec3d hitPosition = new ForgeVec3d(rayTraceResult.field_72307_f);
        
        switch (rayTraceResult.field_72313_a) {
            // The hit side is kept only in a server field, while the block position and hit point
            // go into watched entries.
            case BLOCK:
                if (!canHookBlocks()) {
                    setState(State.REELING);
                    return;
                }
                hitSide = rayTraceResult.field_178784_b;
                setHookedBlockPos(rayTraceResult);
                setHitPosition(hitPosition);
                setState(State.HOOKING_BLOCK);
                break;
            case ENTITY:
                target = rayTraceResult.field_72308_g;
                // A hit on a dragon part is redirected to its parent entity, so damage and hooking
                // apply to the whole body.
                if (target instanceof EntityDragonPart) {
                    IEntityMultiPart dragon = ((EntityDragonPart) target).field_70259_a;
                    if (dragon instanceof Entity) {
                        target = (Entity) dragon;
                    }
                }
                if (target != null) {
                    Hook hook = getHookType().hook;
                    if (hook != null && getThrower() != null) {
                        // Damage is applied before the canHookEntities check and needs both a hook
                        // and a thrower; the source is built from this entity and the thrower.
                        if (hook.damage > 0) {
                            DamageSource damageSource =
                                    new EntityDamageSourceIndirect("arrow", this,
                                            getThrower()).func_76349_b();
                            target.func_70097_a(damageSource, hook.damage);
                        }
                    }
                    
                    if (!canHookEntities()) {
                        setState(State.REELING);
                        return;
                    }
                    
                    field_70180_af.func_187227_b(WatchedInt.HOOKED_ENTITY_ID.key, target.func_145782_y());
                    setState(State.HOOKING_ENTITY);
                }
                break;
            default: return;
        }
        
        // Runs for both block and entity hits; the extra reelingSpeed gives the rope a little
        // slack on the first hooked tick.
        ropeLength = (float) (getLauncherPosition().getDistance(hitPosition) +
                getHookType().launcher.reelingSpeed);

        setRopeLength(ropeLength);
        func_184185_a(SoundEvents.field_187731_t , 1f, 1.2f / (field_70146_Z.nextFloat() * 0.2f + 0.9f));
    }

    /**
     * Server-only rope simulation: it picks a rope length for the current state, computes tension,
     * may change the state, then pushes the shooter and the target.
     */
    private void updatePhysics() {
        if (!isServerSide()) {
            return;
        }
        
        HookType hookType = getHookType();
        EntityLivingBase shooter = getThrower();
        // Calls func_70106_y when the shooter is null or flagged by field_70128_L, when the hook
        // type has no launcher, hook or rope, or when a player shooter has no launcher attached to
        // this hook.
        if (shooter == null || shooter.field_70128_L || hookType.launcher == null ||
                hookType.hook == null || hookType.rope == null || (isServerSide() &&
                shooter instanceof EntityPlayer && Launcher.findAttachedLauncher(((EntityPlayer) shooter).field_71071_by, this) == null)) {
            func_70106_y(); return;
        }
        
        State state = getState();
        ForgeVec3d
                launcherPosition = getLauncherPosition(),
                tensionVec = ForgeVec3d.getZero();
        
        float tensionForce = 0f,
                hookDistance = getHookDistance(),
                ropeMaxLength = hookType.rope.maxLength,
                ropeLength = getRopeLength(),
                ropeMinLength = Math.min(shooter.field_70130_N, shooter.field_70131_O),
                reelingSpeed = hookType.launcher.reelingSpeed;

        switch (state) {
            case SHOOTING:
                // While flying, the rope pays out one reelingSpeed beyond the hook distance; once
                // that exceeds the rope's maxLength, the hook turns back.
                ropeLength = hookDistance + reelingSpeed;

                if (ropeLength > ropeMaxLength) {
                    state = State.REELING;
                }
                break;
            case REELING:
                // Flies toward the launcher at three times the reelingSpeed.
                ForgeVec3d motionVec = launcherPosition
                        .subtract(getPositionVec())
                        .normalize()
                        .scale(reelingSpeed * 3f);
                setMotion(motionVec);

                float hookNextDistance = (float) launcherPosition
                        .getDistance(getNextPosition());
                ropeLength = hookDistance;
                // Calls func_70106_y once the hook is within the minimum length or the next step
                // would not bring it closer, which stops overshooting past the shooter.
                if (ropeLength <= ropeMinLength || hookDistance <= hookNextDistance) {
                    func_70106_y();
                }
                break;
            case HOOKING_ENTITY:
            case HOOKING_BLOCK:
                // Tension exists only when the rope is shorter than the hook distance; a slack
                // rope leaves tensionVec at zero.
                if (ropeLength < hookDistance) {
                    tensionForce = hookType.rope.getTensionForce(ropeLength, hookDistance);
                    // The vector points from the launcher toward the hook, so adding it to the
                    // shooter pulls the shooter toward the hook.
                    tensionVec = getPositionVec()
                            .subtract(launcherPosition)
                            .normalize()
                            .scale(tensionForce);

                    // Tension above the hook's strength tears the hook loose; it is set to REELING
                    // locally, and the second switch then skips the pushes for this tick.
                    if (tensionForce > hookType.hook.strength) {
                        state = State.REELING;
                    } else {
                        // Zeroes field_70143_R on the shooter, and on the passengers of whatever
                        // func_184208_bv returns when func_184218_aH is true.
                        shooter.field_70143_R = 0.0f;
                        if (shooter.func_184218_aH()) {
                            List<Entity> passengers = shooter.func_184208_bv().func_184188_bt();
                            for (Entity entity : passengers) {
                                entity.field_70143_R = 0.0f;
                            }
                        }
                    }
                }
                break;
        }

        Entity target;
        // Uses the local state, which may have just become REELING in the switch above.
        switch (state) {
            case HOOKING_BLOCK:
                sendMotion(shooter, MotionMsg.Type.add, tensionVec, true);
                break;
            case HOOKING_ENTITY:
                target = getHookedEntity();
                if (target == null) {
                    break;
                }

                // The shooter counts 1.5 times its weight; a total of 0 is replaced with 1 to
                // avoid dividing by zero.
                float shooterWeight = getWeight(shooter) * 1.5f;
                float targetWeight = getWeight(target);
                float totalWeight = shooterWeight + targetWeight;
                // Average of the largest dimension of each entity, so a PUDGE hook stops when the
                // two bodies are about touching.
                ropeMinLength = (Math.max(shooter.field_70130_N, shooter.field_70131_O) +
                        Math.max(target.field_70130_N, target.field_70131_O)) / 2f;

                if (totalWeight == 0f) {
                    totalWeight = 1f;
                }

                if (ropeLength <= hookDistance) {
                    target.field_70143_R = 0.0f;
                    if (target.func_184218_aH()) {
                        List<Entity> passengers = target.func_184208_bv().func_184188_bt();
                        for (Entity entity : passengers) {
                            entity.field_70143_R = 0.0f;
                        }
                    }
                }

                // A PUDGE hook pulled in to the minimum length stops the target with a set-to-zero
                // motion, then calls func_70106_y.
                if (hookType == HookType.PUDGE && ropeLength <= ropeMinLength) {
                    sendMotion(target, MotionMsg.Type.set, ForgeVec3d.getZero(), true);
                    func_70106_y(); break;
                }

                // Shares the tension by the opposite weight. For example, with weights of 90 and
                // 30, the target gets 90/120 = 0.75 of the tension toward the shooter and the
                // shooter gets 0.25 toward the target.
                ForgeVec3d motionVec = tensionVec
                        .invert()
                        .scale((shooterWeight) / totalWeight);
                sendMotion(target, MotionMsg.Type.add, motionVec, true);

                motionVec = tensionVec
                        .scale((targetWeight) / totalWeight);
                sendMotion(shooter, MotionMsg.Type.add, motionVec, true);
                break;
        }

        // The length is clamped to [min, max] only here, so any change made by updateControlling
        // is clamped on the next tick.
        ropeLength = CommonMath.Range.enclose(ropeLength, ropeMinLength, ropeMaxLength);
        setRopeLength(ropeLength);
        setSagging(ropeLength - hookDistance);
        setState(state);
        setTensionForce(tensionForce);
    }

    private void setTensionForce(float tensionForce) {
        field_70180_af.func_187227_b(WatchedFloat.TENSION_FORCE.key, tensionForce);
    }

    public float getHookDistance() {
        return (float) getLauncherPosition().getDistance(getPositionVec());
    }

    /**
     * Server-only player input: changes the rope length by pulling or loosening, which
     * updatePhysics reads and clamps on the next tick.
     */
    private void updateControlling() {
        if (!isServerSide()) {
            return;
        }
        
        HookType hookType = getHookType();
        EntityLivingBase shooter = getThrower();
        
        if (!isLauncherInMainHand() || hookType == null ||
                hookType.launcher == null || shooter == null) {
            return;
        }
        
        boolean
                isPulling = isPulling(),
                isLoosening = isLoosening();
        // pullingSpeed is halved when func_70093_af is true; for example, a reelingSpeed of 0.4
        // becomes 0.2.
        float 
                ropeLength = getRopeLength(),
                pullingSpeed = hookType.launcher.reelingSpeed *
                        (shooter.func_70093_af() ? .5f : 1.f);

        // Pulling and loosening together cancel each other out.
        if (isPulling) {
            ropeLength -= pullingSpeed;
        }
        if (isLoosening) {
            ropeLength += pullingSpeed;
        }

        switch (getState()) {
            case HOOKING_BLOCK:
                // On a block, func_70051_ag under any tension pays out extra rope, which adds to
                // loosening.
                if (shooter.func_70051_ag() && CommonMath.notZero(getTensionForce())) {
                    ropeLength += pullingSpeed;
                }
                break;
            case HOOKING_ENTITY:
                // PUDGE hooks reel an entity in by twice the pullingSpeed every tick unless the
                // player is loosening; for example, 0.4 becomes a cut of 0.8.
                if (hookType == HookType.PUDGE && !isLoosening) {
                    ropeLength -= pullingSpeed * 2f;
                }
                break;
        }
        
        setRopeLength(ropeLength);
    }
    
    @Nullable
    public Rope getRope() {
        HookType hookType = getHookType();
        return hookType != null ? hookType.rope : null;
    }

    @Nullable
    public Launcher getLauncher() {
        HookType hookType = getHookType();
        return hookType != null ? hookType.launcher : null;
    }

    @Nullable
    public Hook getHook() {
        HookType hookType = getHookType();
        return hookType != null ? hookType.hook : null;
    }

    /**
     * Pushes an entity, or the entity from func_184208_bv when func_184218_aH is true. With
     * reduction on, each add subtracts the previous add times the rope's motion reduction, which
     * damps oscillation.
     */
    public void sendMotion(Entity target, MotionMsg.Type type, ForgeVec3d motion, boolean reduction) {
        if (!isServerSide() || target == null || type == null || motion == null) {
            return;
        }

        if (target.func_184218_aH()) {
            target = target.func_184208_bv();
        }

        if (reduction) {
            ForgeVec3d lastAddedMotion = lastAddedMotionsList.
                    getOrDefault(target, ForgeVec3d.getZero());
            if (type == MotionMsg.Type.add) {
                // Stores the raw motion, not the reduced one, so the next call damps against what
                // was asked for.
                lastAddedMotionsList.put(target, motion);
                // Skips near-zero adds that follow a zero add, so a slack rope sends nothing.
                if (lastAddedMotion.isZero() && motion.getLength() < 0.0001) {
                    return;
                }
                Rope rope = getRope();
                float motionReduction = rope != null ?
                        rope.getMotionReduction() : 0;
                // For example, a previous add of (0,1,0) with a reduction of 0.5 turns a new
                // (0,1,0) into (0,0.5,0).
                motion = motion.subtract(lastAddedMotion
                        .scale(motionReduction));
            }
        }
        
        // Player motion is sent over the network channel to that player, while other entities have
        // the motion applied here; the cast assumes a server-side player.
        if (target instanceof EntityPlayer) { // players
            MotionMsg motionMsg = new MotionMsg(target, type, motion);
            ForgeMain.instance.getRegistrator().networkChannel
                    .sendTo(motionMsg, (EntityPlayerMP) target);
        } else {
            switch (type) {
                case add: addMotion(target, motion); break;
                case set: setMotion(target, motion); break;
            }
        }
    }
    
    // Save Methods
    @Override
    public void func_70014_b(NBTTagCompound nbt) {}
    /**
     * Nothing is written to NBT, and reading calls func_70106_y, so a hook restored from stored
     * data does not continue.
     */
    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        func_70106_y();
    }
    
    /**
     * Returns false; updateCollisions on other hooks only tests targets for which this returns
     * true.
     */
    @Override
    public boolean func_70067_L() {
        return false;
    }
    
    // Getters/Setters
    @Override
    public EntityLivingBase getThrower() {
        Entity entity = ForgeWorld.findEntity(field_70170_p, field_70180_af.func_187225_a(WatchedInt.SHOOTER_ID.key));
        return entity instanceof EntityLivingBase ? (EntityLivingBase) entity : null;
    }

    @Override
    public void setThrower(Entity entity) {
        if (entity instanceof EntityLivingBase) {
            field_70180_af.func_187227_b(WatchedInt.SHOOTER_ID.key, getId(entity));
        }
    }

    public Block getHookedBlock() {
        return ForgeBlock.getBlock(field_70170_p, getHookedBlockPos());
    }

    /**
     * True unless the block at the hooked position equals Blocks.field_150350_a; updateTargetState
     * reels the hook in once that is false.
     */
    public boolean hookedBlockExists() {
        return !getHookedBlock().equals(Blocks.field_150350_a);
    }

    @Nullable
    public Entity getHookedEntity() {
        return findEntity(field_70170_p, field_70180_af.func_187225_a(
                WatchedInt.HOOKED_ENTITY_ID.key));
    }

    public boolean hookedEntityIsAlive() {
        Entity entity = getHookedEntity();
        return entity != null && entity.func_70089_S();
    }

    /**
     * Order matters: movement uses motion from the previous tick's physics, hit detection uses the
     * motion physics has just set, and input changes the rope before next tick's clamping.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        updateCombustion();
        updatePositionAndRotation();
        updatePhysics();
        updateCollisions();
        updateControlling();
        updateTargetState();
    }

    private Combustion combustion = new Combustion();

    /**
     * Server-only; a hook that stays on fire longer than its resistance in seconds is removed with
     * func_70106_y.
     */
    private void updateCombustion() {
        if (isServerSide()) {
            double fireResistance = getHookType().hook.resistance;
            boolean fireInfluenced = false;
            switch (getState()) {
                case HOOKING_BLOCK:
                    // Looks at the block next to the hooked face, using hitSide from onTargetHit,
                    // and compares it with Blocks.field_150480_ab.
                    fireInfluenced = ForgeWorld.
                            getBlock(field_70170_p, getHookedBlockPos().func_177972_a(hitSide))
                            == Blocks.field_150480_ab;
                    break;
                case HOOKING_ENTITY:
                    fireInfluenced = getHookedEntity() != null && getHookedEntity().func_70027_ad();
                    break;
            }
            // The hook catches fire if func_70027_ad is already true or if it has been near fire
            // longer than its resistance.
            if (func_70027_ad()) combustion.fire();
            if (combustion.getFireInfluencedTime().inSeconds() > fireResistance) combustion.fire();
            if (combustion.isBurning()) func_70015_d(1);
            if (combustion.getBurningTime().inSeconds() > fireResistance) func_70106_y();
            // Updated last, so the timers checked above are those from the end of the previous
            // tick.
            combustion.update(fireInfluenced);
        }
    }
    
    /**
     * While the hook is flying, it collects a block ray trace and entity intercepts from the
     * current to the next position, then passes only the nearest one to onTargetHit.
     */
    private void updateCollisions() { 
        State state = getState();
        switch (state) {
            case SHOOTING:
            case REELING:
                List<RayTraceResult> rayTraceResultsList = new ArrayList<>();

                if (field_70170_p != null) {
                    rayTraceResultsList.add(field_70170_p
                            .func_147447_a(getPositionVec().toVec3(), getNextPosition().toVec3(),
                                    false, true, false));
                }

                // The box is stretched by this tick's motion so fast hooks don't skip entities
                // between ticks.
                AxisAlignedBB aaBB = getBB()
                        .func_72321_a(field_70159_w, field_70181_x, field_70179_y);
                List<Entity> list = getEntitiesWithinAABB(aaBB);
                Entity shooter = getThrower();
                Entity shooterRide = shooter != null
                        ? shooter.func_184187_bx() : null;
                for (Entity target : list) {
                    // Touching the shooter while reeling calls func_70106_y on both sides, since
                    // this check is not limited to the server.
                    if (target == shooter && state == State.REELING) {
                        func_70106_y(); return;
                    }
                    // Skips the shooter, the shooter's ride and any entity whose func_70067_L is
                    // false.
                    if (isServerSide() && target.func_70067_L() &&
                            target != shooter && target != shooterRide) {
                        RayTraceResult rayTraceResult = getBB(target)
                                .func_72327_a(getPositionVec().toVec3(),
                                        getNextPosition().toVec3());
                        if (rayTraceResult != null) {
                            // The recorded hit point is the target's centre, not where the path
                            // meets its box, so nearest-hit sorting uses that centre.
                            rayTraceResultsList.add(new RayTraceResult(target,
                                    getCenterPosition(target).toVec3()));
                        }
                    }
                }

                if (isServerSide()) {
                    RayTraceResult nearestResult = null;
                    double minDistance = Double.MAX_VALUE;
                    for (RayTraceResult rayTraceResult : rayTraceResultsList) {
                        if (rayTraceResult != null) {
                            // Distance is measured from the hook's current position; a null block
                            // trace is skipped.
                            double distance = getPositionVec()
                                    .getDistance(new ForgeVec3d(rayTraceResult.field_72307_f));
                            if (distance < minDistance) {
                                nearestResult = rayTraceResult;
                                minDistance = distance;
                            }
                        }
                    }
                    if (nearestResult != null) {
                        onTargetHit(nearestResult);
                    }
                }
                break;
        }
    }
    
    /**
     * Server-only; sends the hook back when its anchor goes away, and otherwise keeps the hit
     * point on a moving entity.
     */
    private void updateTargetState() {
        if (!isServerSide()) {
            return;
        }
        
        switch (getState()) {
            case HOOKING_BLOCK:
                if (!hookedBlockExists()) {
                    setState(State.REELING);
                }
                break;
            case HOOKING_ENTITY:
                Entity entity = getHookedEntity();
                // Releases when the entity is null or flagged by field_70128_L, when it combines
                // field_82175_bq with func_70093_af or with func_184218_aH as coded here, or when
                // hasSwingingPlayerPassenger returns true.
                if (entity == null || entity.field_70128_L ||
                        (entity instanceof EntityLivingBase && ((EntityLivingBase)entity).field_82175_bq && entity.func_70093_af()) || 
                        (entity instanceof EntityPlayer && entity.func_184218_aH() && ((EntityPlayer)entity).field_82175_bq) ||
                        hasSwingingPlayerPassenger(entity)) {
                    setState(State.REELING);
                    break;
                }

                // Moving the hit point each tick lets updatePositionAndRotation snap the hook onto
                // the entity's centre.
                setHitPosition(getCenterPosition(entity));
                break;
        }
    }
    
    private void updatePositionAndRotation() {
        State state = getState();
        ForgeVec3d motion;
        switch (state) {
            case HOOKING_BLOCK:
            case HOOKING_ENTITY:
                // Motion equal to the gap makes the position update below land exactly on the hit
                // point.
                ForgeVec3d toHitPos = getHitPosition()
                        .subtract(getPositionVec());
                setMotion(toHitPos);
                field_70122_E = true;
                break;
            default:
                field_70122_E = false;
                motion = getMotion();
                // On the client a reeling hook faces back along its reversed motion;
                // setAllRotations is used whenever the previous state was SHOOTING, and
                // setRotation otherwise.
                if (isClientSide() && motion.notZero()) {
                    if (state == State.REELING) {
                        motion = motion.invert();
                        if (getPrevState() == State.SHOOTING) {
                            setAllRotations(motion.getRotationWrapped());
                        } else {
                            setRotation(motion.getRotationWrapped());
                        }
                    }
                }

                // Drag is 0.99 per tick, or 0.8 in water; for example, a launch speed of 1.5 drops
                // to 1.485 after one dry tick, before gravity.
                double motionFactor = 0.99f;
                if (func_70090_H()) {
                    ForgeVec3d bubblePos = getPositionVec()
                            .subtract(getMotion().scale(0.25D));
                    // Spawns four bubble particles a quarter step behind the hook.
                    for (int i = 0; i < 4; i++) {
                        ForgeWorld.spawnParticle(field_70170_p,
                                EnumParticleTypes.WATER_BUBBLE,
                                bubblePos, getMotion());
                    }
                    motionFactor = 0.8f;
                }
                setMotion(getMotion().scale(motionFactor));
                field_70181_x -= GRAVITY_VELOCITY;
                break;
        }

        setPosition(getPositionVec().add(getMotion()));
    }

    /**
     * Normalises the direction, scales it by velocity and points the rotation along it.
     */
    @Override
    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        ForgeVec3d vec = new ForgeVec3d(x, y, z).normalize().scale(velocity);
        Rotation rotation = new Rotation(vec.getPitch(), vec.getYaw());
        setMotion(vec);
        setAllRotations(rotation);
    }
    
    /**
     * Detaches the launcher stack attached to this hook from a player shooter's inventory before
     * calling the parent method.
     */
    @Override
    public void func_70106_y() {
        if (getThrower() instanceof EntityPlayer) {
            InventoryPlayer inventory = ((EntityPlayer) getThrower()).field_71071_by;
            ItemStack launcher = Launcher.findAttachedLauncher(inventory, this);
            if (launcher != null) {
                Launcher.unattach(launcher);
            }
        }
        super.func_70106_y();
    }
    
    public float getTensionForce() {
        return field_70180_af.func_187225_a(WatchedFloat.TENSION_FORCE.key);
    }

    // Render Method
    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_70112_a(double distance) {
        // Compares the squared limit; for example, a max of 64 gives 4096.
        return distance < RENDER_DISTANCE * RENDER_DISTANCE;
    }
    
    // BB
    @SideOnly(Side.CLIENT)
    @Override
    public AxisAlignedBB func_184177_bl() {
        // Union of the hook's box and the thrower's box, so the whole rope span counts for this
        // check.
        return getBB().func_111270_a(getBB(getThrower()));
    }
    
    /**
     * A one-off upward push of reelingSpeed; it is sent without reduction, so it is neither stored
     * nor damped.
     */
    public void boostUpShooter() {
        Entity shooter = getThrower();
        Launcher launcher = getLauncher();
        if (shooter != null && launcher != null) {
            ForgeVec3d motion = new ForgeVec3d(0, launcher.reelingSpeed, 0);
            sendMotion(shooter, MotionMsg.Type.add, motion, false);
        }
    }
    
}
