/*
 * Callbacks MigrationPresenter uses to toggle progress and signal the end.
 */
package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.BaseView;

public interface MigrationView extends BaseView {

    void showProgress();

    void hideProgress();

    void onMigrationFinished();
}
