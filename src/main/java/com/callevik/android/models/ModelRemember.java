/*
 * Records a remember tag paired with a fieldSHA1Key string in the remember table, and reads the
 * same two properties from JSON while ignoring any others.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "remember")
public class ModelRemember implements Serializable {

	/**
	 * Package-private, so classes in this package can set these fields without the setters.
	 */
	@DatabaseField
	String rememberTag;

	@DatabaseField(columnName = ModelRemember.COLUMN_NAME_FIELD_SHA_1_KEY)
	String fieldSHA1Key;

	/**
	 * fieldSHA1Key is stored under the column named by this constant, while rememberTag keeps its
	 * field name as its column name.
	 */
	public static final String COLUMN_NAME_FIELD_SHA_1_KEY = "fieldSHA1Key";
	public static final String COLUMN_NAME_FORM_ID = "formId";

	public ModelRemember() {

	}

	/**
	 * @return the fieldSHA1Key
	 */
	public String getFieldSHA1Key() {
		return fieldSHA1Key;
	}

	public String getRememberTag() {
		return rememberTag;
	}

	/**
	 * @param fieldSHA1Key the fieldSHA1Key to set
	 */
	public void setFieldSHA1Key(String fieldSHA1Key) {
		this.fieldSHA1Key = fieldSHA1Key;
	}

	/**
	 * @param rememberTag the rememberTag to set
	 */
	public void setRememberTag(String rememberTag) {
		this.rememberTag = rememberTag;
	}

	public ModelRemember(String rememberTag, String fieldSHA1Key) {
		this.rememberTag = rememberTag;
		this.fieldSHA1Key = fieldSHA1Key;
	}
}
