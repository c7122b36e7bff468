/*
 * Sends analytics to Firebase Analytics by subscribing to the two subjects that AnalyticsTracker
 * supplies. Events are kept only when their inner event routes to FIREBASE_ANALYTICS. They are
 * then logged, wrapped in an EventBundle, and logged to Firebase by name and bundle. User-property
 * maps pass unfiltered, are logged, and each entry becomes a Firebase user property. The
 * constructor gets FirebaseAnalytics from the application context and sets the user id when a
 * session with a logged-in user exists.
 */
package com.callevik.android.tracking.trackers;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.callevik.android.ApplicationFile;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.EventBundle;
import com.callevik.android.analytics.provider.AnalyticsProvider;
import com.callevik.android.tracking.events.UserPropertiesEvent;
import com.callevik.android.utils.log.Logger;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class FirebaseTracker extends Tracker<EventBundle> {

    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseTracker() {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationFile.getInstance().getApplicationContext());

        // When there is no session manager or no logged-in user uuid, no user id is set.
        if (ApplicationFile.getInstance() != null &&
                ApplicationFile.getInstance().getSessionManager() != null &&
                ApplicationFile.getInstance().getSessionManager().getLoggedInUserUuid() != null) {
            firebaseAnalytics.setUserId(ApplicationFile.getInstance().getSessionManager().getLoggedInUserId());
        }
    }

    /* Determines whether the tracker should send this event or not. */
    protected boolean accepts(AnalyticsEvent event) {
        // Events with a null inner event are dropped here. So is any event whose
        // trackEventToProvider(FIREBASE_ANALYTICS) returns false.
        return event.event != null && event.event.trackEventToProvider(AnalyticsProvider.FIREBASE_ANALYTICS);
    }

    protected boolean acceptsProperties(UserPropertiesEvent event) {
        // Every property update is accepted; subclasses may override this to filter.
        return true;
    }

    public void subscribeEvents(PublishSubject<AnalyticsEvent> publishSubject) {
        // The filter runs before doOnNext, so only accepted events are logged. The log step comes
        // before map, so it records the AnalyticsEvent rather than the bundle.
        publishSubject
                /* Accepts this event. */
                .filter(this::accepts)
                /* Logs that an attempt was made to send this event. */
                .doOnNext(this::logEvent)
                /* Maps an analytics event to its corresponding event implementation. */
                .map(this::toFirebaseEvent)
                /* Sends the event to the tracking implementation. */
                .subscribeWith(new DisposableObserver<EventBundle>() {
                    @Override
                    public void onNext(EventBundle event) {
                        sendEvent(event);
                    }

                    // If any step throws, this observer gets the error and the chain terminates.
                    // Later events on the subject then no longer reach Firebase.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void subscribeProperties(PublishSubject<UserPropertiesEvent> publishSubject) {
        publishSubject
                .filter(this::acceptsProperties)
                /* Logs that an attempt was made to send these properties. */
                .doOnNext(this::logProperties)
                /* Extracts the property map. */
                .map(this::toPropertyMap)
                /* Sets the user properties. */
                .subscribeWith(new DisposableObserver<HashMap<String, String>>() {
                    @Override
                    public void onNext(HashMap<String, String> event) {
                        setUserProperties(event);
                    }

                    // The error ends the properties chain, and a message is logged only when it is
                    // non-null.
                    @Override
                    public void onError(Throwable e) {
                        if (e.getMessage() != null) {
                            Logger.debugWithTag("FireBaseTracker", e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void logEvent(AnalyticsEvent event) {
        Logger.debugWithTag("FireBaseTracker", event.toString());
    }

    protected void logProperties(UserPropertiesEvent event) {
        Logger.debugWithTag("FireBaseTracker", event.toString());
    }

    protected EventBundle toFirebaseEvent(AnalyticsEvent event) {
        return new EventBundle(event);
    }

    protected HashMap<String, String> toPropertyMap(UserPropertiesEvent event) {
        return event.getProperties();
    }

    protected void setUserProperties(HashMap<String, String> info) {
        if (firebaseAnalytics != null) {
            // Null or empty maps set nothing. Otherwise each entry becomes one setUserProperty
            // call, so {plan=pro} sets property plan to pro.
            if (info != null && info.size() > 0) {
                for (Map.Entry<String, String> entry : info.entrySet()) {
                    firebaseAnalytics.setUserProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    protected void sendEvent(EventBundle event) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event.name, event.bundle);
        }
    }

}
