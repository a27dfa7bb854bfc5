/*
 * Builds recolored weapon sprites for the texture atlas. It lists the mod's PNG templates under
 * textures/templates/<directory> and loads one key palette plus one palette per active material,
 * all loaded once per run. For each template it registers one paletted sprite per material,
 * mapping each opaque key color to the material color at the same index. Targets that already
 * exist as resources are skipped. One shared lazily loaded image per template feeds all of that
 * template's outputs.
 */
package com.belmerex.client;

import com.belmerex.BelmeRex;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.SpriteSourceType;
import net.minecraft.client.renderer.texture.atlas.SpriteSources;
import net.minecraft.client.renderer.texture.atlas.sources.LazyLoadedImage;
import net.minecraft.client.renderer.texture.atlas.sources.PalettedPermutations;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.FastColor;

import org.jetbrains.annotations.Nullable;

/**
 * Génère, pour chaque matériau, les templates dont les couleurs de
 * {@code key.png} sont recolorées à sa palette
 * ({@code palettes/<matériau>}).
 * Une texture livrée à la main (même chemin) est toujours prioritaire et
 * n'est jamais générée.
 */
public final class WeaponPaletteSource implements SpriteSource {

    /**
     * The only configurable value is the string field "directory". Decoding goes through the
     * private constructor, and encoding reads the same field back.
     */
    private static final Codec<WeaponPaletteSource> CODEC =
            Codec.STRING.fieldOf("directory")
                    .xmap(WeaponPaletteSource::new, source -> source.directory)
                    .codec();

    /**
     * Registered once under "better_weaponry:weapon_palettes" with CODEC, and returned by the type
     * override below.
     */
    public static final SpriteSourceType TYPE =
            SpriteSources.m_260887_("better_weaponry:weapon_palettes", CODEC);

    private final String directory;

    private WeaponPaletteSource(String directory) {
        this.directory = directory;
    }

    @Override
    public SpriteSourceType m_260850_() {
        return TYPE;
    }

    @Override
    public void m_260891_(ResourceManager manager, Output output) {
        var templates = new FileToIdConverter("textures/templates/" + this.directory, ".png");
        var files = templates.m_247457_(manager);
        // Seuls les templates de ce mod sont traités.
        files.keySet().removeIf(file -> !file.m_135827_().equals("better_weaponry"));
        // Returning here also avoids loading palettes and logging a missing key.png when there is
        // nothing to generate.
        if (files.isEmpty()) {
            return;
        }

        // Palettes are read once and shared by every template of this run.
        var palettes = loadPalettes(manager);

        files.forEach((file, resource) -> {
            var template = templates.m_245273_(file).m_135815_();
            generate(manager, output, template, file, resource, palettes);
        });
    }

    private void generate(ResourceManager manager, Output output, String template,
            ResourceLocation file, Resource resource,
            Map<WeaponMaterial, IntUnaryOperator> palettes) {
        // Insertion order follows the palette map, and so the order of WeaponMaterials.active().
        var targets = new LinkedHashMap<ResourceLocation, IntUnaryOperator>();
        palettes.forEach((material, palette) -> {
            // For a material "iron", a directory "weapons" and a template "sword", the target is
            // <material namespace>:weapons/iron_sword.
            var target = new ResourceLocation(material.namespace(), this.directory + "/" + material.id() + "_" + template);
            // The check looks for an existing texture file for the target across all loaded
            // resources, so any pack can replace a single generated variant.
            var handDrawn = manager.m_213713_(f_266012_.m_245698_(target)).isPresent();
            if (!handDrawn) {
                targets.put(target, palette);
            }
        });
        // If every target is already present, no image is opened for this template.
        if (targets.isEmpty()) {
            return;
        }

        // The count passed is the number of suppliers that will read this image, so it must equal
        // the number of outputs added just below.
        var image = new LazyLoadedImage(file, resource, targets.size());
        targets.forEach((target, palette) ->
                output.m_260840_(target, new PalettedPermutations.PalettedSpriteSupplier(
                        image, () -> palette, target)));
    }

    /**
     * Returns an empty map when key.png cannot be read, so no sprite is generated at all.
     * Otherwise only materials whose palette has exactly as many colors as the key are kept. For
     * example, with a 6-color key, a 5-color palette puts the material's key in the single warning
     * and gives it no sprites.
     */
    private static Map<WeaponMaterial, IntUnaryOperator> loadPalettes(ResourceManager manager) {
        var palettes = new LinkedHashMap<WeaponMaterial, IntUnaryOperator>();

        var key = readPalette(manager, "better_weaponry", "key");
        if (key == null) {
            BelmeRex.LOGGER.warn("textures/palettes/key.png est absent ou illisible : aucune texture d'arme générée");
            return palettes;
        }

        var problems = new ArrayList<String>();
        for (var material : WeaponMaterials.active()) {
            var colors = readPalette(manager, material.namespace(), material.id());
            // The length check is needed because recolor reads colors[i] for every key index i. A
            // shorter palette would index past its end, and a longer one would silently drop
            // colors.
            if (colors == null || colors.length != key.length) {
                problems.add(material.key());
                continue;
            }
            palettes.put(material, recolor(key, colors));
        }
        if (!problems.isEmpty()) {
            BelmeRex.LOGGER.warn("Palette absente, illisible ou différente de key.png ({} couleurs) dans textures/palettes/ pour : {}",
                    key.length, String.join(", ", problems));
        }
        return palettes;
    }

    @Nullable
    private static int[] readPalette(ResourceManager manager, String namespace, String name) {
        var palette = new ResourceLocation(namespace, "palettes/" + name);
        // Existence is tested first, so an absent palette returns null here instead of reaching
        // the loader.
        if (manager.m_213713_(f_266012_.m_245698_(palette)).isEmpty()) {
            return null;
        }
        try {
            return PalettedPermutations.m_266592_(manager, palette);
        } catch (IllegalArgumentException ignored) {
            // Palette invalide : traitée comme une palette absente.
            return null;
        }
    }

    private static IntUnaryOperator recolor(int[] key, int[] colors) {
        var map = new Int2IntOpenHashMap(key.length);
        for (int i = 0; i < key.length; i++) {
            // Les couleurs transparentes de la clé ne sont pas des entrées.
            if (FastColor.ABGR32.m_266503_(key[i]) == 0) {
                continue;
            }
            map.put(FastColor.ABGR32.m_266533_(key[i]), colors[i]);
        }
        return pixel -> {
            int alpha = FastColor.ABGR32.m_266503_(pixel);
            // Un pixel transparent reste tel quel ; sinon l'alpha du
            // remplacement est pondéré par celui du pixel d'origine.
            if (alpha == 0) {
                return pixel;
            }
            int color = FastColor.ABGR32.m_266533_(pixel);
            int replacement = map.getOrDefault(color, FastColor.ABGR32.m_267818_(color));
            // The output alpha is the pixel alpha times the replacement alpha divided by 255, with
            // integer division. Pixel 128 with replacement 255 gives 128, and 255 with 255 stays
            // 255.
            return FastColor.ABGR32.m_266498_(
                    alpha * FastColor.ABGR32.m_266503_(replacement) / 255,
                    replacement);
        };
    }
}
