package com.belmerex.registry;

import com.belmerex.item.ModShieldDecorationRecipe;
import com.belmerex.platform.Platform;
import com.belmerex.platform.Registered;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;

/** Sérialiseurs de recette du mod. */
public final class ModRecipes {

    /**
     * The serializer is registered under "shield_decoration". ModShieldDecorationRecipe::new must
     * match the factory that SimpleCraftingRecipeSerializer expects.
     */
    public static final Registered<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<ModShieldDecorationRecipe>>
            SHIELD_DECORATION = Platform.get().register(Registries.f_256764_, "shield_decoration",
                    () -> new SimpleCraftingRecipeSerializer<>(ModShieldDecorationRecipe::new));

    private ModRecipes() {
    }

    public static void init() {
        // Force le chargement de la classe pour enregistrer les sérialiseurs au démarrage.
    }
}
