package com.belmerex.client;

import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponType;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.BakedModelWrapper;

/**
 * Keeps the item model but applies a {@link WeaponIconLayout} when it is drawn in the GUI.
 *
 * <p>The model id stays the same; the baked model is replaced in place by this wrapper.</p>
 */
public final class WeaponIconModel extends BakedModelWrapper<BakedModel> {
    private final WeaponIconLayout layout;

    private WeaponIconModel(BakedModel original, WeaponIconLayout layout) {
        super(original);
        this.layout = layout;
    }

    /** Wraps the eligible models in place, restricted to our items so other mods stay untouched. */
    public static void wrapModels(ModelEvent.ModifyBakingResult event) {
        // The event's map is edited directly, so the wrapper replaces the baked model under the
        // same id.
        Map<ResourceLocation, BakedModel> models = event.getModels();
        for (WeaponType type : WeaponType.values()) {
            for (WeaponMaterial material : WeaponMaterials.all()) {
                ResourceLocation id = material.itemId(type);
                // Only the inventory variant is wrapped. computeIfPresent skips type and material
                // pairs that have no model.
                models.computeIfPresent(new ModelResourceLocation(id, "inventory"), (key, model) ->
                        // Only large-icon weapons get wrapped. All else gets the original returned.
                        WeaponIconLayout.of(model).map(layout -> (BakedModel) new WeaponIconModel(model, layout)).orElse(model));
            }
        }
    }

    @Override
    public BakedModel applyTransform(ItemDisplayContext renderType, PoseStack poseStack, boolean applyLeftHandTransform) {
        // All contexts other than the GUI delegate unchanged.
        if (renderType != ItemDisplayContext.GUI) return super.applyTransform(renderType, poseStack, applyLeftHandTransform);
        // In the GUI the wrapped model's own transform is not applied. Only the layout's translate
        // and scale are used.
        layout.apply(poseStack);
        return this;
    }
}
