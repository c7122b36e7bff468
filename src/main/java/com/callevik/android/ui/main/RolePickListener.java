/*
 * Reacts to a role chosen in the dialog. It shows the role at once without a count, then asks the
 * server for that role's users in the group and lets RoleCountCallback fill in the count.
 */
package com.callevik.android.ui.main;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.EmployeeRole;

import java.util.ArrayList;

class RolePickListener implements ItemSelectListener {
    final RoleListCallback callback;
    final ArrayList roles;

    RolePickListener(RoleListCallback roleListCallback, ArrayList roles) {
        this.callback = roleListCallback;
        this.roles = roles;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment, Object item) {
        // The dialog was given the role list from RoleListCallback, and each picked item is cast
        // to String, so that list must hold strings.
        String role = (String) item;
        EmployeeRole employeeRole = new EmployeeRole();
        employeeRole.setRole(role);
        this.callback.fragment.applyRole(employeeRole);
        ApiClient.enqueueWithProgress(this.callback.companyApi.getCompanyUsersByRole(this.callback.group.getCompanyId().toString(), role, this.callback.group.getGroupId().toString()), null, new RoleCountCallback(this, employeeRole));
    }
}
