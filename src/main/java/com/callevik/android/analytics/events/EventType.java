/*
 * Names the event categories; each lowercase name becomes the prefix in Event.getFullName, so CHAT
 * with "send" gives "chat_send".
 */
package com.callevik.android.analytics.events;

public enum EventType {
    COMMENT     ("comment"),
    CHAT        ("chat"),
    ERROR       ("error"),
    FORM        ("form"),
    GCM         ("gcm"),
    GROUP       ("group"),
    LOGIN       ("login"),
    NODE        ("node"),
    REPORT      ("report"),
    SCREEN      ("screen"),
    ;

    public final String name;
    EventType(String name) {
        this.name = name;
    }
}
