// Stand-in for Minecraft 1.20.1: draws items (plain: records each drawing with the pose it had).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public class ItemRenderer {
    /** The items drawn, oldest first (kept for callers to check). */
    public final List<Rendered> rendered = new ArrayList<>();

    /** getFoilBuffer (plain: the type's buffer, no glint) */
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType type, boolean isItem, boolean foil) {
        // isItem and foil are ignored; the game adds a glint buffer when foil is set.
        return buffers.m_6299_(type);
    }

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        rendered.add(new Rendered(stack, context, light, overlay, new Matrix4f(pose.pose())));
    }

    public record Rendered(ItemStack stack, ItemDisplayContext context, int light, int overlay, Matrix4f pose) {
    }
}
