// Stand-in for the config-screen port's class, not the port's code: only the members the mod calls.
package fuzs.forgeconfigapiport.fabric.api.v5.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.gui.screens.Screen;

/** The config screen factories of the mods, by mod id. */
public class ConfigScreenFactoryRegistry {
    public static final ConfigScreenFactoryRegistry INSTANCE = new ConfigScreenFactoryRegistry();

    private final Map<String, BiFunction<String, Screen, Screen>> factories = new HashMap<>();

    public void register(String modId, BiFunction<String, Screen, Screen> factory) {
        factories.put(modId, factory);
    }

    /** Opens the mod's config screen over the parent, when the mod registered one. */
    public Optional<Screen> createScreen(String modId, Screen parent) {
        return Optional.ofNullable(factories.get(modId)).map(factory -> factory.apply(modId, parent));
    }
}
