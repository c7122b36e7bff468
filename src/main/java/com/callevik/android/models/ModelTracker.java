/*
 * Stores one tracker as an ORMLite row in the ModelTracker table, keyed by trackerId, and reads it
 * from JSON with unknown properties ignored. The row holds a schedule: HHmm start and end strings,
 * a serialized day-of-week list and two frequencies. currentTimeLiesBetweenTrackersTime checks the
 * device clock against that window. Both state setters copy the new state into the owning group
 * row, save that row and post a GroupDeletedEvent before keeping the state locally. doesExist and
 * getLocal fetch the stored copy by group and tracker id.
 */
package com.callevik.android.models;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.repository.RepositoryHolder;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelTracker")
public class ModelTracker extends BaseModel implements Serializable {
    /**
     * Column names that match the groupId and trackerId fields.
     */
    public static final String GROUP_ID = "groupId";
    public static final String TRACKER_ID = "trackerId";

    /**
     * Primary key of the table.
     */
    @DatabaseField(id = true)
    UUID trackerId;

    @DatabaseField
    private boolean onDemand;

    @DatabaseField
    private boolean enableManualSwitch;

    @DatabaseField
    String name;

    /**
     * Kept as text and compared with TrackerState.ON.toString().
     */
    @DatabaseField
    String trackerState;

    @DatabaseField
    UUID groupId;

    @DatabaseField
    int frequency;

    @DatabaseField
    int submitFrequency;

    /**
     * SERIALIZABLE stores the whole list as one serialized value, not as separate rows.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> target;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList dayofweek;

    @DatabaseField
    String endtime;

    @DatabaseField
    String starttime;

    /**
     * A boxed Boolean, so it can be null; getIsAlarmActive maps null to false.
     */
    @DatabaseField
    Boolean isAlarmActive;

    // Times are HHmm values; a start later than the end means the range spans midnight.
    @JsonIgnore
    public boolean currentTimeLiesBetweenTrackersTime() {


        Log.d("Scheduled Service","currentTimeLiesBetweenTrackersTime");
        Integer validFromTime = Integer.parseInt(getStarttime());//1320
        Integer validToTime = Integer.parseInt(getEndtime());//30
        Date now = new Date();
        // The clock is formatted in the device's default time zone. A leading zero is dropped on
        // parse, so 09:05 becomes 905, the same form as the start and end values.
        Integer currentTime = Integer.parseInt(new SimpleDateFormat("HHmm").format(now));//1310
        // A positive difference marks the window as crossing midnight. For example, start 1320
        // minus end 30 gives 1290.
        Boolean seletedTimeIsSecondDay = (validFromTime - validToTime > 0);
        // With the 1320 to 30 window, 2300 passes the second test and 0015 (15) passes the first.
        // 1310 fails both and also fails the check below, so the method returns false.
        if (seletedTimeIsSecondDay &&
                (((currentTime <= validFromTime) && currentTime < validToTime) ||
                        ((currentTime >= validFromTime) && currentTime > validToTime))) {
            return true;
        } else if ((currentTime < validToTime) && (currentTime >= validFromTime)) {
            return true;
        }
        else {
            return false;
        }
    }

    @JsonIgnore
    public boolean doesExist() {
        // True when the repository holds a row for this groupId and trackerId pair.
        return RepositoryHolder.Companion.getInstance().getModelTrackerRepository().findByGroupIdAndTrackerId(groupId, trackerId) != null;
    }

    public void setIsAlarmActive(Boolean isAlarmActive) {
        this.isAlarmActive = isAlarmActive;
    }

    public Boolean getIsAlarmActive() {

        if (isAlarmActive == null)
            return false;
        else
            return isAlarmActive;

    }

    public boolean getEnableManualSwitch() {
        return enableManualSwitch;
    }

    public void setEnableManualSwitch(boolean enableManualSwitch) {
        this.enableManualSwitch = enableManualSwitch;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }


    @JsonIgnore
    public boolean isTrackerStateOn() {
        // Unlike getTrackerState, which reports ON for null, a null state here yields false.
        if (trackerState == null)
            return false;
        else
            return trackerState.equals(TrackerState.ON.toString());
    }

    public ArrayList<String> getTarget() {
        return target;
    }

    public void setDayofweek(ArrayList dayofweek) {
        this.dayofweek = dayofweek;
    }

    public ArrayList getDayofweek() {
        return dayofweek;
    }

    public UUID getTrackerId() {
        return trackerId;
    }

    public void setTrackerId(UUID trackerId) {
        this.trackerId = trackerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    @JsonIgnore
    public ModelTracker getLocal() {
        return RepositoryHolder.Companion.getInstance().getModelTrackerRepository().findByGroupIdAndTrackerId(groupId, trackerId);
    }

    public int getSubmitFrequency() {
        return submitFrequency;
    }

    public void setSubmitFrequency(int submitFrequency) {
        this.submitFrequency = submitFrequency;
    }

    /**
     * A null state is reported as the ON string.
     */
    public String getTrackerState() {
        if (trackerState == null)
            return TrackerState.ON.toString();
        else
            return trackerState;
    }

    /**
     * Differs from setTrackerState only in that it does not check groupId for null before the
     * group lookup.
     */
    public void setTrackerStateAndDontCancelAlarm(String trackerState) {
        ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(getGroupId());
        if (modelGroup != null) {

            modelGroup.setTrackerStateInfo(trackerState);
            try {
                // createOrUpdate inserts or updates the group row. A SQLException is printed and
                // swallowed, so the event is skipped but the local state is still set.
                RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
                EventBus.getDefault().post(new GroupDeletedEvent());
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        // Assigned whether or not the group was found or saved.
        this.trackerState = trackerState;
    }

    @JsonIgnore
    public void setTrackerState(String trackerState) {
        // Without a group id there is no group to update, so only the local field changes.
        if (groupId != null) {

            ModelGroup modelGroup = RepositoryHolder.Companion.getInstance().getModelGroupRepository().findById(getGroupId());
            if (modelGroup != null) {

                modelGroup.setTrackerStateInfo(trackerState);
                try {
                    RepositoryHolder.Companion.getInstance().getModelGroupRepository().getDao().createOrUpdate(modelGroup);
                    EventBus.getDefault().post(new GroupDeletedEvent());
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
        this.trackerState = trackerState;
    }
}
