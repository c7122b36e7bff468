/*
 * Hands a ready presenter to an AddDirectoryActivity by writing it straight into the activity's
 * presenter field.
 */
package com.callevik.android.mediaDirectory;

public final class AddDirectoryActivityInjector {
  public static void inject(AddDirectoryActivity activity,
      AddDirectoryPresenter<AddDirectoryView> presenter) {
    activity.presenter = presenter;
  }
}
