// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /** Moves by its motion, falling until a block stops it. */
    @Override
    public void tick() {
        // Stops dead on any collision and never despawns or merges; the game's item bounces,
        // slides with block friction, merges, and despawns after five minutes.
        super.tick();
        if (isPassenger()) {
            rideTick();
            return;
        }
        Vec3 motion = getDeltaMovement();
        if (level().collidesWithBlocks(getBoundingBox().move(motion.x, motion.y, motion.z))) {
            setDeltaMovement(Vec3.ZERO);
            setOnGround(true);
        } else {
            Vec3 next = position().add(motion);
            setPos(next.x, next.y, next.z);
            setDeltaMovement(motion.x * 0.98, motion.y * 0.98 - 0.04, motion.z * 0.98);
        }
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
