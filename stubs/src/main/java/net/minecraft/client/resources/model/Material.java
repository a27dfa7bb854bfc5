// Stand-in for Minecraft 1.20.1: a texture on an atlas.
package net.minecraft.client.resources.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public record Material(ResourceLocation atlas, ResourceLocation texture) {
    /** atlasLocation */
    public ResourceLocation m_119193_() {
        return atlas;
    }

    /** sprite: from the current client's atlas, the missing sprite when absent */
    public TextureAtlasSprite m_119204_() {
        return Minecraft.m_91087_().m_91258_(atlas).apply(texture);
    }
}
