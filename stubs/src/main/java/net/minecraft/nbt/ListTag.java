// Stand-in for Minecraft 1.20.1: an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Takes tags of mixed types, unlike Minecraft, which rejects a second element type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    /** getCompound */
    public CompoundTag m_128728_(int index) {
        return index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
