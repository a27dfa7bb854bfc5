/*
 * Turns a FieldSet into a draft-07 JSON Schema, recursing through OBJECT and OBJECT_LIST fields so
 * nested field sets become nested object schemas. schema() wraps the top-level object schema with
 * the draft identifier and a title. objectSchema() builds the properties, the required list and
 * the strict key rules. property() maps each field Kind to a schema shape and adds the title,
 * description and default taken from Docs and the field. Every object level rejects undeclared
 * keys except those starting with an underscore.
 */
package com.belmerex.config;

import com.belmerex.data.DataField;
import com.belmerex.data.FieldSet;
import com.belmerex.item.WeaponMaterial;
import com.belmerex.item.WeaponMaterials;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

/** Generates the JSON Schemas from the FieldSets of the data files. */
final class SchemaWriter {

    private static final String DRAFT = "http://json-schema.org/draft-07/schema#";

    private SchemaWriter() {}

    static JsonObject schema(FieldSet set, String title, Docs docs) {
        JsonObject schema = objectSchema(set, docs);
        // Data files may carry a "$schema" string themselves
        JsonObject schemaLink = new JsonObject();
        schemaLink.addProperty("type", "string");
        // Added after objectSchema, so only the root level accepts "$schema". Without it,
        // additionalProperties false would reject a data file that links its own schema.
        schema.getAsJsonObject("properties").add("$schema", schemaLink);

        JsonObject root = new JsonObject();
        root.addProperty("$schema", DRAFT);
        root.addProperty("title", title);
        // The object schema entries are copied in after "$schema" and "title", so those two keys
        // come first in the output; Gson's JsonObject keeps insertion order.
        schema.entrySet().forEach(entry -> root.add(entry.getKey(), entry.getValue()));
        return root;
    }

    private static JsonObject objectSchema(FieldSet set, Docs docs) {
        JsonObject properties = new JsonObject();
        JsonArray required = new JsonArray();
        for (DataField<?> field : set.fields()) {
            properties.add(field.name(), property(set, field, docs));
            // A field is required exactly when it has no default value, so this list matches the
            // fields whose absence fails parsing.
            if (field.isRequired()) {
                required.add(field.name());
            }
        }
        // "_" comments are allowed on every level
        JsonObject commentKeys = new JsonObject();
        commentKeys.add("^_", new JsonObject());

        JsonObject schema = new JsonObject();
        schema.addProperty("type", "object");
        schema.add("properties", properties);
        // When no field at this level is required, the "required" keyword is left out rather than
        // written as an empty array.
        if (!required.isEmpty()) {
            schema.add("required", required);
        }
        schema.add("patternProperties", commentKeys);
        // Together with the "^_" pattern, any key starting with "_" passes with no constraint, and
        // every other undeclared key fails validation.
        schema.addProperty("additionalProperties", false);
        return schema;
    }

    private static JsonObject property(FieldSet set, DataField<?> field, Docs docs) {
        JsonObject property = switch (field.kind()) {
            case NUMBER -> numberSchema(field, "number");
            case INTEGER -> numberSchema(field, "integer");
            case BOOLEAN -> typed("boolean");
            case CHOICE -> {
                JsonObject choice = typed("string");
                JsonArray values = new JsonArray();
                // For CHOICE fields the examples hold every accepted value string, in declaration
                // order, so they become the enum.
                field.examples().forEach(values::add);
                choice.add("enum", values);
                yield choice;
            }
            case NUMBER_MAP -> {
                JsonObject map = typed("object");
                // Known material keys stay autocompletable; unknown keys are also accepted
                JsonObject materials = new JsonObject();
                // Each known material key gets the field's min and max number schema so editors
                // can offer it. additionalProperties repeats the same schema, so other keys are
                // allowed but still range-checked.
                for (WeaponMaterial material : WeaponMaterials.all()) {
                    materials.add(material.key(), numberSchema(field, "number"));
                }
                map.add("properties", materials);
                map.add("additionalProperties", numberSchema(field, "number"));
                yield map;
            }
            case ID -> {
                JsonObject id = typed("string");
                JsonArray examples = new JsonArray();
                for (ResourceLocation known : field.knownIds()) {
                    examples.add(known.toString());
                }
                id.add("examples", examples);
                yield id;
            }
            case ITEM_LIST -> {
                JsonObject list = typed("array");
                // For list kinds, max holds the maximum entry count as a double, so it is cast
                // back to an integer here.
                list.addProperty("maxItems", (int) field.max());
                list.add("items", typed("string"));
                yield list;
            }
            case OBJECT -> objectSchema(field.children(), docs);
            case OBJECT_LIST -> {
                JsonObject list = typed("array");
                list.addProperty("maxItems", (int) field.max());
                list.add("items", objectSchema(field.children(), docs));
                yield list;
            }
        };
        String limits = docs.fieldLimits(field);
        property.addProperty("title", docs.fieldName(set, field));
        // The limits text goes on a new line after the help text, and only when Docs returns any.
        property.addProperty("description", docs.fieldHelp(set, field)
                + (limits.isEmpty() ? "" : "\n" + limits));
        Object defaultValue = field.defaultValue();
        // Only number, boolean and StringRepresentable defaults are written. Required fields and
        // map, list or other object defaults get no "default" keyword. A CHOICE default is written
        // as its m_7912_ string, which matches the enum values.
        if (defaultValue instanceof Number number) {
            property.addProperty("default", number);
        } else if (defaultValue instanceof Boolean bool) {
            property.addProperty("default", bool);
        } else if (defaultValue instanceof StringRepresentable choice) {
            property.addProperty("default", choice.m_7912_());
        }
        return property;
    }

    private static JsonObject typed(String type) {
        JsonObject schema = new JsonObject();
        schema.addProperty("type", type);
        return schema;
    }

    private static JsonObject numberSchema(DataField<?> field, String type) {
        JsonObject value = typed(type);
        value.addProperty("minimum", field.min());
        value.addProperty("maximum", field.max());
        return value;
    }
}
