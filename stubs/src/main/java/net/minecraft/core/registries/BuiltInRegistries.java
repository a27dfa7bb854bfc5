// Stand-in for Minecraft 1.20.1: the built-in registries, filled by vanilla bootstrap and registry events.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;

public final class BuiltInRegistries {
    /** Every built-in registry by key, in registration-event order. */
    public static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final MappedRegistry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = create(Registries.f_256929_);
    public static final MappedRegistry<Enchantment> f_256876_ = create(Registries.f_256762_);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = create(Registries.f_256939_);
    public static final MappedRegistry<Item> f_257033_ = create(Registries.f_256913_);
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.f_256764_);
    public static final MappedRegistry<ResourceLocation> CUSTOM_STAT = create(Registries.f_256887_);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.f_279569_);

    private BuiltInRegistries() {
    }

    public static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        REGISTRIES.put(key, registry);
        return registry;
    }
}
