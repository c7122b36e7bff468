/*
 * Represents one group member, both as a row of the group_member table and as JSON with unknown
 * properties ignored. It holds the member's group and user ids, phone, role and names, and derives
 * a display name and role checks from them. getGroupMemberName, and toString through it, reads the
 * application singleton for the session user, a string resource and the contact-name map, so that
 * state must be ready first. getGroupMemberNameFoOther uses only the stored fields.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.png.android.R;
import com.callevik.android.ApplicationFile;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "group_member")
public class ModelGroupMember extends BaseModel implements Serializable {

	/**
	 * String primary key; the five-argument constructor leaves it null, and it leaves alias and
	 * deviceName null as well.
	 */
	@DatabaseField(id = true)
	private String id;

	@DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
	private UUID groupId;

	@DatabaseField(columnName = COLUMN_NAME_USER_ID)
	private UUID userId;

	@DatabaseField(columnName = COLUMN_NAME_USER_PHONE)
	private String userPhone;

	@DatabaseField(columnName = COLUMN_NAME_ROLE)
	private String role;

	@DatabaseField(columnName = COLUMN_NAME_USER_NAME)
	private String userName;

	@DatabaseField
	private String alias;

	@DatabaseField
	private String deviceName;

	/**
	 * Not a database column, so a selection mark is lost when the member is reloaded from the
	 * table.
	 */
	private boolean isSelected;

	public static final String COLUMN_NAME_GROUP_ID = "groupId";
	public static final String COLUMN_NAME_USER_ID = "userId";
	public static final String COLUMN_NAME_USER_PHONE = "userPhone";
	public static final String COLUMN_NAME_ROLE = "role";
	public static final String COLUMN_NAME_USER_NAME = "userName";
	public static final String COLUMN_NAME_DEVICE_NAME = "deviceName";

	/**
	 * Role values that isAdmin, isSuperAdmin and isUser compare case-insensitively, so a stored
	 * "admin" counts as ROLE_ADMIN.
	 */
	public static final String ROLE_SUPER_ADMIN = "SUPERADMIN";
	public static final String ROLE_ADMIN = "ADMIN";
	public static final String ROLE_USER = "USER";
	public static final String ROLE_GUEST = "GUEST";

	public ModelGroupMember() {
	}

	public ModelGroupMember(UUID groupId, UUID userId, String userPhone,
	                        String role, String userName) {
		this.groupId = groupId;
		this.userId = userId;
		this.userPhone = userPhone;
		this.role = role;
		this.userName = userName;
	}

	public String getAlias() {
		return alias;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public UUID getGroupId() {
		return groupId;
	}

	/**
	 * Gets the group member name.
	 *
	 * @return the group member name
	 */
	public String getGroupMemberName() {
		ApplicationFile app = ApplicationFile.getInstance();
		// A null userId, such as a member added by phone only, never matches the session user.
		if (getUserId() != null && getUserId().equals(app.getSessionManager().getLoggedInUserUuid())) {
			return app.getAppContext().getString(R.string.you);
		}
		// After the session check the order is alias, then the contact name saved for this phone,
		// then userName, then the phone itself. For example, a member with no alias whose phone is
		// in the contact map shows the contact name even when userName is set.
		if (alias != null) {
			return alias;
		}
		if (app.getContactNameMap().get(getUserPhone()) != null) {
			return app.getContactNameMap().get(getUserPhone());
		}
		// if alias is not mentioned, check for the userName
		if (userName != null) {
			return userName;
		}
		return userPhone;
	}

	/**
	 * return name of person from userName, falling back to phoneNumber
	 */
	public String getGroupMemberNameFoOther() {
		if (userName != null) {
			return userName;
		}
		return userPhone;
	}

	public String getRole() {
		return role;
	}

	public UUID getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * @return the userPhone
	 */
	public String getUserPhone() {
		return userPhone;
	}

	public boolean isAdmin() {
		// A null role matches neither constant, because equalsIgnoreCase returns false for null.
		// SUPERADMIN counts as admin here too.
		return (ROLE_ADMIN.equalsIgnoreCase(role) || ROLE_SUPER_ADMIN.equalsIgnoreCase(role));
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isSuperAdmin() {
		return ROLE_SUPER_ADMIN.equalsIgnoreCase(role) ? true : false;
	}

	public boolean isUser() {
		// GUEST and any unlisted role return false both here and from isAdmin.
		return ROLE_USER.equalsIgnoreCase(role) ? true : false;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param userPhone the userPhone to set
	 */
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	@Override
	public String toString() {
		// Gives the same name as getGroupMemberName, so printing a member also depends on the
		// application state that method reads.
		return getGroupMemberName();
	}
}
