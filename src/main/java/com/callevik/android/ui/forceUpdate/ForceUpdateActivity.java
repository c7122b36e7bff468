/*
 * Shows a message that names the app and an update button that opens the app's store listing, and
 * keeps the user from going back into the app.
 */
package com.callevik.android.ui.forceUpdate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.png.android.R;

/**
 * Shown when the server no longer accepts this version of the app (ApiClient.startForceUpdate,
 * after the session is cleared): it asks the user to update and opens the app's store page.
 */
public class ForceUpdateActivity extends BaseActivity {

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectForceUpdate(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_force_update;
    }

    @Override
    protected void setupViews() {
        TextView messageTextView = findViewById(R.id.force_update_message);
        // The app name fills the message's format argument.
        messageTextView.setText(getString(R.string.please_update_app_from_google_play, getString(R.string.app_name)));
    }

    @Override
    protected void setupListeners() {
        Button updateButton = findViewById(R.id.force_update_button);
        updateButton.setOnClickListener(view -> openStorePage());
    }

    private void openStorePage() {
        try {
            // The market scheme opens the store app by package name; a device with nothing to
            // handle it raises ActivityNotFoundException and is sent to the store's web page
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The old version must not be used any more, so back leaves the app.
     */
    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and every activity below it in the task with the
        // same affinity, so none of them is shown again.
        finishAffinity();
    }
}
