package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.IHaveConfig;

public class Rope implements IHaveConfig
{
    /**
     * Maximum rope length is limited to 1..80.
     */
    public static final IntBounds LENGTH_BOUNDS = new IntBounds(1, 80);
    public static final FloatBounds WIDTH_BOUNDS = new FloatBounds(1, 10);
    /**
     * Elasticity is kept below 1, which also caps the rope strength derived from it.
     */
    public static final FloatBounds ELASTICITY_BOUNDS = new FloatBounds(0, 0.95f);
    public static final FloatBounds MOTION_REDUCTION_BOUNDS = new FloatBounds(0.55f, 0.80f);

    /**
     * Fixed number of segments; not read from the config.
     */
    public final int segmentsAmount = 16;

    public final int maxLength;
    public final float width;
    public final float elasticity;
    public final ColorARGB color;

    protected final ForgeConfig config;

    public Rope(final ForgeConfig config, final int maxLength, final float width
            , final float elasticity, final int colorARGB)
    {
        final String category = this.getClass().getSimpleName();

        // The colour is read from the config as a hex string, with the constructor argument used
        // as the default.
        final String hexARGB = ForgeConfig.getStr(config, category, "color"
            , ColorARGB.getHexARGB(colorARGB), "Defines a color in ARGB (Alpha, Red, Green, Blue) hex format (0xaarrggbb)");

        this.config = config;
        this.color = new ColorARGB(hexARGB);

        this.maxLength = ForgeConfig.getInt(config, category, "maxLength", maxLength, LENGTH_BOUNDS, "Defines the maximal rope length.");
        this.width = ForgeConfig.getFloat(config, category, "width", width, WIDTH_BOUNDS, "Defines rope width.");
        this.elasticity = ForgeConfig.getFloat(config, category, "elasticity", elasticity, ELASTICITY_BOUNDS, "Defines how elastic the rope is.");
    }

    /**
     * The lesser the motion reduction, the quicker the hook shot and the shooter stabilizes
     */
    public float getMotionReduction() {
        // Maps elasticity onto MOTION_REDUCTION_BOUNDS (0.55..0.80).
        return CommonMath.Approx.down(this.elasticity, MOTION_REDUCTION_BOUNDS);
    }

    /**
     * Gets the tension force which tries to hold the actual distance to the shooter within rope length.
     * @param ropeLength current rope length
     * @param realDistance real distance to the shooter
     * @return the tension force which tries to shorten the real distance to ropeLength
     */
    public float getTensionForce(float ropeLength, float realDistance)
    {
        // The result is positive when the rope is stretched and negative when it is slack. For
        // example, ropeLength 10 and realDistance 12 give 2 × strength.
        final float deltaLength = realDistance - ropeLength;
        return deltaLength * getRopeStrength();
    }

    public float getRopeStrength() {
        // Strength comes from elasticity bounded to 0..0.95.
        return CommonMath.Approx.down(this.elasticity, ELASTICITY_BOUNDS);
    }

    public ForgeConfig getConfig() {
        return config;
    }
}
