/*
 * When the epicfight mod id is loaded, builds a data pack under the game folder with one
 * capability JSON per weapon item. The pack is deleted and rebuilt on every call. Then pack.mcmeta
 * is written, followed by one file for every weapon type crossed with every active material. The
 * type decides the category string, and the material only decides the file's path. An I/O failure
 * stops the remaining writes and is logged, which can leave a partly written pack.
 */
package com.belmerex.compat;

import com.belmerex.BelmeRex;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponType;
import com.belmerex.platform.Platform;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Generates the data pack that gives every weapon an Epic Fight weapon capability, so Epic Fight
 * animates each weapon type like its closest vanilla-style weapon.
 */
public final class EpicFightFiles {

    private static final int PACK_FORMAT = 15;
    /** Epic Fight weapon categories by weapon type; every type not listed fights as a sword. */
    private static final Map<WeaponType, String> CATEGORIES = Map.of(
            WeaponType.DAGGER, "dagger", WeaponType.SAI, "dagger",
            WeaponType.SPEAR, "spear", WeaponType.GLAIVE, "spear",
            WeaponType.KATANA, "uchigatana",
            WeaponType.CLAYMORE, "greatsword", WeaponType.BROADSWORD, "greatsword",
            WeaponType.BATTLEAXE, "axe", WeaponType.HAMMER, "axe");
    private static final String DEFAULT_CATEGORY = "sword";

    private EpicFightFiles() {}

    /** The generated pack, inside the game folder. */
    public static Path packFolder() {
        return Platform.get().gameDir().resolve("better_weaponry/epic_fight");
    }

    /**
     * Writes the pack anew when Epic Fight is loaded. This runs while the mod is constructed, before
     * the items are registered, so item ids come from the active materials, the same ids ModItems
     * registers.
     */
    public static void generate() {
        if (!BwCompat.epicFight()) return;
        Path folder = packFolder();
        try {
            // Files of weapons that no longer exist must not linger, so the old pack is removed
            // whole, deepest paths first.
            if (Files.exists(folder)) {
                // Files.walk lists a folder before its contents. Reverse ordering puts longer
                // child paths first, so each directory is already empty when it is deleted. toList
                // collects every path before the first delete.
                try (Stream<Path> paths = Files.walk(folder)) {
                    for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
                }
            }
            Files.createDirectories(folder);
            JsonObject meta = new JsonObject();
            meta.addProperty("pack_format", PACK_FORMAT);
            meta.addProperty("description", "Better Weaponry: Epic Fight weapon capabilities");
            JsonObject pack = new JsonObject();
            pack.add("pack", meta);
            Files.writeString(folder.resolve("pack.mcmeta"), pack.toString(), StandardCharsets.UTF_8);
            for (WeaponType type : WeaponType.values()) {
                JsonObject capability = new JsonObject();
                // Example: KATANA gives "epicfight:uchigatana", and a type missing from CATEGORIES
                // gives "epicfight:sword". One JSON object is reused for every material of the
                // type.
                capability.addProperty("type", "epicfight:" + CATEGORIES.getOrDefault(type, DEFAULT_CATEGORY));
                for (WeaponMaterial material : WeaponMaterials.active()) {
                    ResourceLocation id = material.itemId(type);
                    // The two parts of the item id become the folder and the file name:
                    // data/<first>/capabilities/weapons/<second>.json.
                    Path file = folder.resolve("data/" + id.m_135827_()
                            + "/capabilities/weapons/" + id.m_135815_() + ".json");
                    // Created for each file, because ids in different namespaces need different
                    // folders.
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, capability.toString(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            // The exception goes last, so the logger records its stack trace; generate itself
            // never throws.
            BelmeRex.LOGGER.error("[Better Weaponry] Could not write the Epic Fight files in {}", folder, e);
        }
    }
}
