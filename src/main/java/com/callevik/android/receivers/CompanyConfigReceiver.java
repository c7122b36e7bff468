/*
 * Applies a company configuration pushed in the bundle's "data" JSON to the user session. When the
 * session holds no configuration, the new one is stored as is. Otherwise it replaces the old one
 * only when both company ids match, and then also sets the role-permission flag and clears
 * fingerprint settings when biometrics are off. Each path that stores the configuration posts a
 * SecurityStateEvent.
 */
package com.callevik.android.receivers;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.events.SecurityStateEvent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class CompanyConfigReceiver {

    public static void handle(Bundle bundle, ObjectMapper mapper, UserSession sessionManager) {
        String dataString = bundle.getString("data");
        Log.d("logCatNotification", "notification string:" + dataString);
        try {
            // An empty map or a missing "companyConfiguration" key skips the update, but the
            // notification is still marked processed.
            HashMap<String, Object> dataMap = mapper.readValue(dataString, HashMap.class);
            ModelCompanyConfig modelCompanyConfig;
            if (!dataMap.isEmpty() && dataMap.containsKey("companyConfiguration")) {
                modelCompanyConfig = mapper.convertValue(dataMap.get("companyConfiguration"), ModelCompanyConfig.class);
                ModelCompanyConfig oldCompanyConfig = sessionManager.getModelCompanyConfig();
                if (oldCompanyConfig != null) {
                    // A configuration for a different company is ignored, and no event is posted.
                    if (ValidationUtils.uuidsEqual(oldCompanyConfig.getCompanyId(), modelCompanyConfig.getCompanyId())) {
                        sessionManager.setModelCompanyConfig(modelCompanyConfig);
                        // A null role-permission flag is treated as false.
                        if (modelCompanyConfig.getScopeRolePermissionEnabled() != null) {
                            FeaturePermissionManager.getInstance().setRolePermissionEnabled(modelCompanyConfig.getScopeRolePermissionEnabled());
                        } else {
                            FeaturePermissionManager.getInstance().setRolePermissionEnabled(false);
                        }
                        // When biometrics are off, fingerprint login and unlock are disabled and
                        // the stored encrypted password and IV are set to empty strings.
                        if (ValidationUtils.not(ChatTextFormatter.isBiometricEnabled(modelCompanyConfig))) {
                            sessionManager.setFingerprintLoginEnabled(false);
                            sessionManager.setFingerprintUnlockEnabled(false);
                            sessionManager.setEncryptedPassword("");
                            sessionManager.setEncryptedIv("");
                        }
                        EventBus.getDefault().post(new SecurityStateEvent());
                    }
                } else {
                    // The first configuration skips the role-permission and biometric handling.
                    sessionManager.setModelCompanyConfig(modelCompanyConfig);
                    EventBus.getDefault().post(new SecurityStateEvent());
                }
            }
            NotificationHelper.markNotificationProcessed(bundle);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
