/*
 * Broadcasts any posted object to every current subscriber through one shared PublishSubject, and
 * keeps one CompositeDisposable per registered owner. Callers subscribe via observe() and add the
 * Disposable to the container returned by register(owner), then unregister(owner) disposes all of
 * them at once. Subscribers only receive events posted after they subscribe.
 */
package com.callevik.android.ui.chat.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Objects;

public class ChatEventBus {

    private static ChatEventBus instance;
    private final PublishSubject<Object> subject = PublishSubject.create();
    private final HashMap<Object, io.reactivex.disposables.CompositeDisposable> disposables = new HashMap<>();

    public static ChatEventBus getInstance() {
        if (instance == null) {
            instance = new ChatEventBus();
        }
        return instance;
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    public io.reactivex.disposables.CompositeDisposable register(Object objToRegister) {
        Objects.requireNonNull(objToRegister, "Object to register must not be null.");
        // Repeated calls with an equal key return the same container, so an owner can register
        // many times without losing earlier subscriptions.
        if (disposables.get(objToRegister) == null) {
            disposables.put(objToRegister, new io.reactivex.disposables.CompositeDisposable());
        }
        return disposables.get(objToRegister);
    }

    /**
     * Use this method to subscribe to posted events
     */
    public Observable<Object> observe() {
        return subject;
    }

    public void unregister(Object o) {
        if (disposables.get(o) != null) {
            disposables.get(o).dispose();
            // The entry is dropped after disposal so a later register call creates a fresh
            // container; a disposed CompositeDisposable disposes anything added to it.
            disposables.remove(o);
        }
    }

}
