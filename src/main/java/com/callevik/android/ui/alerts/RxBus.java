package com.callevik.android.ui.alerts;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Objects;

/**
 * Internal Event Bus
 */
public class RxBus {

    /** Singleton Instance (pre-init). */
    private static RxBus INSTANCE = null;

    /** Subject. */
    private final PublishSubject<Object> subject;

    /** Collection of disposables. */
    private final HashMap<Object, CompositeDisposable> disposables;

    /**
     * Default class constructor.
     */
    public RxBus() {
        disposables = new HashMap<>();
        // PublishSubject.create() creates the subject that every post is pushed through.
        subject = PublishSubject.create();
    }

    /**
     * Retrieves the single instance of {@link RxBus}. Can not be
     * {@code null}.
     *
     * @return a unique instance of {@link RxBus}.
     */
    public static RxBus getInstance() {
        if (INSTANCE == null)
            INSTANCE = new RxBus();
        return INSTANCE;
    }

    /**
     * Sends an object to all listeners.
     *
     * @param o the object to send.
     */
    public void post(Object o){this.subject.onNext(o);
    }

    /**
     * Gets the {@link CompositeDisposable} of the supplied {@code object}.
     *
     * @param object an object to key the {@link CompositeDisposable} store with.
     * @return an instance of {@link CompositeDisposable}
     */
    public CompositeDisposable getDisposables(final Object object) {
        Objects.requireNonNull(object, "Object to register must not be null.");
        // The first request for a key creates its group. Later requests return that same group
        // until unregister removes it.
        if (disposables.get(object)==null){
            disposables.put(object, new CompositeDisposable());
        }
        return disposables.get(object);
    }

    /**
     * Exposes the {@link #subject} as an observable.
     *
     * @return an Observable of base class Object.
     */
    public Observable<Object> asObservable() {
        return subject;
    }

    /**
     * Removes a disposable group from the store.
     *
     * @param object an object to select the disposable group to remove.
     */
    public void unregister(final Object object) {
        if (disposables.get(object)!=null){
            disposables.get(object).dispose();
            disposables.remove(object);
        }
    }

}
