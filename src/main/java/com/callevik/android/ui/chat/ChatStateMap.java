package com.callevik.android.ui.chat;

import java.util.HashMap;

public class ChatStateMap {

	HashMap<String, String> mimeTypes;

	public ChatStateMap() {
		super();
		mimeTypes = new HashMap<String, String>();
		mimeTypes.put("image/jpeg", "JPEG");
		mimeTypes.put("audio/mpeg", "MPEG");
		mimeTypes.put("application/pdf", "PDF");
		mimeTypes.put("video/*", "VIDEO");
	}

	/**
	 * Returns the map itself, so any change a caller makes shows in later lookups.
	 */
	public HashMap<String, String> getMimeTypes() {
		return mimeTypes;
	}

}
