package com.callevik.android.ui.alerts.rta;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.ui.alerts.NotificationFragment;
import com.png.android.R;

/**
 * Shows the alerts list (NotificationFragment) as a screen of its own.
 */
public class RealTimeAlertsActivity extends BaseActivity {

    RealTimeAlertsPresenter<Object> presenter;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectRealTimeAlerts(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_real_time_alerts;
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.real_time_alerts_title);
        }
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.alerts_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.alerts_container, new NotificationFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
