/*
 * Resolves the paths inside the config folder and rebuilds its documentation. The path helpers
 * reuse WeaponDataLoader's relative paths, so each config file sits at the same relative path as
 * its data file. prepare builds a Docs for the requested language and hands it to the README
 * writer and to one schema per FieldSet. GSON is package-visible and is also used by the legacy
 * migration, so all written JSON is pretty-printed the same way.
 */
package com.belmerex.config;

import com.belmerex.BelmeRex;
import com.belmerex.compat.CompatDefinition;
import com.belmerex.data.FieldSet;
import com.belmerex.data.GearDefinition;
import com.belmerex.data.WeaponDataLoader;
import com.belmerex.data.WeaponDefinition;
import com.belmerex.item.WeaponType;
import com.belmerex.platform.Platform;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The config folder {@code config/better_weaponry/}: the files users write there, and the README
 * and schemas generated next to them.
 */
public final class ConfigFolder {

    private static final String FOLDER = "better_weaponry";
    private static final String SCHEMAS = "schemas";
    private static final String TITLE_KEY = "better_weaponry.doc.schema.";
    /**
     * disableHtmlEscaping keeps characters such as <, > and = literal in the written text instead
     * of turning them into unicode escapes.
     */
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private ConfigFolder() {}

    /** A weapon's file in the config folder, at the same relative path as the mod's data file. */
    public static Path weaponFile(WeaponType type) {
        return folder().resolve(WeaponDataLoader.weaponPath(type));
    }

    public static Path compatFile() {
        return folder().resolve(WeaponDataLoader.COMPAT_FILE);
    }

    public static Path gearFile() {
        return folder().resolve(WeaponDataLoader.GEAR_FILE);
    }

    /**
     * The file relative to the game folder with '/' separators, as problem sources show it; a file
     * outside the game folder is shown as it is.
     */
    public static String displayPath(Path file) {
        Path game = Platform.get().gameDir().toAbsolutePath().normalize();
        Path absolute = file.toAbsolutePath().normalize();
        // Both paths are made absolute and normalised first, so relative inputs and ./.. segments
        // still compare. Example: with game folder /g, /g/config/a.json shows as config/a.json,
        // while /other/a.json is shown exactly as it was passed in.
        return absolute.startsWith(game)
                ? game.relativize(absolute).toString().replace(File.separatorChar, '/')
                : file.toString();
    }

    /**
     * Migrates legacy config first, then creates the folder and writes the README and the schemas
     * anew. The files users write are never touched. An I/O error is logged, not thrown.
     */
    public static void prepare(String language) {
        Platform.get().migrateLegacyConfig();
        Docs docs = new Docs(language);
        Path folder = folder();
        try {
            // Creating the weapons directory also creates the config folder itself.
            Files.createDirectories(folder.resolve(WeaponDataLoader.WEAPONS_DIRECTORY));
            Files.createDirectories(folder.resolve(SCHEMAS));
            // The README and the schemas are overwritten on every call, so hand edits to them do
            // not survive a restart.
            Files.writeString(folder.resolve("README.txt"), ReadmeWriter.write(docs), StandardCharsets.UTF_8);
            writeSchema(folder, "weapon", WeaponDefinition.FIELDS, docs);
            writeSchema(folder, "compat", CompatDefinition.FIELDS, docs);
            writeSchema(folder, "gear", GearDefinition.FIELDS, docs);
            BelmeRex.LOGGER.info("Better Weaponry: config folder {} prepared (README.txt, schemas)", displayPath(folder));
        } catch (IOException e) {
            BelmeRex.LOGGER.error("[Better Weaponry] Could not prepare the config folder {}", folder, e);
        }
    }

    private static void writeSchema(Path folder, String name, FieldSet fields, Docs docs) throws IOException {
        // The title key is TITLE_KEY plus the name, e.g. better_weaponry.doc.schema.weapon. If no
        // lang file has that key, the key itself becomes the title.
        String schema = GSON.toJson(SchemaWriter.schema(fields, docs.text(TITLE_KEY + name), docs));
        // Lands as schemas/<name>.schema.json, e.g. schemas/gear.schema.json.
        Files.writeString(folder.resolve(SCHEMAS).resolve(name + ".schema.json"), schema, StandardCharsets.UTF_8);
    }

    private static Path folder() {
        return Platform.get().configDir().resolve(FOLDER);
    }
}
