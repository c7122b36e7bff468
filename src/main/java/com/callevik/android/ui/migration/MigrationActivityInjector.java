/*
 * Sets the activity's package-private presenter field, so it must share this package.
 */
package com.callevik.android.ui.migration;

public final class MigrationActivityInjector {
	public static void injectPresenter(MigrationActivity target, MigrationPresenter<MigrationView> presenter) {
		target.presenter = presenter;
	}
}
