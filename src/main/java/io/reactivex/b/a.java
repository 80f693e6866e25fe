package io.reactivex.b;

import io.reactivex.functions.Consumer;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.Observable;

/**
 * Abstract {@link io.reactivex.Observable} that subclasses connect through a consumer of the connection's disposable.
 * @param <T> the value type
 */
public abstract class a<T> extends io.reactivex.observables.ConnectableObservable<T> {

    /**
     * Implemented by subclasses; the given consumer receives the
     * {@link io.reactivex.disposables.Disposable} of the connection.
     */
    public abstract void a(@NonNull Consumer<? super io.reactivex.disposables.Disposable> connection);

    /**
     * Wraps this source in an {@link ObservableRefCount}.
     */
    @NonNull
    public Observable<T> a() {
        // All subscribers share one connection, and ObservableRefCount tracks it by counting them.
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new ObservableRefCount<T>(this));
    }

}
