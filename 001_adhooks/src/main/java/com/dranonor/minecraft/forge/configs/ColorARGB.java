/*
 * Reads the 8-bit channels out of a packed colour int.
 */
package com.dranonor.minecraft.forge.configs;

/** A colour packed as 0xaarrggbb. */
public record ColorARGB(int argb) {
    public static final class Channel {
        public final int value;

        Channel(int value) {
            this.value = value;
        }
    }

    public static ColorARGB from(int argb) {
        return new ColorARGB(argb);
    }

    public Channel getAlpha() {
        // The unsigned shift keeps alpha in 0..255 when the top bit is set: 0x80ff0000 gives alpha
        // 128 and red 255.
        return new Channel(argb >>> 24);
    }

    public Channel getRed() {
        return new Channel((argb >> 16) & 0xff);
    }

    public Channel getGreen() {
        return new Channel((argb >> 8) & 0xff);
    }

    public Channel getBlue() {
        return new Channel(argb & 0xff);
    }

    @Override
    public String toString() {
        // Prints all eight hex digits, zero-padded.
        return String.format("0x%08x", argb);
    }
}
