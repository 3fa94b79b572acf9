// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The listeners of one event type, called in order when an event is posted. */
public class EventBus<T> {
    private final List<Consumer<T>> listeners = new ArrayList<>();

    public void addListener(Consumer<T> listener) {
        listeners.add(listener);
    }

    public void post(T event) {
        List.copyOf(listeners).forEach(listener -> listener.accept(event));
    }
}
