package io.reactivex.a;

import io.reactivex.annotations.NonNull;

/**
 * Functional interface that returns a boolean value for the given input value.
 * @param <T> the value type
 */
public interface q_2<T> {

    /**
     * Returns true when the value passes the test. Any exception may be thrown.
     */
    boolean a(@NonNull T value) throws Exception;

}
