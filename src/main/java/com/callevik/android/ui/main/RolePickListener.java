package com.callevik.android.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.EmployeeRole;

import java.util.ArrayList;

/**
 * Turns the chosen role name into an EmployeeRole and shows it at once. It then requests the users
 * holding that role in this company and group so they can be counted.
 */
class RolePickListener implements ItemSelectListener {
    final RoleListCallback callback;
    final ArrayList roles;

    RolePickListener(RoleListCallback roleListCallback, ArrayList arrayList) {
        this.callback = roleListCallback;
        this.roles = arrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j, SelectionFragment selectionFragment, Object obj) {
        String str = (String) obj;
        EmployeeRole employeeRole = new EmployeeRole();
        employeeRole.setRole(str);
        this.callback.fragment.applyRole(employeeRole);
        ApiClient.enqueueWithProgress(this.callback.companyApi.getCompanyUsersByRole(this.callback.group.getCompanyId().toString(), str, this.callback.group.getGroupId().toString()), null, new RoleCountCallback(this, employeeRole));
    }
}
