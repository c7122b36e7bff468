/*
 * Sets a MediaDirectoryFragment's presenter field to the given presenter.
 */
package com.callevik.android.mediaDirectory;

public final class MediaFragmentInjector {
  public static void inject(MediaDirectoryFragment fragment,
      MediaPresenter<MediaDirectoryView> presenter) {
    fragment.presenter = presenter;
  }
}
