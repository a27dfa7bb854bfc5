package com.belmerex.client;

import com.belmerex.entity.ShurikenEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

/** Spins the thrown item and stops the spin once a shuriken is stuck. */
public class ShurikenRenderer extends EntityRenderer<ShurikenEntity> {
    private static final float SPIN_DEGREES_PER_TICK = 50.0F;
    private static final float SCALE = 0.9F;
    /** The shuriken is not drawn in its first ticks while still close to the camera entity. */
    private static final int HIDDEN_TICKS = 2;
    /**
     * This is 3.5 squared, so the shuriken stays hidden only while it is within 3.5 blocks in its
     * first 2 ticks.
     */
    private static final double HIDDEN_DISTANCE_SQUARED = 12.25;

    private final ItemRenderer itemRenderer;

    public ShurikenRenderer(EntityRendererProvider.Context context) {
        super(context);
        itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(ShurikenEntity entity, float entityYaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        // Hide a freshly thrown shuriken that is still right in front of the camera.
        if (entity.f_19797_ < HIDDEN_TICKS && f_114476_.f_114358_.m_90592_().m_20280_(entity) < HIDDEN_DISTANCE_SQUARED) return;
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())));
        pose.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())));
        // This rotation is applied after yaw and pitch, so it turns the flat item relative to the
        // flight direction.
        pose.m_252781_(Axis.f_252529_.m_252977_(90.0F)); // Point the blade in the flight direction
        // The spin grows with age: 4 ticks give 200 degrees. A stuck shuriken drops the spin
        // rotation entirely, so it shows at angle 0, not at its last spin angle.
        if (!entity.isStuck()) {
            pose.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTick) * SPIN_DEGREES_PER_TICK));
        }
        // Scaling comes after the rotations, so it does not change the pivot.
        pose.m_85841_(SCALE, SCALE, SCALE);
        itemRenderer.m_269128_(entity.getItem(), ItemDisplayContext.FIXED, packedLight, OverlayTexture.f_118083_,
                pose, buffers, entity.m_9236_(), entity.m_19879_());
        pose.m_85849_();
        // This is called after the pop, so the base renderer gets the pose without the rotations
        // and scale.
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ShurikenEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
