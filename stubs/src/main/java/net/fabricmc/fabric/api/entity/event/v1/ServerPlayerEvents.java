// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = new Event<>(callbacks -> player -> callbacks.forEach(c -> c.onJoin(player)));

    @FunctionalInterface
    public interface Join {
        void onJoin(ServerPlayer player);
    }
}
