// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent ARROW_HIT = create("entity.arrow.hit");
    public static final SoundEvent ARROW_SHOOT = create("entity.arrow.shoot");

    static SoundEvent create(String name) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name));
    }
}
