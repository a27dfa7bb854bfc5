/*
 * Builds the plain-text config README in one StringBuilder pass. It writes an underlined title,
 * then fixed prose sections, then a table with one JSON file per weapon type, then the documented
 * fields of the weapon, compat and gear field sets. All wording comes from Docs lookups. The field
 * listing recurses into nested field sets, so child fields appear as dotted paths under their
 * parent.
 */
package com.belmerex.config;

import com.belmerex.compat.CompatDefinition;
import com.belmerex.data.DataField;
import com.belmerex.data.FieldSet;
import com.belmerex.data.GearDefinition;
import com.belmerex.data.WeaponDefinition;
import com.belmerex.item.WeaponType;

/** Generates the config README from the same field sets as the JSON schemas. */
final class ReadmeWriter {

    private static final String KEY = "better_weaponry.doc.readme.";
    private static final String INDENT = "  ";
    private static final String DETAIL_INDENT = "      ";

    private ReadmeWriter() {}

    static String write(Docs docs) {
        StringBuilder out = new StringBuilder();
        String title = docs.text(KEY + "title");
        // The underline has one "=" per character of the title, so it always matches the title's
        // length.
        out.append(title).append('\n').append("=".repeat(title.length())).append("\n\n");
        for (String part : new String[] {"intro", "folders", "example", "priority", "errors"}) {
            out.append(docs.text(KEY + part)).append("\n\n");
        }
        out.append(docs.text(KEY + "weapon_files")).append('\n');
        for (WeaponType type : WeaponType.values()) {
            String item = type.id() + ".json";
            // Pads the file name out to an 18-character column, so a 10-character name gets 8
            // spaces; names of 17 or more characters still get a single space.
            out.append(INDENT).append(item).append(" ".repeat(Math.max(1, 18 - item.length())))
                    .append(docs.text("better_weaponry.configuration." + type.id())).append('\n');
        }
        out.append('\n');
        appendFields(out, docs, WeaponDefinition.FIELDS, KEY + "weapon_fields");
        appendFields(out, docs, CompatDefinition.FIELDS, KEY + "compat_fields");
        appendFields(out, docs, GearDefinition.FIELDS, KEY + "gear_fields");
        return out.toString();
    }

    private static void appendFields(StringBuilder out, Docs docs, FieldSet set, String titleKey) {
        out.append(docs.text(titleKey)).append('\n');
        appendFieldList(out, docs, set, "");
    }

    private static void appendFieldList(StringBuilder out, Docs docs, FieldSet set, String prefix) {
        for (DataField<?> field : set.fields()) {
            out.append(INDENT).append(prefix).append(field.name())
                    .append(" — ").append(docs.fieldName(set, field)).append('\n');
            out.append(DETAIL_INDENT).append(docs.fieldHelp(set, field)).append('\n');
            String limits = docs.fieldLimits(field);
            // Fields without limits get no extra detail line, so only the blank separator follows
            // their help text.
            if (!limits.isEmpty()) {
                out.append(DETAIL_INDENT).append(limits).append('\n');
            }
            out.append('\n');
            FieldSet children = field.children();
            if (children != null) {
                // Children inherit the full parent path, so nesting can go any depth. A child "b"
                // under an object "a" prints as "a.b"; under an object list "a" it prints as
                // "a[].b".
                String childPrefix = prefix + field.name() + (field.kind() == DataField.Kind.OBJECT_LIST ? "[]." : ".");
                appendFieldList(out, docs, children, childPrefix);
            }
        }
    }
}
