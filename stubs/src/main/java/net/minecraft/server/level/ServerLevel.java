// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /** Ticks the entities, then shows the level to each client that plays here in this process. */
    public void tick() {
        tickEntities();
        for (ServerPlayer player : players()) {
            Minecraft client = player.connection.localClient;
            if (client != null) showTo(client.level, client.player);
        }
    }
}
