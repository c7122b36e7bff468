/*
 * Gates re-entry into the app behind a biometric or device-credential prompt. On create it binds
 * views, builds a keystore decryptor, fills the header and user name, and opens the prompt;
 * onResume reopens it unless `authenticating` is set. On a successful prompt with a stored session
 * id it shows a success state and opens the associated list. Without one it decrypts the stored
 * password and logs in through the phone or email presenter, whose callbacks dismiss the progress
 * dialog and either move on to LoginDetailsActivity or show a toast. The `authenticating` flag is
 * the shared state that decides whether onResume may open another prompt.
 */
package com.callevik.android

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.png.android.R
import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.base.BaseActivity
import com.callevik.android.di.component2.ActivityComponent
import com.callevik.android.helpers.ChatTextFormatter
import com.callevik.android.helpers.PhoneHelper
import com.callevik.android.keystore.AndroidKeyStoreDecryptor
import com.callevik.android.types.ScreenNavigator
import com.callevik.android.ui.login.LoginDetailsActivity
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginView
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginView
import com.callevik.android.utils.biometric.AuthenticationListener
import com.callevik.android.utils.biometric.BiometricUtils
import com.callevik.android.utils.validation.ValidationUtils

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import javax.inject.Inject

/**
 * Activity to input fingerprint details
 */
class FingerprintLoginActivity: BaseActivity(), AuthenticationListener, PhonePasswordLoginView, EmailPasswordLoginView {
    @BindView(R.id.title_text_view)
    lateinit var titleTextView: TextView
    @BindView(R.id.fingerprint_image_view)
    lateinit var fingerprintImageView: ImageView

    @BindView(R.id.user_name_edit_text_view)
    lateinit var nameTextView: TextView

    @BindView(R.id.use_password_text_view)
    lateinit var usePasswordTextView: TextView

    @BindView(R.id.companyLogo)
    lateinit var companyLogo: ImageView

    @BindView(R.id.company_name_layout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.company_image_text)
    lateinit var companyImageText: TextView

    @BindView(R.id.companyName)
    lateinit var companyName: TextView

    @BindView(R.id.powered_by_layout)
    lateinit var poweredByLayout: LinearLayout

    /**
     * Set once in onCreate from BiometricUtils.isWeakBiometricAvailable. It picks the prompt
     * description, title and icon: false gives the PIN/password text and the lock icon, true gives
     * the fingerprint ones.
     */
    private var isBiometricEnrolled = false

    /**
     * The constructor can throw, and onCreate only logs that, so this may stay uninitialized;
     * decryptStoredPassword checks for that and returns an empty string.
     */
    private lateinit var decryptor: AndroidKeyStoreDecryptor
    private val tag: String = "Decryptor"

    /**
     * True while a prompt is open or a password login is pending, so onResume does not open a
     * second prompt. onError, onCancel, showError and onRequestFailed clear it; onSuccess keeps it
     * set.
     */
    private var authenticating = false

    @Inject
    lateinit var phonePasswordLoginPresenter: PhonePasswordLoginPresenter<PhonePasswordLoginView>

    @Inject
    lateinit var emailPasswordLoginPresenter: EmailPasswordLoginPresenter<EmailPasswordLoginView>

    /**
     * Resets the status views and shows the biometric prompt.
     */
    private fun showBiometricPrompt() {
        // Clears any red error or green success state left by the previous attempt before the new
        // prompt opens.
        updateStatusViews()
        // Set before the prompt opens so that an onResume arriving while it is pending does not
        // call this again.
        authenticating = true
        BiometricUtils.authenticate(description = if (isBiometricEnrolled) getString(R.string.use_your_fingerprint_to_verify_your_identity) else getString(R.string.use_your_pin_password_to_verify_your_identity), activity = this, listener = this)
    }

