// Stand-in for Minecraft 1.20.1: an image in memory, pixels packed as ABGR ints, read from PNG.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.function.IntUnaryOperator;

import javax.imageio.ImageIO;

public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Reads a PNG (or any image javax.imageio knows). */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage source = ImageIO.read(in);
        if (source == null) {
            throw new IOException("Not an image");
        }
        NativeImage image = new NativeImage(source.getWidth(), source.getHeight());
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = source.getRGB(x, y);
                image.m_84988_(x, y, argb & 0xFF00FF00 | argb >> 16 & 0xFF | (argb & 0xFF) << 16);
            }
        }
        return image;
    }

    /** getWidth */
    public int m_84982_() {
        return width;
    }

    /** getHeight */
    public int m_85084_() {
        return height;
    }

    /** getPixelRGBA: ABGR */
    public int m_84985_(int x, int y) {
        // This stub has no bounds check, unlike Minecraft, which throws IllegalArgumentException
        // for a pixel outside the image; here an x past the width silently reads the next row.
        return pixels[y * width + x];
    }

    /** setPixelRGBA: ABGR */
    public void m_84988_(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    /** All pixels, row by row. */
    public int[] pixels() {
        return pixels.clone();
    }

    /** A copy with every pixel passed through the operator. */
    public NativeImage mappedCopy(IntUnaryOperator operator) {
        NativeImage copy = new NativeImage(width, height);
        Arrays.setAll(copy.pixels, i -> operator.applyAsInt(pixels[i]));
        return copy;
    }
}
