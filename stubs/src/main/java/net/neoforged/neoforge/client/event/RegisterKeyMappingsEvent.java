// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

/** Fired on the mod bus for the mods to add their key mappings to the game's options. */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        options.keyMappings = Stream.concat(Arrays.stream(options.keyMappings), Stream.of(key)).toArray(KeyMapping[]::new);
    }
}
