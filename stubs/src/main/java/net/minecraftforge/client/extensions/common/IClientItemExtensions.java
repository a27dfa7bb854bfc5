// Stand-in for Forge 47: client-only item extensions, kept per item when the item initializes its client side.
package net.minecraftforge.client.extensions.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    Map<Item, IClientItemExtensions> BY_ITEM = new ConcurrentHashMap<>();

    static void register(Item item, IClientItemExtensions extensions) {
        BY_ITEM.put(item, extensions);
    }

    static IClientItemExtensions of(Item item) {
        return BY_ITEM.getOrDefault(item, DEFAULT);
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Null in this stub; Forge's default returns the game's shared block entity renderer for
        // items.
        return null;
    }
}
