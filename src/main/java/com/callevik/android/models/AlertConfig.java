/*
 * Serializable bean describing an alert's look and sound for a priority: title, body, background
 * and priority colours, an audio name, an audio frequency and a swipable flag.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class AlertConfig implements Serializable {
	/**
	 * contains the every possible configuration for alert priority
	 */
	private static final long serialVersionUID = 367023751229307143L;

	/**
	 * Audio names that can be stored in audio; setAudio itself takes any string.
	 */
	public static final String AURORA = "AURORA", TING = "TING", KEYS = "KEYS";
	private String audio;

	/**
	 * Wrapper types mean that unset fields stay null.
	 */
	private Integer audioFrequency;

	private String backGroundColor;

	private String bodyColor;

	private String priority;

	private String priorityColor;

	private Boolean swipable;

	private String titleColor;

	public String getAudio() {
		return audio;
	}

	public Integer getAudioFrequency() {
		return audioFrequency;
	}

	public String getBackGroundColor() {
		return backGroundColor;
	}

	public String getBodyColor() {
		return bodyColor;
	}

	public String getPriority() {
		return priority;
	}

	public String getPriorityColor() {
		return priorityColor;
	}

	public String getTitleColor() {
		return titleColor;
	}

	/**
	 * Returns a Boolean that is null until set, so unboxing it directly in a condition throws
	 * NullPointerException.
	 */
	public Boolean isSwipable() {
		return swipable;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setAudioFrequency(Integer audioFrequency) {
		this.audioFrequency = audioFrequency;
	}

	public void setBackGroundColor(String backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public void setBodyColor(String bodyColor) {
		this.bodyColor = bodyColor;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}

	public void setSwipable(Boolean swipable) {
		this.swipable = swipable;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
}
