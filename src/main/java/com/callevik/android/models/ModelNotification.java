/*
 * Stores a received notification in its own table, and can be built directly from an Android
 * Bundle holding its id, data and type. The Bundle constructor derives the timestamp from the id
 * and leaves the fail count, processed flag and read flag at zero or false for later setters.
 */
package com.callevik.android.models;

import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.LinkedHashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelNotification")
public class ModelNotification extends BaseModel {

	/**
	 * NOTIFICATION_ID, DATA and TYPE are the Bundle keys the constructor reads.
	 */
	public static final String TIMESTAMP = "timestamp";
	public static final String FROM = "from";
	public static final String STATUS = "processed";
	public static final String DATA = "data";
	public static final String TYPE = "type";
	public static final String NOTIFICATION_ID = "notificationId";
	public static final String MISCELLANEOUS = "miscellaneous";
	public static final String MARKED_AS_READ = "markedAsRead";

	@DatabaseField(id = true)
	private UUID notificationId;
	@DatabaseField
	private UUID from;
	@DatabaseField
	private String data;
	@DatabaseField
	private String type;
	@DatabaseField
	private int failCount;
	@DatabaseField
	private Long timeStamp;
	@DatabaseField
	private boolean processed;

	/**
	 * Not a database column, so it is not kept when the row is saved and reloaded.
	 */
	private LinkedHashMap miscellaneous;

	@DatabaseField
	private boolean markedAsRead;

	public ModelNotification(Bundle bundle) {

		// The id must be present as a UUID string; a missing key or any other text makes the
		// constructor throw.
		this.notificationId = UUID.fromString((String) bundle.get(NOTIFICATION_ID));
		this.data = (String) bundle.get(DATA);
		this.type = (String) bundle.get(TYPE);
		// UUID.timestamp works only for time-based (version 1) UUIDs and throws
		// UnsupportedOperationException for other versions. Its value counts 100-nanosecond units
		// from the UUID epoch, not Unix milliseconds.
		this.timeStamp = notificationId.timestamp();
	}

	public ModelNotification() {
	}

	public String getData() {
		return data;
	}

	public int getFailCount() {
		return failCount;
	}

	public UUID getFrom() {
		return from;
	}


	public LinkedHashMap getMiscellaneous() {
		return this.miscellaneous;
	}

	public UUID getNotificationId() {
		return notificationId;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	public String getType() {
		return type;
	}

	public boolean isMarkedAsRead() {
		return markedAsRead;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	public void setFrom(UUID from) {
		this.from = from;
	}

	public void setMarkedAsRead(boolean markedAsRead) {
		this.markedAsRead = markedAsRead;
	}

	public void setMiscellaneous(LinkedHashMap miscellaneous) {
		this.miscellaneous = miscellaneous;
	}

	public void setNotificationId(UUID notificationId) {
		this.notificationId = notificationId;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setType(String type) {
		this.type = type;
	}

}
