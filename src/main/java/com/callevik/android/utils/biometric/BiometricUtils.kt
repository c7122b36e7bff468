/*
 * Checks whether the device can authenticate with a weak biometric or the device credential, and
 * shows a system biometric prompt that reports its result to an AuthenticationListener.
 * authenticate builds the prompt text and allowed authenticators in buildPromptInfo. It then
 * attaches a main-thread prompt through createPrompt, and AuthCallback relays each outcome to the
 * listener. The availability checks do not depend on one another and only read the
 * BiometricManager status or package features.
 */
package com.callevik.android.utils.biometric

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.png.android.R
import com.callevik.android.ApplicationFile
import java.util.concurrent.Executor

object BiometricUtils {

    /**
     * Combined bit flags, so any class-2 biometric or the device PIN, pattern or password counts;
     * status checks using these flags can succeed on a device with a screen lock but no enrolled
     * biometric.
     */
    private const val AUTHENTICATORS = BIOMETRIC_WEAK or DEVICE_CREDENTIAL

    private fun getAuthenticatorStatus(context: Context): Int {
        val manager = BiometricManager.from(context)
        return manager.canAuthenticate(AUTHENTICATORS)
    }

    @JvmStatic
    fun isBiometricAvailable(context: Context): Boolean {
        // Only BIOMETRIC_SUCCESS counts; every error code and the status-unknown code make this
        // false.
        return getAuthenticatorStatus(context) == BiometricManager.BIOMETRIC_SUCCESS
    }

    @JvmStatic
    fun isWeakBiometricAvailable(context: Context): Boolean {
        // Unlike isBiometricAvailable, a screen lock alone does not pass here; a weak biometric
        // itself must be ready.
        return BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * True when the device has biometric hardware that can be used, whether or not anything is
     * enrolled yet.
     */
    @JvmStatic
    fun isHardwareSupported(context: Context): Boolean {
        // Every status except the two hardware errors counts as supported, including none-enrolled
        // and security-update-required.
        val status = getAuthenticatorStatus(context)
        return status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE &&
                status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
    }

    @JvmStatic
    fun hasFingerprintSensor(context: Context): Boolean {
        // Reports only the declared system feature, not whether a fingerprint is enrolled or
        // currently usable.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
    }

    private fun createPrompt(activity: AppCompatActivity, listener: AuthenticationListener): BiometricPrompt {
        // Callbacks arrive on the main thread, so listener methods can touch UI directly.
        val executor: Executor = ContextCompat.getMainExecutor(activity)
        val callback = AuthCallback(listener)
        return BiometricPrompt(activity, executor, callback)
    }

    /**
     * Title and description default to localized strings read from the application context, and
     * the subtitle defaults to empty; activity and listener come after these defaults, so Kotlin
     * callers must pass them by name.
     */
    @JvmStatic
    fun authenticate(
        title: String = ApplicationFile.getInstance()
            .appContext
            .getString(R.string.verify_your_identity),
        subtitle: String = "",
        description: String = ApplicationFile.getInstance()
            .appContext
            .getString(R.string.use_your_fingerprint_to_verify_your_identity),
        activity: AppCompatActivity,
        listener: AuthenticationListener
    ) {
        val promptInfo = buildPromptInfo(title, subtitle, description)
        val biometricPrompt = createPrompt(activity, listener)
        biometricPrompt.authenticate(promptInfo)
    }

    private fun buildPromptInfo(title: String, subtitle: String, description: String): BiometricPrompt.PromptInfo {
        val builder = BiometricPrompt.PromptInfo.Builder()
        builder.setTitle(title)
        builder.setSubtitle(subtitle)
        builder.setDescription(description)

        // Up to Android 10 the device credential fallback is enabled through the legacy flag
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) builder.setDeviceCredentialAllowed(true)
        else builder.setAllowedAuthenticators(AUTHENTICATORS)

        // No negative button text is set, which the library accepts only because the device
        // credential is allowed on both branches above.
        return builder.build()
    }

    /**
     * Adapts the library callbacks to AuthenticationListener, converting the error text from
     * CharSequence to String.
     */
    class AuthCallback(private val listener: AuthenticationListener) :
        BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            listener.onError(errorCode, errString.toString())
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            listener.onCancel()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            listener.onSuccess(result)
        }
    }
}
