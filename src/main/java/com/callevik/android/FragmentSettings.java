/*
 * Builds the settings screen from values stored in the user session and writes each change
 * straight back to it. onCreateView binds the views and wires about us and logout by id.
 * bindSettings then sets every control from the session before attaching its listener and wires
 * the rows that open other screens. onResume refreshes only the language label, and onDestroyView
 * releases the bindings.
 */
package com.callevik.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AuthApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.di.component3.FragmentComponent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.types.UserSession;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.png.android.R;

import java.util.Locale;

/**
 * App settings: fingerprint login and unlock (shown only on devices with a fingerprint reader),
 * muting group and contact notifications, automatic media download on Wi-Fi and on mobile data,
 * the phone's notification settings for the app, the language, about us, logout and the app
 * version.
 */
public class FragmentSettings extends BaseFragment {

    /**
     * These view fields are dereferenced in bindSettings, so they must be set by the bind call in
     * onCreateView before it runs.
     */
    TextView securitySettingsTextView;
    ConstraintLayout securitySettingsLayout;
    TextView enableFingerprintUnlockTextView;
    TextView enableFingerprintLoginTextView;
    SwitchCompat enableFingerprintLoginSwitch;
    SwitchCompat enableFingerprintUnlockSwitch;
    CheckBox muteGroupContactNotificationsCheckBox;
    CheckBox autoDownloadOnWifiCheckBox;
    CheckBox autoDownloadOnMobileDataCheckBox;
    ConstraintLayout viewPhoneNotificationSettings;
    ConstraintLayout languageSettingsLayout;
    TextView selectedLanguage;
    TextView poweredByText;
    TextView applicationVersion;

    private Unbinder unbinder;

    @Override
    protected void injectComponent(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Must come before bindSettings, which uses the bound fields.
        unbinder = ButterKnife.bind(this, view);
        bindSettings();
        view.findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreenNavigator().openAboutUs(getActivity());
            }
        });
        view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return view;
    }

    /**
     * Ends the session at the server, then here, and returns to the company entry; unlike ApiClient.logout(), the
     * forced logout, whose company entry tells of it, this chosen one opens it plainly.
     */
    private void logout() {
        // The local session ends only inside the callback, so the stored session is kept until the
        // logout request answers.
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(AuthApi.class).logout(), null, new ResponseCallback() {
            @Override
            public void execute(SPResult data) {
                ApiClient.endSession();
                startActivity(new Intent(getActivity(), EnterCompanyActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
            }
        });
    }

    /**
     * Fetched from the application object on each call rather than kept in a field.
     */
    private UserSession session() {
        return ApplicationFile.getInstance().getSessionManager();
    }

    private void bindSettings() {
        final UserSession session = session();

        // Without a reader the whole fingerprint section is hidden, though its switches are still
        // set and wired below.
        boolean hasFingerprint = FingerprintManagerCompat.from(getActivity()).isHardwareDetected();
        securitySettingsTextView.setVisibility(hasFingerprint ? View.VISIBLE : View.GONE);
        securitySettingsLayout.setVisibility(hasFingerprint ? View.VISIBLE : View.GONE);
        // Each control gets its stored value before its listener is attached. In the other order,
        // the listener would fire for the initial value, writing it back or, for fingerprint
        // login, opening the enrolment screen on every visit.
        enableFingerprintLoginSwitch.setChecked(session.isFingerprintLoginEnabled());
        enableFingerprintUnlockSwitch.setChecked(session.isFingerprintUnlockEnabled());
        enableFingerprintLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Enrolling goes through the fingerprint login screen, which stores the flag.
                    new ScreenNavigator().openFingerprintLogin(getActivity());
                } else {
                    // Switching off needs no other screen and takes effect at once.
                    session.setFingerprintLoginEnabled(false);
                }
            }
        });
        enableFingerprintUnlockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setFingerprintUnlockEnabled(isChecked);
            }
        });

        muteGroupContactNotificationsCheckBox.setChecked(session.isNotificationMute());
        muteGroupContactNotificationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setNotificationMute(isChecked);
            }
        });
        autoDownloadOnWifiCheckBox.setChecked(session.isMediaDownloadUsingWifi());
        autoDownloadOnWifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setMediaDownloadUsingWifi(isChecked);
            }
        });
        autoDownloadOnMobileDataCheckBox.setChecked(session.isMediaDownloadUsingMobileData());
        autoDownloadOnMobileDataCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setMediaDownloadUsingMobileData(isChecked);
            }
        });

        viewPhoneNotificationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoneNotificationSettings();
            }
        });
        languageSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScreenNavigator().openChooseLanguage(getActivity(), true);
            }
        });

        String language = session.getAppSelectedLanguage();
        // An unset or empty language falls back to the device locale. Example: "fr" gives new
        // Locale("fr"), and getDisplayLanguage(locale) names the language in that language,
        // "français".
        Locale locale = language == null || language.isEmpty() ? Locale.getDefault() : new Locale(language);
        selectedLanguage.setText(locale.getDisplayLanguage(locale));
        // The app name fills the placeholder of powered_by.
        poweredByText.setText(getString(R.string.powered_by, getString(R.string.app_name)));
        // When versionName returns the empty string, the label is the version word followed by a
        // trailing space.
        applicationVersion.setText(getString(R.string.version) + " " + versionName());
    }

    private String versionName() {
        try {
            // Looks up the app's own package; on NameNotFoundException an empty name is returned.
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void openPhoneNotificationSettings() {
        Intent intent;
        // From API 26 (Android 8.0) the app's notification page is opened by package name. Older
        // versions open the app's details page instead, addressed by a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The language may have been changed on the language screen.
        if (selectedLanguage != null) {
            String language = session().getAppSelectedLanguage();
            Locale locale = language == null || language.isEmpty() ? Locale.getDefault() : new Locale(language);
            selectedLanguage.setText(locale.getDisplayLanguage(locale));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran; unbinding drops the view references once the
        // view is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
