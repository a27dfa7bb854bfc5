/*
 * Replaces the stream argument at the head of Ingredient's static fromValues, so that method
 * consumes whatever GearIngredients returns instead of the caller's stream. The handler is static
 * because the target method is.
 */
package com.belmerex.mixin;

import com.belmerex.item.GearIngredients;

import java.util.stream.Stream;

import net.minecraft.world.item.crafting.Ingredient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Every ingredient built from values goes through {@link GearIngredients}, so recipes that ask for a
 * vanilla bow, crossbow or shield also accept the mod's versions.
 */
@Mixin(Ingredient.class)
public abstract class IngredientMixin {

    @ModifyVariable(method = "fromValues", at = @At("HEAD"), argsOnly = true)
    private static Stream<? extends Ingredient.Value> belmerex$withModVersions(Stream<? extends Ingredient.Value> values) {
        return GearIngredients.withModVersions(values);
    }
}
