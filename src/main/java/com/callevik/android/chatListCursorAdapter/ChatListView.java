package com.callevik.android.chatListCursorAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A sub-type of ListView that can block calls to {@link #layoutChildren()} and ignores
 * exceptions thrown from it.
 **/
public class ChatListView extends ListView {

    private boolean blockLayoutChildren;

    public ChatListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers must clear the flag themselves; this setter does not request a new layout when the
     * flag changes.
     */
    public void setBlockLayoutChildren(final boolean blockLayoutChildren) {
        this.blockLayoutChildren = blockLayoutChildren;
    }

    @Override
    protected void layoutChildren() {
        // While blocked, the children keep their previous layout; any exception from layout is
        // dropped, leaving the last laid-out state.
        try {
            if(!blockLayoutChildren) {
                super.layoutChildren();
            }
        }
        catch (Exception e) {
            // ignore
        }
    }
}
