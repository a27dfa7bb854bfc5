// Stand-in for Minecraft 1.20.1: a crafting table recipe (typed on Container, which the mod's bridge methods take).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface CraftingRecipe extends Recipe<Container> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.CRAFTING;
    }
}
