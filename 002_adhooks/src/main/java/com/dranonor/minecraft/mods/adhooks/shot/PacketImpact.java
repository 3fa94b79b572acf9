/*
 * Carries a hook shot's impact over the network and applies it when received: either a block hit
 * with a position, or an entity hit with an entity id, angle, distance and height. Each
 * constructor fixes the Type, and toBytes and fromBytes write and read the same fields in the same
 * order, keyed on that Type. onMessage uses the shot id to find a HookShot and, for a block hit,
 * pins it at the hit position.
 */
package com.dranonor.minecraft.mods.adhooks.shot;

import com.dranonor.minecraft.forge.math.Vec3d;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class PacketImpact implements IMessage, IMessageHandler<PacketImpact, IMessage>
{
  /**
   * The ordinal is what is sent, so reordering or inserting constants changes what received
   * packets mean.
   */
  public enum Type { BLOCK, ENTITY }

  Type type;
  int  hookShotId;
  int  hitEntityId;
  Vec3d hitPosition;
  double angle;
  double distance;
  double height;

  /**
   * Lets the network layer create an empty message that fromBytes then fills.
   */
  public PacketImpact() {}

  public PacketImpact(int hookShotId, int entityID, double angle, double distance, double height) {
    type         = Type.ENTITY;
    this.hookShotId   = hookShotId;
    this.hitEntityId  = entityID;
    this.angle    = angle;
    this.distance = distance;
    this.height   = height;
  }

  public PacketImpact(int hookShotId, Vec3d hitPosition) {
    type            = Type.BLOCK;
    this.hookShotId = hookShotId;
    this.hitPosition = hitPosition;
  }

  @Override
  public void fromBytes(ByteBuf bytes) {
    // An ordinal outside Type's range throws from the array index rather than being skipped.
    type         = Type.values()[bytes.readInt()];
    hookShotId   = bytes.readInt();
    // Must read exactly what toBytes wrote for this type: a block hit is 32 bytes (two ints, three
    // doubles), an entity hit 36 bytes (three ints, three doubles).
    switch (type) {

      case BLOCK:
        hitPosition = new Vec3d(
                              bytes.readDouble(),
                              bytes.readDouble(),
                              bytes.readDouble()
                              );
        break;

      case ENTITY:
        hitEntityId  = bytes.readInt();
        angle    = bytes.readDouble();
        distance = bytes.readDouble();
        height   = bytes.readDouble();
        break;
    }
  }

  @Override
  public void toBytes(ByteBuf bytes) {
    bytes.writeInt(type.ordinal());
    bytes.writeInt(hookShotId);
    switch (type) {

      case BLOCK: {
        bytes.writeDouble(hitPosition.x);
        bytes.writeDouble(hitPosition.y);
        bytes.writeDouble(hitPosition.z);
        break;
      }

      case ENTITY: {
        bytes.writeInt(hitEntityId);
        bytes.writeDouble(angle);
        bytes.writeDouble(distance);
        bytes.writeDouble(height);
        break;
      }
    }
  }

  @Override
  public IMessage onMessage(PacketImpact message, MessageContext ctx) {
    if (message != null) {
      World world   = Minecraft.func_71410_x().field_71441_e;
      Entity entity = world.func_73045_a(message.hookShotId);
      // Any entity under that id that is not a HookShot, or no entity at all, is ignored.
      if (entity instanceof HookShot) {
        HookShot hookShot = (HookShot) entity;
        switch (message.type) {
          // Stores the hit point, stops the shot, moves it there, and only then sets the
          // hookingBlock state.
          case BLOCK:
            hookShot.setHitPosition(message.hitPosition);
            hookShot.stopMoving();
            hookShot.setAllPositions(message.hitPosition);
            hookShot.setState(HookShot.State.hookingBlock);
            break;
          case ENTITY:
            entity = world.func_73045_a(message.hitEntityId);
            break;
        }
      }
    }
    // No reply message is sent.
    return null;
  }
}
