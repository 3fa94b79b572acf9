// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The server: its levels, ticked together. Listeners run after each tick (the loaders' tick events).
 */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final List<Runnable> endTickListeners = new ArrayList<>();
    private int tickCount;

    public ServerLevel createLevel() {
        ServerLevel level = new ServerLevel(this);
        levels.add(level);
        return level;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public List<ServerPlayer> getPlayers() {
        return levels.stream().flatMap(level -> level.players().stream()).toList();
    }

    public void addEndTickListener(Runnable listener) {
        endTickListeners.add(listener);
    }

    public void tickServer() {
        tickCount++;
        levels.forEach(ServerLevel::tick);
        endTickListeners.forEach(Runnable::run);
    }

    public int getTickCount() {
        return tickCount;
    }
}
