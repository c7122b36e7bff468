/*
 * Turns the list returned for a role's users into that role's employee count, then shows the
 * updated role again on the assignee fragment, which it reaches through the pick listener.
 */
package com.callevik.android.ui.main;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.models.EmployeeRole;

import java.util.ArrayList;

class RoleCountCallback implements ResponseCallback {
    final RolePickListener pickListener;
    final EmployeeRole role;

    RoleCountCallback(RolePickListener roleListCallback, EmployeeRole employeeRole) {
        this.pickListener = roleListCallback;
        this.role = employeeRole;
    }

    @Override
    public void execute(SPResult spResult) {
        // A null response leaves the role as first shown, with its count unset.
        if (spResult.getResponse() != null) {
            ArrayList arrayList = (ArrayList) spResult.getResponse();
            this.role.setTotalEmployees(arrayList.size());
            this.pickListener.callback.fragment.applyRole(this.role);
        }
    }
}
