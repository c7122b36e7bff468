/*
 * Constructing it builds an IntentFilter for the broadcast asking system dialogs to close.
 */
package com.callevik.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogFilter {
  public SystemDialogFilter(Context context) {
    IntentFilter filter = new IntentFilter(
        Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
  }
}
