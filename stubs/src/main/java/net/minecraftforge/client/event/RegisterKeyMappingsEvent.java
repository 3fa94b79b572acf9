// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.client.event;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired on the mod's buses for the mods to add their key mappings to the game's options. */
public class RegisterKeyMappingsEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public static EventBus<RegisterKeyMappingsEvent> getBus(BusGroup modBusGroup) {
        return modBusGroup.getBus(RegisterKeyMappingsEvent.class);
    }

    public void register(KeyMapping key) {
        options.keyMappings = Stream.concat(Arrays.stream(options.keyMappings), Stream.of(key)).toArray(KeyMapping[]::new);
    }
}
