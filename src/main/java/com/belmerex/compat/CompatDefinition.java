/*
 * Ties the compat settings record to field metadata. Each DataField gives the JSON name, default
 * and limits, FIELDS groups them under the compat scope for the schema and docs, and CODEC reads
 * the same fields into the record.
 */
package com.belmerex.compat;

import com.belmerex.data.DataField;
import com.belmerex.data.FieldSet;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

/** Settings for the combat mods Better Weaponry works with. */
public record CompatDefinition(
        int formatVersion,
        boolean balanceAbilities
) {
    /** Current format version of the compat data. */
    public static final int FORMAT_VERSION = 1;

    /**
     * The default and both limits are all FORMAT_VERSION, so the field's range holds the single
     * value 1.
     */
    public static final DataField<Integer> FORMAT = DataField.integer("format_version", FORMAT_VERSION,
            FORMAT_VERSION, FORMAT_VERSION);
    /** Whether weapons that gain Combat Reforged abilities lose some damage for them. */
    public static final DataField<Boolean> BALANCE_ABILITIES = DataField.bool(
            "balance_abilities", true);

    /**
     * A new field needs an entry here as well as in the record and CODEC; otherwise the schema
     * built from FIELDS leaves it out.
     */
    public static final FieldSet FIELDS = new FieldSet("compat", List.of(
            FORMAT, BALANCE_ABILITIES), Map.of());

    /**
     * The group order must match the record component order, because apply passes the values to
     * the canonical constructor by position.
     */
    public static final Codec<CompatDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            FORMAT.forGetter(CompatDefinition::formatVersion),
            BALANCE_ABILITIES.forGetter(CompatDefinition::balanceAbilities)
    ).apply(i, CompatDefinition::new));

    /** Built-in fallback built from the field defaults. */
    public static final CompatDefinition FALLBACK = new CompatDefinition(FORMAT_VERSION,
            BALANCE_ABILITIES.defaultValue());
}
