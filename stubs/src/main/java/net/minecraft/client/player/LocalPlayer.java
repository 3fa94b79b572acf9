// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }
}
