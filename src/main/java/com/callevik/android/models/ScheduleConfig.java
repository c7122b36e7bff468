/*
 * Describes how often a task repeats, as an interval count and a recurrence type, and maps the
 * type to one of four unit names.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.callevik.android.dto.ModelTask;

import java.io.Serializable;

/**
 * Pojo for task schedule Configuration
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleConfig implements Serializable {

	private static final long serialVersionUID = 2981276415675608454L;
	public static String DAY="DAY";
	public static String MONTH="MONTH";
	public static String WEEK="WEEK";
	public static String HOUR="HOUR";
	/**
	 * Boxed, so it is null when the JSON omits it.
	 */
	private Integer recurrenceInterval;
	//type
	private String recurrenceType;

	/**
	 * JsonIgnore keeps Jackson from writing this derived value out as a property.
	 */
	@JsonIgnore
	public String getReadableRecurrencyType() {
		// recurrenceType must be set first; a null value throws NullPointerException here, because
		// equals is called on it.
		if(recurrenceType.equals(ModelTask.EVERYXDAY)){
			return DAY;
		}else if(recurrenceType.equals(ModelTask.EVERYXHOUR)){
			return HOUR;
		}else if(recurrenceType.equals(ModelTask.EVERYXMONTH)){
			return MONTH;
		}else if(recurrenceType.equals(ModelTask.EVERYXWEEK)){
			return WEEK;
		}
		// Any other type, for example an unknown string, falls back to DAY, so a result of DAY
		// does not prove the type was EVERYXDAY.
		return DAY;
	}

	public Integer getRecurrenceInterval() {
		return recurrenceInterval;
	}

	public String getRecurrenceType() {
		return recurrenceType;
	}

	public void setRecurrenceInterval(Integer recurrenceInterval) {
		this.recurrenceInterval = recurrenceInterval;
	}

	public void setRecurrenceType(String recurrenceType) {
		this.recurrenceType = recurrenceType;
	}

	
	
	
}
