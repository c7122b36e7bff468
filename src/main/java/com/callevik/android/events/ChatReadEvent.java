/*
 * Event carrying the ModelChat that was read, exposed through getChat.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelChat;

public class ChatReadEvent {

	ModelChat chat;
	
	public ChatReadEvent(ModelChat chat) {
		this.chat = chat;
	}

	public ModelChat getChat() {
		return chat;
	}
}
