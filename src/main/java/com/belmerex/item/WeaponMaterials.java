/*
 * Defines the weapon materials built into the mod as public static constants and merges in
 * materials that addon providers supply. Each built-in one is built by register() while the class
 * initializes, in field order; it goes into ALL, and into ACTIVE too when isAvailable() accepts
 * it. The first call to active() or all() runs loadAddons() once. That pulls every
 * WeaponMaterialProvider from Platform.get(), drops materials whose key is already taken or whose
 * isAddon() is false, and appends the rest to the same two lists. builtIn() and ofNamespace()
 * filter all(), so they trigger that loading as well.
 */
package com.belmerex.item;

import com.belmerex.BelmeRex;
import com.belmerex.api.WeaponMaterialProvider;
import com.belmerex.platform.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Tiers;

/**
 * Catalogue des matières.
 *
 * <p>Les matières intégrées se déclarent sous {@code better_weaponry}. La liste
 * active ne garde que celles dont un des mods requis est chargé.
 *
 * <p>Les modules d'ajouts déclarent les leurs sous leur propre namespace, via
 * {@link WeaponMaterialProvider#materials()}.
 *
 * <p>Ces fournisseurs sont collectés de manière paresseuse au premier appel de
 * {@link #active()} ou {@link #all()}.
 */
public final class WeaponMaterials
{
    /**
     * Every registered material in registration order: the built-ins in field order, then addon
     * materials in provider order. It must be declared above the first register() call, because
     * static initializers run top to bottom and register() would otherwise add to a null list.
     */
    private static final List<WeaponMaterial> ALL = new ArrayList<>();
    /**
     * The subset of ALL accepted by isAvailable(), in the same relative order. Entries are only
     * ever added, so a material's availability is decided once, at the moment it is registered.
     */
    private static final List<WeaponMaterial> ACTIVE = new ArrayList<>();

    /** Verrou du chargement paresseux des modules d'ajouts. */
    private static final Object ADDON_LOCK = new Object();

    /** Vrai une fois que {@link #loadAddons()} a terminé. */
    private static volatile boolean addonsLoaded;

    /** Garde contre la réentrance pendant le chargement des ajouts. */
    private static boolean loadingAddons;

    /**
     * Mod ids passed to requiresAnyMod(). isAvailable() checks each of them with
     * Platform.get().isModLoaded(), so a wrong id here leaves the material inactive except during
     * data generation.
     */
    private static final String MEKANISM = "mekanism";
    private static final String CREATE = "create";
    private static final String THERMAL = "thermal";
    private static final String IMMERSIVE_ENGINEERING = "immersiveengineering";
    private static final String BOTANIA = "botania";
    private static final String TWILIGHT_FOREST = "twilightforest";
    private static final String AE2 = "ae2";
    private static final String AETHER = "aether";
    private static final String DEEPER_DARKER = "deeperdarker";
    private static final String ICE_AND_FIRE = "iceandfire";
    private static final String TINKERS = "tconstruct";
    private static final String ALLTHEMODIUM = "allthemodium";
    private static final String CATACLYSM = "cataclysm";
    private static final String UNDERGARDEN = "undergarden";
    private static final String OCCULTISM = "occultism";
    private static final String OREGANIZED = "oreganized";
    private static final String GALOSPHERE = "galosphere";

    // ────────────── Matières intégrées ──────────────

    public static final WeaponMaterial WOODEN = register(
            WeaponMaterial.builder("wooden", Tiers.WOOD)
                    .craftedWith(ItemTags.f_13168_));

    public static final WeaponMaterial STONE = register(
            WeaponMaterial.builder("stone", Tiers.STONE)
                    .craftedWith(ItemTags.f_13165_));

    public static final WeaponMaterial IRON = register(
            WeaponMaterial.builder("iron", Tiers.IRON)
                    .craftedWith(WeaponMaterial.itemTag("c:ingots/iron")));

    public static final WeaponMaterial GOLDEN = register(
            WeaponMaterial.builder("golden", Tiers.GOLD)
                    .craftedWith(WeaponMaterial.itemTag("c:ingots/gold")));

