/*
 * Holder passing one ModelGroup reference, stored as given and returned by getGroup.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelGroup;

public class GroupRef {

    ModelGroup group;

    public GroupRef(ModelGroup group){
        this.group = group;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
