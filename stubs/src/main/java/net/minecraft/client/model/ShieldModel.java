// Stand-in for Minecraft 1.20.1: the shield model, a plate and a handle.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class ShieldModel {
    private final ModelPart plate;
    private final ModelPart handle;

    public ShieldModel(ModelPart root) {
        plate = root.m_171324_("plate");
        handle = root.m_171324_("handle");
    }

    /** renderType: entity solid with the texture */
    public RenderType m_103119_(ResourceLocation texture) {
        return RenderType.m_110446_(texture);
    }

    /** plate */
    public ModelPart m_103701_() {
        return plate;
    }

    /** handle */
    public ModelPart m_103711_() {
        return handle;
    }
}
