// Stand-in for Minecraft 1.20.1: the sprite source types, by id.
package net.minecraft.client.renderer.texture.atlas;

import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class SpriteSources {
    private static final Map<ResourceLocation, SpriteSourceType> TYPES = new ConcurrentHashMap<>();

    private SpriteSources() {
    }

    /** register */
    public static SpriteSourceType m_260887_(String id, Codec<? extends SpriteSource> codec) {
        SpriteSourceType type = new SpriteSourceType(codec);
        // A repeated id silently replaces the earlier type here; Minecraft throws
        // IllegalStateException on a duplicate.
        TYPES.put(new ResourceLocation(id), type);
        return type;
    }

    /** The type registered under the id, or null. */
    @Nullable
    public static SpriteSourceType byId(ResourceLocation id) {
        return TYPES.get(id);
    }
}
