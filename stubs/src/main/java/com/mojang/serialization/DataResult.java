// Stand-in for Mojang's DataFixerUpper serialization library: codecs that parse and encode JSON.
package com.mojang.serialization;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The outcome of decoding or encoding: a value, or an error message with an optional partial
 * value (what could still be produced despite the error).
 */
public final class DataResult<R> {

    /**
     * Tracks no Lifecycle and has no resultOrPartial or promotePartial, unlike DataFixerUpper's
     * DataResult.
     */
    private final R value;
    private final boolean hasValue;
    private final Supplier<String> message; // null on success

    private DataResult(R value, boolean hasValue, Supplier<String> message) {
        this.value = value;
        this.hasValue = hasValue;
        this.message = message;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, true, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, false, Objects.requireNonNull(message));
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partialResult) {
        return new DataResult<>(partialResult, true, Objects.requireNonNull(message));
    }

    public boolean isSuccess() {
        return message == null;
    }

    /** The value; empty on error (even when there is a partial value). */
    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error; empty on success. */
    public Optional<PartialResult<R>> error() {
        return isSuccess() ? Optional.empty() : Optional.of(new PartialResult<>(message));
    }

    /**
     * The value. On error, passes the message to onError, then returns the partial value when
     * allowPartial is set and there is one; otherwise throws a RuntimeException with the message.
     */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (isSuccess()) {
            return value;
        }
        String text = message.get();
        onError.accept(text);
        if (allowPartial && hasValue) {
            return value;
        }
        throw new RuntimeException(text);
    }

    /** Maps the value (and the partial value of an error). */
    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        if (!hasValue) {
            return new DataResult<>(null, false, message);
        }
        return new DataResult<>(function.apply(value), true, message);
    }

    /** Chains another step; on a partial error the step runs on the partial value and messages join. */
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        if (!hasValue) {
            return new DataResult<>(null, false, message);
        }
        DataResult<T> next = function.apply(value);
        if (isSuccess()) {
            return next;
        }
        Supplier<String> joined = next.isSuccess() ? message : () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.value, next.hasValue, joined);
    }

    @Override
    public String toString() {
        if (isSuccess()) {
            return "DataResult[" + value + "]";
        }
        return "DataResult[error: " + message.get() + (hasValue ? ", partial: " + value : "") + "]";
    }

    /** An error: its message. */
    public static final class PartialResult<R> {
        /**
         * Holds only the message, while DataFixerUpper's PartialResult also carries the partial
         * value.
         */
        private final Supplier<String> message;

        PartialResult(Supplier<String> message) {
            this.message = message;
        }

        public String message() {
            return message.get();
        }

        @Override
        public String toString() {
            return "DataResult.PartialResult[" + message() + "]";
        }
    }
}
