/*
 * Computes a damage penalty for a weapon type from that weapon's JSON definition in the mod's
 * combat_reforged data folder. The penalty sums fixed amounts for a parry or dash ability, an area
 * combo, on-hit effects and shield disabling, plus an amount for each percent of armor
 * penetration, and is capped at 0.12. The first computed value per type is kept in a shared cache.
 * 0.0 is returned whenever BwCompat.combatReforged() or the balanceAbilities compat option is off.
 */
package com.belmerex.data;

import com.belmerex.compat.BwCompat;
import com.belmerex.item.WeaponType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

/** Damage penalties for weapons that gain Combat Reforged abilities. */
public final class AbilityPenalty {

    private static final double PARRY_PENALTY = 0.04;
    private static final double DASH_PENALTY = 0.04;
    private static final double AREA_COMBO_PENALTY = 0.03;
    private static final double ON_HIT_EFFECTS_PENALTY = 0.02;
    private static final double SHIELD_DISABLING_PENALTY = 0.02;
    /**
     * Each point of armor_penetration adds 0.001, so a value of 30 adds 0.03.
     */
    private static final double PENALTY_PER_PENETRATION_PERCENT = 0.001;
    private static final double MAX_PENALTY = 0.12;

    /**
     * Shared between callers and accessed only while synchronized on the map itself, since EnumMap
     * is not thread-safe. It holds the first value read for each type.
     */
    private static final Map<WeaponType, Double> CACHE = new EnumMap<>(WeaponType.class);

    private AbilityPenalty() {}

    /** Damage penalty (0.0-0.12) the weapon suffers from its Combat Reforged abilities. */
    public static double of(WeaponType type) {
        // Checked before the cache, so switching the option off returns 0.0 while keeping any
        // cached values.
        if (!BwCompat.combatReforged() || !WeaponData.compat().balanceAbilities()) {
            return 0.0;
        }
        synchronized (CACHE) {
            return CACHE.computeIfAbsent(type, AbilityPenalty::read);
        }
    }

    /** Sums the penalties from the weapon's Combat Reforged definition file. */
    private static double read(WeaponType type) {
        Optional<String> file = ModFiles.read("data", "better_weaponry",
                "combat_reforged", "weapons", type.id() + ".json");
        // A missing file, like a root that is not a JSON object, means no penalty.
        if (file.isEmpty()) {
            return 0.0;
        }
        JsonElement root = JsonUtil.parseLenient(file.get());
        if (!root.isJsonObject()) {
            return 0.0;
        }
        JsonObject weapon = root.getAsJsonObject();
        double penalty = 0.0;
        // parry and dash are alternatives of the single "ability" string, so at most one of the
        // two amounts applies.
        String ability = weapon.has("ability") ? weapon.get("ability").getAsString() : "none";
        if ("parry".equals(ability)) {
            penalty += PARRY_PENALTY;
        }
        if ("dash".equals(ability)) {
            penalty += DASH_PENALTY;
        }
        if (hasAreaCombo(weapon)) {
            penalty += AREA_COMBO_PENALTY;
        }
        if (weapon.has("on_hit_effects") && !weapon.getAsJsonArray("on_hit_effects").isEmpty()) {
            penalty += ON_HIT_EFFECTS_PENALTY;
        }
        if (weapon.has("disables_shield") && weapon.get("disables_shield").getAsBoolean()) {
            penalty += SHIELD_DISABLING_PENALTY;
        }
        if (weapon.has("armor_penetration")) {
            penalty += weapon.get("armor_penetration").getAsDouble() * PENALTY_PER_PENETRATION_PERCENT;
        }
        // Worked case: parry 0.04 + area combo 0.03 + on-hit effects 0.02 + shield 0.02 +
        // penetration 50 × 0.001 = 0.16, capped to 0.12.
        return Math.min(penalty, MAX_PENALTY);
    }

    private static boolean hasAreaCombo(JsonObject weapon) {
        if (!weapon.has("combo")) {
            return false;
        }
        JsonObject combo = weapon.getAsJsonObject("combo");
        // A combo counts only when "enabled" is true and "steps" is present. Then a single step
        // that is an object with a radius above 0 is enough.
        if (!combo.has("enabled") || !combo.get("enabled").getAsBoolean() || !combo.has("steps")) {
            return false;
        }
        JsonArray steps = combo.getAsJsonArray("steps");
        for (JsonElement step : steps) {
            if (step.isJsonObject() && step.getAsJsonObject().has("radius")
                    && step.getAsJsonObject().get("radius").getAsDouble() > 0.0) {
                return true;
            }
        }
        return false;
    }
}
