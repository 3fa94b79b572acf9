// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

/** Fired on a mod's bus for its config files. */
public abstract class ModConfigEvent extends Event {

    /** The config file was edited and read again. */
    public static class Reloading extends ModConfigEvent {
    }
}
