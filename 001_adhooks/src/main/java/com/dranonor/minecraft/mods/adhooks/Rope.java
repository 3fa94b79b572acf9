package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.IHaveConfig;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public class Rope implements IHaveConfig
{
	public static final IntBounds LENGTH_BOUNDS = new IntBounds(1, 80);
	public static final FloatBounds WIDTH_BOUNDS = new FloatBounds(1F, 10F);
	public static final FloatBounds ELASTICITY_BOUNDS = new FloatBounds(0F, 0.95F);
	public static final FloatBounds MOTION_REDUCTION_BOUNDS = new FloatBounds(0.6F, 1F);

	/**
	 * The amount of segments in the rope.
	 */
	public final int segmentsAmount = 16;

	public final ColorARGB color;
	public final int maxLength;
	public final float width;
	public final float elasticity;

	protected final ForgeConfig config;

	public Rope(ForgeConfig config, int maxLength, float width, float elasticity, ColorARGB color)
	{
		this.config    = config;
		// The constructor arguments only serve as defaults; the stored values are whatever the
		// config holds under this class category.
		this.color     = ForgeConfig.getColorARGB(config,   getClassCategory(), "color",        color,     "Defines a color in ARGB (Alpha, Red, Green, Blue) hex format (0xaarrggbb)");
		this.maxLength = ForgeConfig  .getInt     (config,  getClassCategory(), "maxLength",    maxLength, LENGTH_BOUNDS,     "Defines the maximal rope length.");
		this.width     = ForgeConfig  .getFloat   (config,  getClassCategory(), "width",        width,     WIDTH_BOUNDS,      "Defines rope width.");
		this.elasticity= ForgeConfig  .getFloat   (config,  getClassCategory(), "elasticity",   elasticity,ELASTICITY_BOUNDS, "Defines how elastic the rope is.");
	}

	public float getMotionReduction()
	{
		// Zero elasticity (the lower bound) maps straight to the lowest motion reduction, 0.6,
		// rather than going through the approximation.
		if (elasticity == ELASTICITY_BOUNDS.min) return MOTION_REDUCTION_BOUNDS.min;
		return CommonMath.Approx.down(elasticity, MOTION_REDUCTION_BOUNDS);
	}

	public float getTensionForce(float ropeLength, float realDistance)
	{
		// The result is zero at exactly the rope length and turns negative when the real distance
		// is shorter.
		float diff = realDistance - ropeLength;
		float ropeStrength = getRopeStrength();
		return diff * ropeStrength;
	}

	public float getRopeStrength()
	{
		return CommonMath.Approx.down(elasticity, ELASTICITY_BOUNDS);
	}

	@Override
	public ForgeConfig getConfig()
	{
		return config;
	}

	public float getMinLength(@Nullable EntityLivingBase shooter, @Nullable Entity target)
	{
		// A null shooter or target adds zero size.
		float shooterSize = shooter != null
			? Math.max(shooter.field_70130_N, shooter.field_70131_O)
			: 0f;
		float targetSize = target != null
			? Math.max(target.field_70130_N, target.field_70131_O)
			: 0f;

		// Half the sum of each entity's larger size value, e.g. 1.8 and 0.9 give 1.35; with both
		// null the result is 0.
		float minLength = shooterSize + targetSize;
		minLength /= 2D;

		return minLength;
	}
	
	public FloatBounds getLengthBounds(@Nullable EntityLivingBase shooter, @Nullable Entity target)
	{
		float minLength = getMinLength(shooter, target);
		// The upper bound is always the configured maxLength, whatever the entities' sizes.
		return FloatBounds.from(minLength, maxLength);
	}
}
