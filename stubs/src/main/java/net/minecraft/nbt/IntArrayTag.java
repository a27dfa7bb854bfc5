// Stand-in for Minecraft 1.20.1: an NBT int array (the form UUIDs are stored in).
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] values) implements Tag {
    @Override
    public byte m_7060_() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(values.clone());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntArrayTag tag && Arrays.equals(values, tag.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        // Prints [1, 2, 3] here, unlike Minecraft, whose SNBT form is [I;1,2,3].
        return Arrays.toString(values);
    }
}