    public static final WeaponMaterial DIAMOND = register(
            WeaponMaterial.builder("diamond", Tiers.DIAMOND)
                    .craftedWith(WeaponMaterial.itemTag("c:gems/diamond")));

    /**
     * DIAMOND is the smithing base here, so it has to be declared above this field. Java rejects
     * reading a later static field by its simple name inside an initializer.
     */
    public static final WeaponMaterial NETHERITE = register(
            WeaponMaterial.builder("netherite", Tiers.NETHERITE)
                    .smithingUpgrade(DIAMOND,
                            "minecraft:netherite_upgrade_smithing_template",
                            "#c:ingots/netherite")
                    .fireResistant());

    // ────────────── Métaux partagés entre plusieurs mods ──────────────

    public static final WeaponMaterial STEEL = register(
            WeaponMaterial.builder("steel")
                    .stats(500, 10, 2.5F)
                    .craftedFrom("#c:ingots/steel")
                    .requiresAnyMod(MEKANISM, IMMERSIVE_ENGINEERING));

    public static final WeaponMaterial BRONZE = register(
            WeaponMaterial.builder("bronze")
                    .stats(375, 12, 2.0F)
                    .craftedFrom("#c:ingots/bronze")
                    .requiresAnyMod(MEKANISM, THERMAL));

    /**
     * Needs just one of its six listed mods. With only Galosphere loaded, for example, anyMatch in
     * isAvailable() is true and SILVER goes into ACTIVE.
     */
    public static final WeaponMaterial SILVER = register(
            WeaponMaterial.builder("silver")
                    .stats(200, 20, 1.5F)
                    .craftedFrom("#c:ingots/silver")
                    .requiresAnyMod(IMMERSIVE_ENGINEERING, THERMAL, OCCULTISM, OREGANIZED, GALOSPHERE, ICE_AND_FIRE));

    public static final WeaponMaterial LEAD = register(
            WeaponMaterial.builder("lead")
                    .stats(160, 8, 1.5F)
                    .craftedFrom("#c:ingots/lead")
                    .requiresAnyMod(IMMERSIVE_ENGINEERING, THERMAL, MEKANISM, OREGANIZED));

    // ────────────── Matières liées à Immersive Engineering ──────────────

    public static final WeaponMaterial NICKEL = register(
            WeaponMaterial.builder("nickel")
                    .stats(300, 12, 2.0F)
                    .craftedFrom("#c:ingots/nickel")
                    .requiresAnyMod(IMMERSIVE_ENGINEERING, THERMAL));

    public static final WeaponMaterial ALUMINUM = register(
            WeaponMaterial.builder("aluminum")
                    .stats(220, 14, 1.5F)
                    .craftedFrom("#c:ingots/aluminum")
                    .requiresAnyMod(IMMERSIVE_ENGINEERING));

    public static final WeaponMaterial ELECTRUM = register(
            WeaponMaterial.builder("electrum")
                    .stats(150, 26, 1.5F)
                    .craftedFrom("#c:ingots/electrum")
                    .requiresAnyMod(IMMERSIVE_ENGINEERING, THERMAL, OREGANIZED));

    public static final WeaponMaterial CONSTANTAN = register(
            WeaponMaterial.builder("constantan")
                    .stats(350, 12, 2.0F)
                    .craftedFrom("#c:ingots/constantan")
                    .requiresAnyMod(IMMERSIVE_ENGINEERING, THERMAL));

    // ────────────── Matières liées à Mekanism ──────────────

    public static final WeaponMaterial OSMIUM = register(
            WeaponMaterial.builder("osmium")
                    .stats(1024, 14, 3.0F)
                    .craftedFrom("#c:ingots/osmium", "mekanism:ingot_osmium")
                    .requiresAnyMod(MEKANISM));

    public static final WeaponMaterial REFINED_OBSIDIAN = register(
            WeaponMaterial.builder("refined_obsidian")
                    .stats(2500, 18, 5.0F)
                    .craftedFrom("#c:ingots/refined_obsidian", "mekanism:ingot_refined_obsidian")
                    .requiresAnyMod(MEKANISM));

    public static final WeaponMaterial REFINED_GLOWSTONE = register(
            WeaponMaterial.builder("refined_glowstone")
                    .stats(384, 20, 2.5F)
                    .craftedFrom("#c:ingots/refined_glowstone", "mekanism:ingot_refined_glowstone")
                    .requiresAnyMod(MEKANISM));

