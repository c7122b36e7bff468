/*
 * Describes a media directory of a group, stored in media_directory and read from JSON that may
 * carry extra properties. getLocalisedName gives the display name by consulting the per-language
 * map together with the stored name. The groups and the localisation map are not columns, so they
 * travel only through JSON and Java serialization.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.localization.LocalisationUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

/**
 * This entity maintains a MediaDirectory, which groups media of a group.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "media_directory")
public class ModelMediaDirectory implements Serializable {

	/**
	 * Each new instance starts with a fresh random id, including instances made through the
	 * no-argument constructor, and a setter call or a loaded value replaces it.
	 */
	@DatabaseField(columnName = COLUMN_UNIQUE_ID, id = true)
	private String uniqueId = UUID.randomUUID().toString();

	@DatabaseField(columnName = COLUMN_DIRECTORY_ID)
	private String directoryId;

	@DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
	private UUID groupId;

	@DatabaseField(columnName = COLUMN_DIRECTORY_NAME)
	private String name;

	@DatabaseField(columnName = COLUMN_BANNER_URL)
	private String url;

	@DatabaseField
	private boolean isImportable;

	@DatabaseField
	private boolean isImported;

	private String[] groups;
	private HashMap<String, HashMap<String, Object>> localisationMap;

	/**
	 * Each field is stored under the string its constant holds, so column-based queries must use
	 * these constants rather than the field names.
	 */
	public static final String COLUMN_DIRECTORY_NAME = "name";
	public static final String COLUMN_BANNER_URL = "url";
	public static final String COLUMN_DIRECTORY_ID = "uniqueId";
	public static final String COLUMN_UNIQUE_ID = "directoryId";
	public static final String COLUMN_NAME_GROUP_ID = "groupId";

	public ModelMediaDirectory() {
	}

	public ModelMediaDirectory(String directoryId, String name, String url) {
		// Runs the no-argument constructor first; uniqueId still gets its random value from the
		// field initializer.
		this();
		this.directoryId = directoryId;
		this.name = name;
		this.url = url;
	}


	public String getDirectoryId() {
		return directoryId;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public String[] getGroups() {
		return groups;
	}

	public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
		return localisationMap;
	}

	/**
	 * Gets the localised name.
	 *
	 * @return the name
	 */
	@JsonIgnore
	public String getLocalisedName() {
		// Looks up the "name" entry of the localisation map through LocalisationUtils and passes
		// the stored name in the same call; @JsonIgnore keeps this derived value out of JSON
		// output.
		return LocalisationUtils.getLocalizedValue(getLocalisationMap(), "name", String.class, name);
	}

	public String getName() {
		return name;
	}

	public String getUniqueId() {
		return uniqueId;
	}


	public String getUrl() {
		return url;
	}

	public boolean isImportable() {
		return isImportable;
	}

	public boolean isImported() {
		return isImported;
	}

	public void setDirectoryId(String directoryId) {
		this.directoryId = directoryId;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	public void setGroups(String[] groups) {
		this.groups = groups;
	}

	public void setImportable(boolean isImportable) {
		this.isImportable = isImportable;
	}

	public void setImported(boolean isImported) {
		this.isImported = isImported;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
