/*
 * Click handler that opens the member list of the given group through ScreenNavigator. The context
 * must be an Activity, since it is cast before navigation. The group is fixed when the listener is
 * built.
 */
package com.callevik.android.onClicks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.ScreenNavigator;

public class OpenGroupListener implements View.OnClickListener {

    Context context;
    ModelGroup group;

    public OpenGroupListener(Context context, ModelGroup group){
        this.context = context;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        ScreenNavigator.openGroupMembers((Activity) context, group);
    }
}