    // ────────────── Matières liées à Thermal ──────────────

    public static final WeaponMaterial INVAR = register(
            WeaponMaterial.builder("invar")
                    .stats(450, 12, 2.5F)
                    .craftedFrom("#c:ingots/invar")
                    .requiresAnyMod(THERMAL));

    public static final WeaponMaterial SIGNALUM = register(
            WeaponMaterial.builder("signalum")
                    .stats(800, 18, 3.0F)
                    .craftedFrom("#c:ingots/signalum", "thermal:signalum_ingot")
                    .requiresAnyMod(THERMAL));

    public static final WeaponMaterial LUMIUM = register(
            WeaponMaterial.builder("lumium")
                    .stats(900, 20, 3.0F)
                    .craftedFrom("#c:ingots/lumium", "thermal:lumium_ingot")
                    .requiresAnyMod(THERMAL));

    public static final WeaponMaterial ENDERIUM = register(
            WeaponMaterial.builder("enderium")
                    .stats(1800, 16, 4.0F)
                    .craftedFrom("#c:ingots/enderium", "thermal:enderium_ingot")
                    .requiresAnyMod(THERMAL));

    // ────────────── Matières liées à Create ──────────────

    public static final WeaponMaterial BRASS = register(
            WeaponMaterial.builder("brass")
                    .stats(300, 16, 2.0F)
                    .craftedFrom("#c:ingots/brass", "create:brass_ingot")
                    .requiresAnyMod(CREATE));

    public static final WeaponMaterial ANDESITE_ALLOY = register(
            WeaponMaterial.builder("andesite_alloy")
                    .stats(200, 10, 1.5F)
                    .craftedFrom("#c:ingots/andesite_alloy", "create:andesite_alloy")
                    .requiresAnyMod(CREATE));

    // ────────────── Matières liées à Botania ──────────────

    public static final WeaponMaterial MANASTEEL = register(
            WeaponMaterial.builder("manasteel")
                    .stats(300, 20, 2.0F)
                    .craftedFrom("#c:ingots/manasteel", "botania:manasteel_ingot")
                    .requiresAnyMod(BOTANIA));

    public static final WeaponMaterial ELEMENTIUM = register(
            WeaponMaterial.builder("elementium")
                    .stats(720, 20, 2.0F)
                    .craftedFrom("#c:ingots/elementium", "botania:elementium_ingot")
                    .requiresAnyMod(BOTANIA));

    public static final WeaponMaterial TERRASTEEL = register(
            WeaponMaterial.builder("terrasteel")
                    .stats(2300, 26, 3.0F)
                    .craftedFrom("#c:ingots/terrasteel", "botania:terrasteel_ingot")
                    .requiresAnyMod(BOTANIA));

    // ────────────── Matières liées à Twilight Forest ──────────────

    public static final WeaponMaterial IRONWOOD = register(
            WeaponMaterial.builder("ironwood")
                    .stats(512, 25, 2.0F)
                    .craftedFrom("#c:ingots/ironwood", "twilightforest:ironwood_ingot")
                    .requiresAnyMod(TWILIGHT_FOREST));

    public static final WeaponMaterial STEELEAF = register(
            WeaponMaterial.builder("steeleaf")
                    .stats(131, 9, 3.0F)
                    .craftedFrom("#c:ingots/steeleaf", "twilightforest:steeleaf_ingot")
                    .requiresAnyMod(TWILIGHT_FOREST));

    public static final WeaponMaterial KNIGHTMETAL = register(
            WeaponMaterial.builder("knightmetal")
                    .stats(512, 8, 3.0F)
                    .craftedFrom("#c:ingots/knightmetal", "twilightforest:knightmetal_ingot")
                    .requiresAnyMod(TWILIGHT_FOREST));

    public static final WeaponMaterial FIERY = register(
            WeaponMaterial.builder("fiery")
                    .stats(1024, 10, 4.0F)
                    .craftedFrom("#c:ingots/fiery", "twilightforest:fiery_ingot")
                    .fireResistant()
                    .requiresAnyMod(TWILIGHT_FOREST));

