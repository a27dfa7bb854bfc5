// Stand-in for Minecraft 1.20.1: a part of an entity model (plain: children made on request, renders counted).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ModelPart {
    private final Map<String, ModelPart> children = new HashMap<>();
    /** How many times this part was rendered, and with which consumer last (kept for callers to check). */
    public int renders;
    @Nullable
    public VertexConsumer lastConsumer;

    /** getChild */
    public ModelPart m_171324_(String name) {
        // A missing child is created empty here; the game throws NoSuchElementException.
        return children.computeIfAbsent(name, n -> new ModelPart());
    }

    /** render */
    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        renders++;
        lastConsumer = consumer;
    }
}
