/*
 * Receives the group's role list. When the list has at least one entry, it opens a selection
 * dialog whose listener carries this callback's fragment, API and group forward to the role pick.
 */
package com.callevik.android.ui.main;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.models.ModelGroup;

import java.util.ArrayList;

class RoleListCallback implements ResponseCallback {
    final CompanyApi companyApi;
    final ModelGroup group;
    final TaskAssigneeFragment fragment;

    RoleListCallback(TaskAssigneeFragment taskAssigneeFragment, CompanyApi companyApi, ModelGroup modelGroup) {
        this.fragment = taskAssigneeFragment;
        this.companyApi = companyApi;
        this.group = modelGroup;
    }

    @Override
    public void execute(SPResult spResult) {
        if (spResult.getResponse() != null) {
            ArrayList arrayList = (ArrayList) spResult.getResponse();
            // An empty list opens no dialog, so the screen stays as it was.
            if (arrayList.size() != 0) {
                SelectionFragment.showSimpleDialogWithListener(arrayList, "", "", true, new RolePickListener(this, arrayList));
            }
        }
    }
}
