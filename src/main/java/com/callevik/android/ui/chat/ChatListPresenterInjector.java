/*
 * Writes the analytics tracker, chat API and user session into a ChatListPresenter's fields, with
 * one static setter per field. Each setter only assigns its field, so pick the setter by its
 * parameter type; for example, the ChatApi goes through setUserPreferences.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.api.ChatApi;
import com.callevik.android.types.UserSession;

@SuppressWarnings("ALL")
public final class ChatListPresenterInjector {

  public static <V extends ChatView> void setNavigator(ChatListPresenter<V> instance,
      AnalyticsTracker myAnalytics) {
    instance.analyticsTracker = myAnalytics;
  }

	public static <V extends ChatView> void setUserPreferences(ChatListPresenter<V> instance,
																								 ChatApi chatApi) {
		instance.chatApi = chatApi;
	}

	public static <V extends ChatView> void setStringProvider(ChatListPresenter<V> instance,
																							 UserSession userSession) {
		instance.userSession = userSession;
	}
}
