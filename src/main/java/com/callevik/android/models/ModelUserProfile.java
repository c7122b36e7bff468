/*
 * Stores a user's company profile as an ORMLite row in the userProfile table, with one row per
 * userId, and reads it from JSON with unknown properties ignored. The fields link the user to a
 * company by id and name and carry the login name, title, official email, profile image URL,
 * status and a numeric type.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "userProfile")
public class ModelUserProfile extends BaseModel implements Serializable {

    /**
     * Primary key, so one user id maps to one profile row.
     */
    @DatabaseField(id = true)
    UUID userId;

    @DatabaseField
    String ldapUserName;

    @DatabaseField
    String profileUrl;

    @DatabaseField
    UUID companyId;

    @DatabaseField
    String designation;

    @DatabaseField
    String name;

    /**
     * A primitive int, so it reads 0 when JSON omits it or it was never set.
     */
    @DatabaseField
    int type;

    @DatabaseField
    String officialEmail;

    @DatabaseField
    String companyName;

    @DatabaseField
    String status;


    public UUID getCompanyId() {
        return companyId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getLdapUserName() {
        return ldapUserName;
    }

    public void setLdapUserName(String ldapUserName) {
        this.ldapUserName = ldapUserName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfficialEmail() {
        return officialEmail;
    }

    public void setOfficialEmail(String officialEmail) {
        this.officialEmail = officialEmail;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UUID getUserId() {
        return userId;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }


}
