/*
 * Callbacks for the outcome of a biometric prompt: success, error or cancellation.
 */
package com.callevik.android.utils.biometric;

import androidx.biometric.BiometricPrompt;

public interface AuthenticationListener {

    void onSuccess(BiometricPrompt.AuthenticationResult result);
    void onError(int errorCode, String errorMsg);
    void onCancel();

}
