// Stand-in for Minecraft 1.20.1: the item model properties, by item and name.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    /** register */
    public static void m_174570_(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
    }

    /** getProperty: null when the item has none by that name */
    @Nullable
    public static ClampedItemPropertyFunction m_117829_(Item item, ResourceLocation name) {
        // Lacks the game's generic properties, such as damaged and cooldown, found for any item.
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
