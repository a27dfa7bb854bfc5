// Stand-in for Minecraft 1.20.1 and Forge 47: a baked model, its particle sprite and display transform.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.item.ItemDisplayContext;

public interface BakedModel {
    /** getParticleIcon */
    TextureAtlasSprite m_6160_();

    /** Forge: applies the transform for the context (plain: none) and returns the model to draw. */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean applyLeftHandTransform) {
        // The pose is left unchanged; Forge's default applies the model's item transform for the
        // context.
        return this;
    }
}
