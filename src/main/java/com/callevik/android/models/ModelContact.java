/*
 * Holds one contact in table "contact_info", keyed by userId in column "id", with unread count and
 * latest message time starting at 0 on new objects. getUserName picks a display name, first from
 * name, then from the app's phone-to-name map, then from deviceName. toString returns that name,
 * so anything that prints the object shows it. fromUserDetails builds a contact from a
 * user-details response through the shared ObjectMapper.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "contact_info")
public class ModelContact extends BaseModel implements Serializable {


   /**
    * USER_ID names the primary-key column "id", not "userId".
    */
   public static String USER_ID = "id";
   public static String TYPE = "type";
   public static String PHONE = "phone";
   public static String NAME = "name";
   public static String UNREAD_MSG_COUNT = "unReadMessageCount";
   public static String LATEST_MSG_TIMESTAMP = "latestMessageTimeStamp";
   public static String LAST_RECEIVED_MESSAGE = "lastReceivedMessage";


   @DatabaseField(columnName = "id", id = true)
   private UUID userId;

   @DatabaseField
   private String type;

   @DatabaseField
   private UUID companyId;

   @DatabaseField
   private String name;

   @DatabaseField
   private String phone;


   /**
    * Starts at 0 so a newly built contact has a count instead of null.
    */
   @DatabaseField
   private Integer unReadMessageCount = 0;

   /**
    * 0l is a long literal with a lowercase L; new contacts start at time 0.
    */
   @DatabaseField
   private Long latestMessageTimeStamp = 0l;

   @DatabaseField
   private String lastReceivedMessage;

   @DatabaseField
   private String deviceName;

   @DatabaseField
   private String designation;


   @DatabaseField
   private String imageUrl;

   @DatabaseField
   private String email;


   @DatabaseField
   private String role;


   /**
    * Not stored, so it is false on any contact loaded from the table.
    */
   private boolean selected;

   public ModelContact() {
   }


   /**
    * Sets only these five fields; companyId, email, role and the rest stay null, and the counters
    * keep their defaults.
    */
   public ModelContact(UUID id, String type, String phone, String name, String deviceName) {
      this.userId = id;
      this.type = type;
      this.phone = phone;
      this.name = name;
      this.deviceName = deviceName;

   }

   public UUID getUserId() {
      return userId;
   }

   public void setUserId(UUID userId) {
      this.userId = userId;
   }

   public String getType() {
      return type;
   }

   public void setType(String type) {
      this.type = type;
   }


   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getPhone() {
      return phone;
   }

   public void setPhone(String phone) {
      this.phone = phone;
   }


   public Integer getUnReadMessageCount() {
      return unReadMessageCount;
   }

   public void setUnReadMessageCount(Integer unReadMessageCount) {
      this.unReadMessageCount = unReadMessageCount;
   }

   public Long getLatestMessageTimeStamp() {
      return latestMessageTimeStamp;
   }

   public void setLatestMessageTimeStamp(Long latestMessageTimeStamp) {
      this.latestMessageTimeStamp = latestMessageTimeStamp;
   }

   public String getLastReceivedMessage() {
      return lastReceivedMessage;
   }

   public void setLastReceivedMessage(String lastRecivedMessage) {
      this.lastReceivedMessage = lastRecivedMessage;
   }

   /**
    * Worked case: with name null and the map holding "Ana" for this phone, the result is "Ana".
    * With name "Bo" the result is "Bo" and the map is not read. With neither, deviceName is
    * returned, which may be null.
    */
   public String getUserName() {

      if (this.name == null &&
              (ApplicationFile.getInstance().getContactNameMap()).get(this.phone) != null) {

         return ApplicationFile.getInstance().getContactNameMap().get(this.phone);

      } else if (this.name != null) {
         return this.name;
      } else {
         return this.deviceName;
      }
   }

   public boolean isSelected() {
      return selected;
   }

   @Override
   public String toString() {

      // Returns getUserName(), so it can return null when name, the mapped name and deviceName are
      // all missing.
      return getUserName();
   }

   public UUID getCompanyId() {
      return companyId;
   }

   public void setCompanyId(UUID companyId) {
      this.companyId = companyId;
   }

   public String getDesignation() {
      return designation;
   }

   public void setDesignation(String designation) {
      this.designation = designation;
   }

   public String getEmail() {
      return email;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public String getImageUrl() {
      return imageUrl;
   }

   public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }

   public String getRole() {
      return role;
   }

   public void setRole(String role) {
      this.role = role;
   }

   public String getDeviceName() {
      return deviceName;
   }

   public void setDeviceName(String deviceName) {
      this.deviceName = deviceName;
   }

   /**
    * The contact in a user's details (InviteApi.getUserDetails): only the first "companyDetails" entry is used, with
    * its "officialEmail" (String.valueOf turns a missing one into the text "null"); null when there is none.
    */
   public static ModelContact fromUserDetails(Object response) {
      // The whole response is first turned into a HashMap, and "companyDetails" is cast to List; a
      // value that is not a list throws ClassCastException.
      java.util.List companyDetails = (java.util.List) ApplicationFile.getInstance().getObjectMapper().convertValue(response, java.util.HashMap.class).get("companyDetails");
      if (companyDetails == null || companyDetails.isEmpty()) {
         return null;
      }
      // Maps the first entry onto ModelContact; other entries are ignored, and keys with no
      // matching field are skipped.
      ModelContact contact = ApplicationFile.getInstance().getObjectMapper().convertValue(companyDetails.get(0), ModelContact.class);
      // Reads the raw entry as a Map, which holds when the entry came from a JSON object.
      contact.setEmail(String.valueOf(((java.util.Map) companyDetails.get(0)).get("officialEmail")));
      return contact;
   }
}
