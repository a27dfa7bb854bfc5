// Stand-in for Minecraft 1.20.1: the kind of a recipe.
package net.minecraft.world.item.crafting;

public record RecipeType<T extends Recipe<?>>(String name) {
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
}
