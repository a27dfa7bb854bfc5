/*
 * Reads a legacy config, splits it into one section per weapon type plus compat and gear, and
 * writes only each section's differences from the built-in defaults. The global entry point writes
 * into the config folder. The world entry point writes into a datapack inside that world and
 * creates its pack.mcmeta on the first write. Once every section is handled, the legacy file gets
 * a .migrated suffix, and that rename is what stops a second run. A read, parse or write failure
 * is logged and leaves the legacy file in place, so the next start tries again and skips targets
 * that were already written.
 */
package com.belmerex.config;

import com.belmerex.BelmeRex;
import com.belmerex.compat.CompatDefinition;
import com.belmerex.data.FieldSet;
import com.belmerex.data.GearDefinition;
import com.belmerex.data.JsonTree;
import com.belmerex.data.JsonUtil;
import com.belmerex.data.WeaponDataLoader;
import com.belmerex.data.WeaponDefinition;
import com.belmerex.item.WeaponType;
import com.belmerex.platform.Platform;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Moves the values of a legacy single-file config ({@code better_weaponry.json}, with optional
 * {@code weapons}, {@code compat} and {@code gear} sections) into the per-file layout, keeping only
 * what differs from the mod's defaults. The legacy file is then renamed, so each runs once.
 */
public final class LegacyConfigMigration {

    private static final String LEGACY_FILE = "better_weaponry.json";
    private static final String MIGRATED_SUFFIX = ".migrated";
    private static final String WORLD_PACK = "better_weaponry_config";
    private static final int PACK_FORMAT = 15;

    private LegacyConfigMigration() {}

    /** The global legacy file goes into the config folder. */
    public static void migrateIfPresent() {
        migrate(Platform.get().configDir().resolve(LEGACY_FILE), null);
    }

    /**
     * A world's legacy server config goes into a datapack of that world, so its values keep
     * applying to that world alone.
     */
    public static void migrateWorld(Path worldRoot) {
        migrate(worldRoot.resolve("serverconfig").resolve(LEGACY_FILE),
                worldRoot.resolve("datapacks").resolve(WORLD_PACK));
    }

    /** One legacy section: its values and where the matching data file lives. */
    private record Section(String relativePath, FieldSet fields, Path configFile, @Nullable JsonElement value) {}

    /**
     * Writes each section that differs from the defaults, into the config folder when pack is
     * null and into that datapack otherwise. A target file that already exists is left alone.
     */
    private static void migrate(Path legacy, @Nullable Path pack) {
        // A missing file, or a directory with that name, means there is nothing to migrate.
        if (!Files.isRegularFile(legacy)) return;
        try {
            JsonElement root = JsonUtil.parseLenient(Files.readString(legacy, StandardCharsets.UTF_8));
            // A root that is not an object, e.g. an array, is treated as empty: no section is
            // written, but the file is still renamed.
            for (Section section : sections(root.isJsonObject() ? root.getAsJsonObject() : new JsonObject())) {
                // Example for a world:
                // <world>/datapacks/better_weaponry_config/data/better_weaponry/<data
                // directory>/<relative path>.
                Path target = pack == null ? section.configFile()
                        : pack.resolve("data/better_weaponry/" + WeaponDataLoader.DATA_DIRECTORY)
                                .resolve(section.relativePath());
                // An existing target wins and the legacy section is dropped. A section value that
                // is not an object is skipped the same way.
                if (!(section.value() instanceof JsonObject values) || Files.exists(target)) continue;
                // The defaults are the built-in data file expanded by the field set, or the
                // expansion of an empty object when no built-in file exists for that path.
                JsonObject defaults = JsonTree.expand(section.fields(),
                        WeaponDataLoader.builtinJson(section.relativePath()).orElse(new JsonObject()));
                JsonObject diff = JsonTree.diff(section.fields(), values, defaults);
                // Nothing differs from the defaults, so no file is written for this section.
                if (diff.size() == 0) continue;
                // The pack metadata is written only once a section actually has values to write,
                // so a world whose legacy values all match the defaults gets no datapack.
                if (pack != null && !Files.exists(pack.resolve("pack.mcmeta"))) writePackMeta(pack);
                Files.createDirectories(target.getParent());
                Files.writeString(target, ConfigFolder.GSON.toJson(diff), StandardCharsets.UTF_8);
                BelmeRex.LOGGER.info("[Better Weaponry] Migrated {} into {}: {}{}", ConfigFolder.displayPath(legacy),
                        ConfigFolder.displayPath(target), String.join(", ", JsonTree.paths(diff)),
                        pack != null ? " (applies from the next reload)" : "");
            }
            // Reached only after every section was handled without an exception; REPLACE_EXISTING
            // overwrites a .migrated file left by an earlier run.
            Files.move(legacy, legacy.resolveSibling(LEGACY_FILE + MIGRATED_SUFFIX),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | JsonParseException e) {
            BelmeRex.LOGGER.error("[Better Weaponry] Could not migrate the legacy config {}", legacy, e);
        }
    }

    private static List<Section> sections(JsonObject legacy) {
        List<Section> sections = new ArrayList<>();
        JsonElement weapons = legacy.get("weapons");
        // One section per weapon type, looked up by type id inside the weapons object. A missing
        // or non-object weapons entry gives null for every type.
        for (WeaponType type : WeaponType.values()) {
            sections.add(new Section(WeaponDataLoader.weaponPath(type), WeaponDefinition.FIELDS,
                    ConfigFolder.weaponFile(type),
                    weapons instanceof JsonObject byType ? byType.get(type.id()) : null));
        }
        sections.add(new Section(WeaponDataLoader.COMPAT_FILE, CompatDefinition.FIELDS,
                ConfigFolder.compatFile(), legacy.get("compat")));
        sections.add(new Section(WeaponDataLoader.GEAR_FILE, GearDefinition.FIELDS,
                ConfigFolder.gearFile(), legacy.get("gear")));
        return sections;
    }

    private static void writePackMeta(Path pack) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("pack_format", PACK_FORMAT);
        meta.addProperty("description", "Better Weaponry settings migrated from the legacy server config");
        JsonObject root = new JsonObject();
        root.add("pack", meta);
        Files.createDirectories(pack);
        Files.writeString(pack.resolve("pack.mcmeta"), ConfigFolder.GSON.toJson(root), StandardCharsets.UTF_8);
    }
}
