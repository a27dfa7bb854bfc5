// Stand-in loader: loads the mods the way FML does, as a physical client with its integrated server, and starts a world.
package net.minecraftforge.standin;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class Launcher {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static boolean loaded;

    private Launcher() {
    }

    /**
     * Arguments: --gameDir DIR (default run), --world NAME (default "New World"), --player NAME (default Dev),
     * --lang CODE (default en_us), --mod ID (a mod counted as loaded; repeatable), --command "TEXT" (run on the
     * server console after the player joined; repeatable).
     */
    public static void main(String[] args) {
        Map<String, List<String>> options = new LinkedHashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.computeIfAbsent(args[i], key -> new ArrayList<>()).add(args[i + 1]);
        }
        load(Path.of(first(options, "--gameDir", "run")), options.getOrDefault("--mod", List.of()), first(options, "--lang", "en_us"));
        Session session = startServer(first(options, "--world", "New World"), first(options, "--player", "Dev"));
        options.getOrDefault("--command", List.of()).forEach(session.server::runConsoleCommand);
        session.stop();
    }

    private static String first(Map<String, List<String>> options, String key, String fallback) {
        return options.getOrDefault(key, List.of(fallback)).get(0);
    }

    /**
     * The FML part, once per run: bootstrap, mod construction, registry events, common and client setup, client
     * resources and registration events. A later call only changes the game folder and the mod list setting.
     */
    public static synchronized void load(Path gameDir, Collection<String> extraMods, String language) {
        FMLPaths.setGameDir(gameDir);
        ModList.get().setExtraMods(extraMods);
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FMLEnvironment.dist = Dist.CLIENT;
        Bootstrap.m_135870_();
        Minecraft client = new Minecraft();
        client.f_91066_.f_92075_ = language;
        LOGGER.info("Loading mods {} (also counted as loaded: {})", ModList.get().getMods().stream().map(mod -> mod.getModId()).toList(), extraMods);
        ModLoader.get().loadMods();
        ModLoader.get().registerAll();
        BuiltInRegistries.REGISTRIES.forEach((key, registry) -> LOGGER.info("Registry {}: {} entries ({} from mods)",
                key.m_135782_(), registry.keySet().size(),
                registry.keySet().stream().filter(id -> !id.m_135827_().equals("minecraft") && !id.m_135827_().equals("forge")).count()));
        ModLoader.get().dispatch(new FMLCommonSetupEvent());
        ModLoader.get().dispatch(new FMLClientSetupEvent());
        client.m_91391_();
        ModLoader.get().postEvent(new EntityRenderersEvent.RegisterRenderers());
        Map<ResourceLocation, BakedModel> models = new LinkedHashMap<>();
        // Unlike vanilla, which bakes item models from model files, every registered item gets a
        // model built from the Material at item/<path> in its own namespace, so mymod:gem is keyed
        // mymod:gem#inventory and uses mymod:item/gem.
        BuiltInRegistries.f_257033_.keySet().forEach(id -> models.put(new ModelResourceLocation(id, "inventory"),
                () -> new net.minecraft.client.resources.model.Material(net.minecraft.client.renderer.texture.TextureAtlas.f_118259_,
                        new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_())).m_119204_()));
        ModLoader.get().postEvent(new ModelEvent.ModifyBakingResult(models));
    }

    /**
     * Starts the integrated server on saves/<world> and logs the player in; cheats are on for the owner. The creative
     * tabs are then built with the world's tags, as when the player opens the creative inventory.
     */
    public static Session startServer(String worldName, String playerName) {
        Path world = FMLPaths.GAMEDIR.get().resolve("saves").resolve(worldName);
        try {
            Files.createDirectories(world.resolve("datapacks"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8)), playerName);
        MinecraftServer server = new MinecraftServer(world, profile, true);
        server.m_129861_();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        LOGGER.info("Server started on {}", world);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        // Vanilla's client receives its level over the network; here the client level is made
        // directly from the running server, with no connection between them.
        Minecraft.m_91087_().f_91073_ = new ClientLevel(server.m_206579_());
        server.m_6846_().m_11261_(player);
        LOGGER.info("{} joined the game", playerName);
        BuiltInRegistries.CREATIVE_MODE_TAB.forEach(tab -> {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
            LOGGER.info("Creative tab {}: {} items", BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab), tab.m_261235_().size());
        });
        return new Session(server, player);
    }

    /** A running world: its server and the local player. */
    public record Session(MinecraftServer server, ServerPlayer player) {
        /**
         * Ticks run back to back on the calling thread, not on a server thread at twenty per
         * second as in vanilla.
         */
        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) {
                server.tick();
            }
        }

        /** Logs the local player out and stops the server. */
        public void stop() {
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            server.m_6846_().m_11286_(player);
            Minecraft.m_91087_().f_91073_ = null;
            LOGGER.info("{} left the game; server stopped", player.m_36316_().getName());
        }
    }
}
