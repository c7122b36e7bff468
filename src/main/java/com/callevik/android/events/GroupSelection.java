/*
 * Bundles a group, a contact, a media answer and a member list into one object that can be passed
 * as a single value. The constructor stores each argument as given. getMembers returns that same
 * ArrayList, so changes made by any holder of the list show through this object.
 */
package com.callevik.android.events;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import java.util.ArrayList;

public class GroupSelection {

    private MediaAnswer answer;
    private ModelContact contact;
    private ModelGroup group;
    private ArrayList<ModelGroupMember> members;

    public GroupSelection(ModelGroup mGroup, ModelContact mContact, MediaAnswer mAnswer, ArrayList<ModelGroupMember> mMembers){
        answer = mAnswer;
        contact = mContact;
        group = mGroup;
        members = mMembers;
    }

    public ArrayList<ModelGroupMember> getMembers() {
        return members;
    }

    public MediaAnswer getAnswer() {
        return answer;
    }

    public ModelContact getContact() {
        return contact;
    }

    public ModelGroup getGroup() {
        return group;
    }
}