    // ────────────── Matières liées à AE2 ──────────────

    public static final WeaponMaterial CERTUS_QUARTZ = register(
            WeaponMaterial.builder("certus_quartz")
                    .stats(250, 14, 2.0F)
                    .craftedFrom("#c:gems/certus_quartz", "ae2:certus_quartz_crystal")
                    .requiresAnyMod(AE2));

    public static final WeaponMaterial FLUIX = register(
            WeaponMaterial.builder("fluix")
                    .stats(750, 16, 2.5F)
                    .craftedFrom("#c:gems/fluix", "ae2:fluix_crystal")
                    .requiresAnyMod(AE2));

    // ────────────── Matières liées à Aether ──────────────

    public static final WeaponMaterial ZANITE = register(
            WeaponMaterial.builder("zanite")
                    .stats(250, 14, 2.0F)
                    .craftedFrom("#c:gems/zanite", "aether:zanite_gemstone")
                    .requiresAnyMod(AETHER));

    public static final WeaponMaterial GRAVITITE = register(
            WeaponMaterial.builder("gravitite")
                    .stats(1561, 10, 3.0F)
                    .craftedFrom("aether:enchanted_gravitite")
                    .requiresAnyMod(AETHER));

    // ────────────── Matières liées à Deeper and Darker ──────────────

    public static final WeaponMaterial WARDEN = register(
            WeaponMaterial.builder("warden")
                    .stats(4000, 18, 5.0F)
                    .smithingUpgrade(NETHERITE,
                            "deeperdarker:warden_upgrade_smithing_template",
                            "deeperdarker:reinforced_echo_shard")
                    .fireResistant()
                    .requiresAnyMod(DEEPER_DARKER));

    // ────────────── Matières liées à Ice and Fire ──────────────

    public static final WeaponMaterial DRAGONBONE = register(
            WeaponMaterial.builder("dragonbone")
                    .stats(1660, 22, 3.5F)
                    .craftedFrom("iceandfire:dragonbone")
                    .requiresAnyMod(ICE_AND_FIRE));

    /**
     * The three dragonsteel variants share the same stats and mod requirement and differ only in
     * id and source item.
     */
    public static final WeaponMaterial FIRE_DRAGONSTEEL = register(
            WeaponMaterial.builder("fire_dragonsteel")
                    .stats(4000, 20, 6.0F)
                    .craftedFrom("iceandfire:dragonsteel_fire_ingot")
                    .requiresAnyMod(ICE_AND_FIRE));

    public static final WeaponMaterial ICE_DRAGONSTEEL = register(
            WeaponMaterial.builder("ice_dragonsteel")
                    .stats(4000, 20, 6.0F)
                    .craftedFrom("iceandfire:dragonsteel_ice_ingot")
                    .requiresAnyMod(ICE_AND_FIRE));

    public static final WeaponMaterial LIGHTNING_DRAGONSTEEL = register(
            WeaponMaterial.builder("lightning_dragonsteel")
                    .stats(4000, 20, 6.0F)
                    .craftedFrom("iceandfire:dragonsteel_lightning_ingot")
                    .requiresAnyMod(ICE_AND_FIRE));

    // ────────────── Matières liées à Tinkers' Construct ──────────────

    public static final WeaponMaterial COBALT = register(
            WeaponMaterial.builder("cobalt")
                    .stats(800, 18, 2.5F)
                    .craftedFrom("#c:ingots/cobalt", "tconstruct:cobalt_ingot")
                    .requiresAnyMod(TINKERS));

    public static final WeaponMaterial MANYULLYN = register(
            WeaponMaterial.builder("manyullyn")
                    .stats(1500, 16, 4.0F)
                    .craftedFrom("#c:ingots/manyullyn", "tconstruct:manyullyn_ingot")
                    .requiresAnyMod(TINKERS));

    // ────────────── Matières liées à Allthemodium ──────────────

    public static final WeaponMaterial ALLTHEMODIUM_MATERIAL = register(
            WeaponMaterial.builder("allthemodium")
                    .stats(3000, 20, 5.0F)
                    .craftedFrom("#c:ingots/allthemodium", "allthemodium:allthemodium_ingot")
                    .requiresAnyMod(ALLTHEMODIUM));

