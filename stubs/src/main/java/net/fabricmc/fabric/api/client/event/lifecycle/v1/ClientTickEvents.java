// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(callbacks -> client -> callbacks.forEach(c -> c.onEndTick(client)));

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
