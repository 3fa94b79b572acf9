// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game's event bus, where tick, player and level events are posted. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
