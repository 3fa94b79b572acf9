/*
 * Turns a message's public, non-static, non-final and non-transient fields into bytes and back.
 * encode writes each field in the name order that fields() gives. decode reads them back in that
 * same order into a fresh instance from create(), so both sides must use the same class with the
 * same fields. The send methods hand the message to the connection the subclass returns.
 */
package com.dranonor.minecraft.forge.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A net message: its public fields are what is sent (enums, booleans, ints, floats, doubles and
 * strings), and the receiving side fills a new message from create() and handles it.
 */
public abstract class AbstractNetMsg<T extends AbstractNetMsg<T>> implements CustomPacketPayload {

    /** A new empty message of this type, for the receiving side to fill. */
    public abstract T create();

    /** Runs on the receiving side; the sender is the player who sent it, or the receiving player. */
    public abstract void handle(Level level, Player sender);

    public abstract IConnection connection();

    public void sendToServer() {
        connection().sendToServer(this);
    }

    public void sendToPlayer(ServerPlayer player) {
        connection().sendToPlayer(this, player);
    }

    public void sendToAllPlayers() {
        connection().sendToAllPlayers(this);
    }

    /**
     * getFields lists only public fields, inherited ones included, in no guaranteed order. Sorting
     * by name gives encode and decode one shared order.
     */
    private List<Field> fields() {
        return Arrays.stream(getClass().getFields())
            .filter(field -> (field.getModifiers() & (Modifier.STATIC | Modifier.FINAL | Modifier.TRANSIENT)) == 0)
            .sorted(Comparator.comparing(Field::getName))
            .toList();
    }

    public byte[] encode() {
        var bytes = new ByteArrayOutputStream();
        try (var out = new DataOutputStream(bytes)) {
            for (Field field : fields()) {
                // Primitive values come back boxed, and the casts below unbox them. Only enum and
                // String fields can be null.
                Object value = field.get(this);
                Class<?> type = field.getType();
                // An enum is sent as its ordinal, with -1 for null. Reordering the constants
                // therefore changes which constant the other side receives.
                if (type.isEnum()) out.writeInt(value == null ? -1 : ((Enum<?>) value).ordinal());
                else if (type == boolean.class) out.writeBoolean((Boolean) value);
                else if (type == int.class) out.writeInt((Integer) value);
                else if (type == float.class) out.writeFloat((Float) value);
                else if (type == double.class) out.writeDouble((Double) value);
                else if (type == String.class) out.writeUTF(value == null ? "" : (String) value);
                else throw new IllegalStateException("Cannot send field " + field.getName() + " of " + type);
            }
        } catch (IOException exception) {
            // IO failures on the in-memory stream are rethrown unchecked, so encode declares no
            // exception.
            throw new UncheckedIOException(exception);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
        return bytes.toByteArray();
    }

    /** A new message of this type with the fields read from what encode() wrote. */
    public T decode(byte[] data) {
        // The fields are listed from this object's class and set on the created message, so create
        // must return an instance of that same class.
        T message = create();
        try (var in = new DataInputStream(new ByteArrayInputStream(data))) {
            for (Field field : fields()) {
                Class<?> type = field.getType();
                Object value;
                if (type.isEnum()) {
                    int ordinal = in.readInt();
                    // A negative ordinal gives null. For an enum with the constants A, B and C,
                    // ordinal 2 gives C.
                    value = ordinal < 0 ? null : type.getEnumConstants()[ordinal];
                }
                else if (type == boolean.class) value = in.readBoolean();
                else if (type == int.class) value = in.readInt();
                else if (type == float.class) value = in.readFloat();
                else if (type == double.class) value = in.readDouble();
                else value = in.readUTF();
                // For primitive fields, set unboxes the value that was read.
                field.set(message, value);
            }
        } catch (IOException exception) {
            // Data shorter than the fields expect, such as bytes from another message type, ends
            // in an EOFException that is rethrown here unchecked.
            throw new UncheckedIOException(exception);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
        return message;
    }
}
