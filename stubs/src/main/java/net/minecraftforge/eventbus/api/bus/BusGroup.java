// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

/** The buses of one mod's events, one bus an event type. */
public class BusGroup {
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> getBus(Class<T> eventType) {
        return (EventBus<T>) buses.computeIfAbsent(eventType, type -> new EventBus<>());
    }
}
