// Stand-in for Minecraft 1.20.1 and Forge 47: the (integrated) server: levels, players, data packs and their reload, commands.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Path worldDir;
    private final GameProfile owner;
    private final boolean ownerCheats;
    private final PlayerList playerList = new PlayerList(this);
    private final MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);
    private final RegistryAccess registryAccess = new RegistryAccess(Map.of(Registries.f_268580_, damageTypes));
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RecipeManager recipes = new RecipeManager();
    private final LootModifierManager lootModifiers = new LootModifierManager();
    private List<RepositorySource> packFinders;
    private MultiPackResourceManager resources;
    private Commands commands;

    public MinecraftServer(Path worldDir, GameProfile owner, boolean ownerCheats) {
        this.worldDir = worldDir;
        this.owner = owner;
        this.ownerCheats = ownerCheats;
        for (ResourceKey<Level> dimension : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    /** isSingleplayerOwner */
    public boolean m_7779_(GameProfile profile) {
        // Compares ids, where the integrated server compares names, ignoring case.
        return owner.getId().equals(profile.getId());
    }

    /** getProfilePermissions: 4 for operators, and for the owner when cheats are on */
    public int m_129944_(GameProfile profile) {
        // Every operator gets 4 here, where Minecraft returns the level stored in the operator
        // entry.
        return playerList.m_11303_(profile) || ownerCheats && m_7779_(profile) ? 4 : 0;
    }

    public MultiPackResourceManager m_177941_() {
        return resources;
    }

    public Commands m_129892_() {
        return commands;
    }

    public RecipeManager m_129894_() {
        return recipes;
    }

    public LootModifierManager lootModifiers() {
        return lootModifiers;
    }

    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** createCommandSourceStack: the console, with every permission */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, 4, message -> LOGGER.info("[console] {}", message.getString()));
    }

    public void tick() {
        levels.values().forEach(ServerLevel::tick);
    }

    /**
     * reloadResources: the packs (vanilla, mods, Forge pack finders, then the world's datapacks as file/<name>),
     * then the vanilla loaders and the listeners of AddReloadListenerEvent, then the commands; online players get
     * the datapack sync.
     */
    public void m_129861_() {
        if (packFinders == null) {
            List<RepositorySource> finders = new ArrayList<>();
            ModLoader.get().postEvent(new AddPackFindersEvent(PackType.SERVER_DATA, finders::add));
            packFinders = finders;
        }
        List<PackResources> packs = new ArrayList<>(ModList.get().packs());
        packFinders.forEach(finder -> finder.m_7686_(pack -> packs.add(pack.open())));
        Path datapacks = m_129843_(LevelResource.DATAPACK_DIR);
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                // Every folder with pack.mcmeta loads, in name order, while Minecraft also reads
                // zip packs and enables only those the world selects.
                folders.filter(folder -> Files.isRegularFile(folder.resolve("pack.mcmeta"))).sorted()
                        .forEach(folder -> packs.add(new PathPackResources("file/" + folder.getFileName(), folder, false)));
            } catch (IOException e) {
                LOGGER.error("Could not list the datapacks of {}", worldDir, e);
            }
        }
        resources = new MultiPackResourceManager(PackType.SERVER_DATA, packs);
        LOGGER.info("Data packs: {}", packs.stream().map(PackResources::m_5542_).toList());
        List<PreparableReloadListener> listeners = new ArrayList<>(List.of(new TagLoader(), this::loadDamageTypes, recipes, lootModifiers));
        MinecraftForge.EVENT_BUS.post(new AddReloadListenerEvent(listeners::add));
        // Listeners reload at once, in order, on this thread, while Minecraft's reload runs
        // asynchronously.
        listeners.forEach(listener -> listener.reload(resources));
        commands = new Commands();
        if (!playerList.m_11314_().isEmpty()) {
            // Only posts the Forge event, while Minecraft also sends players the new tags and
            // recipes.
            MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
        }
    }

    private void loadDamageTypes(net.minecraft.server.packs.resources.ResourceManager manager) {
        damageTypes.clear();
        for (var key : List.of(DamageTypes.f_268440_, DamageTypes.PLAYER_ATTACK, DamageTypes.MOB_ATTACK, DamageTypes.ARROW)) {
            // Message ids are the key paths here, so player_attack gets player_attack, while
            // vanilla's is player.
            damageTypes.register(key.m_135782_(), new DamageType(key.m_135782_().m_135815_(), 0.1F));
        }
        FileToIdConverter files = FileToIdConverter.m_246568_("damage_type");
        files.m_247457_(manager).forEach((file, resource) -> {
            try (Reader reader = resource.m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // Built-in entries win over a pack file of the same id, while in Minecraft a data
                // pack replaces them.
                if (!damageTypes.containsKey(files.m_245273_(file))) {
                    damageTypes.register(files.m_245273_(file), new DamageType(json.get("message_id").getAsString(),
                            json.get("exhaustion").getAsFloat()));
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Could not read damage type {}", file, e);
            }
        });
    }

    /** Runs a command as typed on the server console; its lines go to the log. */
    public int runConsoleCommand(String command) {
        LOGGER.info("[console] > {}", command);
        return commands.m_230957_(m_129893_(), command);
    }
}
