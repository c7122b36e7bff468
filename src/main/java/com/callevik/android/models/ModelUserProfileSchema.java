/*
 * Holds a company's profile schema, read from JSON with unknown properties ignored.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUserProfileSchema extends BaseModel implements Serializable {

	/**
	 * A fixed id keeps Java-serialized copies readable after compatible class changes.
	 */
	private static final long serialVersionUID = -8114203520845063782L;

	/**
	 * The ORMLite key. The next four fields have no DatabaseField, so only JSON and Java
	 * serialization carry them.
	 */
	@DatabaseField(id = true)
	UUID companyId;
	UUID companyMasterId;
	Long addedOn;
	UUID addedBy;
	UUID schemaId;

	/**
	 * Stored as one serialized value, so ModelSchemaProperty must implement Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	ModelSchemaProperty profileSchema;

	public UUID getAddedBy() {
		return addedBy;
	}

	public Long getAddedOn() {
		return addedOn;
	}

	public UUID getCompanyId() {
		return companyId;
	}

	public UUID getCompanyMasterId() {
		return companyMasterId;
	}

	public ModelSchemaProperty getProfileSchema() {
		return profileSchema;
	}

	public UUID getSchemaId() {
		return schemaId;
	}

	public void setAddedBy(UUID addedBy) {
		this.addedBy = addedBy;
	}

	public void setAddedOn(Long addedOn) {
		this.addedOn = addedOn;
	}

	public void setCompanyId(UUID companyId) {
		this.companyId = companyId;
	}

	public void setCompanyMasterId(UUID companyMasterId) {
		this.companyMasterId = companyMasterId;
	}

	public void setProfileSchema(ModelSchemaProperty profileSchema) {
		this.profileSchema = profileSchema;
	}

	public void setSchemaId(UUID schemaId) {
		this.schemaId = schemaId;
	}

}
