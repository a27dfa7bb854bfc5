// Stand-in for Forge 47: a baked model that hands its calls to the model it wraps.
package net.minecraftforge.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;

public abstract class BakedModelWrapper<T extends BakedModel> implements BakedModel {
    protected final T originalModel;

    public BakedModelWrapper(T originalModel) {
        this.originalModel = originalModel;
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return originalModel.m_6160_();
    }

    @Override
    public BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean applyLeftHandTransform) {
        return originalModel.applyTransform(context, pose, applyLeftHandTransform);
    }
}
