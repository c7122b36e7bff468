/*
 * Wraps one ModelGroup in a public field that getGroup simply returns.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelGroup;

public class GroupWrapper {

    public ModelGroup group;

    public GroupWrapper(ModelGroup group){
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
