/*
 * Picks the channel that a forgot-password OTP is sent to and opens that screen through
 * ScreenNavigator.openForgetPassword. Passing true as the fourth argument selects phone, and true
 * as the fifth selects email. requestOtp is the entry point. With a company id, it reads the
 * company's sign-in order: a single entry opens that channel directly, and a PHONE and EMAIL pair
 * in either order shows a dialog where the user chooses. Without a company id, it falls back to
 * the phone and then the email stored on the session.
 */
package com.callevik.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.fragment.app.FragmentManager;

import com.png.android.R;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.OnOptionSelectedListener;
import com.callevik.android.models.CompanyAuthConfig;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Otp channel utls
 */

public class OtpChannelUtils {

    /**
     * Method to handle when only one OTP channel and only ONLY ONE OTP channel has to be used
     */
    private static void sendOtpForSingleChannel(List<String> values, Context context) {

        // Only the first entry is read. It must be exactly "EMAIL" or "PHONE" (case-sensitive),
        // and any other value leaves the user on the current screen.
        if (ObjectUtils.isNotEmpty(values.get(0))) {
            if (values.get(0).equals("EMAIL")) {
                new ScreenNavigator().openForgetPassword(context, false, false, false, true);
            } else if (values.get(0).equals("PHONE")) {
                new ScreenNavigator().openForgetPassword(context, false, false, true, false);
            }
        }
    }


    /**
     * Method to show the OTP Channel choice
     */
    private static void showChannelChooser(FragmentManager fragmentManager, final Context context, UserSession session) {

        String title = context.getString(R.string.where_do_you_want_to_receive_the_otp);

        Spannable titleSpannable;
        titleSpannable = new SpannableString(title);

        // The bold span runs from 0 to title.length, so it covers the whole title.
        titleSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        String positiveLabel = context.getString(R.string.confirm);
        String negativeLabel = context.getString(R.string.cancel);

        // Both labels are built from the session's phone and email and shown as radio options even
        // if one of them is empty.
        String phNo = context.getString(R.string.your_mobile_number, session.getLoggedInUserPhone());
        String email = context.getString(R.string.your_email_id, session.getLoggedInUserEmail());

        // The order of this list defines the indexes the listener relies on: index 0 is phone and
        // index 1 is email.
        ArrayList<String> otpChannelValues = new ArrayList<>();
        otpChannelValues.add(phNo);
        otpChannelValues.add(email);

        ConfirmBoxDialogFragment.Builder alertDialog = ConfirmBoxDialogFragment.Builder.newBuilder();
        alertDialog.setSpannableMessage(titleSpannable);
        alertDialog.setMessage(null);
        alertDialog.setRadioOptions(otpChannelValues);
        // The 200 dp minimum height is converted to pixels for the device's density.
        alertDialog.setMinHeight(ToastUtils.dpToPx(200.0F, context));

        alertDialog.setOptionSelectedListener(new OnOptionSelectedListener() {
            @Override
            public void onIndexChanged(int selectedOptionIndex) {
                // The index is the position in otpChannelValues, so 0 opens the phone flow and 1
                // the email flow. Any other index is ignored.
                if (selectedOptionIndex == 0) {
                    new ScreenNavigator().openForgetPassword(context, false, false, true, false);
                } else if (selectedOptionIndex == 1) {
                    new ScreenNavigator().openForgetPassword(context, false, false, false, true);
                }
            }
        });

        alertDialog.setActionText(positiveLabel);
        alertDialog.setCancelText(negativeLabel);


        ConfirmBoxDialogFragment confirmBoxDialogFragment = alertDialog.build();

        // The fragment is shown with an empty tag.
        confirmBoxDialogFragment.show(fragmentManager, "");

    }

    /**
     * Method to handle when TWO OTP channels are used and user has to choose the channel
     */
    private static void sendOtpForTwoChannels(List<String> values, FragmentManager fragmentManager, Context context, UserSession session) {

        // Both of the first two entries must be non-empty before they are compared. The caller
        // only reaches here with a list of exactly two.
        if (ObjectUtils.isNotEmpty(values.get(0)) && ObjectUtils.isNotEmpty(values.get(1))) {

            // The configured order does not change the dialog, which always lists phone first. Any
            // other pair, such as two PHONE entries, shows nothing.
            if ((values.get(0).equals("PHONE") && values.get(1).equals("EMAIL")) ||
                    (values.get(0).equals("EMAIL") && values.get(1).equals("PHONE"))) {
                showChannelChooser(fragmentManager, context, session);
            }
        }

    }

    /**
     * Method to request the OTP factor and load the OTP screen accordingly
     */
    public static void requestOtp(Context context, FragmentManager fragmentManager, UserSession session) {

        // A company id means the company's sign-in order decides the channel. Otherwise only the
        // session's own contact details are used.
        if (ObjectUtils.isNotEmpty(session.getCompanyId())) {

            ModelCompanyConfig companyConfig = session.getModelCompanyConfig();

            if (ObjectUtils.isNotNull(companyConfig)) {
                CompanyAuthConfig companyAuthConfig = companyConfig.getCompanyAuthConfig();

                if (ObjectUtils.isNotNull(companyAuthConfig)) {
                    // The sign-in order must have items before its size is checked.
                    if (ObjectUtils.hasItems(companyAuthConfig.getSignInOrder())) {
                        if (ObjectUtils.isNotNull(companyAuthConfig.getSignInOrder())) {

                            List<String> signInFactorOrder = companyAuthConfig.getSignInOrder();

                            // if there is only one contact detail set as OTP Channel Identifier
                            if (signInFactorOrder.size() == 1) {
                                // A single configured channel skips the chooser and opens that
                                // flow straight away.
                                sendOtpForSingleChannel(signInFactorOrder, context);

                                // if there are two contact details set as otp channel which user can choose
                            } else if (signInFactorOrder.size() == 2) {
                                // Lists with more than two entries match neither branch, so no
                                // screen is opened.
                                sendOtpForTwoChannels(signInFactorOrder, fragmentManager, context, session);
                            }

                        }
                    }
                }
            }


        } else {

            // Phone takes precedence over email, and if both are empty nothing happens.
            if (ObjectUtils.isNotEmpty(session.getLoggedInUserPhone())) {
                new ScreenNavigator().openForgetPassword(context, false, false, true, false);
            } else if (ObjectUtils.isNotEmpty(session.getLoggedInUserEmail())) {
                new ScreenNavigator().openForgetPassword(context, false, false, false, true);
            }
        }

    }


}
