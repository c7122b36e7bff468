/*
 * Assigns the presenter directly to the fragment's taskListPresenter field, without any checks.
 */
package com.callevik.android;

public final class AssignedTaskListPresenterInjector {
  public static void setPresenter(AssignedTaskListFragment instance,
      AssignedTaskListPresenter presenter) {
    instance.taskListPresenter = presenter;
  }
}
