// Stand-in for Minecraft 1.20.1: the vanilla shield materials.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.resources.ResourceLocation;

public final class ModelBakery {
    /** SHIELD_BASE */
    public static final Material f_119225_ = new Material(Sheets.f_110738_, new ResourceLocation("entity/shield_base"));
    /** NO_PATTERN_SHIELD */
    public static final Material f_119226_ = new Material(Sheets.f_110738_, new ResourceLocation("entity/shield_base_nopattern"));

    private ModelBakery() {
    }
}
