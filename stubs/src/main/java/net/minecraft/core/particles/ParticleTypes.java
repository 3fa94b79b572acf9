// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions BUBBLE = new ParticleOptions("bubble");
}
