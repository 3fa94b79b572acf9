// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired on the mod's buses when the game runs data generation. */
public class GatherDataEvent {
    private final DataGenerator generator;

    public GatherDataEvent(DataGenerator generator) {
        this.generator = generator;
    }

    public static EventBus<GatherDataEvent> getBus(BusGroup modBusGroup) {
        return modBusGroup.getBus(GatherDataEvent.class);
    }

    public DataGenerator getGenerator() {
        return generator;
    }
}
