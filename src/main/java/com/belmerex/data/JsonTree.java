package com.belmerex.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * JSON tree operations over field sets: expanding a partial object into full per-field JSON,
 * recursive structural diffing, overlay, and leaf path extraction.
 */
public final class JsonTree {

    private JsonTree() {}

    /**
     * Expand a (possibly partial) JSON object into full per-field JSON for the given field set:
     * every field present (explicit value or default), unknown keys dropped.
     */
    public static JsonObject expand(FieldSet set, JsonObject json) {
        JsonObject expanded = new JsonObject();
        for (DataField<?> field : set.fields()) {
            JsonElement explicit = json.get(field.name());
            // Only a missing key falls back to the default; an explicit JSON null counts as a
            // value and is kept.
            JsonElement value = explicit != null ? explicit : field.defaultJson();
            // A field with neither an explicit value nor default JSON is left out, so the result
            // is not always complete.
            if (value == null) continue;
            expanded.add(field.name(), expandValue(field, value));
        }
        return expanded;
    }

    /** Expand one field's value: nested objects are expanded in full, lists element-wise. */
    public static JsonElement expandValue(DataField<?> field, JsonElement value) {
        FieldSet nested = field.children();
        // Every branch copies, so the expanded tree never shares nodes with the input.
        if (nested == null) return value.deepCopy();
        if (field.kind() == DataField.Kind.OBJECT && value.isJsonObject()) {
            return expand(nested, value.getAsJsonObject());
        }
        if (field.kind() == DataField.Kind.OBJECT_LIST && value.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement element : value.getAsJsonArray()) {
                // Non-object list elements are copied as they are, not expanded.
                array.add(element.isJsonObject() ? expand(nested, element.getAsJsonObject())
                        : element.deepCopy());
            }
            return array;
        }
        // A value whose shape does not match the field kind is copied unchanged.
        return value.deepCopy();
    }

    /**
     * Structural diff of {@code edited} against {@code base} for a field set: nested objects diff
     * recursively and are kept only when something changed, everything else differs wholesale;
     * a field not in {@code edited} is skipped.
     */
    public static JsonObject diff(FieldSet set, JsonObject edited, JsonObject base) {
        JsonObject result = new JsonObject();
        for (DataField<?> field : set.fields()) {
            JsonElement newValue = edited.get(field.name());
            // A diff cannot express deletion: a field missing from the edited object is never
            // marked as removed.
            if (newValue == null) continue;
            JsonElement oldValue = base.get(field.name());
            // Only OBJECT fields recurse. Object lists and other values are compared whole and
            // replaced whole.
            if (field.kind() == DataField.Kind.OBJECT && newValue.isJsonObject()
                    && oldValue != null && oldValue.isJsonObject()) {
                JsonObject sub = diff(field.children(), newValue.getAsJsonObject(),
                        oldValue.getAsJsonObject());
                // An empty sub-diff is dropped, so an unchanged nested object leaves no key.
                if (sub.size() > 0) result.add(field.name(), sub);
            } else if (!sameValue(newValue, oldValue)) {
                // A field absent from the base always counts as changed.
                result.add(field.name(), newValue.deepCopy());
            }
        }
        return result;
    }

    /**
     * Apply a diff onto a copy of a base: nested objects overlay recursively, everything
     * else replaces.
     */
    public static JsonObject overlay(FieldSet set, JsonObject base, JsonObject diff) {
        // The base is never modified. Keys that are not fields of the set survive from the base.
        JsonObject result = base.deepCopy();
        for (DataField<?> field : set.fields()) {
            JsonElement diffValue = diff.get(field.name());
            if (diffValue == null) continue;
            JsonElement baseValue = result.get(field.name());
            if (field.kind() == DataField.Kind.OBJECT && diffValue.isJsonObject()
                    && baseValue != null && baseValue.isJsonObject()) {
                result.add(field.name(), overlay(field.children(),
                        baseValue.getAsJsonObject(), diffValue.getAsJsonObject()));
            } else {
                result.add(field.name(), diffValue.deepCopy());
            }
        }
        return result;
    }

    /** Dotted leaf key paths of a diff. */
    public static List<String> paths(JsonObject diff) {
        List<String> result = new ArrayList<>();
        collectPaths(diff, "", result);
        return result;
    }

    private static void collectPaths(JsonObject object, String prefix, List<String> out) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String path = prefix + entry.getKey();
            // An empty object counts as a leaf. For example, {"mobs":{"upgrade_chance":5},"x":{}}
            // gives ["mobs.upgrade_chance", "x"].
            if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().size() > 0) {
                collectPaths(entry.getValue().getAsJsonObject(), path + ".", out);
            } else {
                out.add(path);
            }
        }
    }

    /** Deep equality with numeric comparison by value (JsonPrimitive equality is strict). */
    public static boolean sameValue(@Nullable JsonElement a, @Nullable JsonElement b) {
        // Two Java nulls are equal, but a Java null and a JsonNull are not.
        if (a == null || b == null) return a == b;
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive pa = a.getAsJsonPrimitive(), pb = b.getAsJsonPrimitive();
            // Numbers compare as doubles, so 1 and 1.0 are the same value.
            return pa.isNumber() && pb.isNumber()
                    ? pa.getAsDouble() == pb.getAsDouble()
                    : pa.equals(pb);
        }
        if (a.isJsonObject() && b.isJsonObject()) {
            JsonObject oa = a.getAsJsonObject(), ob = b.getAsJsonObject();
            // Key sets must match exactly; key order is ignored.
            if (!oa.keySet().equals(ob.keySet())) return false;
            for (String key : oa.keySet()) {
                if (!sameValue(oa.get(key), ob.get(key))) return false;
            }
            return true;
        }
        if (a.isJsonArray() && b.isJsonArray()) {
            JsonArray aa = a.getAsJsonArray(), ab = b.getAsJsonArray();
            if (aa.size() != ab.size()) return false;
            // Arrays compare by position, so reordering counts as a change.
            for (int i = 0; i < aa.size(); i++) if (!sameValue(aa.get(i), ab.get(i))) return false;
            return true;
        }
        return a.equals(b);
    }
}
