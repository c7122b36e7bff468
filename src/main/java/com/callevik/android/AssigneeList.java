/*
 * ORMLite entity for the assigneeMasterData table, one row per user keyed by userId, holding
 * contact and role details and the company master id. isSelected has no @DatabaseField, so the
 * selection state is kept only in memory and is never stored.
 */
package com.callevik.android;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.models.BaseModel;

import java.io.Serializable;
import java.util.UUID;

@DatabaseTable(tableName = "assigneeMasterData")
public class AssigneeList extends BaseModel implements Serializable {

    /**
     * id = true makes userId the primary key, so two rows can never share a user.
     */
    @DatabaseField(id = true)
    UUID userId;
    @DatabaseField
    UUID companyMasterId;

    @DatabaseField
    String officialEmail;
    @DatabaseField
    String name;
    @DatabaseField
    String role;
    @DatabaseField
    String designation;
    @DatabaseField
    String phone;

    Boolean isSelected;
    /**
     * Column name for queries that filter by company; it matches the field name, which ORMLite
     * uses as the column name by default.
     */
    public static final String COMPANY_MASTER_ID = "companyMasterId";


    public UUID getCompanyMasterId() {
        return companyMasterId;
    }

    public String getOfficialEmail() {
        return officialEmail;
    }

    public String getName() {
        return name;
    }

    public UUID getUserId() {
        return userId;
    }


    public String getRole() {
        return role;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhone() {
        return phone;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Null for rows loaded from the database until setSelected is called, since the value is never
     * persisted.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setCompanyMasterId(UUID companyMasterId) {
        this.companyMasterId = companyMasterId;
    }

    public void setOfficialEmail(String officialEmail) {
        this.officialEmail = officialEmail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
