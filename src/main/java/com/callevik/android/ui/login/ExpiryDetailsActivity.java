/*
 * Reads three flags from the launching intent, shows the title and message for the first one set,
 * and records all three in the user session. Both the on-screen back button and the system Back go
 * through onBackPressed to the company entry. readExtras must run before setupViews, which reads
 * the fields it fills.
 */
package com.callevik.android.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.types.ScreenNavigator;
import com.png.android.R;

/**
 * Tells the user why the sign-in was refused: the account is locked, the account has expired or
 * the password has expired. The way back leads to the company entry, as after a logout.
 */
public class ExpiryDetailsActivity extends BaseActivity {

    private boolean accountLocked;
    private boolean accountExpired;
    private boolean passwordExpired;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectExpiryDetails(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_expiry_details;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // A missing extra reads as false.
        accountLocked = getIntent().getBooleanExtra("showAccountLockedScreen", false);
        accountExpired = getIntent().getBooleanExtra("showAccountExpiredScreen", false);
        passwordExpired = getIntent().getBooleanExtra("showPasswordExpiredScreen", false);
    }

    @Override
    protected void setupViews() {
        TextView title = findViewById(R.id.expiry_title);
        TextView message = findViewById(R.id.expiry_message);
        // Locked takes precedence over account expiry, and account expiry over password expiry;
        // when all three are true the locked text shows, and when none is true the layout's own
        // text stays.
        if (accountLocked) {
            title.setText(R.string.account_locked_title);
            message.setText(R.string.account_locked_message);
        } else if (accountExpired) {
            title.setText(R.string.account_expired_title);
            message.setText(R.string.account_expired_message);
        } else if (passwordExpired) {
            title.setText(R.string.password_expired_title);
            message.setText(R.string.password_expired_message);
        }
        // All three flags are written whatever text was chosen, so a flag that is false here
        // clears an earlier true value in the session.
        userSession.setAccountLocked(accountLocked);
        userSession.setAccountExpired(accountExpired);
        userSession.setPasswordExpired(passwordExpired);
    }

    @Override
    protected void setupListeners() {
        Button back = findViewById(R.id.expiry_back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the button and the system Back leave the same
                // way.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        new ScreenNavigator().openEnterCompanyAndFinish(this);
    }
}
