package com.belmerex.data;

import com.belmerex.platform.Platform;

import java.util.Optional;

/** Reads the mod's own bundled files through the platform layer. */
public final class ModFiles {

    private ModFiles() {}

    /** Text of a bundled mod file at the given path segments. */
    public static Optional<String> read(String... path) {
        // Lookup and missing-file behaviour depend on the active platform.
        return Platform.get().readModFile(path);
    }
}
