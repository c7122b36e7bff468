/*
 * Navigates to the register screen through ScreenNavigator, then finishes the current activity, so
 * the screen the click came from does not stay on the back stack.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.types.ScreenNavigator;

public class DismissAndOpenClickListener implements View.OnClickListener {
    boolean flagFirst;
    boolean flagSecond;
    Context context;

    public DismissAndOpenClickListener(Context context, boolean flagFirst, boolean flagSecond) {
        this.flagFirst = flagFirst;
        this.flagSecond = flagSecond;
        this.context = context;
    }

    @Override
    public void onClick(View view) {

        // The two stored flags are passed as the second and fourth arguments, with null and false
        // filling the rest. The context must be a BaseActivity for the finish call that follows.
        new ScreenNavigator().openRegisterSlideRight(context, flagFirst, null, flagSecond, false);
        ((BaseActivity) context).finish();
    }
}
