// Stand-in for Minecraft 1.20.1: the client's game instance, with its options, window, level, screen, resources and texture atlases.
package net.minecraft.client;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class Minecraft {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static Minecraft instance;
    public final Options f_91066_ = new Options();
    @Nullable
    public ClientLevel f_91073_;
    /** screen */
    @Nullable
    public Screen f_91080_;
    private final Window window = new Window();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private ResourceManager resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of());

    /** Creates the client and makes it the current instance. */
    public Minecraft() {
        instance = this;
    }

    /** getInstance: null until a client is created */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** getTextureAtlas: the sprite of a texture on the atlas, the missing sprite when absent */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return atlas(atlas)::m_118316_;
    }

    /** The atlas with this id (empty until resources load). */
    public TextureAtlas atlas(ResourceLocation id) {
        return atlases.computeIfAbsent(id, TextureAtlas::new);
    }

    /** reloadResourcePacks: the mods' packs (vanilla first), then the language and the block and shield atlases */
    public void m_91391_() {
        resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, ModList.get().packs());
        Map<String, String> texts = new HashMap<>();
        loadLanguage("en_us", texts);
        if (!f_91066_.f_92075_.equals("en_us")) {
            loadLanguage(f_91066_.f_92075_, texts);
        }
        Language.inject(new Language(texts));
        atlases.clear();
        atlas(TextureAtlas.f_118259_).load(resourceManager, new ResourceLocation("atlases/blocks.json"));
        atlas(Sheets.f_110738_).load(resourceManager, new ResourceLocation("atlases/shield_patterns.json"));
    }

    private void loadLanguage(String code, Map<String, String> texts) {
        String file = "lang/" + code + ".json";
        for (ResourceLocation id : resourceManager.m_214159_("lang", id -> id.m_135815_().equals(file)).keySet()) {
            for (Resource resource : resourceManager.m_213829_(id)) {
                try (Reader reader = resource.m_215508_()) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (IOException | RuntimeException e) {
                    LOGGER.warn("Skipped language file {} in {}: {}", id, resource.m_215506_(), e.toString());
                }
            }
        }
    }

    /** setScreen: posts Forge's ScreenEvent.Opening, which may cancel or replace the screen */
    public void m_91152_(@Nullable Screen screen) {
        // Unlike the game, this stub never chooses a death screen, and it calls neither removed on
        // the old screen nor init on the new one.
        if (screen == null && f_91073_ == null) {
            screen = new TitleScreen();
        }
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                return;
            }
            screen = event.getNewScreen();
        }
        f_91080_ = screen;
    }
}
