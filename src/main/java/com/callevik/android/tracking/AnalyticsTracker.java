/*
 * Fans analytics out through RxJava PublishSubjects. track and trackProperties push onto the event
 * and properties subjects, and a FirebaseTracker and a LoggerTracker each filter and send what
 * arrives. A PublishSubject does not replay, so subscribeTrackers must run in the constructor
 * before anything is tracked.
 */
package com.callevik.android.tracking;

import android.content.Context;

import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.tracking.trackers.FirebaseTracker;
import com.callevik.android.tracking.trackers.LoggerTracker;
import com.callevik.android.tracking.events.UserPropertiesEvent;

import io.reactivex.subjects.PublishSubject;

public class AnalyticsTracker {

    private PublishSubject<AnalyticsEvent> eventSubject;
    private PublishSubject<UserPropertiesEvent> propertiesSubject;
    private FirebaseTracker firebaseTracker;
    private LoggerTracker loggerTracker;

    public AnalyticsTracker(Context context) {
        this.eventSubject = PublishSubject.create();
        this.propertiesSubject = PublishSubject.create();

        subscribeTrackers();
    }

    private void subscribeTrackers() {
        firebaseTracker = new FirebaseTracker();
        firebaseTracker.subscribeEvents(eventSubject);
        firebaseTracker.subscribeProperties(propertiesSubject);

        loggerTracker = new LoggerTracker();
        loggerTracker.subscribeEvents(eventSubject);
        loggerTracker.subscribeProperties(propertiesSubject);
    }

    public void track(AnalyticsEvent event) {
        // Each tracker's filter, log, map and send chain runs synchronously on the caller's
        // thread, since no scheduler is applied.
        eventSubject.onNext(event);
    }

    public void trackProperties(UserPropertiesEvent event) {
        propertiesSubject.onNext(event);
    }

}
