// Stand-in for Minecraft 1.20.1: an image read once on first use and dropped after its last user.
package net.minecraft.client.renderer.texture.atlas.sources;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class LazyLoadedImage {
    private final Resource resource;
    private int users;
    private NativeImage image;

    public LazyLoadedImage(ResourceLocation id, Resource resource, int count) {
        this.resource = resource;
        this.users = count;
    }

    public synchronized NativeImage get() throws IOException {
        if (image == null) {
            try (InputStream in = resource.m_215507_()) {
                image = NativeImage.read(in);
            }
        }
        return image;
    }

    /** One user is done; the image is dropped after the last. */
    public synchronized void release() {
        if (--users <= 0) {
            // The image is dropped without close(), unlike Minecraft, which closes the NativeImage
            // to free its native memory.
            image = null;
        }
    }
}
