/*
 * Location sample that is stored as an ORMLite row in the TrackerData table and read from JSON by
 * Jackson, which skips unknown properties. clientDataId is the row key, and each field marked
 * @DatabaseField is a column; serverTime is not, so it lives only in the object. trackingDate is
 * derived from deviceTime by setTrackingDate, so deviceTime must be set first.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "TrackerData")
public class TrackerData implements Serializable {

    /**
     * Column names for queries; each value matches a field name below, which ORMLite uses as the
     * column name by default.
     */
    public static final String GROUP_ID = "groupId";
    public static final String TRACKER_ID = "trackerId";
    public static final String STATUS = "sent";
    /**
     * Primary key of the row; the class never generates it, so the caller must set it before
     * saving.
     */
    @DatabaseField(id = true)
    UUID clientDataId;
    @DatabaseField
    UUID trackerId;
    @DatabaseField
    String provider;
    @DatabaseField
    String address;
    @DatabaseField
    Double longitude;
    @DatabaseField
    Double latitude;
    /**
     * Primitive, so an unset accuracy is stored as 0 rather than null.
     */
    @DatabaseField
    float accuracy;
    @DatabaseField
    String network;
    @DatabaseField
    String wifi;
    @DatabaseField
    String trackingDate;
    @DatabaseField
    String deviceTime;
    @DatabaseField
    UUID groupId;
    /**
     * Not a column, so this value is not saved and is null on an object loaded from the table.
     */
    Long serverTime;
    @DatabaseField
    Boolean sent;


    public TrackerData() {

    }

    public Boolean getSent() {
        if (sent == null) return false;
        else return true;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public UUID getClientDataId() {
        return clientDataId;
    }

    public void setClientDataId(UUID clientDataId) {
        this.clientDataId = clientDataId;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getTrackingDate() {
        return trackingDate;
    }

    /**
     * Parses deviceTime as a full timestamp with milliseconds and a numeric zone offset, then
     * keeps only year, month and day as eight digits. The day is formatted in the device's default
     * time zone, so it can differ from the day written in deviceTime when the offsets differ. A
     * string in another pattern throws ParseException and leaves trackingDate unchanged.
     */
    public void setTrackingDate() throws ParseException {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        trackingDate = dayFormat.format(parser.parse(deviceTime));
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public UUID getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(UUID trackerId) {
        this.trackerId = trackerId;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    /**
     * LatLng takes primitive doubles, so both coordinates must be set; a null latitude or
     * longitude throws NullPointerException on unboxing.
     */
    public LatLng getLatLong() {
        return new LatLng(latitude, longitude);
    }
}
