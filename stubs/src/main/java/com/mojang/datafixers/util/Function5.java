// Stand-in for Mojang's DataFixerUpper serialization library: codecs that parse and encode JSON.
package com.mojang.datafixers.util;

/** A function of 5 arguments (stand-in for the DataFixerUpper interface of the same name). */
@FunctionalInterface
public interface Function5<T1, T2, T3, T4, T5, R> {
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
}
