/*
 * Offers the user the choice to turn on biometric login and then moves on to
 * LoginSuccessfulFragment. The login data from the arguments is passed on unchanged by both exits:
 * confirming the do-it-later dialog, or a successful prompt started by the enable button.
 * Weak-biometric availability is read once when the view is created. It selects either fingerprint
 * texts and icons or generic biometrics and PIN ones. The authentication callbacks record the
 * result in the user session: true on success, false on cancel or error.
 */
package com.callevik.android.ui.login.biometrics

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import butterknife.BindView
import butterknife.ButterKnife

import com.png.android.R
import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.helpers.ChatTextFormatter
import com.callevik.android.di.component3.FragmentComponent
import com.callevik.android.base.BaseFragment
import com.callevik.android.ui.login.LoginSuccessfulFragment
import com.callevik.android.utils.AppUtils
import com.callevik.android.utils.biometric.AuthenticationListener
import com.callevik.android.utils.biometric.BiometricUtils

class EnableFingerprintFragment : BaseFragment(), AuthenticationListener {
    /**
     * Holds whether weak biometrics are available. It is set in onCreateView and read by every
     * text and icon choice.
     */
    private var isBiometricEnrolled = false
    /**
     * Both navigation paths put this into the next screen's arguments. The fragment must therefore
     * be created with a bundleLoginProcessData argument, or reading this throws.
     */
    private lateinit var addPasswordResult: AddPasswordResult

    @BindView(R.id.doItLaterTextView) lateinit var doItLaterTextView: TextView
    @BindView(R.id.descriptionTextView) lateinit var descriptionTextView: TextView
    @BindView(R.id.titleTextView) lateinit var titleTextView: TextView
    @BindView(R.id.fingerprintImageView) lateinit var fingerprintImageView: ImageView
    @BindView(R.id.enableBtn) lateinit var enableBtn: Button
    @BindView(R.id.companyImageText) lateinit var companyImageText: TextView
    @BindView(R.id.companyName) lateinit var companyName: TextView
    @BindView(R.id.companyLogo) lateinit var companyLogo: ImageView
    @BindView(R.id.companyImageLayout) lateinit var companyImageLayout: LinearLayout
    @BindView(R.id.poweredByLayout) lateinit var poweredByLayout: LinearLayout

    override fun injectComponent(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val arguments = arguments
        // The argument is read only when present and not null; otherwise the lateinit stays unset.
        if (arguments != null && AppUtils.ObjectUtils.isNotNull(arguments.getSerializable("bundleLoginProcessData"))) {
            addPasswordResult = arguments.getSerializable("bundleLoginProcessData") as AddPasswordResult
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_enable_fingerprint, container, false)
        ButterKnife.bind(this, view)
        ChatTextFormatter.bindCompanyHeader(companyLogo, companyImageLayout, companyImageText, companyName, context)
        ChatTextFormatter.setBrandingVisibility(poweredByLayout)
        // Checked before updateBiometricViews so the first layout already shows the matching
        // texts. The !! requires the fragment to be attached to a context here.
        isBiometricEnrolled = BiometricUtils.isWeakBiometricAvailable(context!!)
        updateBiometricViews()
        doItLaterTextView.setOnClickListener { v ->  showFingerprintHelpDialog(v) }
        enableBtn.setOnClickListener { v -> onEnableClicked(v) }
        return view
    }


    /**
     * The message depends on isBiometricEnrolled. Confirming the only button continues the login
     * without enabling biometrics.
     */
    private fun showFingerprintHelpDialog(view: View?) {
        AlertDialog.Builder(context)
            .setMessage(if (isBiometricEnrolled) getString(R.string.you_can_enable_fingerprint_option_from_settings_later) else getString(R.string.you_can_enable_biometrics_option_from_settings_later))
            .setPositiveButton(getString(R.string.got_it)) { di: DialogInterface, i: Int -> navigateToLoginSuccess(di, i) }
            .create()
            .show()
    }

