// Stand-in for Forge 47: a handle to an entry that is filled when its registry event runs.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    @Nullable
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** An entry registered at once (Forge's own content). */
    public static <R, T extends R> RegistryObject<T> registered(MappedRegistry<R> registry, ResourceLocation id, T value) {
        Registry.m_122965_(registry, id, value);
        RegistryObject<T> object = new RegistryObject<>(id);
        object.value = value;
        return object;
    }

    /**
     * The value is set only here or by registered; unlike Forge's handle, this one never looks
     * itself up in a registry.
     */
    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isPresent() {
        return value != null;
    }
}
