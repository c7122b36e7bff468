/*
 * Holds the criteria of a chat search filter: type names, selected group members and an optional
 * from/to timestamp range. Fields are final and set only by the two constructors, and the
 * no-argument one yields an empty filter. isEmpty is what
 * SearchActionModeCallback.updateFilterIcon checks to choose the icon color. Because the class is
 * Serializable, serializing it succeeds only if the GroupMembersIdentifierPojo elements are
 * serializable too.
 */
package com.callevik.android.ui.chat.searchfilter.model;

import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatSearchFilterModel implements Serializable {
    private final ArrayList<String> typeList;
    private final ArrayList<GroupMembersIdentifierPojo> groupMemberList;
    /**
     * Null leaves that end of the range unset, and isEmpty treats it as no constraint.
     */
    private final Long fromTimeStamp;
    private final Long toTimeStamp;

    //Create Empty ChatSearchFilterModel
    public ChatSearchFilterModel() {
        this.typeList = new ArrayList<>();
        this.groupMemberList = new ArrayList<>();
        this.fromTimeStamp = null;
        this.toTimeStamp = null;
    }

    /**
     * Returns fromTimeStamp.
     */
    public Long getFormTimeStamp() {
        return fromTimeStamp;
    }

    public ArrayList<GroupMembersIdentifierPojo> getGroupMemberList() {
        return groupMemberList;
    }

    public Long getToTimeStamp() {
        return toTimeStamp;
    }

    public ArrayList<String> getTypeList() {
        return typeList;
    }

    //Check whether filter is empty
    public boolean isEmpty() {
        // True only when every criterion is unset; for example, a filter with no types and no
        // members but a fromTimeStamp is not empty.
        return ObjectUtils.isEmpty(typeList) && ObjectUtils.isEmpty(groupMemberList) && ObjectUtils.isNull(fromTimeStamp) && ObjectUtils.isNull(toTimeStamp);
    }

    /**
     * Lists are stored as passed, not copied, so later changes the caller makes to them show
     * through the getters.
     */
    public ChatSearchFilterModel(ArrayList<String> typeList, ArrayList<GroupMembersIdentifierPojo> groupMemberList, Long fromTimeStamp, Long toTimeStamp) {
        this.typeList = typeList;
        this.groupMemberList = groupMemberList;
        this.fromTimeStamp = fromTimeStamp;
        this.toTimeStamp = toTimeStamp;
    }
}
