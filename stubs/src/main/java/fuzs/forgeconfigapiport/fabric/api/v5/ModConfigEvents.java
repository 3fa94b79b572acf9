// Stand-in for the config-screen port's class, not the port's code: only the members the mod calls.
package fuzs.forgeconfigapiport.fabric.api.v5;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;

/** The events of the config files of each mod, by mod id. */
public final class ModConfigEvents {
    private static final Map<String, Event<Reloading>> RELOADING = new HashMap<>();

    /** Fired when a config file of the mod was edited and read again. */
    public static Event<Reloading> reloading(String modId) {
        return RELOADING.computeIfAbsent(modId, id -> new Event<>(callbacks -> () -> callbacks.forEach(Reloading::onModConfigReloading)));
    }

    @FunctionalInterface
    public interface Reloading {
        void onModConfigReloading();
    }
}
