/*
 * Draws shield items as vanilla does but picks the texture from the shield's weapon material. Each
 * draw chooses a texture in materialOf, then draws the handle. It then draws either the bare plate
 * or, when the stack carries block-entity data, the plate with the banner base colour and
 * patterns.
 */
package com.belmerex.client;

import com.belmerex.item.WeaponShieldItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ShieldModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.entity.BannerBlockEntity;

/**
 * Mirrors vanilla's shield item rendering, but uses the texture of the actual
 * shield material.
 */
public final class ShieldItemRenderer extends BlockEntityWithoutLevelRenderer {
    private ShieldModel model;

    public ShieldItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource buffer,
                          int packedLight, int packedOverlay) {
        // Built once, on the first draw, and reused for every later draw.
        if (model == null) model = new ShieldModel(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171179_));

        // Stack block-entity data is taken as banner data; it switches both the texture choice and
        // the plate drawing below.
        boolean decorated = BlockItem.m_186336_(stack) != null;

        poseStack.m_85836_();
        // Flips the Y and Z axes, as vanilla's shield rendering does, so the model faces the right
        // way.
        poseStack.m_85841_(1.0F, -1.0F, -1.0F);

        Material material = materialOf(stack, decorated);
        // Wraps the buffer with the sprite so UVs land in the atlas region; the stack's foil flag
        // adds the enchantment glint.
        VertexConsumer consumer = material.m_119204_().m_118381_(ItemRenderer.m_115222_(
                buffer, model.m_103119_(material.m_119193_()), true, stack.m_41790_()));
        model.m_103711_().m_104301_(poseStack, consumer, packedLight, packedOverlay); // handle
        if (decorated) {
            // The banner renderer draws the plate itself, so the plain plate draw in the else
            // branch is skipped.
            BannerRenderer.m_112074_(poseStack, buffer, packedLight, packedOverlay, model.m_103701_(), material, false,
                    BannerBlockEntity.m_58484_(ShieldItem.m_43102_(stack), BannerBlockEntity.m_58487_(stack)), stack.m_41790_());
        } else {
            model.m_103701_().m_104301_(poseStack, consumer, packedLight, packedOverlay);
        }

        // Pops the pose pushed at the start, keeping the caller's transform unchanged.
        poseStack.m_85849_();
    }

    /**
     * For a material shield with id iron in namespace ns, the texture is
     * ns:entity/shield/iron_shield in the shield sheet. If that sprite resolves to the missing
     * texture, or the item is not a material shield, vanilla's base texture is used for decorated
     * stacks and its no-pattern texture otherwise.
     */
    private static Material materialOf(ItemStack stack, boolean decorated) {
        if (stack.m_41720_() instanceof WeaponShieldItem wshield) {
            String texture = "entity/shield/" + wshield.getMaterial().id() + "_shield";
            Material custom = new Material(Sheets.f_110738_,
                    new ResourceLocation(wshield.getMaterial().namespace(), texture));
            // Fall back to the vanilla shield texture when the material's texture is missing
            if (!custom.m_119204_().m_245424_().m_246162_().equals(
                    MissingTextureAtlasSprite.m_118071_())) {
                return custom;
            }
        }
        return decorated ? ModelBakery.f_119225_ : ModelBakery.f_119226_;
    }
}
