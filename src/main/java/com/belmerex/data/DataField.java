/*
 * Describes one data-file field once, and both parsing and documentation derive from that
 * description. Each static factory picks a Kind and builds a Codec that enforces the field's
 * range, allowed values or size. It also records the min, max, default, children, known ids and
 * example strings used by the schema and README writers. forGetter plugs the field into a
 * RecordCodecBuilder, validate checks a raw JSON value against the same codec, and defaultJson
 * encodes the default back to JSON. A null default marks the field required; any other field is
 * optional and falls back to its default.
 */
package com.belmerex.data;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/** One config field, with its Codec and documentation. */
public final class DataField<T> {

    /** How a field is presented in generated schemas and documentation. */
    public enum Kind {
        /**
         * The Kind decides the schema shape in SchemaWriter and, for OBJECT_LIST, the "[]." path
         * prefix in the README.
         */
        NUMBER, INTEGER, BOOLEAN, CHOICE, NUMBER_MAP, ID, ITEM_LIST, OBJECT, OBJECT_LIST
    }

    private final String name;
    private final Kind kind;
    private final Codec<T> codec;
    @Nullable
    private final T defaultValue;
    /**
     * min and max are the value range for NUMBER, INTEGER and NUMBER_MAP. BOOLEAN uses 0 and 1.
     * ITEM_LIST and OBJECT_LIST use 0 and the maximum entry count. All other kinds use 0 and 0.
     */
    private final double min;
    private final double max;
    @Nullable
    private final FieldSet children;
    @Nullable
    private final Supplier<Collection<ResourceLocation>> knownIds;
    /**
     * Holds the accepted value strings for CHOICE and sample strings for ID and ITEM_LIST; it is
     * empty for the other kinds.
     */
    private final List<String> examples;

    private DataField(String name, Kind kind, Codec<T> codec, @Nullable T defaultValue,
            double min, double max, @Nullable FieldSet children,
            @Nullable Supplier<Collection<ResourceLocation>> knownIds, List<String> examples) {
        this.name = name;
        this.kind = kind;
        this.codec = codec;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.children = children;
        this.knownIds = knownIds;
        this.examples = List.copyOf(examples);
    }

    public static DataField<Double> number(String name, double min, double max, double defaultValue) {
        // Codec.doubleRange makes an out-of-range value a parse error rather than clamping it.
        return new DataField<>(name, Kind.NUMBER, Codec.doubleRange(min, max),
                defaultValue, min, max, null, null, List.of());
    }

    public static DataField<Integer> integer(String name, int min, int max, int defaultValue) {
        return new DataField<>(name, Kind.INTEGER, Codec.intRange(min, max),
                defaultValue, min, max, null, null, List.of());
    }

    public static DataField<Boolean> bool(String name, boolean defaultValue) {
        return new DataField<>(name, Kind.BOOLEAN, Codec.BOOL, defaultValue,
                0, 1, null, null, List.of());
    }

    public static <E extends Enum<E> & StringRepresentable> DataField<E> choice(
            String name, E[] values, E defaultValue) {
        // Kept in the order of values; used both as the CHOICE examples and in the decode error
        // message.
        List<String> names = Arrays.stream(values).map(StringRepresentable::m_7912_).toList();
        // Decoding takes the first value whose m_7912_ equals the string exactly. An unmatched
        // string errors with the full accepted list. Encoding goes back through m_7912_.
        Codec<E> codec = Codec.STRING.comapFlatMap(
                value -> Arrays.stream(values)
                        .filter(candidate -> candidate.m_7912_().equals(value))
                        .findFirst()
                        .map(DataResult::<E>success)
                        .orElseGet(() -> DataResult.error(
                                () -> "unknown value \"" + value + "\" (accepted: "
                                        + String.join(", ", names) + ")")),
                StringRepresentable::m_7912_);
        return new DataField<>(name, Kind.CHOICE, codec, defaultValue, 0, 0,
                null, null, names);
    }

    /** Open-ended string-to-number map; every value must stay within the range. */
    public static DataField<Map<String, Double>> numberMap(String name, double min, double max) {
        Codec<Map<String, Double>> codec = Codec.unboundedMap(
                Codec.STRING, Codec.doubleRange(min, max));
        // The empty-map default makes this field optional; any string key is accepted, and only
        // the values are range-checked.
        return new DataField<>(name, Kind.NUMBER_MAP, codec, Map.of(),
                min, max, null, null, List.of());
    }

