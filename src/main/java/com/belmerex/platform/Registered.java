package com.belmerex.platform;

import java.util.function.Supplier;

/**
 * A handle to a registered entry.
 */
public interface Registered<R, T extends R> extends Supplier<T> {

    /**
     * Redeclared so get() returns the entry's own type T.
     */
    @Override
    T get();
}
