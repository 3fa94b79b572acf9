package com.dranonor.minecraft.forge.entities;

import com.dranonor.minecraft.forge.math.Rotation;
import com.dranonor.minecraft.forge.math.Vect3d;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * An entity with the position, motion and rotation helpers of the framework, and the same helpers
 * as statics for any other entity.
 */
public abstract class BaseEntity extends Entity {

    protected BaseEntity(EntityType<? extends BaseEntity> type, Level level) {
        super(type, level);
    }

    /* Sides */

    public static boolean isClientSide(Entity entity) {
        return entity.level().isClientSide();
    }

    public static boolean isServerSide(Entity entity) {
        return !isClientSide(entity);
    }

    public boolean isClientSide() {
        return isClientSide(this);
    }

    public boolean isServerSide() {
        return isServerSide(this);
    }

    public static Optional<Entity> getById(Level level, int id) {
        return Optional.ofNullable(level.getEntity(id));
    }

    /* Motion */

    public static Vect3d getMotion(Entity entity) {
        return Vect3d.from(entity.getDeltaMovement());
    }

    public static void setMotion(Entity entity, Vect3d motion) {
        entity.setDeltaMovement(motion);
    }

    public static void addMotion(Entity entity, Vect3d motion) {
        setMotion(entity, getMotion(entity).add(motion));
    }

    @Override
    public Vect3d getDeltaMovement() {
        return Vect3d.from(super.getDeltaMovement());
    }

    public Vect3d getCurMotion() {
        return getMotion(this);
    }

    public void setMotion(Vect3d motion) {
        setMotion(this, motion);
    }

    public void stopMoving() {
        setMotion(Vect3d.ZERO);
    }

    /** Moves the entity by its motion, remembering where it was. */
    public void move() {
        setOldPosAndRot();
        Vect3d next = getNextPosition();
        setPos(next.x, next.y, next.z);
    }

    /* Positions */

    public Vect3d getCurPosition() {
        return Vect3d.from(position());
    }

    /** The position between the last tick's and this tick's, as drawn between ticks. */
    public Vect3d getCurPosition(float partialTicks) {
        return getPrevPosition().add(getCurPosition().subtract(getPrevPosition()).scale(partialTicks));
    }

    public Vect3d getPrevPosition() {
        return Vect3d.from(xo, yo, zo);
    }

    public Vect3d getNextPosition() {
        return getCurPosition().add(getCurMotion());
    }

    /** Sets the position and the last tick's position, so that nothing is drawn in between. */
    public void setAllPositions(Vect3d position) {
        setPos(position.x, position.y, position.z);
        xo = position.x;
        yo = position.y;
        zo = position.z;
    }

    public static AABB getBB(Entity entity) {
        return entity.getBoundingBox();
    }

    public AABB getBB() {
        return getBB(this);
    }

    public static Vect3d getCenterPosition(Entity entity) {
        return Vect3d.from(entity.getX(), entity.getY() + entity.getBbHeight() / 2, entity.getZ());
    }

    /** The centre between the last tick's and this tick's position. */
    public static Vect3d getCenterPosition(LivingEntity entity, float partialTicks) {
        Vect3d prev = Vect3d.from(entity.xo, entity.yo + entity.getBbHeight() / 2, entity.zo);
        return prev.add(getCenterPosition(entity).subtract(prev).scale(partialTicks));
    }

    /* Rotations */

    public Rotation getCurRotation() {
        return new Rotation(getXRot(), getYRot());
    }

    public Rotation getRotation(float partialTicks) {
        return new Rotation(xRotO + (getXRot() - xRotO) * partialTicks, yRotO + (getYRot() - yRotO) * partialTicks);
    }

    public void setCurRotation(Rotation rotation) {
        setXRot(rotation.pitch);
        setYRot(rotation.yaw);
    }

    /** Sets the rotation and the last tick's rotation. */
    public void setAllRotations(Rotation rotation) {
        setCurRotation(rotation);
        xRotO = rotation.pitch;
        yRotO = rotation.yaw;
    }

    /* Others */

    /** The entity's weight: its box volume, with what it rides or carries when asked to. */
    public static float getWeight(Entity entity, boolean withPassengersAndVehicle) {
        float weight = entity.getBbWidth() * entity.getBbWidth() * entity.getBbHeight();
        if (withPassengersAndVehicle) {
            for (Entity passenger : entity.getPassengers()) weight += getWeight(passenger, false);
            if (entity.getVehicle() != null) weight += getWeight(entity.getVehicle(), false);
        }
        return weight;
    }

    /** Sets how far the entity has fallen; resetting also clears it for what it rides. */
    public static void setFallDistance(Entity entity, float distance, boolean withVehicle) {
        entity.fallDistance = distance;
        if (withVehicle && entity.getVehicle() != null) entity.getVehicle().fallDistance = distance;
    }

    public static boolean hasSwingingPlayerPassenger(Entity entity) {
        return entity.getPassengers().stream().anyMatch(p -> p instanceof Player player && player.isSwinging());
    }

}
