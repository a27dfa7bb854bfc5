package com.belmerex.data;

import com.belmerex.BelmeRex;
import com.belmerex.compat.BwCompat;
import com.belmerex.compat.CompatDefinition;
import com.belmerex.config.ConfigFolder;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.Nullable;

/**
 * Turns the raw JSON files into a {@link WeaponData.Snapshot} — the decoding, merging and validating
 * shared by the reload listener ({@link Result}, returned from the prepare phase and handed to
 * {@link #install}) and the built-in baseline ({@link #loadBuiltin()}).
 *
 * <p><b>Layering.</b> Layers are merged field by field, later ones overriding earlier ones:
 * resources that are not from world datapacks, then the matching {@code balance/<profile>/} file
 * when a balance profile is active, then the file in the config folder, then world datapacks.
 *
 * <p><b>Error reporting.</b> Problems are collected and returned, not thrown: broken files are
 * reported and skipped, and a file that fails validation reverts to its fallback definition.
 *
 * <p><b>Prepare, then install.</b> The prepare phase does all I/O and parsing; {@link #install}
 * then swaps the finished snapshot in.
 */
public final class WeaponDataLoader extends SimplePreparableReloadListener<WeaponDataLoader.Result> {

    /**
     * The same name is also the resource namespace, so a weapon file resolves to
     * better_weaponry:better_weaponry/weapons/<id>.json.
     */
    public static final String DATA_DIRECTORY = "better_weaponry";
    public static final String WEAPONS_DIRECTORY = "weapons";
    public static final String COMPAT_FILE = "compat.json";
    public static final String GEAR_FILE = "gear.json";

    /** The subfolder of the data directory holding balance profile overrides. */
    private static final String BALANCE_DIRECTORY = "balance";

    /**
     * The pack-source prefix of resources that come from world datapacks; see
     * {@link #isWorldDatapack}.
     */
    private static final String WORLD_DATAPACK_PREFIX = "file/";

    /**
     * Fields that are no longer read. A stale file may still carry them; they are dropped before
     * decoding so they never reach a decoder.
     */
    private static final Set<String> FORMER_COMBAT_FIELDS = Set.of(
        "two_handed", "dual_wielded", "armor_penetration", "disables_shield",
        "on_hit_effects", "sweep", "ability", "parry", "dash", "combo", "items",
        "shield_perfect_window_seconds", "shield_perfect_cooldown_seconds",
        "shield_perfect_damage_bonus", "shield_perfect_bonus_seconds", "shield_perfect_knockback",
        "reflect_arrows", "reflective_cooldown_seconds"
    );

    // ------------------------------------------------------------------ result

    /**
     * A fully assembled data generation plus the problems found while assembling it.
     *
     * @param snapshot the lookup tables to install
     * @param problems every problem encountered; empty on a clean load
     */
    public record Result(WeaponData.Snapshot snapshot, List<DataProblem> problems) {}

    /** The problems found by the most recent data (re)load, published by {@link #install}. */
    private static volatile List<DataProblem> lastProblems = List.of();

    /**
     * Replaced whole on each install, never appended to, so it holds only the latest load's
     * problems; lists built by load are immutable copies.
     */
    public static List<DataProblem> lastProblems() {
        return lastProblems;
    }

    // ------------------------------------------------------------------ reload listener

    @Override
    protected void m_5787_(Result result, ResourceManager resourceManager, ProfilerFiller profiler) {
        // apply phase: installs what the prepare phase produced.
        install(result);
    }

