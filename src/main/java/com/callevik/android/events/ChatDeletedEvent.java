/*
 * Event carrying a deleted ModelChat in a final field, so its reference cannot be reassigned after
 * construction.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelChat;

public class ChatDeletedEvent {
	
	private final ModelChat chat;
	
	public ChatDeletedEvent(final ModelChat chat) {
		this.chat = chat;
	}
	
	public ModelChat getChat() {
		return chat;
	}
	
}
