// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The game's client: its options, level, player and what the crosshair points at. It exists only
 * once one is made, so on a dedicated server getInstance gives null.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public HitResult hitResult;
    /** The screen open over the game, if any. */
    @Nullable
    public Screen screen;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Closes the client, as when the game quits. */
    public static void close() {
        instance = null;
    }
}
