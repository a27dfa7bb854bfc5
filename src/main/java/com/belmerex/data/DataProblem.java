/*
 * Record of one problem from loading a data file, rendered two ways. toComponent builds a
 * translatable chat message whose key depends on the kind; toLogString builds a fixed English
 * line. The kind decides which of field and detail are used. SYNTAX and IO use only detail,
 * NOT_AN_OBJECT uses neither, and INVALID uses both. ITEM_CONFLICT treats detail as the item and
 * field as whatever already uses it.
 */
package com.belmerex.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * One problem found while loading a data file. Carries enough structure to be
 * rendered both for a chat client (translated, colored) and for the server log
 * (plain text).
 */
public record DataProblem(
        Kind kind,
        String source,
        @Nullable String field,
        @Nullable String detail
) {

    private static final String KEY_PREFIX = "better_weaponry.data.problem.";

    public enum Kind {
        SYNTAX, NOT_AN_OBJECT, INVALID, UNKNOWN_FIELD, UNKNOWN_MATERIAL, ITEM_CONFLICT, IO
    }

    public Component toComponent() {
        Component component = switch (kind) {
            case SYNTAX -> Component.m_237110_(
                    KEY_PREFIX + "syntax", source, detail);
            case NOT_AN_OBJECT -> Component.m_237110_(
                    KEY_PREFIX + "not_an_object", source);
            case INVALID -> Component.m_237110_(
                    KEY_PREFIX + "invalid", source, field, detail);
            // For UNKNOWN_FIELD, detail is an optional suggested field name. A separate
            // ".suggestion" key is chosen when it is present, so each translation gets exactly the
            // arguments it expects.
            case UNKNOWN_FIELD -> detail != null
                    ? Component.m_237110_(KEY_PREFIX + "unknown_field.suggestion", source, field, detail)
                    : Component.m_237110_(KEY_PREFIX + "unknown_field", source, field);
            case UNKNOWN_MATERIAL -> Component.m_237110_(
                    KEY_PREFIX + "unknown_material", source, detail);
            case ITEM_CONFLICT -> Component.m_237110_(
                    KEY_PREFIX + "item_conflict", source, detail, field);
            case IO -> Component.m_237110_(
                    KEY_PREFIX + "io", source, detail);
        };
        // Every kind goes through the same final step with ChatFormatting.YELLOW, so all problems
        // share one chat style.
        return component.m_6881_().m_130940_(ChatFormatting.YELLOW);
    }

    public String toLogString() {
        return switch (kind) {
            case SYNTAX -> source + ": JSON syntax error, file ignored (" + detail + ")";
            case NOT_AN_OBJECT -> source + ": the file must contain a JSON object { ... }, file ignored";
            // Per-field problems print as "source > field", pointing the reader at the key inside
            // the file.
            case INVALID -> source + " > " + field + ": " + detail + " (value ignored)";
            case UNKNOWN_FIELD -> source + " > unknown field \"" + field + "\" (ignored)"
                    + (detail != null ? ". Did you mean \"" + detail + "\"?" : "");
            case UNKNOWN_MATERIAL -> source + " > material_damage: unknown material \"" + detail + "\" (ignored)";
            case ITEM_CONFLICT -> source + " > items: \"" + detail + "\" is already used by " + field + " (ignored here)";
            case IO -> source + ": the file could not be read (" + detail + ")";
        };
    }

    @Nullable
    public String field() {
        return field;
    }

    @Nullable
    public String detail() {
        return detail;
    }
}
