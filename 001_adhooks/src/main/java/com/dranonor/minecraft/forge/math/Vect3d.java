package com.dranonor.minecraft.forge.math;

import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

/**
 * The game's vector with the arithmetic the mods use. Pitch and yaw follow the game's convention:
 * yaw 0 looks along +z, pitch 90 looks down.
 */
public class Vect3d extends Vec3 {
    public static final Vect3d ZERO = new Vect3d(0, 0, 0);

    public Vect3d(double x, double y, double z) {
        super(x, y, z);
    }

    public static Vect3d from(double x, double y, double z) {
        return new Vect3d(x, y, z);
    }

    public static Vect3d from(Vec3 vec) {
        return vec instanceof Vect3d v ? v : new Vect3d(vec.x, vec.y, vec.z);
    }

    public static Vect3d from(Vec3i vec) {
        return new Vect3d(vec.getX(), vec.getY(), vec.getZ());
    }

    public static double scalarMult(Vec3 a, Vec3 b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public Vec3 toVector3d() {
        return new Vec3(x, y, z);
    }

    @Override
    public Vect3d add(double dx, double dy, double dz) {
        return new Vect3d(x + dx, y + dy, z + dz);
    }

    @Override
    public Vect3d add(Vec3 other) {
        return add(other.x, other.y, other.z);
    }

    public Vect3d move(double dx, double dy, double dz) {
        return add(dx, dy, dz);
    }

    @Override
    public Vect3d subtract(Vec3 other) {
        return add(-other.x, -other.y, -other.z);
    }

    @Override
    public Vect3d scale(double factor) {
        return new Vect3d(x * factor, y * factor, z * factor);
    }

    public Vect3d invert() {
        return scale(-1);
    }

    public Vect3d withY(double newY) {
        return new Vect3d(x, newY, z);
    }

    /** This vector's direction with the given length; the zero vector stays zero. */
    public Vect3d resize(double newLength) {
        double length = length();
        return length == 0 ? ZERO : scale(newLength / length);
    }

    /** The projection of this vector onto the direction of the other. */
    public Vect3d projectOn(Vec3 other) {
        double lengthSqr = other.lengthSqr();
        return lengthSqr == 0 ? ZERO : from(other).scale(scalarMult(this, other) / lengthSqr);
    }

    /** Rotates about the y axis by the angle in degrees. */
    public Vect3d rotateAroundY(double degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        return new Vect3d(x * cos + z * sin, y, z * cos - x * sin);
    }

    public double distance(Vec3 other) {
        return distanceTo(other);
    }

    public boolean isZero() {
        return x == 0 && y == 0 && z == 0;
    }

    public boolean notZero() {
        return !isZero();
    }

    public float pitch() {
        return (float) Math.toDegrees(Math.atan2(-y, Math.sqrt(x * x + z * z)));
    }

    public float yaw() {
        return (float) Math.toDegrees(Math.atan2(-x, z));
    }

    public Rotation rotation() {
        return new Rotation(pitch(), yaw());
    }
}
