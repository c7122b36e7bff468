/*
 * Assigns the given presenter directly to the fragment's presenter field.
 */
package com.callevik.android.ui.comments;

public final class CommentsFragment_MembersInjector {
  

  public static void injectPresenter(CommentsFragment instance, CommentsFragmentPresenter<CommentsView> presenter) {
    instance.presenter = presenter;
  }
}
