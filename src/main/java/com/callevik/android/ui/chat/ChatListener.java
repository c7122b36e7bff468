/*
 * Callback through which a caller is handed a list of loaded chats.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.models.ModelChat;

import java.util.ArrayList;

public interface ChatListener {

    void onChatsLoaded(ArrayList<ModelChat> modelChats);

}
