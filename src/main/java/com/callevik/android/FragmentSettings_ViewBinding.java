/*
 * Connects the views of a settings screen to fields of a FragmentSettings object and later
 * detaches them. The constructor looks up fourteen views by id in a given root view and assigns
 * each one to its matching field. unbind clears the stored target and sets every one of those
 * fields back to null. The two calls pair up: construct once, then unbind once, because a second
 * unbind fails.
 */
package com.callevik.android;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

public class FragmentSettings_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as the marker that the
     * bindings were already cleared.
     */
    private FragmentSettings target;

    /**
     * Each lookup goes through ButterKnife's findRequiredViewAsType. It fails with an exception
     * naming the quoted field if source lacks that id or the view is not of the given class, so
     * all fourteen views must exist in the layout before the fragment's fields are usable.
     */
    public FragmentSettings_ViewBinding(FragmentSettings target, View source) {
        this.target = target;
        target.securitySettingsTextView = Utils.findRequiredViewAsType(source, R.id.security_settings, "field 'securitySettingsTextView'", TextView.class);
        target.securitySettingsLayout = Utils.findRequiredViewAsType(source, R.id.security_settings_layout, "field 'securitySettingsLayout'", ConstraintLayout.class);
        target.enableFingerprintUnlockTextView = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_unlock_textview, "field 'enableFingerprintUnlockTextView'", TextView.class);
        target.enableFingerprintLoginTextView = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_login_textview, "field 'enableFingerprintLoginTextView'", TextView.class);
        target.enableFingerprintLoginSwitch = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_login_switch, "field 'enableFingerprintLoginSwitch'", SwitchCompat.class);
        target.enableFingerprintUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_unlock_switch, "field 'enableFingerprintUnlockSwitch'", SwitchCompat.class);
        target.muteGroupContactNotificationsCheckBox = Utils.findRequiredViewAsType(source, R.id.mute_group_contact_notifications_checkbox, "field 'muteGroupContactNotificationsCheckBox'", CheckBox.class);
        target.autoDownloadOnWifiCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_download_on_wifi_checkbox, "field 'autoDownloadOnWifiCheckBox'", CheckBox.class);
        target.autoDownloadOnMobileDataCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_download_on_mobile_data_checkbox, "field 'autoDownloadOnMobileDataCheckBox'", CheckBox.class);
        target.viewPhoneNotificationSettings = Utils.findRequiredViewAsType(source, R.id.view_phone_notification_settings, "field 'viewPhoneNotificationSettings'", ConstraintLayout.class);
        target.languageSettingsLayout = Utils.findRequiredViewAsType(source, R.id.language_settings_layout, "field 'languageSettingsLayout'", ConstraintLayout.class);
        target.selectedLanguage = Utils.findRequiredViewAsType(source, R.id.selected_language, "field 'selectedLanguage'", TextView.class);
        target.poweredByText = Utils.findRequiredViewAsType(source, R.id.powered_by_text, "field 'poweredByText'", TextView.class);
        target.applicationVersion = Utils.findRequiredViewAsType(source, R.id.application_version, "field 'applicationVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared before the views are nulled, so
        // a second unbind sees null and throws IllegalStateException instead of running again.
        FragmentSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the fragment outlive its view hierarchy without holding
        // references to these widgets.
        target.securitySettingsTextView = null;
        target.securitySettingsLayout = null;
        target.enableFingerprintUnlockTextView = null;
        target.enableFingerprintLoginTextView = null;
        target.enableFingerprintLoginSwitch = null;
        target.enableFingerprintUnlockSwitch = null;
        target.muteGroupContactNotificationsCheckBox = null;
        target.autoDownloadOnWifiCheckBox = null;
        target.autoDownloadOnMobileDataCheckBox = null;
        target.viewPhoneNotificationSettings = null;
        target.languageSettingsLayout = null;
        target.selectedLanguage = null;
        target.poweredByText = null;
        target.applicationVersion = null;
    }
}
