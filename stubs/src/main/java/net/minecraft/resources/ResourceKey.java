// Stand-in for Minecraft 1.20.1: an interned key of an entry in a registry.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    /**
     * Holds every key strongly, so none is ever freed, unlike Minecraft, which keeps interned keys
     * weakly.
     */
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry.location + " / " + location,
                key -> new ResourceKey<>(registry.location, location));
    }

    /** createRegistryKey */
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return (ResourceKey<Registry<T>>) KEYS.computeIfAbsent("minecraft:root / " + location,
                key -> new ResourceKey<>(new ResourceLocation("root"), location));
    }

    public ResourceLocation m_135782_() {
        return location;
    }


    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
