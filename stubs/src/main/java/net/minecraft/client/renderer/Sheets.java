// Stand-in for Minecraft 1.20.1: the ids of the sheet atlases.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public final class Sheets {
    /** SHIELD_SHEET */
    public static final ResourceLocation f_110738_ = new ResourceLocation("textures/atlas/shield_patterns.png");

    private Sheets() {
    }
}
