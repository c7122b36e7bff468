/*
 * Positive-button handler of the terms dialog that starts the online payment with the amount then
 * in the shared holder and the captured field key.
 */
package com.callevik.android;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {
  final TermsDialogClickListener listener;

  PayConfirmListener(final TermsDialogClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int id) {
    listener.activity.startOnlinePayment(listener.amountHolder[0], listener.fieldName);
  }
}
