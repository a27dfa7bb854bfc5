// Stand-in for Minecraft 1.20.1: a vertex consumer mapped onto a sprite (plain: keeps both).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Maps no UVs onto the sprite, unlike the game's.
 */
public record SpriteCoordinateExpander(VertexConsumer delegate, TextureAtlasSprite sprite) implements VertexConsumer {
}
