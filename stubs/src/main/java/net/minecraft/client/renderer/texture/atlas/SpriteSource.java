// Stand-in for Minecraft 1.20.1: a source of sprites for an atlas, named by its type in atlases/*.json.
package net.minecraft.client.renderer.texture.atlas;

import java.util.function.Supplier;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public interface SpriteSource {
    /** TEXTURE_ID_CONVERTER */
    FileToIdConverter f_266012_ = new FileToIdConverter("textures", ".png");

    /** run: adds this source's sprites */
    void m_260891_(ResourceManager manager, Output output);

    /** type */
    SpriteSourceType m_260850_();

    @FunctionalInterface
    interface Output {
        /** add: a later sprite with the same id replaces an earlier one */
        void m_260840_(ResourceLocation id, SpriteSupplier supplier);
    }

    /** Makes the sprite's contents, or null when it cannot. */
    interface SpriteSupplier extends Supplier<SpriteContents> {
    }
}
