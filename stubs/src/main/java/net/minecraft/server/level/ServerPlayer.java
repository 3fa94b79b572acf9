// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /**
     * A client in this process logs in as this player, as in single player: its player becomes
     * this one's copy, with the same id and place, and its level is shown this player's level.
     */
    public void connectLocalClient(Minecraft client) {
        connection.localClient = client;
        client.player.setId(getId());
        client.player.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
        client.level.addFreshEntity(client.player);
        serverLevel().showTo(client.level, client.player);
    }

    /** The player's movement is its client's: a client in this process moves it through its movement packets. */
    @Override
    public void tick() {
        if (connection.localClient == null) super.tick();
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }
}
