package io.reactivex.b;

import io.reactivex.a.g;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.k;

/**
 * Abstract {@link io.reactivex.k} that subclasses connect through a consumer of the connection's disposable.
 * @param <T> the value type
 */
public abstract class a<T> extends k<T> {

    /**
     * Implemented by subclasses; the given consumer receives the
     * {@link io.reactivex.disposables.b} of the connection.
     */
    public abstract void a(@NonNull g<? super io.reactivex.disposables.b> connection);

    /**
     * Wraps this source in an {@link ObservableRefCount}.
     */
    @NonNull
    public k<T> a() {
        // All subscribers share one connection, and ObservableRefCount tracks it by counting them.
        return io.reactivex.c.a.a(new ObservableRefCount<T>(this));
    }

}
