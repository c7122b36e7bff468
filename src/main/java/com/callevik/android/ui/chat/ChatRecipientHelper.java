/*
 * Static helpers for chat screens. They build a search filter from a raw map, highlight the first
 * case-insensitive match of a search word in a message, and test whether a chat or comment was
 * sent by a given user. None of them keeps state.
 */
package com.callevik.android.ui.chat;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.widgets.SpannedTextBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ChatRecipientHelper {
	/**
	 * Reads the type and status lists under "t" and "s", and the from and to bounds under "f" and
	 * "to". Each cast has its own try, so a wrongly typed value becomes null for that field alone,
	 * and a missing key also gives null. For example, an Integer under "f" fails the Long cast and
	 * leaves from null.
	 */
	public static ChatSearchFilterModel toChatSearchFilter(HashMap hashMap) {

		ArrayList type = null;
		try {
			type = (ArrayList) hashMap.get("t");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList status = null;
		try {
			status = (ArrayList) hashMap.get("s");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Long from = null;
		try {
			from = (Long) hashMap.get("f");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Long to = null;
		try {
			to = (Long) hashMap.get("to");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ChatSearchFilterModel(type, status, from, to);
	}

	public static CharSequence highlightSearchText(
			final SpannableString chatMessage, final String word) {

		// Line breaks become <br/> so that Html.fromHtml keeps them as line breaks; the match
		// below runs on this converted plain text.
		CharSequence spaceStringFormat = Html.fromHtml(
				chatMessage.toString().replace("\r\n", "<br/>")
						.replace("\n", "<br/>")).toString();
		if (word.isEmpty()) {

			return chatMessage;
		}

		// The match is case-insensitive and only the first one is highlighted. For example, "Hello
		// World" with "world" gives start 6 and end 11, producing "Hello " followed by a yellow
		// "World".
		int start = spaceStringFormat.toString().toLowerCase()
				.indexOf(word.toLowerCase());

		int end = start + word.length();
		if (start < 0)

			return chatMessage;

		// Stops a match from running past the text, which can happen when lowercasing changes the
		// text's length.
		if (end > spaceStringFormat.length())

			return chatMessage;

		if (start >= 0) {

			SpannedTextBuilder spannedTextBuilder = new SpannedTextBuilder();

			spannedTextBuilder.append(spaceStringFormat.toString().substring(0,
					start));
			spannedTextBuilder.pushSpan(new BackgroundColorSpan(Color.YELLOW));
			spannedTextBuilder.append(spaceStringFormat.toString().substring(
					start, end));
			spannedTextBuilder.popSpan();
			spannedTextBuilder.append(spaceStringFormat.toString().substring(
					end, spaceStringFormat.length()));

			// On a match the result is built from the converted text, so any spans already on
			// chatMessage are not carried over.
			return spannedTextBuilder.build();
		}

		return chatMessage;
	}

	/**
	 * A chat with no sender id never counts as coming from the user.
	 */
	public static boolean isFromUser(ModelChat chat, UUID loggedInUserUuid) {
		return chat.getFromUserId() != null
				&& chat.getFromUserId().equals(loggedInUserUuid);
	}

	public static boolean isCommentFromUser(ModelComment chat,
			UUID loggedInUserUuid) {
		return chat.getFromUserId() != null
				&& chat.getFromUserId().equals(loggedInUserUuid);
	}
}
