// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired as a server starts. */
public class ServerStartingEvent {
    public static final EventBus<ServerStartingEvent> BUS = new EventBus<>();

    private final MinecraftServer server;

    public ServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
