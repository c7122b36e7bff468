/*
 * Serializable holder for one forward target: its id, type string and display name, plus
 * selection, removal, company, designation, picture and group flags. The type string decides which
 * image source rows use, and row click handlers flip the selected flag in place. Lists that share
 * the same instances therefore see each change.
 */
package com.callevik.android.forwardMessage;

import java.io.Serializable;
import java.util.UUID;

public class SelectedMember implements Serializable{
    /**
     * Kept as a String, and group lookups parse it with UUID.fromString, so group ids need UUID
     * format.
     */
    private String entityId;
    /**
     * Compared against strings such as MODEL_CONTACT and MODEL_GROUP, and an empty type makes the
     * diff callback report changed contents.
     */
    private String entityType;
    private String entityName;
    private boolean selected;
    /**
     * When true, click handlers skip removal and the chip hides its cancel icon.
     */
    private boolean cannotRemove;
    private UUID companyId;
    private String designation;
    private String profilePictureUrl;
    private boolean isGroupAdmin;
    private boolean closeGroup;

    public SelectedMember(String entityId, String entityType, String entityName) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.entityName = entityName;
        // Removable by default. Selected, group-admin and closed-group default to false, and the
        // other fields default to null.
        cannotRemove = false;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public boolean isCannotRemove() {
        return cannotRemove;
    }

    public boolean isCloseGroup() {
        return closeGroup;
    }

    public boolean isGroupAdmin() {
        return isGroupAdmin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCannotRemove(boolean cannotRemove) {
        this.cannotRemove = cannotRemove;
    }

    public void setCloseGroup(boolean closeGroup) {
        this.closeGroup = closeGroup;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        isGroupAdmin = groupAdmin;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
