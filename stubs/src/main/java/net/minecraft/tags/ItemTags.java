// Stand-in for Minecraft 1.20.1: vanilla item tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_13168_ = create("planks");
    public static final TagKey<Item> f_13165_ = create("stone_tool_materials");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(name));
    }
}
