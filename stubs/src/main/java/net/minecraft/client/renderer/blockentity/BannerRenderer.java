// Stand-in for Minecraft 1.20.1: draws banner patterns over a part (plain: renders the part and records the call).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.Material;
import net.minecraft.world.item.DyeColor;

public final class BannerRenderer {
    /** Every pattern drawing, oldest first (kept for callers to check). */
    public static final List<Drawn> DRAWN = new ArrayList<>();

    private BannerRenderer() {
    }

    /** renderPatterns */
    public static void m_112074_(PoseStack pose, MultiBufferSource buffers, int light, int overlay, ModelPart part, Material material,
                                 boolean banner, List<Pair<String, DyeColor>> patterns, boolean glint) {
        // Only the base is drawn here, with no glint and no pattern layers; the game draws every
        // pattern in its colour.
        part.m_104301_(pose, material.m_119204_().m_118381_(buffers.m_6299_(RenderType.m_110446_(material.m_119193_()))), light, overlay);
        DRAWN.add(new Drawn(part, material, banner, List.copyOf(patterns), glint));
    }

    public record Drawn(ModelPart part, Material material, boolean banner, List<Pair<String, DyeColor>> patterns, boolean glint) {
    }
}
