// Stand-in for Minecraft 1.20.1: the packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {
    }
}
