/*
 * Holds a rope's four tunable settings (color, maximum length, width, elasticity) as bounded
 * synched properties, seeded from a fluent Properties builder, and derives physics values from
 * them. Motion reduction and rope strength both come from elasticity through
 * CommonMath.Approx.down, and tension scales the stretch beyond the rope length by that strength.
 * The usable length range runs from a minimum based on the sizes of the shooter and target up to
 * the configured maximum.
 */
package com.dranonor.minecraft.mods.adhooks.parts;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.properties.synched.IHaveSynchedProperties;
import com.dranonor.minecraft.forge.properties.synched.SynchedDoubleProperty;
import com.dranonor.minecraft.forge.properties.synched.SynchedIntProperty;
import com.dranonor.minecraft.forge.properties.synched.SynchedProperties;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class Rope implements IHaveSynchedProperties
{
	public static final IntBounds LENGTH_BOUNDS = new IntBounds(1, 80);
	public static final FloatBounds WIDTH_BOUNDS = new FloatBounds(1F, 10F);
	public static final FloatBounds ELASTICITY_BOUNDS = new FloatBounds(0F, 0.95F);
	public static final FloatBounds MOTION_REDUCTION_BOUNDS = new FloatBounds(0.6F, 1F);
	/**
	 * Spans the whole int range, so any packed ARGB value is accepted, including negative ones
	 * whose alpha high bit is set.
	 */
	public static final IntBounds COLOR_BOUNDS = new IntBounds(Integer.MIN_VALUE, Integer.MAX_VALUE);

	/**
	 * The amount of segments in the rope.
	 */
	public final int segmentsAmount = 16;

	/**
	 * Builder for the constructor's default values; elasticity and color start at the int and
	 * float field defaults of zero.
	 */
	public static class Properties
	{
		public int maxLength = LENGTH_BOUNDS.min;
		public float width = WIDTH_BOUNDS.min;
		public float elasticity;
		public int color;

		public static Properties of() { return new Properties(); }

		public Properties maxLength(int value) { this.maxLength = value; return this; }
		public Properties width(float value) { this.width = value; return this; }
		public Properties elasticity(float value) { this.elasticity = value; return this; }
		public Properties color(int argb) { this.color = argb; return this; }
	}

	protected final SynchedIntProperty color;
	protected final SynchedIntProperty maxLength;
	protected final SynchedDoubleProperty width;
	protected final SynchedDoubleProperty elasticity;

	private final SynchedProperties synchedProperties = new SynchedProperties("Rope");

	public Rope(Properties props)
	{
		// The properties only serve as defaults; the values are whatever the config holds, or
		// what the server sent.
		this.color     = synchedProperty("color",      props.color,      COLOR_BOUNDS,      "Defines a color in ARGB (Alpha, Red, Green, Blue), as a signed 32-bit integer of 0xaarrggbb");
		this.maxLength = synchedProperty("maxLength",  props.maxLength,  LENGTH_BOUNDS,     "Defines the maximal rope length.");
		this.width     = synchedProperty("width",      props.width,      WIDTH_BOUNDS,      "Defines rope width.");
		this.elasticity= synchedProperty("elasticity", props.elasticity, ELASTICITY_BOUNDS, "Defines how elastic the rope is.");
	}

	@Override
	public SynchedProperties getSynchedProperties()
	{
		return synchedProperties;
	}

	public ColorARGB getColor() { return ColorARGB.from(color.getValue()); }
	public int getMaxLength() { return maxLength.getValue(); }
	public float getWidth() { return width.getValue().floatValue(); }
	public float getElasticity() { return elasticity.getValue().floatValue(); }

	/**
	 * At zero elasticity this returns 0.6 directly instead of going through the approximation.
	 */
	public float getMotionReduction()
	{
		if (getElasticity() == ELASTICITY_BOUNDS.min) return MOTION_REDUCTION_BOUNDS.min;
		return CommonMath.Approx.down(getElasticity(), MOTION_REDUCTION_BOUNDS);
	}

	/**
	 * Positive when the real distance exceeds the rope length, negative when it is shorter; for
	 * example a strength of 0.5 with length 10 and distance 12 gives 1.0.
	 */
	public float getTensionForce(float ropeLength, float realDistance)
	{
		float diff = realDistance - ropeLength;
		float ropeStrength = getRopeStrength();
		return diff * ropeStrength;
	}

	public float getRopeStrength()
	{
		return CommonMath.Approx.down(getElasticity(), ELASTICITY_BOUNDS);
	}

	/**
	 * Each entity counts with its larger bounding-box side, and a null entity counts as zero.
	 */
	public float getMinLength(@Nullable LivingEntity shooter, @Nullable Entity target)
	{
		float shooterSize = shooter != null
			? Math.max(shooter.getBbWidth(), shooter.getBbHeight())
			: 0f;
		float targetSize = target != null
			? Math.max(target.getBbWidth(), target.getBbHeight())
			: 0f;

		float minLength = shooterSize + targetSize;
		// Halves the sum, since each entity contributes roughly half its size; a 0.6 by 1.8
		// shooter and a 1 by 1 target give (1.8 + 1) / 2 = 1.4.
		minLength /= 2D;

		return minLength;
	}
	
	public FloatBounds getLengthBounds(@Nullable LivingEntity shooter, @Nullable Entity target)
	{
		float minLength = getMinLength(shooter, target);
		// The minimum depends on the entities, not on LENGTH_BOUNDS.
		return FloatBounds.from(minLength, getMaxLength());
	}
}
