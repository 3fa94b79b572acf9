// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class AttackEntityEvent extends PlayerEvent {
    public static final CancellableEventBus<AttackEntityEvent> BUS = new CancellableEventBus<>();

    private final Entity target;

    public AttackEntityEvent(Player player, Entity target) {
        super(player);
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }
}
