/*
 * Registers every item during static initialization, so init() only has to trigger class loading.
 * There is one melee item per weapon type and active material, plus one shield, bow, crossbow and
 * shuriken per active material. Entries sit in maps keyed by material, nested by type for melee
 * weapons. The insertion order from WeaponMaterials.active() is the order the all* views, and so
 * the creative tab, expose. A lookup for a material that was not active at load time finds no
 * entry and throws.
 */
package com.belmerex.registry;

import com.belmerex.item.GearType;
import com.belmerex.item.ShurikenItem;
import com.belmerex.item.WeaponBowItem;
import com.belmerex.item.WeaponCrossbowItem;
import com.belmerex.item.WeaponItem;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.belmerex.item.WeaponShieldItem;
import com.belmerex.item.WeaponType;
import com.belmerex.platform.Platform;
import com.belmerex.platform.Registered;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Items du mod : armes, boucliers, arcs, arbalètes et shurikens, un par matériau actif. */
public final class ModItems {

    /**
     * The EnumMap iterates in WeaponType declaration order. The static block puts an inner map for
     * every type, even when no material is active, so WEAPONS.get(type) is never null for a real
     * type.
     */
    private static final Map<WeaponType, Map<WeaponMaterial, Registered<Item, WeaponItem>>> WEAPONS =
            new EnumMap<>(WeaponType.class);
    /**
     * LinkedHashMap keeps the order given by WeaponMaterials.active().
     */
    private static final Map<WeaponMaterial, Registered<Item, WeaponShieldItem>> SHIELDS = new LinkedHashMap<>();
    private static final Map<WeaponMaterial, Registered<Item, WeaponBowItem>> BOWS = new LinkedHashMap<>();
    private static final Map<WeaponMaterial, Registered<Item, WeaponCrossbowItem>> CROSSBOWS = new LinkedHashMap<>();
    private static final Map<WeaponMaterial, Registered<Item, ShurikenItem>> SHURIKENS = new LinkedHashMap<>();

    static {
        // Une entrée de registre par combinaison type × matériau actif, puis un bouclier, un arc,
        // une arbalète et un shuriken par matériau actif.
        for (WeaponType type : WeaponType.values()) {
            Map<WeaponMaterial, Registered<Item, WeaponItem>> byMaterial = new LinkedHashMap<>();
            for (WeaponMaterial material : WeaponMaterials.active()) {
                // The supplier captures type and material, and the item is only built when
                // Platform calls it. Only melee weapons go through properties(); the other gear
                // uses default Properties.
                byMaterial.put(material, register(material.itemId(type),
                        () -> Platform.get().createWeapon(type, material, properties(new Item.Properties(), material))));
            }
            WEAPONS.put(type, byMaterial);
        }
        // This runs after all melee weapons, so registration order is every type's weapons first,
        // then the four gear items material by material.
        for (WeaponMaterial material : WeaponMaterials.active()) {
            SHIELDS.put(material, register(material.itemId(GearType.SHIELD),
                    () -> Platform.get().createShield(material, new Item.Properties())));
            BOWS.put(material, register(material.itemId(GearType.BOW),
                    () -> new WeaponBowItem(material, new Item.Properties())));
            CROSSBOWS.put(material, register(material.itemId(GearType.CROSSBOW),
                    () -> new WeaponCrossbowItem(material, new Item.Properties())));
            SHURIKENS.put(material, register(material.itemId(GearType.SHURIKEN),
                    () -> new ShurikenItem(material, new Item.Properties())));
        }
    }

    private ModItems() {
    }

    public static void init() {
        // Force le chargement de la classe pour enregistrer les items au démarrage.
    }

    private static <T extends Item> Registered<Item, T> register(ResourceLocation id,
                                                                 Supplier<T> item) {
        return Platform.get().register(Registries.f_256913_, id, item);
    }

    /**
     * Flattens in type order, then material order, resolving every entry. For example, 2 types and
     * 3 materials give 6 items, the first three of the first type.
     */
    public static List<Item> allWeapons() {
        List<Item> weapons = new ArrayList<>();
        for (Map<WeaponMaterial, Registered<Item, WeaponItem>> byMaterial : WEAPONS.values()) {
            byMaterial.values().forEach(weapon -> weapons.add(weapon.get()));
        }
        return weapons;
    }

    private static Item.Properties properties(Item.Properties properties, WeaponMaterial material) {
        // The same Properties object is changed and returned. Fire resistance is added only when
        // the material reports isFireResistant.
        properties.m_41487_(1);
        if (material.isFireResistant()) {
            properties.m_41486_();
        }
        return properties;
    }

    public static Registered<Item, WeaponItem> get(WeaponType type, WeaponMaterial material) {
        // The outer lookup cannot miss, so only an inactive material ends up in the exception.
        Registered<Item, WeaponItem> item = WEAPONS.get(type).get(material);
        if (item == null) {
            throw new IllegalStateException("Aucune arme " + material.itemName(type) + " : matériau inactif");
        }
        return item;
    }

    public static Registered<Item, WeaponShieldItem> shield(WeaponMaterial material) {
        Registered<Item, WeaponShieldItem> item = SHIELDS.get(material);
        if (item == null) {
            throw new IllegalStateException("Aucun bouclier " + material.itemName(GearType.SHIELD)
                    + " : matériau inactif");
        }
        return item;
    }

    public static Registered<Item, WeaponBowItem> bow(WeaponMaterial material) {
        // Unlike get and shield, a missing bow, crossbow or shuriken throws NullPointerException.
        // The message is only built on failure.
        return Objects.requireNonNull(BOWS.get(material), () -> "Aucun arc " + material + " : matériau inactif");
    }

    public static Registered<Item, WeaponCrossbowItem> crossbow(WeaponMaterial material) {
        return Objects.requireNonNull(CROSSBOWS.get(material),
                () -> "Aucune arbalète " + material + " : matériau inactif");
    }

    public static Registered<Item, ShurikenItem> shuriken(WeaponMaterial material) {
        return Objects.requireNonNull(SHURIKENS.get(material), () -> "Aucun shuriken " + material + " : matériau inactif");
    }

    /**
     * The all* views are read-only, but they stay backed by the maps, which are filled only in the
     * static block.
     */
    public static Collection<Registered<Item, ShurikenItem>> allShurikens() {
        return Collections.unmodifiableCollection(SHURIKENS.values());
    }

    public static Collection<Registered<Item, WeaponBowItem>> allBows() {
        return Collections.unmodifiableCollection(BOWS.values());
    }

    public static Collection<Registered<Item, WeaponCrossbowItem>> allCrossbows() {
        return Collections.unmodifiableCollection(CROSSBOWS.values());
    }

    public static Collection<Registered<Item, WeaponShieldItem>> allShields() {
        return Collections.unmodifiableCollection(SHIELDS.values());
    }

    public static Collection<Registered<Item, WeaponItem>> allOfType(WeaponType type) {
        return Collections.unmodifiableCollection(WEAPONS.get(type).values());
    }
}
