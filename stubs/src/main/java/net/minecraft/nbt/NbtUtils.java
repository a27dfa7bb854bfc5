// Stand-in for Minecraft 1.20.1: UUIDs as four-int NBT arrays.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** createUUID */
    public static IntArrayTag m_129226_(UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** loadUUID */
    public static UUID m_129233_(Tag tag) {
        // There is no type or length check, so a wrong tag throws ClassCastException here, not
        // Minecraft's IllegalArgumentException.
        int[] v = ((IntArrayTag) tag).values();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}