    public static final WeaponMaterial VIBRANIUM = register(
            WeaponMaterial.builder("vibranium")
                    .stats(4000, 25, 6.0F)
                    .craftedFrom("#c:ingots/vibranium", "allthemodium:vibranium_ingot")
                    .requiresAnyMod(ALLTHEMODIUM));

    public static final WeaponMaterial UNOBTAINIUM = register(
            WeaponMaterial.builder("unobtainium")
                    .stats(5000, 30, 7.0F)
                    .craftedFrom("#c:ingots/unobtainium", "allthemodium:unobtainium_ingot")
                    .requiresAnyMod(ALLTHEMODIUM));

    // ────────────── Matières liées à Cataclysm ──────────────

    public static final WeaponMaterial IGNITIUM = register(
            WeaponMaterial.builder("ignitium")
                    .stats(3000, 16, 5.0F)
                    .craftedFrom("#c:ingots/ignitium", "cataclysm:ignitium_ingot")
                    .fireResistant()
                    .requiresAnyMod(CATACLYSM));

    public static final WeaponMaterial CURSIUM = register(
            WeaponMaterial.builder("cursium")
                    .stats(3000, 16, 5.0F)
                    .craftedFrom("#c:ingots/cursium", "cataclysm:cursium_ingot")
                    .requiresAnyMod(CATACLYSM));

    // ────────────── Matières liées à Undergarden ──────────────

    public static final WeaponMaterial CLOGGRUM = register(
            WeaponMaterial.builder("cloggrum")
                    .stats(250, 12, 2.0F)
                    .craftedFrom("#c:ingots/cloggrum", "undergarden:cloggrum_ingot")
                    .requiresAnyMod(UNDERGARDEN));

    public static final WeaponMaterial FROSTSTEEL = register(
            WeaponMaterial.builder("froststeel")
                    .stats(575, 15, 2.5F)
                    .craftedFrom("#c:ingots/froststeel", "undergarden:froststeel_ingot")
                    .requiresAnyMod(UNDERGARDEN));

    public static final WeaponMaterial UTHERIUM = register(
            WeaponMaterial.builder("utherium")
                    .stats(1600, 14, 3.0F)
                    .craftedFrom("#c:gems/utherium", "undergarden:utherium_crystal")
                    .requiresAnyMod(UNDERGARDEN));

    public static final WeaponMaterial FORGOTTEN = register(
            WeaponMaterial.builder("forgotten")
                    .stats(1500, 18, 3.0F)
                    .craftedFrom("#c:ingots/forgotten_metal", "undergarden:forgotten_ingot")
                    .requiresAnyMod(UNDERGARDEN));

    /**
     * Holds only static members and is never instantiated.
     */
    private WeaponMaterials() {}

    /** Les matières utilisables : celles sans mod requis et celles dont un mod requis est chargé. */
    public static List<WeaponMaterial> active()
    {
        // Loading the addons first means even the very first caller sees addon materials. The
        // returned view is read-only but backed by ACTIVE, not a copy.
        loadAddons();
        return Collections.unmodifiableList(ACTIVE);
    }

    /** Toutes les matières connues, actives ou non. */
    public static List<WeaponMaterial> all()
    {
        // Same pattern as active(): trigger the one-time addon load, then expose ALL through a
        // read-only view.
        loadAddons();
        return Collections.unmodifiableList(ALL);
    }

    /** Les matières intégrées de Better Weaponry. */
    public static List<WeaponMaterial> builtIn()
    {
        // Goes through all(), so it also triggers addon loading. Stream.toList() returns an
        // unmodifiable snapshot, unlike the live views from active() and all().
        return all().stream().filter(material -> !material.isAddon()).toList();
    }

    /** Les matières d'un namespace donné. */
    public static List<WeaponMaterial> ofNamespace(String namespace)
    {
        // The match is exact and case-sensitive, and an unknown namespace gives an empty list.
        return all().stream().filter(material -> material.namespace().equals(namespace)).toList();
    }

