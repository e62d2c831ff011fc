// Stand-in for Minecraft's PacketByteBuf (class_2540): a growing byte array that codecs really write and read.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void put(long value, int size) {
        if (writerIndex + size > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + size));
        for (int i = size - 1; i >= 0; i--) bytes[writerIndex++] = (byte) (value >>> (8 * i));
    }

    private long take(int size) {
        if (readerIndex + size > writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        long value = 0;
        for (int i = 0; i < size; i++) value = (value << 8) | (bytes[readerIndex++] & 0xFF);
        return value;
    }

    public class_2540 method_52940(double value) {
        put(Double.doubleToLongBits(value), 8);
        return this;
    }

    public double readDouble() {
        return Double.longBitsToDouble(take(8));
    }

    public class_2540 method_52964(boolean value) {
        put(value ? 1 : 0, 1);
        return this;
    }

    public boolean readBoolean() {
        return take(1) != 0;
    }

    public class_2540 method_10797(UUID uuid) {
        put(uuid.getMostSignificantBits(), 8);
        put(uuid.getLeastSignificantBits(), 8);
        return this;
    }

    public UUID method_10790() {
        return new UUID(take(8), take(8));
    }

    public class_2540 method_10814(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        // The length is written as a fixed four-byte int, while Minecraft writes a VarInt, so
        // these bytes differ from the game's, and no 32767-character limit is checked.
        put(utf8.length, 4);
        for (byte b : utf8) put(b, 1);
        return this;
    }

    public String method_19772() {
        byte[] utf8 = new byte[(int) take(4)];
        for (int i = 0; i < utf8.length; i++) utf8[i] = (byte) take(1);
        return new String(utf8, StandardCharsets.UTF_8);
    }
}
