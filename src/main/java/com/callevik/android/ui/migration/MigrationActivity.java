package com.callevik.android.ui.migration;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.utils.validation.ValidationUtils;

/**
 * Blocking screen that runs pending data migrations and closes itself when they end.
 */
public class MigrationActivity extends BaseActivity implements MigrationView {

    MigrationPresenter<MigrationView> presenter;

    private ProgressBar progressBar;

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectMigration(this);
    }

    @Override
    public void onMigrationFinished() {
        // This is reached after both success and error, so the pending flag is cleared either way.
        // The data now stands at the version migrate ran to, so a next run does not redo the steps.
        if (ValidationUtils.isNotNull(userSession)) {
            userSession.setDatabaseUpgraded(false);
            userSession.setDbOldVersion(SPOrmliteHelper.DATABASE_VERSION);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_migration);
        ButterKnife.bind(this);

        // The progress bar lives in a non-cancelable dialog, so the user cannot dismiss it while
        // migration runs.
        Dialog dialog = new Dialog(this.getActivityContext());
        dialog.setContentView(R.layout.custom_migration_dailog);
        progressBar = dialog.findViewById(R.id.progress_bar);
        dialog.setCancelable(false);
        dialog.show();

        // userSession must already be set here. The stored version (the database version before
        // the upgrade, or the last migrated one) is the start and 74 the inclusive end.
        int version = userSession.getDbOldVersion();
        presenter.migrate(version, SPOrmliteHelper.DATABASE_VERSION);
    }
}
