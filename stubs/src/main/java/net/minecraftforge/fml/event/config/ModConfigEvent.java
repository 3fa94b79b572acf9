// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired on a mod's buses for its config files. */
public abstract class ModConfigEvent {

    /** The config file was edited and read again. */
    public static class Reloading extends ModConfigEvent {
        public static EventBus<Reloading> getBus(BusGroup modBusGroup) {
            return modBusGroup.getBus(Reloading.class);
        }
    }
}
