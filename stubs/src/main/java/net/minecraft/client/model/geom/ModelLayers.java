// Stand-in for Minecraft 1.20.1: the vanilla model layers the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    /** SHIELD */
    public static final ModelLayerLocation f_171179_ = new ModelLayerLocation(new ResourceLocation("shield"), "main");

    private ModelLayers() {
    }
}
