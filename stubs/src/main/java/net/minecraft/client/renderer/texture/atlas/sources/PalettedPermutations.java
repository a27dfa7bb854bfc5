// Stand-in for Minecraft 1.20.1: palette images, and sprites recoloured through a palette.
package net.minecraft.client.renderer.texture.atlas.sources;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.IntUnaryOperator;
import java.util.function.Supplier;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class PalettedPermutations {
    private PalettedPermutations() {
    }

    /** loadPaletteEntryFromImage: the pixels of textures/<palette>.png, row by row; IllegalArgumentException when missing or unreadable */
    public static int[] m_266592_(ResourceManager manager, ResourceLocation palette) {
        Resource resource = manager.m_213713_(SpriteSource.f_266012_.m_245698_(palette))
                .orElseThrow(() -> new IllegalArgumentException("Missing palette " + palette));
        try (InputStream in = resource.m_215507_()) {
            return NativeImage.read(in).pixels();
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Couldn't load palette " + palette, e);
        }
    }

    /** The base image with every pixel passed through the palette, named by the permutation's id; null when unreadable. */
    public record PalettedSpriteSupplier(LazyLoadedImage baseImage, Supplier<IntUnaryOperator> palette,
                                         ResourceLocation permutationLocation) implements SpriteSource.SpriteSupplier {
        @Override
        public SpriteContents get() {
            try {
                return new SpriteContents(permutationLocation, baseImage.get().mappedCopy(palette.get()));
            } catch (IOException e) {
                // The failure is not logged here; Minecraft logs it before returning null.
                return null;
            } finally {
                baseImage.release();
            }
        }
    }
}
