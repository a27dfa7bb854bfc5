// Stand-in for Minecraft 1.20.1: the registries a level sees, built-in and data-driven.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> dynamic;

    public RegistryAccess(Map<ResourceKey<?>, Registry<?>> dynamic) {
        this.dynamic = dynamic;
    }

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = dynamic.containsKey(key) ? dynamic.get(key) : BuiltInRegistries.REGISTRIES.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.m_135782_());
        }
        return (Registry<E>) registry;
    }
}
