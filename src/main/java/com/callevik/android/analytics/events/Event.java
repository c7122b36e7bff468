/*
 * Lists the analytics events that can be tracked. Each event is tied to an EventType category and
 * a short action name, and the two together form the name that is sent out. Short names repeat
 * across categories (COMMENT_SEND and CHAT_SEND both use "send"), so only getFullName tells them
 * apart.
 */
package com.callevik.android.analytics.events;

import com.callevik.android.analytics.provider.AnalyticsProvider;

public enum Event {
    COMMENT_SEND                            (EventType.COMMENT, "send"),
    CHAT_BACK_TO_ALL_CHAT_CLICK             (EventType.CHAT, "back_to_all_chat"),
    CHAT_BROADCAST_CLICK                    (EventType.CHAT, "broadcast_click"),
    CHAT_FILTER_OPEN                        (EventType.CHAT, "filter_open"),
    CHAT_FILTER_CLOSE                       (EventType.CHAT, "filter_close"),
    CHAT_NEW_CHAT_CLICK                     (EventType.CHAT, "new_chat_click"),
    CHAT_SEND                               (EventType.CHAT, "send"),
    CHAT_SEARCH_OPEN                        (EventType.CHAT, "search_open"),
    CHAT_SEARCH_CLOSE                       (EventType.CHAT, "search_close"),
    CHAT_SEARCH_ADVANCE_OPEN                (EventType.CHAT, "search_advanced_open"),
    CHAT_SELECT_RECIPIENTS_CLICK            (EventType.CHAT, "select_recipients_click"),
    CHAT_SWIPE                              (EventType.CHAT, "swipe"),
    CHAT_DUPLICATE                          (EventType.CHAT, "duplicate"),
    ERROR_LOG                               (EventType.ERROR, "log"),
    FORM_DRAFT                              (EventType.FORM, "draft"),
    FORM_SUBMISSION                         (EventType.FORM, "submission"),
    GCM_REFRESH                             (EventType.GCM, "refresh"),
    GROUP_REFRESH_START                     (EventType.GROUP, "refresh_start"),
    GROUP_REFRESH_SUCCESS                   (EventType.GROUP, "refresh_success"),
    LOG_IN                                  (EventType.LOGIN, "login"),
    NODE_OPEN                               (EventType.NODE, "open"),
    REPORT_LOAD_SUCCESSFULLY                (EventType.REPORT, "load_successfully"),
    SCREEN_OPEN                             (EventType.SCREEN, "opened"),
    /**
     * The lone semicolon ends the constant list before the fields and constructor.
     */
    ;

    public final EventType type;
    /**
     * Unlike type, name is not final, so assigning it changes the name for every use of that
     * constant for the rest of the process.
     */
    public String name;
    Event(EventType type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getFullName() {
        // Joins category and action with an underscore: CHAT_SEARCH_OPEN gives "chat" + "_" +
        // "search_open" = "chat_search_open".
        return type.name + "_" + name;
    }

    public boolean trackEventToProvider(AnalyticsProvider analyticsProvider) {
        // The answer does not depend on the constant: it is true for the three providers named
        // here and false for any other provider or null.
        if (analyticsProvider == AnalyticsProvider.FABRIC_ANALYTICS) {
            return true;
        } else if (analyticsProvider == AnalyticsProvider.FIREBASE_ANALYTICS) {
            return true;
        } else if (analyticsProvider == AnalyticsProvider.CALLEVIK_ANALYTICS) {
            return true;
        }
        return false;
    }
}
