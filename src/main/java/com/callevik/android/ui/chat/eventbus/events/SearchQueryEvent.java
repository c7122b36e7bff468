/*
 * Immutable event: the query text, the reset flag and the ChatSearchFilterModel reference are
 * fixed in the constructor and only read back. The same instance can therefore reach several
 * subscribers unchanged.
 */
package com.callevik.android.ui.chat.eventbus.events;

import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

/**
 * Posted on the EventBus when the chat search text changes; reset means the search was closed.
 */
public class SearchQueryEvent {

    private final String query;
    private final boolean reset;
    private final ChatSearchFilterModel filter;

    public SearchQueryEvent(String query, boolean reset, ChatSearchFilterModel filter) {
        this.query = query;
        this.reset = reset;
        this.filter = filter;
    }

    public String getQuery() {
        return query;
    }

    public boolean isReset() {
        return reset;
    }

    public ChatSearchFilterModel getFilter() {
        return filter;
    }
}
