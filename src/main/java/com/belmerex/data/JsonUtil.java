/*
 * Small JSON helpers: parsing, merging an overlay onto a base without changing either, and
 * suggesting a known name for a mistyped key. closest runs a two-row Levenshtein computation and
 * returns empty when no name is within the distance limit.
 */
package com.belmerex.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/** JSON helpers shared by the data files: lenient parsing, deep merging and name suggestions. */
public final class JsonUtil {

    /** A known name further than this many edits from an unknown key is not suggested. */
    private static final int MAX_SUGGESTION_DISTANCE = 2;

    private JsonUtil() {}

    /**
     * Parses JSON in Gson's lenient mode, which also accepts comments, single quotes and unquoted
     * names. A syntax error throws a JsonParseException whose cause carries the reader's message.
     */
    public static JsonElement parseLenient(String text) {
        // JsonParser always reads a string leniently, and it also rejects text left after the
        // first value.
        return JsonParser.parseString(text);
    }

    /**
     * A new element: two objects merge key by key, recursively, with the overlay winning; in
     * every other case the result is a copy of the overlay.
     */
    public static JsonElement deepMerge(@Nullable JsonElement base, JsonElement overlay) {
        // Example: base {a:{x:1,y:2}} with overlay {a:{y:3},b:4} gives {a:{x:1,y:3},b:4}, while
        // base {a:1} with overlay [1] gives [1]. A null base counts as absent, so the whole
        // overlay is copied.
        if (base == null || !base.isJsonObject() || !overlay.isJsonObject()) {
            return overlay.deepCopy();
        }
        // The base is copied, so neither input is changed.
        JsonObject merged = base.getAsJsonObject().deepCopy();
        for (Map.Entry<String, JsonElement> entry : overlay.getAsJsonObject().entrySet()) {
            // For a key the base lacks, merged.get returns null, and the null branch copies that
            // overlay value.
            merged.add(entry.getKey(), deepMerge(merged.get(entry.getKey()), entry.getValue()));
        }
        return merged;
    }

    /**
     * The name nearest to the key by edit distance, when it is close enough to be a likely typo.
     * On a tie the first name in the set's order wins.
     */
    public static Optional<String> closest(String key, Set<String> names) {
        String best = null;
        // Starting one above the limit means a name is accepted only at distance 2 or less. An
        // empty set, or one where every name is further away, leaves best null and gives an empty
        // Optional.
        int bestDistance = MAX_SUGGESTION_DISTANCE + 1;
        for (String name : names) {
            int distance = editDistance(key, name);
            // Strict less-than keeps the first of several equally close names, so the result
            // depends on the set's iteration order.
            if (distance < bestDistance) {
                best = name;
                bestDistance = distance;
            }
        }
        return Optional.ofNullable(best);
    }

    /** Levenshtein distance: the fewest single-character inserts, deletes and changes. */
    private static int editDistance(String a, String b) {
        // Two rows of the table are enough; row i holds the distances from a's first i characters.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                // A diagonal step that is free on matching characters and costs 1 on a change.
                // Example: kitten against sitting ends at 3 (k to s, e to i, insert g).
                int change = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                // previous[j] + 1 deletes a character of a; current[j - 1] + 1 inserts a character
                // of b.
                current[j] = Math.min(change, Math.min(previous[j], current[j - 1]) + 1);
            }
            // Swapping reuses the two arrays. After the last swap the finished row is in previous,
            // which is why previous is read at the end.
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
