package com.dranonor.minecraft.forge.math;

/** A look direction in degrees, as the game keeps it (xRot is the pitch, yRot the yaw). */
public class Rotation {
    public static final Rotation ZERO = new Rotation(0F, 0F);

    public final float pitch;
    public final float yaw;

    public Rotation(float pitch, float yaw) {
        this.pitch = pitch;
        this.yaw = yaw;
    }

    @Override
    public String toString() {
        return "(pitch " + pitch + ", yaw " + yaw + ")";
    }
}
