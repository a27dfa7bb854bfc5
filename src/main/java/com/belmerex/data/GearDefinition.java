/*
 * Declares the gear-balance settings once as DataFields, each used twice: in FIELDS, which
 * FieldSet.merge uses to catch unknown keys and invalid values, and in CODEC, which builds the
 * record from JSON through forGetter. FALLBACK assembles the record from the same fields'
 * defaults, with nested shuriken and mob settings taken from their own definitions.
 * projectileSpeedMultiplier combines the per-material table with a value derived from damage and
 * the global cap.
 */
package com.belmerex.data;

import com.belmerex.item.WeaponMaterial;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

/**
 * Cross-cutting gear balance: vanilla gear replacement, loot chances, projectile-speed table,
 * golden-tier draw time, shuriken tuning and the mob equip chances.
 */
public record GearDefinition(
        int formatVersion,
        boolean replaceVanillaGear,
        double lootUpgradeChance,
        double enchantedBookChance,
        Map<String, Double> projectileSpeedMultipliers,
        double projectileSpeedCap,
        double goldenDrawTime,
        ShurikenDefinition shurikens,
        MobGearDefinition mobs
) {
    /** Current format version of the gear data. */
    public static final int FORMAT_VERSION = 1;

    /** Subtracted from a material's damage multiplier when deriving its projectile speed. */
    private static final double DERIVED_SPEED_PENALTY = 0.34;
    /**
     * Lower bound for derived speeds only; explicit table entries are not raised to it.
     */
    private static final double MIN_DERIVED_SPEED = 0.1;

    public static final DataField<Integer> FORMAT = DataField.integer("format_version", FORMAT_VERSION,
            FORMAT_VERSION, FORMAT_VERSION);
    public static final DataField<Boolean> REPLACE_VANILLA_GEAR = DataField.bool(
            "replace_vanilla_gear", true);
    public static final DataField<Double> LOOT_UPGRADE_CHANCE = DataField.number(
            "loot_upgrade_chance", 0, 100, 20);
    public static final DataField<Double> ENCHANTED_BOOK_CHANCE = DataField.number(
            "enchanted_book_chance", 0, 100, 20);
    /**
     * FALLBACK pairs this field with an empty map, so with built-in defaults every material's
     * speed is derived from its damage.
     */
    public static final DataField<Map<String, Double>> PROJECTILE_SPEED_MULTIPLIERS =
            DataField.numberMap("projectile_speed_multipliers", 0.1, 5);
    public static final DataField<Double> PROJECTILE_SPEED_CAP = DataField.number(
            "projectile_speed_cap", 0.1, 5, 2.0);
    public static final DataField<Double> GOLDEN_DRAW_TIME = DataField.number(
            "golden_draw_time", 0.1, 1, 0.5);
    /**
     * Nested field: FieldSet.merge checks unknown keys inside it against ShurikenDefinition.FIELDS
     * and reports them with a "shurikens." prefix.
     */
    public static final DataField<ShurikenDefinition> SHURIKENS = DataField.object(
            "shurikens", ShurikenDefinition.FIELDS, ShurikenDefinition.CODEC,
            ShurikenDefinition.DEFAULT);
    public static final DataField<MobGearDefinition> MOBS = DataField.object("mobs",
            MobGearDefinition.FIELDS, MobGearDefinition.CODEC, MobGearDefinition.DEFAULT);

    /**
     * The hints map short names to real ones, so a layer writing "speed_cap" is reported as
     * unknown with "projectile_speed_cap" suggested instead of a closest-name guess. The list
     * order is the order in which byName and JsonTree.expand visit the fields.
     */
    public static final FieldSet FIELDS = new FieldSet("gear", List.of(
            FORMAT, REPLACE_VANILLA_GEAR, LOOT_UPGRADE_CHANCE, ENCHANTED_BOOK_CHANCE,
            PROJECTILE_SPEED_MULTIPLIERS, PROJECTILE_SPEED_CAP, GOLDEN_DRAW_TIME, SHURIKENS, MOBS),
            Map.of("replace_vanilla", "replace_vanilla_gear",
                    "upgrade_chance", "loot_upgrade_chance",
                    "book_chance", "enchanted_book_chance",
                    "projectile_speed", "projectile_speed_multipliers",
                    "speed_cap", "projectile_speed_cap",
                    "golden_draw", "golden_draw_time"));

    /**
     * The group arguments must stay in the record's component order, since apply passes them
     * positionally to the constructor.
     */
    public static final Codec<GearDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            FORMAT.forGetter(GearDefinition::formatVersion),
            REPLACE_VANILLA_GEAR.forGetter(GearDefinition::replaceVanillaGear),
            LOOT_UPGRADE_CHANCE.forGetter(GearDefinition::lootUpgradeChance),
            ENCHANTED_BOOK_CHANCE.forGetter(GearDefinition::enchantedBookChance),
            PROJECTILE_SPEED_MULTIPLIERS.forGetter(GearDefinition::projectileSpeedMultipliers),
            PROJECTILE_SPEED_CAP.forGetter(GearDefinition::projectileSpeedCap),
            GOLDEN_DRAW_TIME.forGetter(GearDefinition::goldenDrawTime),
            SHURIKENS.forGetter(GearDefinition::shurikens),
            MOBS.forGetter(GearDefinition::mobs)
    ).apply(i, GearDefinition::new));

    /** Built-in fallback built from the field defaults. */
    public static final GearDefinition FALLBACK = new GearDefinition(FORMAT_VERSION,
            REPLACE_VANILLA_GEAR.defaultValue(), LOOT_UPGRADE_CHANCE.defaultValue(),
            ENCHANTED_BOOK_CHANCE.defaultValue(), Map.of(), PROJECTILE_SPEED_CAP.defaultValue(),
            GOLDEN_DRAW_TIME.defaultValue(), SHURIKENS.defaultValue(), MOBS.defaultValue());

    public GearDefinition {
        // Map.copyOf makes the table immutable and rejects null keys or values.
        projectileSpeedMultipliers = Map.copyOf(projectileSpeedMultipliers);
    }

    /**
     * Projectile speed multiplier for a material, capped by the global cap; derived from the
     * material's damage multiplier when it has no entry.
     */
    public double projectileSpeedMultiplier(WeaponMaterial material) {
        // Worked example: a damage multiplier of 1.2 derives 1.2 - 0.34 = 0.86; a damage
        // multiplier of 0.3 gives -0.04, which is raised to 0.1.
        double derived = Math.max(MIN_DERIVED_SPEED,
                material.damageMultiplier() - DERIVED_SPEED_PENALTY);
        // Looked up by material key; a table entry replaces the derived value entirely.
        double value = projectileSpeedMultipliers.getOrDefault(material.key(), derived);
        // The cap also applies to table entries: an entry of 3.0 under a cap of 2.0 yields 2.0,
        // while a derived 0.86 passes unchanged.
        return Math.min(projectileSpeedCap, value);
    }
}
