// Stand-in for Minecraft 1.20.1: the serializer of a code-defined crafting recipe (reads only its category).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> factory;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String category = json.has("category") ? json.get("category").getAsString() : "misc";
        // A category name other than the four throws IllegalArgumentException here, unlike
        // Minecraft, which falls back to misc.
        return factory.m_246706_(id, CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)));
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T m_246706_(ResourceLocation id, CraftingBookCategory category);
    }
}
