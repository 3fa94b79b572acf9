// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LevelEvent {
    private final LevelAccessor level;

    public LevelEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public static class Unload extends LevelEvent {
        public static final EventBus<Unload> BUS = new EventBus<>();

        public Unload(LevelAccessor level) {
            super(level);
        }
    }
}
