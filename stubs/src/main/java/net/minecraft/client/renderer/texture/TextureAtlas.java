// Stand-in for Minecraft 1.20.1: a texture atlas, its sprites made by the sprite sources of its atlases/<name>.json files.
package net.minecraft.client.renderer.texture;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.SpriteSourceType;
import net.minecraft.client.renderer.texture.atlas.SpriteSources;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;

public class TextureAtlas {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** LOCATION_BLOCKS */
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();
    private final TextureAtlasSprite missing;

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        this.missing = new TextureAtlasSprite(location, MissingTextureAtlasSprite.contents());
    }

    /** getSprite: the missing sprite when absent */
    public TextureAtlasSprite m_118316_(ResourceLocation id) {
        // The missing sprite is kept outside the map, so sprites() never lists missingno, unlike
        // Minecraft's atlas, where it is a stitched entry.
        return sprites.getOrDefault(id, missing);
    }

    public Map<ResourceLocation, TextureAtlasSprite> sprites() {
        return Collections.unmodifiableMap(sprites);
    }

    /** Replaces the sprites with those of every pack's copy of the atlas file, lowest pack first; a later sprite wins. */
    public void load(ResourceManager manager, ResourceLocation atlasFile) {
        List<SpriteSource> sources = new ArrayList<>();
        for (Resource resource : manager.m_213829_(atlasFile)) {
            try (Reader reader = resource.m_215508_()) {
                List<SpriteSource> fileSources = new ArrayList<>();
                for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("sources")) {
                    JsonObject json = element.getAsJsonObject().deepCopy();
                    String typeId = json.remove("type").getAsString();
                    SpriteSourceType type = SpriteSources.byId(new ResourceLocation(typeId));
                    if (type == null) {
                        throw new IllegalArgumentException("Unknown sprite source type " + typeId);
                    }
                    fileSources.add(type.codec().parse(JsonOps.INSTANCE, json).getOrThrow(false, error -> { }));
                }
                sources.addAll(fileSources);
            } catch (Exception e) {
                LOGGER.error("Skipped atlas file {} in {}: {}", atlasFile, resource.m_215506_(), e.toString());
            }
        }
        Map<ResourceLocation, SpriteSource.SpriteSupplier> suppliers = new LinkedHashMap<>();
        sources.forEach(source -> source.m_260891_(manager, suppliers::put));
        sprites.clear();
        suppliers.forEach((id, supplier) -> {
            SpriteContents contents = supplier.get();
            if (contents != null) {
                // No stitching happens here, so sprites get no atlas position or UVs, unlike the
                // sprites of Minecraft's stitched atlas.
                sprites.put(id, new TextureAtlasSprite(location, contents));
            }
        });
    }
}
