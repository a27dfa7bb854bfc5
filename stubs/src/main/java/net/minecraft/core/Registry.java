// Stand-in for Minecraft 1.20.1: a registry of id-keyed entries with tags.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** getKey */
    @Nullable
    ResourceLocation m_7981_(T value);

    /** get by key */
    @Nullable
    T m_6246_(@Nullable ResourceKey<T> key);

    /** get by id */
    @Nullable
    T m_7745_(@Nullable ResourceLocation id);

    /** getTag */
    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

    /** getHolderOrThrow */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    boolean containsKey(ResourceLocation id);

    /** register */
    static <T, V extends T> V m_122965_(Registry<? super T> registry, ResourceLocation id, V value) {
        ((MappedRegistry<? super T>) registry).register(id, value);
        return value;
    }
}
