// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType WOOL = new SoundType("wool");

    /**
     * Holds only the hit sound; the game's sound types also hold break, step, place and fall
     * sounds.
     */
    private final SoundEvent hitSound;

    private SoundType(String name) {
        this.hitSound = new SoundEvent(Identifier.withDefaultNamespace("block." + name + ".hit"));
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }
}
