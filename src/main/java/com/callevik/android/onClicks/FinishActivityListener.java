/*
 * Click handler that closes the screen it belongs to. The context must be an Activity, because
 * onClick casts it and calls finish.
 */
package com.callevik.android.onClicks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class FinishActivityListener implements View.OnClickListener {

    Context context;

    public FinishActivityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) context;
        activity.finish();
    }
}
