// Stand-in for Mojang's DataFixerUpper serialization library: codecs that parse and encode JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Reads and writes values of type A as JSON. Implementations provide {@link #read} and
 * {@link #write}; callers use {@link #parse} and {@link #encodeStart} with {@link JsonOps}.
 */
public interface Codec<A> {

    /** Decodes a JSON value; JSON null arrives as {@link JsonNull#INSTANCE}, never as null. */
    DataResult<A> read(JsonElement input);

    /** Encodes a value as JSON. */
    DataResult<JsonElement> write(A value);

    /** A codec from a reader and a writer; null input reads as JSON null, a null value fails to encode. */
    static <A> Codec<A> ofJson(Function<JsonElement, DataResult<A>> reader,
            Function<A, DataResult<JsonElement>> writer) {
        return new Codec<>() {
            @Override
            public DataResult<A> read(JsonElement input) {
                return reader.apply(input == null ? JsonNull.INSTANCE : input);
            }

            @Override
            public DataResult<JsonElement> write(A value) {
                return value == null ? DataResult.error(() -> "Cannot encode a null value") : writer.apply(value);
            }
        };
    }

    Codec<String> STRING = primitive("Not a string: ", JsonPrimitive::isString, JsonPrimitive::getAsString,
            value -> new JsonPrimitive(value));
    Codec<Boolean> BOOL = primitive("Not a boolean: ", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean,
            value -> new JsonPrimitive(value));
    Codec<Integer> INT = primitive("Not a number: ", JsonPrimitive::isNumber, JsonPrimitive::getAsInt,
            value -> new JsonPrimitive(value));
    Codec<Double> DOUBLE = primitive("Not a number: ", JsonPrimitive::isNumber, JsonPrimitive::getAsDouble,
            value -> new JsonPrimitive(value));
    Codec<Float> FLOAT = primitive("Not a number: ", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat,
            value -> new JsonPrimitive(value));

    private static <A> Codec<A> primitive(String notThis, Predicate<JsonPrimitive> accepts,
            Function<JsonPrimitive, A> get, Function<A, JsonElement> put) {
        return ofJson(input -> input.isJsonPrimitive() && accepts.test(input.getAsJsonPrimitive())
                        ? DataResult.success(get.apply(input.getAsJsonPrimitive()))
                        : DataResult.error(() -> notThis + input),
                value -> DataResult.success(put.apply(value)));
    }

    /** Success with value when there are no errors, else the errors joined with "; " and value as partial. */
    private static <T> DataResult<T> joined(List<String> errors, T value) {
        return errors.isEmpty() ? DataResult.success(value) : DataResult.error(() -> String.join("; ", errors), value);
    }

    /** Integers from min to max, both included; checked when reading and when writing. */
    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
        return INT.flatXmap(check, check);
    }

    /** Numbers from min to max, both included; checked when reading and when writing. */
    static Codec<Double> doubleRange(double min, double max) {
        Function<Double, DataResult<Double>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]", value);
        return DOUBLE.flatXmap(check, check);
    }

    /**
     * A JSON object read as a map: each member name is decoded by keyCodec as a JSON string, each
     * member value by elementCodec. Errors name the entry's key; the partial value holds the good
     * entries.
     */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return ofJson(input -> {
            if (!input.isJsonObject()) {
                return DataResult.error(() -> "Not a JSON object: " + input);
            }
            Map<K, V> map = new LinkedHashMap<>();
            List<String> errors = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : input.getAsJsonObject().entrySet()) {
                DataResult<K> key = keyCodec.read(new JsonPrimitive(entry.getKey()));
                DataResult<V> value = elementCodec.read(entry.getValue());
                String prefix = "key \"" + entry.getKey() + "\": ";
                key.error().ifPresent(e -> errors.add(prefix + e.message()));
                value.error().ifPresent(e -> errors.add(prefix + e.message()));
                if (key.isSuccess() && value.isSuccess()) {
                    K k = key.result().orElse(null);
                    if (map.containsKey(k)) {
                        errors.add(prefix + "duplicate key");
                    }
                    map.put(k, value.result().orElse(null));
                }
            }
            Map<K, V> result = Collections.unmodifiableMap(map);
            return joined(errors, result);
        }, map -> {
            JsonObject object = new JsonObject();
            List<String> errors = new ArrayList<>();
            map.forEach((k, v) -> {
                DataResult<JsonElement> key = keyCodec.write(k);
                DataResult<JsonElement> value = elementCodec.write(v);
                String prefix = "key \"" + k + "\": ";
                key.error().ifPresent(e -> errors.add(prefix + e.message()));
                value.error().ifPresent(e -> errors.add(prefix + e.message()));
                JsonElement name = key.result().orElse(null);
                if (key.isSuccess() && !(name instanceof JsonPrimitive && ((JsonPrimitive) name).isString())) {
                    errors.add(prefix + "key does not encode to a string: " + name);
                } else if (key.isSuccess() && value.isSuccess()) {
                    object.add(name.getAsString(), value.result().orElse(JsonNull.INSTANCE));
                }
            });
            return joined(errors, object);
        });
    }

    /** A JSON array of values of this codec; the partial value of an error holds the good elements. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return ofJson(input -> {
            if (!input.isJsonArray()) {
                return DataResult.error(() -> "Not a JSON array: " + input);
            }
            List<A> list = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            for (JsonElement item : input.getAsJsonArray()) {
                DataResult<A> value = element.read(item);
                value.error().ifPresentOrElse(e -> errors.add(e.message()),
                        () -> list.add(value.result().orElse(null)));
            }
            List<A> result = Collections.unmodifiableList(list);
            return joined(errors, result);
        }, list -> {
            JsonArray array = new JsonArray();
            List<String> errors = new ArrayList<>();
            for (A item : list) {
                DataResult<JsonElement> value = element.write(item);
                value.error().ifPresentOrElse(e -> errors.add(e.message()),
                        () -> array.add(value.result().orElse(JsonNull.INSTANCE)));
            }
            return joined(errors, array);
        });
    }

    /** Converts both ways with functions that cannot fail. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return ofJson(input -> read(input).map(to), value -> write(from.apply(value)));
    }

    /** Converts with a check when reading (to) and a plain function when writing (from). */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return ofJson(input -> read(input).flatMap(a -> to.apply(a).map(s -> (S) s)),
                value -> write(from.apply(value)));
    }

    /** Converts both ways with checks. */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return ofJson(input -> read(input).flatMap(a -> to.apply(a).map(s -> (S) s)),
                value -> from.apply(value).map(a -> (A) a).flatMap(this::write));
    }

    /** A required member of a JSON object; missing (or JSON null) is an error naming the key. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, true, null);
    }

    /** An optional member: missing (or JSON null) gives defaultValue; a present invalid value is an error. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, false, defaultValue);
    }

    /** Decodes input, which must be a JsonElement (the only format is {@link JsonOps}). */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        // ops is ignored, so only JsonElement input is read, while DataFixerUpper decodes through
        // any format's ops.
        if (input != null && !(input instanceof JsonElement)) {
            return DataResult.error(() -> "Not JSON: " + input);
        }
        return read((JsonElement) input);
    }

    /** Encodes input as a JsonElement (the only format is {@link JsonOps}). */
    @SuppressWarnings("unchecked")
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        // ops is ignored and the result is always the written JsonElement, cast to T unchecked,
        // while DataFixerUpper builds the output through ops.
        return (DataResult<T>) write(input);
    }
}
