// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final double GRAVITY = 0.08;

    public float xxa;
    public float zza;
    public float yBodyRot;
    public int noJumpDelay;
    public boolean swinging;
    private float health = 20.0f;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    /** The stack being used, or the main hand's when none is. */
    public ItemStack getActiveItem() {
        return useItem.isEmpty() ? getItemInHand(InteractionHand.MAIN_HAND) : useItem;
    }

    public void swing(InteractionHand hand) {
        swinging = true;
    }

    public boolean isSwinging() {
        return swinging;
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    /**
     * Only lowers health; the game's damage also applies armour, invulnerability ticks after a
     * hit, and death handling.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    /**
     * Always sets upward motion to 0.42; the game scales that by the block's jump factor and jump
     * boost, and adds a forward push when sprinting.
     */
    public void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x, 0.42, motion.z);
    }

    /**
     * Moves by the motion, falling by gravity, and stops on a block below.
     */
    @Override
    public void tick() {
        super.tick();
        if (isPassenger()) {
            rideTick();
            return;
        }
        Vec3 motion = getDeltaMovement();
        Vec3 next = position().add(motion);
        AABB box = getBoundingBox().move(motion.x, motion.y, motion.z);
        boolean blocked = level().collidesWithBlocks(box);
        if (blocked && motion.y < 0) {
            setPos(next.x, Math.floor(getY() + 1.0E-7), next.z);
            setDeltaMovement(motion.x * 0.6, 0, motion.z * 0.6);
            setOnGround(true);
            fallDistance = 0;
        } else if (blocked) {
            setDeltaMovement(0, Math.min(motion.y, 0), 0);
            setOnGround(false);
        } else {
            setPos(next.x, next.y, next.z);
            setOnGround(false);
            if (motion.y < 0) fallDistance -= motion.y;
            setDeltaMovement(motion.x * 0.91, (motion.y - GRAVITY) * 0.98, motion.z * 0.91);
        }
        swinging = false;
        if (noJumpDelay > 0) noJumpDelay--;
    }
}
