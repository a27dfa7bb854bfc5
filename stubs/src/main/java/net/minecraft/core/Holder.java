// Stand-in for Minecraft 1.20.1: a reference to a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