    /**
     * Replaces the screen in fragment_container and adds it to the back stack, so back returns
     * here. commitAllowingStateLoss lets the commit go through even after state was saved, and the
     * transaction may then be lost on restore.
     */
    private fun navigateToLoginSuccess(di: DialogInterface, i: Int) {
        di.dismiss()
        val loginSuccessfulFragment: Fragment = LoginSuccessfulFragment()
        val loginBundle = Bundle()
        loginBundle.putSerializable("bundleLoginProcessData", addPasswordResult)
        loginSuccessfulFragment.arguments = loginBundle
        // With no fragment manager, nothing happens after the dialog is dismissed.
        val fragmentManager: FragmentManager? = fragmentManager
        if (fragmentManager != null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction?.setCustomAnimations(
                R.anim.slide_from_right, R.anim.slideout_from_left,
                R.anim.slide_from_left, R.anim.slideout_from_right)
            fragmentTransaction?.replace(R.id.fragment_container, loginSuccessfulFragment)
            fragmentTransaction?.addToBackStack("loginSuccesfulScreen")
            fragmentTransaction?.commitAllowingStateLoss()
        }
    }

    private fun onEnableClicked(view: View?) {
        startAuthentication()
    }

    /**
     * The texts are refreshed first so the screen matches the prompt. The host must be an
     * AppCompatActivity or the cast throws. This fragment is the listener, so the result arrives
     * in onSuccess, onCancel or onError.
     */
    private fun startAuthentication() {
        updateBiometricViews()
        val promptDescription = getString(if (isBiometricEnrolled) R.string.use_your_fingerprint_to_verify_your_identity else R.string.use_your_pin_password_to_verify_your_identity)
        BiometricUtils.authenticate(
            description = promptDescription,
            activity = activity as AppCompatActivity,
            listener = this)
    }

    /**
     * Chooses fingerprint or generic biometrics texts and icon from isBiometricEnrolled. It always
     * resets the title colour, which undoes the red set by onCancel.
     */
    private fun updateBiometricViews() {
        if (!isBiometricEnrolled) {
            titleTextView.text = (getString(R.string.turn_on_biometrics_login))
            descriptionTextView.text = (getString(R.string.biometrics_login_will_help_faster_access_to_your_account))
            fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_baseline_lock_open_24))
        } else {
            titleTextView.text = (getString(R.string.turn_on_fingerprint_login))
            descriptionTextView.text = (getString(R.string.fingerprint_login_will_help_faster_access_to_your_account))
            fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_baseline_fingerprint_24))
        }
        titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextPrimary))
    }

    /**
     * Fingerprint authentication successful.
     */
    override fun onSuccess(result: BiometricPrompt.AuthenticationResult) {
        // Sets the session flag before navigating. The transaction matches navigateToLoginSuccess
        // except for its back stack name.
        userSession.setFingerprintLoginEnabled(true)

        val loginSuccessfulFragment: Fragment = LoginSuccessfulFragment()
        val loginBundle = Bundle()
        loginBundle.putSerializable("bundleLoginProcessData", addPasswordResult)
        loginSuccessfulFragment.arguments = loginBundle
        val fragmentManager: FragmentManager? = fragmentManager
        if (fragmentManager != null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction?.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left,
                R.anim.slide_from_left, R.anim.slideout_from_right)
            fragmentTransaction?.replace(R.id.fragment_container, loginSuccessfulFragment)
            fragmentTransaction?.addToBackStack("loginSuccessful")
            fragmentTransaction?.commitAllowingStateLoss()
        }
    }

    /**
     * Fingerprint authentication failed, because the presented fingerprint is not recognized
     */
    override fun onCancel() {
        // Clears the session flag and shows an error title in red with the error icon. The user
        // stays here, and pressing enable again restores the normal texts.
        userSession.setFingerprintLoginEnabled(false)
        titleTextView.text = getString(R.string.some_error_occurred_please_try_again)
        fingerprintImageView.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.fingerprint_dialog_error))
        titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.red))
    }

    /**
     * Fingerprint authentication failed, because of a fatal error
     */
    override fun onError(errMsgId: Int, errorMessage: String) {
        // Clears the session flag but, unlike onCancel, shows the normal texts again instead of an
        // error. errMsgId and errorMessage are not used.
        userSession.setFingerprintLoginEnabled(false)
        updateBiometricViews()
    }
}
