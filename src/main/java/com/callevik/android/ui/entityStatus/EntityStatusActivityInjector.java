/*
 * Hands the given presenter straight to the activity's presenter field.
 */
package com.callevik.android.ui.entityStatus;

public final class EntityStatusActivityInjector {
  public static void injectPresenter(EntityStatusActivity activity,
      EntityStatusPresenter<EntityStatusView> presenter) {
    activity.presenter = presenter;
  }
}
