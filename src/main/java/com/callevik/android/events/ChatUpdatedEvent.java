/*
 * Event carrying an updated ModelChat, stored as given and returned by getChat.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelChat;

public class ChatUpdatedEvent {

	ModelChat chat;
	
	public ChatUpdatedEvent(ModelChat chat) {
		this.chat = chat;
	}

	public ModelChat getChat() {
		return chat;
	}
	
}
