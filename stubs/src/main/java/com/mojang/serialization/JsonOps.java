// Stand-in for Mojang's DataFixerUpper serialization library: codecs that parse and encode JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/** The JSON format: codecs read and write gson {@link JsonElement}s. */
public final class JsonOps implements DynamicOps<JsonElement> {

    /**
     * Offers no conversion methods, and there is no COMPRESSED instance as in DataFixerUpper.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override
    public String toString() {
        return "JSON";
    }
}