    private static <V> Codec<V> validated(Codec<V> codec, Function<V, DataResult<V>> check) {
        // The same check runs in both directions, so invalid values fail when encoding as well as
        // when decoding.
        return codec.flatXmap(check, check);
    }

    /** Required ResourceLocation, validated against the known ids. */
    public static DataField<ResourceLocation> id(String name, String what,
            Supplier<Collection<ResourceLocation>> knownIds, String... examples) {
        // The supplier is queried at each decode, so the known-id set is read at parse time rather
        // than when the field is built. The null default makes ID fields always required.
        Codec<ResourceLocation> codec = validated(ResourceLocation.f_135803_, id -> knownIds.get().contains(id)
                ? DataResult.success(id)
                : DataResult.error(() -> "unknown " + what + " \"" + id + "\""));
        return new DataField<>(name, Kind.ID, codec, null, 0, 0, null, knownIds, List.of(examples));
    }

    /** Item ids or #tag references, at most maxSize entries. */
    public static DataField<List<String>> itemList(String name, int maxSize, String... examples) {
        // A leading "#" marks a tag and is stripped before the check, so "#a:b" and "a:b" are
        // judged alike. A value for which m_135820_ returns null is an error.
        Codec<String> entry = validated(Codec.STRING, value ->
                ResourceLocation.m_135820_(value.startsWith("#") ? value.substring(1) : value) != null
                        ? DataResult.success(value)
                        : DataResult.error(() -> "invalid item or tag \"" + value + "\""));
        // Entries are checked one by one through listOf before the size check. With maxSize 3 and
        // 4 entries, the message is "at most 3 entries (4 given)".
        Codec<List<String>> codec = validated(entry.listOf(), list -> list.size() <= maxSize
                ? DataResult.success(list)
                : DataResult.error(() -> "at most " + maxSize + " entries (" + list.size() + " given)"));
        return new DataField<>(name, Kind.ITEM_LIST, codec, List.<String>of(),
                0, maxSize, null, null, List.of(examples));
    }

    public static <T> DataField<T> object(String name, FieldSet children, Codec<T> codec, T defaultValue) {
        return new DataField<>(name, Kind.OBJECT, codec, defaultValue, 0, 0, children, null, List.of());
    }

    public static <T> DataField<List<T>> objectList(String name, FieldSet children,
            Codec<T> elementCodec, int maxSize) {
        Codec<List<T>> codec = validated(elementCodec.listOf(), list -> list.size() <= maxSize
                ? DataResult.success(list)
                : DataResult.error(() -> "at most " + maxSize + " entries (" + list.size() + " given)"));
        return new DataField<>(name, Kind.OBJECT_LIST, codec, List.of(), 0, maxSize, children, null, List.of());
    }

    /** Builds the record entry for this field; optional when it has a default. */
    public <O> RecordCodecBuilder<O, T> forGetter(Function<O, T> getter) {
        // Required fields use fieldOf, so a missing key is an error. Others use optionalFieldOf,
        // which yields the default when the key is absent.
        if (isRequired()) {
            return codec.fieldOf(name).forGetter(getter);
        }
        return codec.optionalFieldOf(name, defaultValue).forGetter(getter);
    }

    /** Validates a raw JSON value; returns the error message when it does not parse. */
    public Optional<String> validate(JsonElement value) {
        DataResult<T> result = codec.parse(JsonOps.INSTANCE, value);
        // A successful parse gives an empty Optional; only the error message of a failure is kept.
        return result.error().map(DataResult.PartialResult::message);
    }

    /** JSON form of the default value, or null for required fields. */
    @Nullable
    public JsonElement defaultJson() {
        if (defaultValue == null) {
            return null;
        }
        // An encoding failure also yields null, the same as a required field.
        return codec.encodeStart(JsonOps.INSTANCE, defaultValue).result().orElse(null);
    }

    public boolean isRequired() {
        return defaultValue == null;
    }

    public String name() {
        return name;
    }

    public Kind kind() {
        return kind;
    }

    @Nullable
    public T defaultValue() {
        return defaultValue;
    }

    public double min() {
        return min;
    }

    public double max() {
        return max;
    }

    @Nullable
    public FieldSet children() {
        return children;
    }

    public List<String> examples() {
        return examples;
    }

    /** Ids offered for autocompletion (empty for non-ID fields). */
    public List<ResourceLocation> knownIds() {
        // Queries the supplier and sorts the ids in ResourceLocation's natural order on every
        // call.
        return knownIds == null ? List.of() : knownIds.get().stream().sorted().toList();
    }
}
