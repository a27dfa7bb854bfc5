/*
 * Merges a stack of JSON layers into one effective object for a declared list of fields,
 * collecting problems instead of throwing. merge walks the layers in order and looks each
 * top-level key up through byName. Known keys first have their nested objects and object lists
 * scanned for unknown keys by reportUnknownChildren and reportUnknownKeys, which recurse through
 * each field's child set; the value is then deep-merged with what came before and validated.
 * Unknown keys get a suggestion from hints or, failing that, the closest declared name.
 */
package com.belmerex.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * An object holding a list of {@link DataField}s with merge and validation behaviour: unknown
 * keys (with did-you-mean) and strict value errors.
 */
public record FieldSet(String scope, List<DataField<?>> fields, Map<String, String> hints) {

    public static final String SCHEMA_KEY = "$schema";

    /** Compact canonical constructor; fields and hints are copied to make them immutable. */
    public FieldSet {
        // List.copyOf and Map.copyOf reject null elements, keys and values, so a null field or
        // hint fails here at construction.
        fields = List.copyOf(fields);
        hints = Map.copyOf(hints);
    }

    /** One file's contribution: its display source and parsed JSON object. Listed later, wins. */
    public record Layer(String source, JsonObject json) {}

    /**
     * Merge layers into the effective JSON object, validating each key.
     * Problems are appended to {@code problems}; bad keys/values keep their previous value.
     */
    public JsonObject merge(List<Layer> layers, List<DataProblem> problems) {
        Map<String, DataField<?>> byName = byName();
        JsonObject merged = new JsonObject();
        for (Layer layer : layers) {
            for (Map.Entry<String, JsonElement> entry : layer.json().entrySet()) {
                String key = entry.getKey();
                // Keys equal to $schema or starting with an underscore, such as "_note", are
                // skipped silently here and at every nested level.
                if (isIgnored(key)) continue;
                DataField<?> field = byName.get(key);
                if (field == null) {
                    problems.add(new DataProblem(DataProblem.Kind.UNKNOWN_FIELD, layer.source(),
                            key, suggest(key).orElse(null)));
                    continue;
                }
                // Runs on the layer's raw value before validation, so unknown nested keys are
                // reported even when the merged value is then rejected.
                reportUnknownChildren(field, entry.getValue(), key, layer.source(), problems);
                // Combines with what earlier layers produced, so a later layer overrides only what
                // it sets inside nested objects; merged.get is null for the first layer that sets
                // the key.
                JsonElement newValue = JsonUtil.deepMerge(merged.get(key), entry.getValue());
                Optional<String> error = field.validate(newValue);
                if (error.isPresent()) {
                    problems.add(new DataProblem(DataProblem.Kind.INVALID, layer.source(), key,
                            error.get()));
                    // The key keeps the value merged from earlier layers, or stays absent if no
                    // earlier layer set it validly.
                    continue;
                }
                merged.add(key, newValue);
            }
        }
        return merged;
    }

    public Map<String, DataField<?>> byName() {
        Map<String, DataField<?>> map = new LinkedHashMap<>();
        // Insertion order follows the fields list; a duplicate name replaces the earlier entry.
        for (DataField<?> field : fields) map.put(field.name(), field);
        return map;
    }

    private static void reportUnknownChildren(DataField<?> field, JsonElement value,
            String key, String source, List<DataProblem> problems) {
        FieldSet nested = field.children();
        if (nested == null) return;
        if (field.kind() == DataField.Kind.OBJECT && value.isJsonObject()) {
            nested.reportUnknownKeys(value.getAsJsonObject(), key, source, problems);
        } else if (field.kind() == DataField.Kind.OBJECT_LIST && value.isJsonArray()) {
            // Counts every element, including skipped non-objects, so a path such as "mobs[2]"
            // matches the element's real array position.
            int index = 0;
            for (JsonElement element : value.getAsJsonArray()) {
                if (element.isJsonObject()) {
                    nested.reportUnknownKeys(element.getAsJsonObject(),
                            key + "[" + index + "]", source, problems);
                }
                index++;
            }
        }
    }

    private void reportUnknownKeys(JsonObject object, String prefix, String source,
            List<DataProblem> problems) {
        Map<String, DataField<?>> byName = byName();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String key = entry.getKey();
            if (isIgnored(key)) continue;
            DataField<?> field = byName.get(key);
            if (field == null) {
                problems.add(new DataProblem(DataProblem.Kind.UNKNOWN_FIELD, source,
                        prefix + "." + key, suggest(key).orElse(null)));
                continue;
            }
            reportUnknownChildren(field, entry.getValue(), prefix + "." + key, source, problems);
        }
    }

    private static boolean isIgnored(String key) {
        return key.equals(SCHEMA_KEY) || key.startsWith("_");
    }

    private Optional<String> suggest(String key) {
        String hint = hints.get(key);
        // An explicit hint wins over the closest-name guess among all declared names; the result
        // may be empty.
        return hint != null ? Optional.of(hint) : JsonUtil.closest(key, byName().keySet());
    }
}
