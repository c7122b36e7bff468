/*
 * Serializable holder for an action button's size and fill style, each kept as a plain string; the
 * class constants name the sizes and fill types, but the setters accept any value.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class ActionButtonDisplayConfiguration implements Serializable {
	public static final String FILLED = "FILLED";
	public static final String LARGE = "LARGE";

	private static final long serialVersionUID = -3685587504273318556L;
	public static final String REGULAR = "REGULAR";
	public static final String SMALL = "SMALL";
	public static final String UNFILLED = "UNFILLED";
	
	private String size;
	private String fillType;
	
	public String getFillType() {
		return fillType;
	}
	public String getSize() {
		return size;
	}
	public void setFillType(String fillType) {
		this.fillType = fillType;
	}
	public void setSize(String size) {
		this.size = size;
	}
}
