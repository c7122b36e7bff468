/*
 * Holds one user's profile within one company, stored in table "CompanyUserProfile" keyed by
 * companyId and mapped from JSON with unknown properties ignored. Only fields marked
 * @DatabaseField reach the table; createdOn, ldapPassword, navigationNodes, userId,
 * customDashboards and type exist only on the object and in JSON. processes, profile,
 * resourcePermission and companyDefinedRoles are stored as Java-serialized columns.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "CompanyUserProfile")
public class ModelCompanyUserProfile extends BaseModel implements Serializable {


   /**
    * Column-name constants for queries, matching the columnName given on companyId and status.
    */
   public static final String COLUMN_NAME_COMPANY_ID = "companyId";

   public static final String COLUMN_NAME_STATUS = "status";


   /**
    * Values the status field can be compared with.
    */
   public static final String STATUS_APPROVED = "APPROVED";
   public static final String STATUS_UNAPPROVED = "UNAPPROVED";

   private static final long serialVersionUID = 9020884596137894124L;

   @DatabaseField
   String name;

   @DatabaseField
   String designation;

   @DatabaseField
   String phone;

   /**
    * Uses the constant, so the column name and COLUMN_NAME_STATUS always agree.
    */
   @DatabaseField(columnName = COLUMN_NAME_STATUS)
   String status;

   /**
    * Not annotated, so it is not stored; a profile loaded from the table has createdOn null.
    */
   private Long createdOn;

   @DatabaseField
   String subdomain;

   @DatabaseField
   String officialEmail;

   @DatabaseField
   String companyName;

   @DatabaseField
   String ldapUserName;

   private String ldapPassword;

   private ArrayList<NavigationNode> navigationNodes;

   /**
    * DataType.SERIALIZABLE stores the whole list as Java-serialized bytes in one column.
    */
   @DatabaseField(dataType = DataType.SERIALIZABLE)
   private ArrayList<ProcessInfo> processes;

   private UUID userId;

   /**
    * Primary key, so the table holds at most one row per companyId.
    */
   @DatabaseField(id = true)
   UUID companyId;

   /**
    * Untyped map stored as Java serialization, so each key and value put in it must be
    * Serializable for the write to succeed.
    */
   @DatabaseField(dataType = DataType.SERIALIZABLE)
   private HashMap profile;

   @DatabaseField(dataType = DataType.SERIALIZABLE)
   private HashMap resourcePermission;

   /**
    * Stored as one serialized column, not as a separate row per role.
    */
   @DatabaseField(dataType = DataType.SERIALIZABLE)
   ArrayList<String> companyDefinedRoles;

   @DatabaseField
   private String role;

   private ArrayList<CustomDashboard> customDashboards;

   /**
    * A primitive int that is not stored, so it reads 0 when unset or after loading from the table.
    */
   private int type;

   public HashMap getProfile() {
      return profile;
   }

   public void setProfile(HashMap profile) {
      this.profile = profile;
   }

   public ArrayList<CustomDashboard> getCustomDashboards() {
      return customDashboards;
   }

   public void setCustomDashboards(ArrayList<CustomDashboard> customDashboard) {
      this.customDashboards = customDashboard;
   }

   public String getRole() {
      return role;
   }

   public ArrayList<String> getCompanyDefinedRoles() {
      return companyDefinedRoles;
   }

   public void setCompanyDefinedRoles(ArrayList<String> companyDefinedRoles) {
      this.companyDefinedRoles = companyDefinedRoles;
   }

   public void setRole(String role) {
      this.role = role;
   }

   public static void saveAll(List<ModelCompanyUserProfile> listUserProfile) {

   }

   public UUID getUserId() {
      return userId;
   }

   public void setUserId(UUID userId) {
      this.userId = userId;
   }

   public UUID getCompanyId() {
      return companyId;
   }

   public void setCompanyId(UUID companyId) {
      this.companyId = companyId;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getDesignation() {
      return designation;
   }

   public void setDesignation(String designation) {
      this.designation = designation;
   }

   public String getOfficialEmail() {
      return officialEmail;
   }

   public void setOfficialEmail(String officialEmail) {
      this.officialEmail = officialEmail;
   }

   public String getPhone() {
      return phone;
   }

   public void setPhone(String phone) {
      this.phone = phone;
   }

   public String getStatus() {
      return status;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public ArrayList<NavigationNode> getNavigationNodes() {
      return navigationNodes;
   }

   public void setNavigationNodes(ArrayList<NavigationNode> navigationNodes) {
      this.navigationNodes = navigationNodes;
   }

   public ArrayList<ProcessInfo> getProcesses() {
      return processes;
   }

   public void setProcesses(ArrayList<ProcessInfo> processes) {
      this.processes = processes;
   }

   public Long getCreatedOn() {
      return createdOn;
   }

   public void setCreatedOn(Long createdOn) {
      this.createdOn = createdOn;
   }


   public String getCompanyName() {
      return companyName;
   }

   public void setCompanyName(String companyName) {
      this.companyName = companyName;
   }

   public HashMap getResourcePermission() {
      return resourcePermission;
   }

   public void setResourcePermission(HashMap resourcePermission) {
      this.resourcePermission = resourcePermission;
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public String getSubdomain() {
      return subdomain;
   }

   public void setSubdomain(String subdomain) {
      this.subdomain = subdomain;
   }

   public String getLdapPassword() {
      return ldapPassword;
   }

   public void setLdapPassword(String ldapPassword) {
      this.ldapPassword = ldapPassword;
   }
}
