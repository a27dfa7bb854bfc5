/*
 * Loads lang JSON into one map from key to text, layered over English, and turns field metadata
 * into names, help texts and limit sentences. Every lookup falls back to the key itself, so a
 * missing translation shows as the raw key instead of failing.
 */
package com.belmerex.config;

import com.belmerex.data.DataField;
import com.belmerex.data.FieldSet;
import com.belmerex.data.JsonUtil;
import com.belmerex.data.ModFiles;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The texts of one language for the README and the schemas, read from the mod's lang files. */
final class Docs {

    private static final String FIELD_KEY = "better_weaponry.configuration.";
    private static final String LIMITS_KEY = "better_weaponry.doc.limits.";
    private static final String FALLBACK_LANGUAGE = "en_us";

    /**
     * Later reads overwrite earlier entries, which is how the chosen language replaces English key
     * by key while keeping English for keys it lacks.
     */
    private final Map<String, String> texts = new HashMap<>();

    /** English first, with the language's own file over it when the mod has one. */
    Docs(String language) {
        read(FALLBACK_LANGUAGE);
        if (!language.equals(FALLBACK_LANGUAGE)) read(language);
    }

    private void read(String language) {
        ModFiles.read("assets", "better_weaponry", "lang", language + ".json").ifPresent(text -> {
            // The file must be an object whose values are all strings; other shapes make the Gson
            // accessors throw.
            for (Map.Entry<String, JsonElement> entry : JsonUtil.parseLenient(text).getAsJsonObject().entrySet()) {
                texts.put(entry.getKey(), entry.getValue().getAsString());
            }
        });
    }

    /** The text of a key, or the key itself when no file has it. */
    String text(String key) {
        return texts.getOrDefault(key, key);
    }

    String fieldName(FieldSet set, DataField<?> field) {
        // Example: scope compat and field balance_abilities give the key
        // better_weaponry.configuration.compat.balance_abilities.
        return text(FIELD_KEY + set.scope() + "." + field.name());
    }

    String fieldHelp(FieldSet set, DataField<?> field) {
        return text(FIELD_KEY + set.scope() + "." + field.name() + ".help");
    }

    /** The field's range, choices or size limit in words; empty for kinds without limits. */
    String fieldLimits(DataField<?> field) {
        return switch (field.kind()) {
            // The lang text is a format pattern. For a range it gets min, max and default, each
            // run through number(), so an integer default of 5 prints as 5, not 5.0.
            case NUMBER, INTEGER -> format("range", number(field.min()), number(field.max()),
                    number(((Number) field.defaultValue()).doubleValue()));
            case NUMBER_MAP -> format("values", number(field.min()), number(field.max()));
            case CHOICE -> format("choices", String.join(", ", field.examples()));
            case ITEM_LIST, OBJECT_LIST -> format("size", number(field.max()));
            default -> "";
        };
    }

    private String format(String limit, Object... args) {
        // Locale.ROOT keeps the formatting the same whatever the system locale is.
        return String.format(Locale.ROOT, text(LIMITS_KEY + limit), args);
    }

    /** Whole numbers lose their ".0": 20.0 shows as 20, 0.5 stays 0.5. */
    private static String number(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 prints as 0.1 rather than as its
        // long binary expansion.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
