// Stand-in for Minecraft 1.20.1: reads a recipe from its JSON file.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = Registry.m_122965_(BuiltInRegistries.RECIPE_SERIALIZER,
            new ResourceLocation("crafting_shaped"), ShapedRecipe::fromJson);

    /** fromJson */
    T m_6729_(ResourceLocation id, JsonObject json);
}
