// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.Minecraft;

/** Adds a mod's key mapping to the game's options. */
public final class KeyBindingHelper {
    public static KeyMapping registerKeyBinding(KeyMapping key) {
        Options options = Minecraft.getInstance().options;
        options.keyMappings = Stream.concat(Arrays.stream(options.keyMappings), Stream.of(key)).toArray(KeyMapping[]::new);
        return key;
    }
}
