// Stand-in for Mojang's DataFixerUpper serialization library: codecs that parse and encode JSON.
package com.mojang.serialization;

/**
 * A serialized format. In this stand-in the only format is JSON ({@link JsonOps}); codecs work on
 * gson {@code JsonElement}s directly, so this is only a marker naming the format type.
 */
public interface DynamicOps<T> {
}
