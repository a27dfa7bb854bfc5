// Stand-in for Minecraft 1.20.1: a crafting recipe whose logic is code, not data.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public abstract class CustomRecipe implements CraftingRecipe {
    /**
     * Both arguments are dropped, unlike Minecraft, which keeps the id and the category.
     */
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }
}
