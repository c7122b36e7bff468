/*
 * Serializable holder that pairs a list of assignees with the action value applied to them. The
 * fixed serialVersionUID keeps serialized forms readable as long as the fields stay compatible.
 */
package com.callevik.android;

import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;

import java.io.Serializable;
import java.util.List;

public class AssigneesActionPojo implements Serializable {

    private static final long serialVersionUID = 1784650066010928173L;
    private List<AssigneePojo> assignees;
    private ActionValue actionValue;

    public ActionValue getActionValue() {
        return actionValue;
    }

    public List<AssigneePojo> getAssignees() {
        return assignees;
    }

    public void setActionValue(ActionValue actionValue) {
        this.actionValue = actionValue;
    }

    public void setAssignees(List<AssigneePojo> assignees) {
        this.assignees = assignees;
    }
}
