// Stand-in for Forge 47: fired once per registry on the mod buses; entries registered through it join that registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<?> registryKey;
    private final MappedRegistry<?> registry;

    public RegisterEvent(ResourceKey<?> registryKey, MappedRegistry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<?> getRegistryKey() {
        return registryKey;
    }

    /**
     * Forge's register returns void; this one returns the value, or null for another registry's
     * key, and then never calls the supplier.
     */
    @SuppressWarnings("unchecked")
    public <T> T register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> supplier) {
        if (key != registryKey) {
            return null;
        }
        T value = supplier.get();
        ((MappedRegistry<T>) registry).register(name, value);
        return value;
    }
}
