package com.callevik.android.ui.chat.swipe;

/**
 * Implemented by the chat list and called when a right swipe is released at least 100dp out.
 */
public interface SwipeActionListener {

    /**
     * Used to allow swipe to reply of messages
     *
     * @param position adapter position of model chat view holder
     */
    void onReply(int position);
}
