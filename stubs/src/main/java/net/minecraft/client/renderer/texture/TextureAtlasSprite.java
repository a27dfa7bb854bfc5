// Stand-in for Minecraft 1.20.1: a sprite placed on an atlas.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SpriteCoordinateExpander;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final SpriteContents contents;

    public TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
    }

    /** contents */
    public SpriteContents m_245424_() {
        return contents;
    }

    /** wrap: maps the consumer's texture coordinates onto this sprite */
    public VertexConsumer m_118381_(VertexConsumer consumer) {
        return new SpriteCoordinateExpander(consumer, this);
    }
}
