/*
 * Holds the shuriken tuning values as three DataFields shared by the nested validation set FIELDS,
 * the CODEC and the DEFAULT instance, which GearDefinition embeds under its shurikens field.
 */
package com.belmerex.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

/** Tunable shuriken stats. */
public record ShurikenDefinition(
        double throwSpeed,
        double baseDamage,
        double cooldownSeconds
) {
    public static final DataField<Double> THROW_SPEED = DataField.number(
            "throw_speed", 0.1, 5, 2.0);
    public static final DataField<Double> BASE_DAMAGE = DataField.number(
            "base_damage", 0, 20, 1.5);
    public static final DataField<Double> COOLDOWN = DataField.number(
            "cooldown_seconds", 0, 10, 0.6);

    /**
     * Empty hints, so unknown keys here get only a closest-name suggestion.
     */
    public static final FieldSet FIELDS = new FieldSet("gear.shurikens", List.of(
            THROW_SPEED, BASE_DAMAGE, COOLDOWN), Map.of());

    /**
     * Group order mirrors the record components for the positional constructor call.
     */
    public static final Codec<ShurikenDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            THROW_SPEED.forGetter(ShurikenDefinition::throwSpeed),
            BASE_DAMAGE.forGetter(ShurikenDefinition::baseDamage),
            COOLDOWN.forGetter(ShurikenDefinition::cooldownSeconds)
    ).apply(i, ShurikenDefinition::new));

    public static final ShurikenDefinition DEFAULT = new ShurikenDefinition(
            THROW_SPEED.defaultValue(), BASE_DAMAGE.defaultValue(), COOLDOWN.defaultValue());
}
