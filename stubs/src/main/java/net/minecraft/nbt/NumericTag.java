// Stand-in for Minecraft 1.20.1: NBT numbers (byte, int, float, double), immutable.
package net.minecraft.nbt;

public record NumericTag(byte type, Number value) implements Tag {
    public static NumericTag of(int type, Number value) {
        return new NumericTag((byte) type, value);
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        // Drops Minecraft's SNBT suffix, so a byte prints 1, not 1b.
        return value.toString();
    }
}
