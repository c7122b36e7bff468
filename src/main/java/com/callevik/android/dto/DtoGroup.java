/*
 * Carries the fields for creating a group: name, type, owning company, description and the member
 * UUIDs to add, each with a getter and setter.
 */
package com.callevik.android.dto;

import java.util.UUID;

public class DtoGroup {
    String name;
    String type;
    UUID companyId;
    String about;
    /**
     * The array is stored and returned as given, so callers share it with this object.
     */
    UUID[] membersToBeAdded;

    /**
     * Members come before about here, unlike the field order.
     */
    public DtoGroup(String name, String type, UUID companyId, UUID[] membersToBeAdded, String about) {
        this.name = name;
        this.type = type;
        this.companyId = companyId;
        this.about = about;
        this.membersToBeAdded = membersToBeAdded;
    }

    public String getAbout() {
        return about;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public UUID[] getMembersToBeAdded() {
        return membersToBeAdded;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setMembersToBeAdded(UUID[] membersToBeAdded) {
        this.membersToBeAdded = membersToBeAdded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
