package com.belmerex.data;

import com.belmerex.item.WeaponMaterial;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

/**
 * One weapon type's data: the swing, and the base damage that a material's
 * {@code WeaponMaterial.damageMultiplier} scales. Damage per material and DPS are derived from it.
 *
 * <p><b>Cadence.</b> A swing lands at most every {@link #MIN_TICKS_BETWEEN_HITS} ticks, so an
 * {@link #attackSpeed} above 2.0 does not raise DPS.
 *
 * <p>{@code material_damage} pins the damage for a material whose value should not come from the
 * proportional formula; a pinned value is used as is.
 *
 * @param formatVersion the schema revision of this document
 * @param attackSpeed swings per second
 * @param attackReach the type's attack reach in blocks
 * @param baseDamage base damage before the material multiplier
 * @param materialDamage fixed damage values by material key
 */
public record WeaponDefinition(
    int formatVersion,
    double attackSpeed,
    double attackReach,
    double baseDamage,
    Map<String, Double> materialDamage
) {

    /** The schema revision this mod reads. */
    public static final int FORMAT_VERSION = 1;

    /** Scaled damage is rounded to half points. */
    private static final double DAMAGE_STEPS_PER_POINT = 2;
    /** Damage reduced by an ability penalty is rounded to tenths. */
    private static final double PENALIZED_STEPS_PER_POINT = 10;

    /**
     * Every limit here is FORMAT_VERSION, so the field can hold only that one revision.
     */
    public static final DataField<Integer> FORMAT = DataField.integer("format_version", FORMAT_VERSION, FORMAT_VERSION, FORMAT_VERSION);
    public static final DataField<Double> ATTACK_SPEED = DataField.number("attack_speed", 0.1, 20.0, 1.6);
    public static final DataField<Double> ATTACK_REACH = DataField.number("attack_reach", 0.5, 64.0, 3.0);
    public static final DataField<Double> BASE_DAMAGE = DataField.number("base_damage", 0.0, 1024.0, 4.0);
    public static final DataField<Map<String, Double>> MATERIAL_DAMAGE = DataField.numberMap("material_damage", 0.0, 1024.0);

    /**
     * The map sends alternative key names to their canonical field, for example "speed" to
     * attack_speed.
     */
    public static final FieldSet FIELDS = new FieldSet("weapon",
        List.of(FORMAT, ATTACK_SPEED, ATTACK_REACH, BASE_DAMAGE, MATERIAL_DAMAGE),
        Map.of("attack_damage", "base_damage", "damage", "base_damage",
            "speed", "attack_speed", "reach", "attack_reach"));

    public static final Codec<WeaponDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        FORMAT.forGetter(WeaponDefinition::formatVersion),
        ATTACK_SPEED.forGetter(WeaponDefinition::attackSpeed),
        ATTACK_REACH.forGetter(WeaponDefinition::attackReach),
        BASE_DAMAGE.forGetter(WeaponDefinition::baseDamage),
        MATERIAL_DAMAGE.forGetter(WeaponDefinition::materialDamage)
    ).apply(instance, WeaponDefinition::new));

    /** Used only when a file fails validation, so a bad edit reverts one type rather than the mod. */
    public static final WeaponDefinition FALLBACK = new WeaponDefinition(FORMAT_VERSION,
        ATTACK_SPEED.defaultValue(), ATTACK_REACH.defaultValue(), BASE_DAMAGE.defaultValue(), Map.of());

    /** Vanilla iron sword: 6 attack damage at attack speed 1.6. */
    public static final double VANILLA_IRON_SWORD_DPS = 10.0D;

    private static final double TICKS_PER_SECOND = 20.0;
    /**
     * 10 ticks at 20 ticks per second is two swings per second, which is where the 2.0 attack
     * speed cap comes from.
     */
    private static final int MIN_TICKS_BETWEEN_HITS = 10;

    public WeaponDefinition {
        // Makes the map immutable and detached from the decoded one; Map.copyOf throws on a null
        // key or value.
        materialDamage = Map.copyOf(materialDamage);
    }

    /** Damage per second for a material, with swings limited to one every {@link #MIN_TICKS_BETWEEN_HITS} ticks. */
    public double dps(WeaponMaterial material, double abilityPenalty) {
        // For example, speed 1.6 gives 12 ticks, and damage 6 gives 6 * 20 / 12 = 10.0, matching
        // VANILLA_IRON_SWORD_DPS.
        return damageFor(material, abilityPenalty) * TICKS_PER_SECOND / attackTicks(attackSpeed, MIN_TICKS_BETWEEN_HITS);
    }

    /**
     * Ticks between landed swings: the authored rate rounded to whole ticks, but never fewer
     * than {@code minTicks} (and never fewer than one).
     *
     * @param minTicks minimum ticks allowed for one swing
     */
    private static int attackTicks(double attackSpeed, int minTicks) {
        // ceil(x - 0.5) rounds to the nearest tick with halves going down: 20 / 1.6 = 12.5 gives
        // 12. Speed 2.2 gives 9, which is raised to 10. attack_speed is at least 0.1, so this is
        // at most 200.
        return Math.max(Math.max(1, minTicks), (int) Math.ceil(TICKS_PER_SECOND / attackSpeed - 0.5D));
    }

    /**
     * Damage of one swing with the given material: the pinned {@code material_damage} value if
     * there is one, otherwise the base damage times the material multiplier rounded to half
     * points, then reduced by {@code abilityPenalty} (a fraction) and rounded to tenths when the
     * penalty is positive.
     */
    public double damageFor(WeaponMaterial material, double abilityPenalty) {
        // A pinned value skips both the material multiplier and the ability penalty.
        Double override = materialDamage.get(material.key());
        if (override != null) {
            return override;
        }
        // For example, base 4 with multiplier 1.3 gives 5.2 * 2 = 10.4, which rounds to 10, so
        // 5.0.
        double base = Math.round(baseDamage * material.damageMultiplier() * DAMAGE_STEPS_PER_POINT) / DAMAGE_STEPS_PER_POINT;
        // For example, a penalty of 0.25 on 5.0 gives 37.5, which rounds to 38, so 3.8.
        return abilityPenalty <= 0 ? base
            : Math.round(base * (1.0D - abilityPenalty) * PENALIZED_STEPS_PER_POINT) / PENALIZED_STEPS_PER_POINT;
    }
}
