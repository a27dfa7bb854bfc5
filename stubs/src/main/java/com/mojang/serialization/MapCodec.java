// Stand-in for Mojang's DataFixerUpper serialization library: codecs that parse and encode JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** Reads and writes a value as one or more members of a JSON object. */
public abstract class MapCodec<A> {

    /** Reads the value from the members of input. */
    public abstract DataResult<A> read(JsonObject input);

    /** Adds the value's members to output; returns output (also as the partial value of an error). */
    public abstract DataResult<JsonObject> write(A value, JsonObject output);

    /** This codec as a record field read and written through getter. */
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec for a whole JSON object holding these members. */
    public Codec<A> codec() {
        return Codec.ofJson(input -> input.isJsonObject()
                        ? read(input.getAsJsonObject())
                        : DataResult.error(() -> "Not a JSON object: " + input),
                value -> write(value, new JsonObject()).map(object -> object));
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> source = this;
        return new MapCodec<>() {
            @Override
            public DataResult<S> read(JsonObject input) {
                return source.read(input).map(to);
            }

            @Override
            public DataResult<JsonObject> write(S value, JsonObject output) {
                return source.write(from.apply(value), output);
            }
        };
    }

    /** The member called name, read with codec; see {@link Codec#fieldOf} and {@link Codec#optionalFieldOf}. */
    static <A> MapCodec<A> field(String name, Codec<A> codec, boolean required, A defaultValue) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> read(JsonObject input) {
                JsonElement member = input.get(name);
                if (member == null || member.isJsonNull()) {
                    return required
                            ? DataResult.error(() -> "No key " + name + " in " + input)
                            : DataResult.success(defaultValue);
                }
                return codec.read(member);
            }

            @Override
            public DataResult<JsonObject> write(A value, JsonObject output) {
                // An optional field equal to its default is still written here, while
                // DataFixerUpper's optionalFieldOf leaves such a member out.
                if (value == null) {
                    return required
                            ? DataResult.error(() -> "No value for key " + name, output)
                            : DataResult.success(output);
                }
                return codec.write(value).map(json -> {
                    output.add(name, json);
                    return output;
                });
            }

            @Override
            public String toString() {
                return "Field[" + name + "]";
            }
        };
    }
}
