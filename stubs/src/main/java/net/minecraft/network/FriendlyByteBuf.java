// Stand-in for Minecraft 1.20.1: the packet buffer (a growable byte array with a read index).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writeIndex;
    private int readIndex;

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        // There is no five-byte limit here, while Minecraft throws "VarInt too big" past five
        // bytes.
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** writeUtf */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            // Throws IllegalArgumentException where Minecraft throws EncoderException, and skips
            // Minecraft's second check of the encoded byte count.
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        for (byte b : utf) {
            writeByte(b);
        }
        return this;
    }

    /** readUtf */
    public String m_130136_(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3 || readIndex + length > writeIndex) {
            throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        }
        String text = new String(bytes, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public FriendlyByteBuf writeByte(int value) {
        if (writeIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writeIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return bytes[readIndex++];
    }
}
