/*
 * Builds and shows the payment terms dialog when the pay-online button is tapped. It fills in the
 * group name and the currency-prefixed amount and turns part of the description into a TermsSpan
 * link. A PayConfirmListener on the pay button starts the online payment. The view, builder and
 * dialog are kept on the activity's fields and replaced on every tap.
 */
package com.callevik.android;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;

class TermsDialogClickListener implements View.OnClickListener {
  /**
   * Same array as addPaymentField's text watcher, so it holds whatever was typed by the time of
   * the tap.
   */
  final String[] amountHolder;
  final String fieldName;
  final ActivityShowAnswer activity;

  TermsDialogClickListener(ActivityShowAnswer activity, String[] amountHolder, String fieldName) {
    this.activity = activity;
    this.amountHolder = amountHolder;
    this.fieldName = fieldName;
  }

  @Override
  public void onClick(View v) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    activity.termsView = inflater.inflate(R.layout.activity_payment_terms_and_condition, null);
    activity.termsDialogBuilder = new AlertDialog.Builder(activity);

    activity.termsDialogBuilder.setView(activity.termsView);
    TextView descriptionTextView = activity.termsView.findViewById(R.id.activity_payment_terms_condition_description);
    TextView groupNameTextView = activity.termsView.findViewById(R.id.activity_payment_terms_condition_tv_group_name);
    TextView amountTextView = activity.termsView.findViewById(R.id.activity_payment_terms_condition_tv_amount);
    groupNameTextView.setText(activity.group.getLocalisedName());
    // The symbol is placed directly before the typed text, e.g. symbol S and "100" show "S100".
    amountTextView.setText(ChatTextFormatter.getCurrencySymbol() + amountHolder[0]);

    SpannableString string = new SpannableString(activity.getString(R.string.terms_and_condition_tap_pay));
    // The span covers characters 42 to 46 of the resource string; setSpan throws
    // IndexOutOfBoundsException if the string has fewer than 47 characters.
    string.setSpan(new TermsSpan(this), 42, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    descriptionTextView.setText(string);
    // LinkMovementMethod is what routes taps on the span to its onClick.
    descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());

    activity.termsDialogBuilder.setPositiveButton(R.string.pay, new PayConfirmListener(this));

    activity.termsDialog = activity.termsDialogBuilder.create();
    activity.termsDialog.show();
  }

}
