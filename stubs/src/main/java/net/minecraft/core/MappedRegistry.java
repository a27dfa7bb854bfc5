// Stand-in for Minecraft 1.20.1: the plain map-backed registry.
package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private Map<TagKey<T>, List<T>> tags = Map.of();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public void register(ResourceLocation id, T value) {
        // Only duplicate ids are refused; Minecraft's registry also refuses registration once
        // frozen, and this one is never frozen.
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        }
        byId.put(id, value);
        // A value registered under a second id takes that id as its reverse mapping here;
        // Minecraft refuses a duplicate value.
        byValue.put(value, id);
    }

    /** Replaces every entry (data-driven registries on reload). */
    public void clear() {
        byId.clear();
        byValue.clear();
    }

    public void bindTags(Map<TagKey<T>, List<T>> tags) {
        this.tags = Map.copyOf(tags);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public Collection<T> values() {
        return byId.values();
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public T m_6246_(ResourceKey<T> key) {
        return key == null ? null : byId.get(key.m_135782_());
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag)).map(values -> new HolderSet.Named<>(tag, values));
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        T value = m_6246_(key);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + this.key.m_135782_() + ": " + key.m_135782_());
        }
        return new Holder.Reference<>(key, value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public boolean isIn(TagKey<T> tag, T value) {
        List<T> members = tags.get(tag);
        return members != null && members.contains(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
