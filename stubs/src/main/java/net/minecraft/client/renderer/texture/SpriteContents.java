// Stand-in for Minecraft 1.20.1: the image of a sprite, one frame.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final ResourceLocation name;
    private final NativeImage image;

    public SpriteContents(ResourceLocation name, NativeImage image) {
        this.name = name;
        this.image = image;
    }

    /** width */
    public int m_246492_() {
        return image.m_84982_();
    }

    /** height */
    public int m_245330_() {
        return image.m_85084_();
    }

    /** isTransparent: the pixel's alpha is 0 */
    public boolean m_245970_(int frame, int x, int y) {
        // The frame argument is ignored here; Minecraft shifts x and y to that frame of an
        // animated sprite.
        return image.m_84985_(x, y) >>> 24 == 0;
    }

    /** name */
    public ResourceLocation m_246162_() {
        return name;
    }

    public NativeImage image() {
        return image;
    }
}
