// Stand-in for Minecraft 1.20.1: the baked entity model layers (plain: each bake gives a fresh part).
package net.minecraft.client.model.geom;

public class EntityModelSet {
    /** bakeLayer */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        // Any layer gives an empty part here; the game throws for unknown layers.
        return new ModelPart();
    }
}
