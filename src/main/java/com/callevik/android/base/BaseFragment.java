/*
 * Base for the app's fragments. On attach it records the context and, when the host is a
 * BaseActivity with a component, builds a fragment component from it and hands it to
 * injectDependencies. For fragments that name a layout, onCreateView inflates it and passes the
 * arguments to bindArguments, and then onViewCreated runs initViews, setupListeners and loadData
 * in that order. The remaining helpers show snackbars and toasts, hide the keyboard, check the
 * network and test for null, and they guard against a detached fragment.
 */
package com.callevik.android.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.callevik.android.di.component.ComponentFactory;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.tracking.AnalyticsTracker;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.base.BaseView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;

/**
 * Fragment base that splits creation into argument binding, view setup, listeners and loading, in
 * that order. A fragment that names no layout (getLayoutResId() gives 0) makes its view itself.
 * A DialogFragment, so that one added without a container (by tag only) shows as a dialog; one
 * added into a container is a plain fragment.
 */
public class BaseFragment extends DialogFragment implements BaseView {

    /**
     * Set in onAttach and set again from getContext in onCreateView, and showSnackbar reads it, so
     * snackbars need an attached fragment.
     */
    public Context context;
    private View rootView;

    // Set by the fragment component when the fragment is attached to a BaseActivity.
    public ObjectMapper objectMapper;
    public UserSession userSession;
    public AnalyticsTracker analyticsTracker;
    public RepositoryHolder dataManager;
    public FeaturePermissionManager featurePermissionManager;

    protected int getLayoutResId() {
        return 0;
    }

    protected void setupListeners() {
    }

    protected void initViews(View rootView) {
    }

    protected void loadData() {
    }

    protected void bindArguments(Bundle bundle) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Injection happens only inside a BaseActivity whose component is already built; in any
        // other case the injected fields stay null.
        if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getActivityComponent() != null) {
            injectDependencies(ComponentFactory.createFragmentInjector(this, ((BaseActivity) getActivity()).getActivityComponent()));
        }
    }

    /**
     * Injects the fragment from its component; fragments with members of their own override this
     * or injectComponent.
     */
    protected void injectDependencies(FragmentComponent fragmentComponent) {
        injectComponent(fragmentComponent);
    }

    /**
     * Empty by default, so a fragment that overrides neither method gets nothing injected.
     */
    protected void injectComponent(FragmentComponent fragmentComponent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutResId() == 0) {
            // With no layout the DialogFragment default is used, and none of the hooks below run.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        context = getContext();
        // This runs before onViewCreated, so initViews can use what was read; the Bundle is null
        // when no arguments were set.
        bindArguments(getArguments());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same zero-layout check as in onCreateView, so a fragment that makes its own view
        // skips initViews, setupListeners and loadData.
        if (getLayoutResId() == 0) {
            return;
        }
        initViews(view);
        setupListeners();
        loadData();
    }

    public void showSnackbar(View view, String message, boolean longDuration) {
        Snackbar snackbar;
        if (longDuration)
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        else
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        // The background takes the accent colour, and the message view inside the Material
        // snackbar is found by snackbar_text and made white.
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.White));
        snackbar.show();
    }

    public BaseActivity getBaseActivity() {
        // Gives null when the fragment is detached, and the cast throws ClassCastException if the
        // host is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    public boolean isNetworkAvailable() {
        Context current = getContext();
        if (current == null) {
            // A detached fragment counts as offline.
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which also counts as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public void showMessage(String message) {
        // The toast is skipped when the fragment has no context.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(int messageRes) {
        showMessage(getString(messageRes));
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showToast(int messageRes) {
        showMessage(getString(messageRes));
    }

    public void showLongToast(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tells the user why the screen can't be shown and closes it.
     */
    public void showErrorAndClose(int messageRes) {
        showLongToast(getString(messageRes));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            // Falls back to the fragment's own view when nothing in the activity has focus, since
            // any view's window token lets the keyboard be hidden.
            view = getView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public boolean isNotNull(Object value) {
        return value != null;
    }

    public boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
