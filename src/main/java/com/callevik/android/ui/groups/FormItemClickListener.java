/*
 * Reacts to a form being picked in the selection dialog shown while forwarding a form answer to a
 * group. The picked row position indexes the same forms list the dialog displays. That form's id,
 * the tapped group's id and the prepared parameter map go to the forward endpoint behind a
 * progress indicator. FormForwardCallback then uses this listener's message to update the chat and
 * close the screen.
 */
package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;

import java.util.ArrayList;
import java.util.HashMap;

class FormItemClickListener implements ItemSelectListener {
    final ModelGroup group;
    final ArrayList forms;
    final HashMap params;
    final ActivityForwardMessage message;

    FormItemClickListener(GroupViewHolder groupViewHolder, ModelGroup group, ArrayList forms, HashMap params, ActivityForwardMessage message) {
        this.group = group;
        this.forms = forms;
        this.params = params;
        this.message = message;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l, SelectionFragment selectionFragment, Object extra) {
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit()
                .create(FormApi.class)
                .forwardGroupChat(group.getGroupId().toString(), ((ModelForm) forms.get(position)).getFormId().toString(), params),
                "Forwarding form", new FormForwardCallback(this));
    }
}
