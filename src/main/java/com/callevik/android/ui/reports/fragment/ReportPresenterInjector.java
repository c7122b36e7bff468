/*
 * Assigns a presenter straight into the dialog's public field, giving injection code a way to set
 * it from outside.
 */
package com.callevik.android.ui.reports.fragment;

import com.callevik.android.ui.reports.ReportPresenter;
import com.callevik.android.ui.reports.ReportView;

public final class ReportPresenterInjector {
	public static void injectPresenter(ReportDataDialog instance, ReportPresenter<ReportView> presenter) {
		instance.presenter = presenter;
	}
}
