/*
 * Sends analytics to CallevikLogger along the same lines as the Firebase tracker. Events whose
 * inner event routes to CALLEVIK_ANALYTICS are logged, wrapped in an EventJson, and written
 * through logEvent as its toString. User-property maps are serialized to JSON with the
 * application's ObjectMapper and written through logUserInfo. It subscribes to the same two
 * PublishSubjects as the Firebase tracker, so each item that AnalyticsTracker pushes reaches both
 * chains independently.
 */
package com.callevik.android.tracking.trackers;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ApplicationFile;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.EventJson;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.analytics.provider.AnalyticsProvider;
import com.callevik.android.tracking.events.UserPropertiesEvent;
import com.callevik.android.utils.log.Logger;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

/**
 * Analytics provider implementation using Callevik logger library.
 */
public class LoggerTracker extends Tracker<EventJson> {

    /* Determines whether it should send this event or not. */
    protected boolean accepts(AnalyticsEvent event) {
        // Uses the same filter as the Firebase tracker, keyed to CALLEVIK_ANALYTICS.
        return event.event != null && event.event.trackEventToProvider(AnalyticsProvider.CALLEVIK_ANALYTICS);
    }

    protected boolean acceptsProperties(UserPropertiesEvent event) {
        // Every property map is accepted; subclasses can override this to filter.
        return true;
    }

    public void subscribeEvents(PublishSubject<AnalyticsEvent> publishSubject) {
        // The filter precedes doOnNext, so rejected events are neither logged nor sent. The log
        // records the AnalyticsEvent before it is converted to EventJson.
        publishSubject
                /* Accepts this event. */
                .filter(this::accepts)
                /* Logs that an attempt was made to send this event. */
                .doOnNext(this::logEvent)
                /* Maps an analytics event to its corresponding event implementation. */
                .map(this::toLoggerEvent)
                /* Sends the event to the tracking implementation. */
                .subscribeWith(new DisposableObserver<EventJson>() {
                    @Override
                    public void onNext(EventJson event) {
                        sendEvent(event);
                    }

                    // An exception in filter, map or sendEvent ends this chain, and later events
                    // no longer reach CallevikLogger.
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
                /* Logs the user info. */
                .subscribeWith(new DisposableObserver<HashMap<String, String>>() {
                    @Override
                    public void onNext(HashMap<String, String> event) {
                        setUserInfo(event);
                    }

                    // Errors end the properties chain; only non-null messages are logged under the
                    // tracker tag.
                    @Override
                    public void onError(Throwable e) {
                        if (e.getMessage() != null) {
                            Logger.debugWithTag("CallevikLoggerTracker", e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void logEvent(AnalyticsEvent event) {
        Logger.debugWithTag("CallevikLoggerTracker", event.toString());
    }

    protected void logProperties(UserPropertiesEvent event) {
        Logger.debugWithTag("CallevikLoggerTracker", event.toString());
    }

    protected EventJson toLoggerEvent(AnalyticsEvent event) {
        return new EventJson(event);
    }

    protected HashMap<String, String> toPropertyMap(UserPropertiesEvent event) {
        return event.getProperties();
    }

    /**
     * Logs a JSON rendering of the map, so a map holding plan to pro is written as {"plan":"pro"}.
     */
    protected void setUserInfo(HashMap<String, String> info) {
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        // The mapper comes from the application singleton. When it is null, the map's toString is
        // logged in place of JSON.
        if(objectMapper != null) {
            try {
                CallevikLogger.getInstance().logUserInfo(objectMapper.writeValueAsString(info));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                CallevikLogger.getInstance().logUserInfo(info.toString());
            }
        } else {
            CallevikLogger.getInstance().logUserInfo(info.toString());
        }
    }

    protected void sendEvent(EventJson event) {
        // The event's toString is what gets logged, so EventJson's string form defines the logged
        // payload.
        CallevikLogger.getInstance().logEvent(event.toString());
    }
}