    /**
     * Intègre les matières des modules d'ajouts.
     *
     * <p>{@code synchronized} protège des appels concurrents ; {@link #loadingAddons}
     * bloque la réentrance du même thread pendant la collecte.
     *
     * <p>{@code addonsLoaded} est posé dans un {@code finally} : un fournisseur qui
     * lève n'est pas relancé, et les matières déjà collectées restent enregistrées.
     */
    private static void loadAddons()
    {
        // Fast path with no lock. Because addonsLoaded is volatile, once the finally block has set
        // it, later callers see true and skip the synchronized block entirely.
        if (addonsLoaded)
        {
            return;
        }
        synchronized (ADDON_LOCK)
        {
            // Checked again under the lock because another thread may have finished loading while
            // this one waited. loadingAddons catches re-entry from the same thread: Java monitors
            // are reentrant, so if provider.materials() calls active() or all(), that call gets
            // past the lock and returns here with lists that still lack the remaining addon
            // materials.
            if (addonsLoaded || loadingAddons)
            {
                return;
            }
            loadingAddons = true;
            try
            {
                // Seeded with every key already in ALL, which at this point means the built-ins.
                // An addon material reusing a built-in key is therefore rejected rather than added
                // beside it.
                Set<String> taken = new HashSet<>();
                ALL.forEach(known -> taken.add(known.key()));
                // Providers are read in the order the platform returns them. When two providers
                // declare the same key, the first one reached keeps it and the later one is logged
                // and skipped.
                for (WeaponMaterialProvider provider : Platform.get().materialProviders())
                {
                    for (WeaponMaterial material : provider.materials())
                    {
                        addAddonMaterial(provider, material, taken);
                    }
                }
            }
            finally
            {
                // Runs even if a provider throws. The exception still reaches the caller of
                // active() or all(), but loading is marked done, so later calls return the partial
                // lists and never retry.
                loadingAddons = false;
                addonsLoaded = true;
            }
        }
    }

    /**
     * Valide puis intègre une matière de module : les matières du namespace
     * {@code better_weaponry} et les clefs déjà prises sont ignorées.
     */
    private static void addAddonMaterial(
            final WeaponMaterialProvider provider,
            final WeaponMaterial material,
            final Set<String> taken)
    {
        // The provider's class name is used only to label log messages.
        String source = provider.getClass().getName();

        // Materials reporting isAddon() false are refused here, before their key is recorded in
        // taken, so a refused material cannot block a later valid one with the same key.
        if (!material.isAddon())
        {
            BelmeRex.LOGGER.error("[Better Weaponry] {} declares the material \"{}\" in the better_weaponry namespace: ignored, use the addon's own namespace",
                    source, material.id());
            return;
        }

        // Set.add() both tests and records the key in one step. A false result means an earlier
        // material, built-in or addon, already owns it.
        if (!taken.add(material.key()))
        {
            BelmeRex.LOGGER.error("[Better Weaponry] {} declares the material \"{}\" twice: the second one is ignored", source, material.key());
            return;
        }

        // Same bookkeeping as register(), except the material arrives already built from the
        // provider.
        ALL.add(material);
        if (isAvailable(material))
        {
            ACTIVE.add(material);
        }
        BelmeRex.LOGGER.info("[Better Weaponry] Material \"{}\" added by {}", material.key(), source);
    }

    /**
     * Called only from the static field initializers, so it runs while the class initializes. The
     * instance it returns is the same object stored in ALL. Identity checks such as material ==
     * WeaponMaterials.WOODEN therefore hold for entries read from the lists.
     */
    private static WeaponMaterial register(WeaponMaterial.Builder builder)
    {
        WeaponMaterial material = builder.build();
        ALL.add(material);
        if (isAvailable(material))
        {
            ACTIVE.add(material);
        }
        return material;
    }

    /**
     * Short-circuit order matters. A material that is not isModded() is accepted without
     * consulting Platform. Otherwise data generation accepts everything, so data can be produced
     * for every material. Failing both, one loaded required mod is enough. Example: STEEL with
     * only Immersive Engineering loaded is accepted by the third test.
     */
    private static boolean isAvailable(WeaponMaterial material)
    {
        // En génération de données, toutes les matières sont actives.
        return !material.isModded()
                || Platform.get().isDataGen()
                || material.requiredMods().stream().anyMatch(Platform.get()::isModLoaded);
    }
}
