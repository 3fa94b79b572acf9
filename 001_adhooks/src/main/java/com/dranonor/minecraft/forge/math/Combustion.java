package com.dranonor.minecraft.forge.math;

/**
 * Counts, tick by tick, how long something has been near fire and how long it has been burning.
 * update is called once per tick; fire sets it burning.
 */
public class Combustion {
    public static final int TICKS_PER_SECOND = 20;

    public record Time(int ticks) {
        public double inSeconds() {
            return (double) ticks / TICKS_PER_SECOND;
        }
    }

    protected boolean burning;
    protected int fireInfluencedTicks;
    protected int burningTicks;

    public void fire() {
        burning = true;
    }

    public boolean isBurning() {
        return burning;
    }

    public void update(boolean fireInfluenced) {
        fireInfluencedTicks = fireInfluenced ? fireInfluencedTicks + 1 : 0;
        if (burning) burningTicks++;
    }

    public Time getFireInfluencedTime() {
        return new Time(fireInfluencedTicks);
    }

    public Time getBurningTime() {
        return new Time(burningTicks);
    }
}
