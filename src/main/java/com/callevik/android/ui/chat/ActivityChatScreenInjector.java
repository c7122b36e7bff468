/*
 * Writes a presenter into an ActivityChatScreen's presenter field from outside, for dependency
 * injection.
 */
package com.callevik.android.ui.chat;

@SuppressWarnings("ALL")
public final class ActivityChatScreenInjector {
  public static void injectPresenter(ActivityChatScreen instance,
      ActivityChatScreenPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
