/*
 * Bundles a DiffUtil result with two flags recording whether groups and contacts have finished
 * loading. Both flags start false and are set separately after construction.
 */
package com.callevik.android.forwardMessage;

import androidx.recyclerview.widget.DiffUtil;

public class SearchDiffResult {
    DiffUtil.DiffResult diffResult;
    boolean groupsLoaded, contactsLoaded;

    public SearchDiffResult(DiffUtil.DiffResult diffResult) {
        this.diffResult = diffResult;
    }

    public DiffUtil.DiffResult getDiffResult() {
        return diffResult;
    }

    public boolean isGroupsLoaded() {
        return groupsLoaded;
    }

    public boolean isContactsLoaded() {
        return contactsLoaded;
    }

    public void setGroupsLoaded(boolean groupsLoaded) {
        this.groupsLoaded = groupsLoaded;
    }

    public void setContactsLoaded(boolean contactsLoaded) {
        this.contactsLoaded = contactsLoaded;
    }
}
