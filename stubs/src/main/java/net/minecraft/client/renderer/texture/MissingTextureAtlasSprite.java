// Stand-in for Minecraft 1.20.1: the sprite shown for a missing texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public final class MissingTextureAtlasSprite {
    private static final ResourceLocation LOCATION = new ResourceLocation("missingno");

    private MissingTextureAtlasSprite() {
    }

    /** getLocation */
    public static ResourceLocation m_118071_() {
        return LOCATION;
    }

    /** A 16x16 magenta and black checkerboard named missingno. */
    public static SpriteContents contents() {
        NativeImage image = new NativeImage(16, 16);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                image.m_84988_(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
            }
        }
        return new SpriteContents(LOCATION, image);
    }
}
