/*
 * Event carrying the ModelChat that was created, read back through getChat.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelChat;

public class ChatCreatedEvent {

	ModelChat chat;
	
	public ChatCreatedEvent(ModelChat chat) {
		this.chat = chat;
	}

	public ModelChat getChat() {
		return chat;
	}
}
