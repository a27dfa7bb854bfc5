// Stand-in for Minecraft 1.20.1: an NBT compound, keyed by name.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    /** put */
    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, NumericTag.of(TAG_BYTE, (byte) (value ? 1 : 0)));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, NumericTag.of(TAG_INT, value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, NumericTag.of(TAG_FLOAT, value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, NumericTag.of(TAG_DOUBLE, value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void m_128362_(String key, UUID value) {
        tags.put(key, NbtUtils.m_129226_(value));
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.value().intValue() : 0;
    }

    public float m_128457_(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.value().floatValue() : 0;
    }

    public double m_128459_(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.value().doubleValue() : 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value() : "";
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag tag && tag.values().length == 4;
    }

    public UUID m_128342_(String key) {
        return NbtUtils.m_129233_(tags.get(key));
    }

    /** getCompound: a new empty compound when absent. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getList: the list when its elements have the given type, else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == type)) {
            return list;
        }
        return new ListTag();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints the Java map form, {key=value}; Minecraft prints SNBT, {key:value}, so text
        // compared against real output differs.
        return tags.toString();
    }
}
