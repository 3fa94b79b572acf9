// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class EnderDragonPart extends Entity {
    public final EnderDragon parentMob;

    /**
     * Sized as its parent; the game's parts each get their own size.
     */
    public EnderDragonPart(EnderDragon parentMob) {
        super(parentMob.getType(), parentMob.level());
        this.parentMob = parentMob;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