    /**
     * Shows the tap-to-unlock message and icon, depending on whether biometrics are enrolled.
     */
    private fun updateStatusViews() {
        // For example, on a device without weak biometrics this shows the "unlock with biometrics"
        // text with the lock-open icon instead of the fingerprint icon.
        if(!isBiometricEnrolled) {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_biometrics)
            fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_lock_open_24))
        }
        else {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_fingerprint)
            fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_fingerprint_24))
        }
        // Needed because onCancel turns the title red and onSuccess turns it green.
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
    }

    override fun injectComponent(activityComponent: ActivityComponent?) {
        activityComponent?.injectFingerprintLogin(this)
    }

    /**
     * Returns to the idle views with no message and clears the flag, so the next onResume or a tap
     * on the icon prompts again.
     */
    override fun onError(errorCode: Int, errorMessage: String) {
        authenticating = false
        updateStatusViews()
    }

    override fun showError(error: String?) {
        authenticating = false
        PhoneHelper.dismissProgressDialog()
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    override fun onSuccess(result: BiometricPrompt.AuthenticationResult) {
        // Stays true through the login call and navigation so onResume cannot reopen the prompt
        // meanwhile.
        authenticating = true
        // An empty session id means a fresh login is needed with the stored password. Otherwise
        // the existing session is reused and the screen just moves on.
        if(userSession.sessionId.isNullOrEmpty()) {
            val password = decryptStoredPassword()
            val signInMethod = ChatTextFormatter.getPrimarySignInMethod(userSession.modelCompanyConfig)
            // If decryption gave an empty string or no sign-in method is configured, no login is
            // attempted and the user stays here, able to tap the icon to prompt again.
            if(ValidationUtils.isNotEmpty(password) && ValidationUtils.isNotEmpty(signInMethod)) {
                PhoneHelper.showProgressDialog(getString(R.string.verifying_your_identity))
                // Choice order: "PHONE" with a stored phone uses the phone login, and "EMAIL" with
                // a stored email uses the email login. Any other case with a stored phone falls
                // back to the phone login, so "EMAIL" with no email but a phone still logs in by
                // phone.
                if(signInMethod == "PHONE" && ValidationUtils.isNotEmpty(userSession.loggedInUserPhone)) phonePasswordLoginPresenter.login(userSession.loggedInUserPhone, password)
                else if(signInMethod == "EMAIL" && ValidationUtils.isNotEmpty(userSession.loggedInUserEmail)) emailPasswordLoginPresenter.login(userSession.loggedInUserEmail, password)
                else if(ValidationUtils.isNotEmpty(userSession.loggedInUserPhone)) phonePasswordLoginPresenter.login(userSession.loggedInUserPhone, password)
            }
        }
        else {
            titleTextView.text = getString(R.string.verification_successful)
            fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cicular_tick_success))
            titleTextView.setTextColor(ContextCompat.getColor(this, R.color.green_success))
            // Navigation and finishing are left to ScreenNavigator once the success state is
            // drawn.
            ScreenNavigator().openAssociatedListAndFinish(this)
        }
    }

    /**
     * Base64-decodes the stored ciphertext and IV from the session manager and decrypts them with
     * the keystore key under alias "UserPasswordInfo". It returns an empty string when the
     * decryptor is missing or one of the caught crypto or IO exceptions occurs; other exceptions
     * propagate.
     */
    fun decryptStoredPassword() : String {
        if (!::decryptor.isInitialized) return ""
        try {
            val sessionManager = ApplicationFile.getInstance().sessionManager
            val encryptedData = Base64.decode(sessionManager.encryptedPassword, Base64.DEFAULT)
            val iv = Base64.decode(sessionManager.encryptedIv, Base64.DEFAULT)
            // The IV must be the one saved with this ciphertext, under the same alias, or
            // decryption fails into one of the catches below.
            return decryptor.decrypt("UserPasswordInfo", encryptedData, iv)
        } catch (e: UnrecoverableEntryException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: KeyStoreException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: NoSuchPaddingException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: NoSuchProviderException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: IOException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: InvalidKeyException) {
            Log.e(tag, "decryptData() called with: " + e.message, e)
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Shows the error state; a tap on the icon reruns showBiometricPrompt, which restores the
     * normal views first.
     */
    override fun onCancel() {
        authenticating = false
        titleTextView.text = getString(R.string.some_error_occurred_please_try_again)
        fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fingerprint_dialog_error))
        titleTextView.setTextColor(ContextCompat.getColor(this, R.color.red))
    }

    override fun onBackPressed() {
        // With no session (no session id stored), the login screen opens. The activity finishes
        // in every case.
        if (userSession.sessionId.isNullOrEmpty()) {
            userSession.sessionId = ""
            ScreenNavigator().openLoginSlideLeft(this)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fingerprint_login)
        // Must run before any of the bound view fields is touched below.
        ButterKnife.bind(this)

        //get instance of encryptor-decryptor
        try {
            // If this throws, decryptor stays uninitialized and a later password login finds no
            // password.
            decryptor = AndroidKeyStoreDecryptor()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        //Assign company image
        ChatTextFormatter.bindCompanyHeader(companyLogo, companyImageLayout, companyImageText, companyName, this)

        //Show powered by
        ChatTextFormatter.setBrandingVisibility(poweredByLayout)

        //Show name of the user
        if(ValidationUtils.isNotEmpty(userSession.loggedInUserName))
            nameTextView.setText(userSession.loggedInUserName)

        //Get status of biometrics
        isBiometricEnrolled = BiometricUtils.isWeakBiometricAvailable(this)

        // showBiometricPrompt also resets the views; opening the prompt here sets the flag, so the
        // onResume that follows creation does not open a second prompt.
        updateStatusViews()
        showBiometricPrompt()

        //Call backs for cta
        fingerprintImageView.setOnClickListener {
            showBiometricPrompt()
        }
        // The password link only appears without a session and reuses onBackPressed, which opens
        // the login screen and finishes this one.
        if (userSession.sessionId.isNullOrEmpty()) {
            usePasswordTextView.visibility = View.VISIBLE
            usePasswordTextView.setOnClickListener {
                onBackPressed()
            }
        } else {
            usePasswordTextView.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // Reopens the prompt on return to the screen only if the last attempt has ended (error,
        // cancel or failed login).
        if(!authenticating) {
            showBiometricPrompt()
        }
    }

    /**
     * IOException is treated as a connectivity problem and gets the no-internet message; every
     * other failure, including null, gets the generic one.
     */
    override fun onRequestFailed(throwable: Throwable?) {
        authenticating = false
        PhoneHelper.dismissProgressDialog()
        if (throwable is IOException) {
            Toast.makeText(this, R.string.no_internet_available_check_your_internet_connection, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, R.string.some_error_occurred, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Clears the session id, passes the login result to LoginDetailsActivity with the flag to show
     * its success screen directly, and finishes so Back does not return here.
     */
    override fun onLoginSucceeded(addPasswordResult: AddPasswordResult?) {
        PhoneHelper.dismissProgressDialog()
        userSession.sessionId = ""
        val moveToLogin = Intent(this, LoginDetailsActivity::class.java)
        moveToLogin.putExtra("bundleLoginProcessData", addPasswordResult)
        moveToLogin.putExtra("showLoginSuccessScreenDirectly", true)
        startActivity(moveToLogin)
        overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left)
        finish()
    }

    /**
     * This and the remaining view callbacks below take no action on this screen.
     */
    override fun onOtpSent() {
    }

    override fun onPasswordSetRequired() {

    }

    override fun onPhoneVerificationRequired() {

    }

    override fun onPhoneUnverified() {

    }

    override fun onEmailUnverified() {

    }

    override fun onAccountLocked() {

    }

    override fun onAccountSuspended() {

    }

    override fun onSessionExpired() {
    }

    override fun onLoginCancelled() {
    }

    override fun onUnexpectedError() {
    }
}
