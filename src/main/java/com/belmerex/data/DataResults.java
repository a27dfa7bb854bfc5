package com.belmerex.data;

import com.mojang.serialization.DataResult;

import java.util.Optional;

/** Shared helpers for working with Codec results. */
public final class DataResults {

    private DataResults() {}

    /** The result's value; throws when it holds an error. */
    public static <T> T orThrow(DataResult<T> result) {
        // false makes partial results throw too. The empty consumer means the error reaches
        // callers only as the thrown exception.
        return result.getOrThrow(false, message -> {});
    }

    /** The parse error message, or empty when the value parsed. */
    public static <T> Optional<String> error(DataResult<T> result) {
        return result.error().map(DataResult.PartialResult::message);
    }
}
