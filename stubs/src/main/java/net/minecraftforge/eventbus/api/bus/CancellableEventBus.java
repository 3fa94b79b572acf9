// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Listeners that may cancel the event by answering true; the first that does stops the rest. */
public class CancellableEventBus<T> {
    private final List<Predicate<T>> listeners = new ArrayList<>();

    public void addListener(Predicate<T> listener) {
        listeners.add(listener);
    }

    /** Returns true when a listener cancelled the event. */
    public boolean post(T event) {
        for (Predicate<T> listener : List.copyOf(listeners)) if (listener.test(event)) return true;
        return false;
    }
}
