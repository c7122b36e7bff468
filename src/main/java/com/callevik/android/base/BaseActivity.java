package com.callevik.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.callevik.android.ApplicationFile;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.analytics.events.AnalyticsEvent;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.di.component.ComponentFactory;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BaseView;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

/**
 * Fixed setup order for activities: extras are read before the layout is set, and views are bound
 * before any hook runs. An activity that names no layout (getLayoutResId() gives 0) sets up its
 * screen itself in onCreate.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    public Context appContext;

    // Set by the activity component before onCreate goes on.
    public ObjectMapper objectMapper;
    public UserSession userSession;
    public AnalyticsTracker analyticsTracker;
    public RepositoryHolder repositoryHolder;
    public FeaturePermissionManager featurePermissionManager;

    public ProgressDialog progressDialog;

    private ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityComponent = ComponentFactory.createActivityComponent(this, ApplicationFile.getInstance());
        injectDependencies(activityComponent);
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // the activity's own progress dialog, which PhoneHelper.showProgressDialog shows
        progressDialog = new ProgressDialog(this);
        if (getLayoutResId() == 0) {
            return;
        }
        readExtras(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must follow setContentView, or the bound views would not be found.
        ButterKnife.bind(this);
        initToolbar();
        // Views are set up before loadData, so loaded data can be shown in them at once.
        setupViews();
        loadData();
        setupListeners();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void readExtras(Bundle savedInstanceState) {
    }

    protected void setupViews() {
    }

    protected void setupListeners() {
    }

    protected void initToolbar() {
    }

    protected void loadData() {
    }

    /**
     * Injects the activity from its component; activities with members of their own override this
     * or injectComponent.
     */
    protected void injectDependencies(ActivityComponent activityComponent) {
        injectComponent(activityComponent);
    }

    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectBaseActivity(this);
    }

    /** The component this activity was injected from; its fragments build theirs on it. */
    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }

    public Context getActivityContext() {
        return this;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(int messageRes) {
        showMessage(getString(messageRes));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showErrorResource(int messageRes) {
        showErrorMessage(getString(messageRes));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** The name this screen is tracked under; screens override it with their own. */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /** Hooks for the picker fragments this activity hosts; screens that use them override these. */
    public void onDateSet(DatePicker view, int year, int month, int day) {
    }

    public void onSpinnerValueSelected(String text, ArrayAdapter adapter) {
    }

    public void onSpinnerAdapterReady(ArrayAdapter adapter) {
    }

    public void onSpinnerItemSelected(AdapterView<?> parent, View itemView, int position, long id, SelectionFragment fragment) {
    }

    /**
     * Tracks that the screen was opened, with the screen name, where it was opened from (may be
     * null) and the screen's own properties.
     */
    public void trackScreenOpen(String screenName, String source, HashMap<String, Object> properties) {
        HashMap<String, Object> eventProperties = properties != null ? new HashMap<>(properties) : new HashMap<String, Object>();
        eventProperties.put(EventProperty.NAME.getString(), screenName);
        if (source != null) {
            eventProperties.put(EventProperty.SOURCE.getString(), source);
        }
        if (analyticsTracker != null) {
            analyticsTracker.track(new AnalyticsEvent(Event.SCREEN_OPEN, eventProperties));
        }
    }
}
