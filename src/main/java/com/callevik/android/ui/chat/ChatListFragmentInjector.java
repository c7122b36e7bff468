/*
 * Writes a ChatListPresenter<ChatView> into a ChatListFragment's presenter field from outside, for
 * injection.
 */
package com.callevik.android.ui.chat;

@SuppressWarnings("ALL")
public final class ChatListFragmentInjector {
  public static void injectPresenter(ChatListFragment instance,
      ChatListPresenter<ChatView> presenter) {
    instance.presenter = presenter;
  }
}