    /**
     * Prepare phase: all reading, parsing and validating happens here, and its Result goes
     * unchanged to the apply phase.
     */
    @Override
    protected WeaponDataLoader.Result m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        return load(resourceManager);
    }

    /** Logs the problems and swaps the snapshot in. */
    public static void install(Result result) {
        // Problems are published before the snapshot is swapped in.
        lastProblems = result.problems();
        for (DataProblem problem : result.problems()) {
            BelmeRex.LOGGER.warn("[Better Weaponry] {}", problem.toLogString());
        }
        WeaponData.install(result.snapshot());
        BelmeRex.LOGGER.info("Better Weaponry: weapon data loaded ({} weapon types, {} problem(s))",
            result.snapshot().weapons().size(), result.problems().size());
    }

    // ------------------------------------------------------------------ assembly

    /**
     * Reads the weapon, compat and gear files from the full layer stack and validates them.
     * Collects every problem instead of throwing. Unlike the built-in baseline this includes
     * datapacks and the config folder.
     */
    public static Result load(ResourceManager resourceManager) {
        var problems = new ArrayList<DataProblem>();

        // Every WeaponType gets an entry, because decodeWeapon always returns a definition,
        // falling back when the files are missing or invalid.
        var weapons = new EnumMap<WeaponType, WeaponDefinition>(WeaponType.class);
        for (WeaponType type : WeaponType.values()) {
            var layers = collectLayers(resourceManager, weaponPath(type),
                ConfigFolder.weaponFile(type), type, problems);
            weapons.put(type, decodeWeapon(type, layers, problems));
        }

        // Compat and gear pass no weapon type, so no balance profile file is layered into them.
        CompatDefinition compat = decode(CompatDefinition.CODEC,
            CompatDefinition.FIELDS.merge(collectLayers(resourceManager, COMPAT_FILE,
                ConfigFolder.compatFile(), null, problems), problems),
            CompatDefinition.FALLBACK, COMPAT_FILE, problems);

        GearDefinition gear = decode(GearDefinition.CODEC,
            GearDefinition.FIELDS.merge(collectLayers(resourceManager, GEAR_FILE,
                ConfigFolder.gearFile(), null, problems), problems),
            GearDefinition.FALLBACK, GEAR_FILE, problems);

        // Copied so the Result does not share the working list that this method kept appending to.
        return new Result(new WeaponData.Snapshot(weapons, compat, gear), List.copyOf(problems));
    }

    /**
     * Assembles the data from the mod's own default files ONLY, with the active
     * {@code balance/<profile>/} file on top for weapons — no datapacks and no config folder.
     * Problems here are logged as errors, since they are in the mod's own data.
     */
    static WeaponData.Snapshot loadBuiltin() {
        var problems = new ArrayList<DataProblem>();

        var weapons = new EnumMap<WeaponType, WeaponDefinition>(WeaponType.class);
        for (WeaponType type : WeaponType.values()) {
            // The default file, with the balance profile's file on top when there is one.
            var layers = new ArrayList<>(builtinLayer(weaponPath(type), problems));
            // The profile is read again for each type, and the balance file is the only layer
            // added on top of the default.
            String profile = BwCompat.balanceProfile();
            if (profile != null) {
                layers.addAll(builtinLayer(BALANCE_DIRECTORY + "/" + profile + "/" + type.id() + ".json", problems));
            }
            weapons.put(type, decodeWeapon(type, layers, problems));
        }
        CompatDefinition compat = decode(CompatDefinition.CODEC,
            CompatDefinition.FIELDS.merge(builtinLayer(COMPAT_FILE, problems), problems),
            CompatDefinition.FALLBACK, COMPAT_FILE, problems);
        GearDefinition gear = decode(GearDefinition.CODEC,
            GearDefinition.FIELDS.merge(builtinLayer(GEAR_FILE, problems), problems),
            GearDefinition.FALLBACK, GEAR_FILE, problems);

        // These problems are only logged; they do not reach lastProblems, which install alone
        // sets.
        for (DataProblem problem : problems) {
            BelmeRex.LOGGER.error("[Better Weaponry] Problem in the mod's own default data: {}", problem.toLogString());
        }
        return new WeaponData.Snapshot(weapons, compat, gear);
    }

    /**
     * One of the mod's own default files, read directly from the mod's files, or empty when it is
     * missing, unparsable or not a JSON object.
     */
    public static Optional<JsonObject> builtinJson(String relativePath) {
        // Unlike parse, a syntax error here records no problem and the former combat fields are
        // not stripped.
        return ModFiles.read(builtinPathParts(relativePath)).flatMap(text -> {
            try {
                JsonElement element = JsonUtil.parseLenient(text);
                return element.isJsonObject() ? Optional.of(element.getAsJsonObject()) : Optional.empty();
            } catch (JsonParseException e) {
                return Optional.empty();
            }
        });
    }

    // ------------------------------------------------------------------ pathways

    /** @return the data-directory-relative path of a weapon's file */
    public static String weaponPath(WeaponType type) {
        return WEAPONS_DIRECTORY + "/" + type.id() + ".json";
    }

    /**
     * Every layer that has a file at {@code relativePath}, lowest authority first — the caller
     * merges them in list order, so later layers win every field individually.
     *
     * @param relativePath path under the data directory
     * @param configFile this file's config folder counterpart, or null for none
     * @param balancedType the weapon whose balance profile file is layered in, or null for none
     */
    private static List<FieldSet.Layer> collectLayers(ResourceManager resourceManager, String relativePath,
                                                      @Nullable Path configFile, @Nullable WeaponType balancedType,
                                                      List<DataProblem> problems) {
        // The stack is walked twice. Non-world-datapack entries come first and world-datapack
        // entries last, each group keeping its stack order, with the balance and config layers
        // between them.
        var stack = resourceManager.m_213829_(resourceId(relativePath));

        var layers = new ArrayList<FieldSet.Layer>();
        for (var resource : stack) {
            if (!isWorldDatapack(resource)) {
                readResource(resource, relativePath, problems).ifPresent(layers::add);
            }
        }
        String profile = BwCompat.balanceProfile();
        if (balancedType != null && profile != null) {
            String balancePath = BALANCE_DIRECTORY + "/" + profile + "/" + balancedType.id() + ".json";
            // Every pack's balance file is added here, world datapacks included, so even a world
            // datapack's balance file ranks below the config file.
            resourceManager.m_213829_(resourceId(balancePath)).forEach(resource ->
                readResource(resource, balancePath, problems).ifPresent(layers::add));
        }
        if (configFile != null) {
            readConfigFile(configFile, problems).ifPresent(layers::add);
        }
        // world datapacks come last, so they override even the config folder.
        for (var resource : stack) {
            if (isWorldDatapack(resource)) {
                readResource(resource, relativePath, problems).ifPresent(layers::add);
            }
        }
        return layers;
    }

    private static ResourceLocation resourceId(String relativePath) {
        return new ResourceLocation("better_weaponry", DATA_DIRECTORY + "/" + relativePath);
    }

    private static List<FieldSet.Layer> builtinLayer(String relativePath, List<DataProblem> problems) {
        // This label names the file in problem reports.
        String source = "mod default > " + relativePath;
        return ModFiles.read(builtinPathParts(relativePath))
            .flatMap(text -> parse(source, text, problems))
            .map(List::of)
            .orElse(List.of());
    }

    private static String[] builtinPathParts(String relativePath) {
        // For example, "weapons/<id>.json" becomes data, better_weaponry, better_weaponry,
        // weapons, <id>.json.
        var parts = new ArrayList<>(List.of("data", "better_weaponry", DATA_DIRECTORY));
        parts.addAll(List.of(relativePath.split("/")));
        return parts.toArray(String[]::new);
    }

    /** Whether this resource comes from a world datapack, judged by its pack source name. */
    private static boolean isWorldDatapack(Resource resource) {
        // The pack source name is the only test used, so a pack whose name starts with "file/"
        // always counts as a world datapack.
        return resource.m_215506_().startsWith(WORLD_DATAPACK_PREFIX);
    }

    private static Optional<FieldSet.Layer> readResource(Resource resource,
                                                         String relativePath, List<DataProblem> problems) {
        // For example, "<pack name> > weapons/<id>.json", so each problem points at the pack that
        // supplied the file.
        String source = resource.m_215506_() + " > " + relativePath;
        // The reader is closed even when parsing fails; parse handles JSON errors itself, so only
        // IOException reaches the catch.
        try (Reader reader = resource.m_215508_()) {
            return parse(source, readAll(reader), problems);
        } catch (IOException e) {
            problems.add(new DataProblem(DataProblem.Kind.IO, source, null, e.getMessage()));
            return Optional.empty();
        }
    }

    private static Optional<FieldSet.Layer> readConfigFile(Path file, List<DataProblem> problems) {
        // A missing path or a directory is skipped silently, while an existing file that cannot be
        // read becomes an IO problem.
        if (!Files.isRegularFile(file)) {
            return Optional.empty(); // no config file is not a problem
        }
        String source = ConfigFolder.displayPath(file);
        try {
            // Bytes that are not valid UTF-8 make readString throw an IOException, which is
            // reported like any other read failure.
            return parse(source, Files.readString(file, StandardCharsets.UTF_8), problems);
        } catch (IOException e) {
            problems.add(new DataProblem(DataProblem.Kind.IO, source, null, e.getMessage()));
            return Optional.empty();
        }
    }

    /**
     * Parses one file into a layer, dropping the former combat fields on the way so stale keys
     * never reach a decoder. Shared by the live and built-in pathways.
     */
    private static Optional<FieldSet.Layer> parse(String source, String text, List<DataProblem> problems) {
        try {
            JsonElement element = JsonUtil.parseLenient(text);
            if (!element.isJsonObject()) {
                // A top-level array or primitive contributes no layer at all, so lower layers
                // still apply for every field.
                problems.add(new DataProblem(DataProblem.Kind.NOT_AN_OBJECT, source, null, null));
                return Optional.empty();
            }
            var object = element.getAsJsonObject();
            // Only top-level keys are removed, and a nested key with the same name stays. The
            // parsed object is changed in place before the layer takes it.
            FORMER_COMBAT_FIELDS.forEach(object::remove);
            return Optional.of(new FieldSet.Layer(source, object));
        } catch (JsonParseException e) {
            // Prefer the underlying cause's message when there is one.
            String detail = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
            problems.add(new DataProblem(DataProblem.Kind.SYNTAX, source, null, detail));
            return Optional.empty();
        }
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int read;
        // Reads until end of stream, because one read call may return fewer characters than the
        // buffer holds.
        while ((read = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, read);
        }
        return builder.toString();
    }

    // ------------------------------------------------------------------ decoding

    private static WeaponDefinition decodeWeapon(WeaponType type, List<FieldSet.Layer> layers,
                                                 List<DataProblem> problems) {
        String file = weaponPath(type);
        // Merging can itself add problems, such as a rejected value, before the decode runs.
        var merged = WeaponDefinition.FIELDS.merge(layers, problems);
        var definition = decode(WeaponDefinition.CODEC, merged, WeaponDefinition.FALLBACK, file, problems);
        // Runs on whatever decode returned, so after a fallback (empty map) nothing is reported.
        reportUnknownMaterials(file, definition, problems);
        return definition;
    }

    private static <T> T decode(Codec<T> codec, JsonObject merged, T fallback,
                                String file, List<DataProblem> problems) {
        var result = codec.parse(JsonOps.INSTANCE, merged);
        Optional<String> error = DataResults.error(result);
        if (error.isPresent()) {
            // The field "*" marks the whole file, not one field, since the whole definition
            // reverts.
            problems.add(new DataProblem(DataProblem.Kind.INVALID, file, "*", error.get()));
            return fallback; // this file alone reverts; the others still apply
        }
        // Only reached when there is no error, so this should not throw.
        return DataResults.orThrow(result);
    }

    /**
     * A material_damage key that names no {@code WeaponMaterial} can never apply, so it is
     * reported as a problem.
     */
    private static void reportUnknownMaterials(String file, WeaponDefinition definition, List<DataProblem> problems) {
        // Rebuilt on every call from the current material registry.
        Set<String> known = WeaponMaterials.all().stream()
            .map(WeaponMaterial::key)
            .collect(Collectors.toSet());
        for (var override : definition.materialDamage().keySet()) {
            if (!known.contains(override)) {
                // The key stays in the map; it is just never looked up, because damageFor searches
                // by a real material's key.
                problems.add(new DataProblem(DataProblem.Kind.UNKNOWN_MATERIAL, file,
                    WeaponDefinition.MATERIAL_DAMAGE.name(), override));
            }
        }
    }
}
