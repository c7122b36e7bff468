/*
 * Writes a CreatedTaskInstancesPresenter into TaskChatFragment's taskPresenter field, which
 * TaskChatFragment.onCreate then reads.
 */
package com.callevik.android.ui.chat;

@SuppressWarnings("ALL")
public final class TaskChatFragmentInjector {
  public static void injectPresenter(TaskChatFragment instance,
      CreatedTaskInstancesPresenter presenter) {
    instance.taskPresenter = presenter;
  }
}
