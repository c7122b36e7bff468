/*
 * Immutable holder pairing a filter label with whether it is enabled, both fixed when the object
 * is constructed.
 */
package com.callevik.android.ui.chat.bus.filter;

import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

public class ChatFilterEntry {

    private final String text;
    private final boolean enabled;

    public ChatFilterEntry(String text, boolean enabled, ChatSearchFilterModel filterModel) {
        this.text = text;
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
