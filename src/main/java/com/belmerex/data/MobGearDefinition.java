/*
 * Holds mob equipment chances in percent, declared as DataFields that feed both the nested
 * validation set FIELDS and the CODEC. DEFAULT is built from the field defaults, and
 * GearDefinition embeds the record under its mobs field.
 */
package com.belmerex.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

/** Mob equip chances (percents). */
public record MobGearDefinition(
        double upgradeChance,
        double moddedWeaponChance,
        double dualWieldChance,
        double ninjaSkeletonChance,
        boolean captainShield
) {
    /**
     * The chance fields all share the 0 and 100 arguments, matching the percent scale.
     */
    public static final DataField<Double> UPGRADE_CHANCE = DataField.number(
            "upgrade_chance", 0, 100, 9.5);
    public static final DataField<Double> MODDED_WEAPON_CHANCE = DataField.number(
            "modded_weapon_chance", 0, 100, 50);
    public static final DataField<Double> DUAL_WIELD_CHANCE = DataField.number(
            "dual_wield_chance", 0, 100, 5);
    public static final DataField<Double> NINJA_SKELETON_CHANCE = DataField.number(
            "ninja_skeleton_chance", 0, 100, 5);
    public static final DataField<Boolean> CAPTAIN_SHIELD = DataField.bool(
            "captain_shield", true);

    /**
     * Scope "gear.mobs" with an empty hints map, so a misspelled key gets only a closest-name
     * suggestion from these five names.
     */
    public static final FieldSet FIELDS = new FieldSet("gear.mobs", List.of(
            UPGRADE_CHANCE, MODDED_WEAPON_CHANCE, DUAL_WIELD_CHANCE, NINJA_SKELETON_CHANCE,
            CAPTAIN_SHIELD), Map.of());

    /**
     * Group order must match the record components, since apply calls the constructor
     * positionally.
     */
    public static final Codec<MobGearDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            UPGRADE_CHANCE.forGetter(MobGearDefinition::upgradeChance),
            MODDED_WEAPON_CHANCE.forGetter(MobGearDefinition::moddedWeaponChance),
            DUAL_WIELD_CHANCE.forGetter(MobGearDefinition::dualWieldChance),
            NINJA_SKELETON_CHANCE.forGetter(MobGearDefinition::ninjaSkeletonChance),
            CAPTAIN_SHIELD.forGetter(MobGearDefinition::captainShield)
    ).apply(i, MobGearDefinition::new));

    /**
     * Passed as the default of GearDefinition.MOBS, so these values end up in
     * GearDefinition.FALLBACK.
     */
    public static final MobGearDefinition DEFAULT = new MobGearDefinition(
            UPGRADE_CHANCE.defaultValue(), MODDED_WEAPON_CHANCE.defaultValue(),
            DUAL_WIELD_CHANCE.defaultValue(), NINJA_SKELETON_CHANCE.defaultValue(),
            CAPTAIN_SHIELD.defaultValue());
}
