/*
 * Stores one int count per tracker UUID in the ORMLite table TrackerCount; the class is also
 * readable from JSON, with unknown properties ignored.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName="TrackerCount")
public class TrackerCount implements Serializable {


	/**
	 * trackerId is the primary key, so the table holds at most one row per tracker.
	 */
	@DatabaseField(id = true)
	UUID trackerId;

	/**
	 * Equals the field name trackerId, which ORMLite uses as its column name by default.
	 */
	public static String TRACKER_ID="trackerId";
	@DatabaseField
	int count;

	/**
	 * No-arg constructor that ORMLite and Jackson use to create instances before filling fields.
	 */
	public TrackerCount() {

	}

	public TrackerCount(UUID trackerId, int count) {
		this.trackerId = trackerId;
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public UUID getTrackerId() {
		return trackerId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTrackerId(UUID trackerId) {
		this.trackerId = trackerId;
	}

}
