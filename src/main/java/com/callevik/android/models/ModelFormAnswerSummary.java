/*
 * Builds a serializable summary of one form answer, created by Jackson (unknown properties
 * ignored), from three identifiers, or from an answer together with its form. The answer-and-form
 * constructor converts the form schema with the application ObjectMapper. It then walks the
 * schema's key order alongside the answer map to pick a first field, descending into non-array
 * sections with each section's own order and properties. The chosen key and schema description are
 * copied into this summary and also written back onto the given answer. Status, priority, group,
 * answer id and the edited flag are copied straight from the answer.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFormAnswerSummary implements Serializable {

	/**
	 * Package-private, and no constructor here fills it; it is set only through its setter or by
	 * deserialization.
	 */
	ArrayList<FirstFieldObject> firstFieldObjectArrayList ;
	private ArrayList<FormIdentifier> linkableFormDetails ;
	private ModelLinkedFormAnswer linkedAnswer;
	private ArrayList<ModelFormAnswerSummary> linkedFormAnswerSummaries;
	private Long    scheduledOn;
	private String priority;
	private String status;
	private String firstField ;
	/**
	 * An Object because it holds either a whole scalar answer or the first element of a list
	 * answer; null when no field was found or the list was empty.
	 */
	private Object firstFieldValue;
	/**
	 * Holds the schema property's description, not its type, because the constructor copies
	 * firstFieldDescription into it.
	 */
	private String firstFieldType;
	private UUID groupId;
	private UUID formId ;
	private String createdByName;
	private String createdByPhone;
	private UUID createdBy;
	private String name;
	private UUID answerId;
	private UUID chatId;
	private String uniqueSequence;
	private String webHookSuccessMsg;
	private Action action;
	private boolean answerEdited;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Boxed, so it stays null rather than false until setSelected is called or the JSON supplies
     * it.
     */
    Boolean selected;

	/**
	 * Used by Jackson; every field keeps its default value.
	 */
	public ModelFormAnswerSummary() {
	}

	/**
	 * Returns the first key in order whose answer value is not null, with that key's schema
	 * description and value. Returns null when the answer map is null or empty, but returns an
	 * object with no fields set when every listed key is missing or null. Example: order [a, b],
	 * answer {b: [x, y]}, and a schema for b of type array with description photo give key b,
	 * description photo and value x.
	 */
	private FirstFieldObject firstFieldValueAndKey(final List<String> order, final Map modelFormAnswerJsonObject, final Map<String, ModelSchemaProperty> formSchemaObject) {

		FirstFieldObject firstFieldObject = new FirstFieldObject();
		if (modelFormAnswerJsonObject == null || modelFormAnswerJsonObject.size() == 0) {
			return null;
		}
		for (String key : order) {
			// Gets key to traverse the same property from formSchemaObject

			Object value = modelFormAnswerJsonObject.get(key);

			// Missing and null answers are skipped, so a blank earlier key lets the next key in
			// order be chosen.
			if (value == null) {
				continue;
			}

			ModelSchemaProperty modelSchemaProperty = formSchemaObject.get(key);

			// Both checks ignore case; a section typed array is handled like a plain array field,
			// while any other section is descended into.
			if ("section".equalsIgnoreCase(modelSchemaProperty.getDescription())) {
				if ("array".equalsIgnoreCase(modelSchemaProperty.getType())) {
					// Current key is first Field Object
					firstFieldObject.firstFieldKey = key;
					firstFieldObject.firstFieldDescription = modelSchemaProperty.getDescription();

					// Only the first element stands for the list; a value that is not an
					// ArrayList, or an empty list, leaves the value null while key and description
					// are still set.
					if (value instanceof ArrayList) {
						ArrayList firstFieldValueArrayList = (ArrayList) value;
						if (ObjectUtils.isNotEmpty(firstFieldValueArrayList)) {
							firstFieldObject.firstFieldValue = firstFieldValueArrayList.get(0);
						}
					}
					return firstFieldObject;
				} else {
					// The section's value must be a Map, and the nested call uses the section's
					// own order and properties. Its result is returned as is, so later keys at
					// this level are never examined once a section with a non-null value is
					// reached, even when the nested call yields null.
					return firstFieldValueAndKey(modelSchemaProperty.getOrder(), (Map) value, modelSchemaProperty.getProperties());
				}
			} else if ("array".equalsIgnoreCase(modelSchemaProperty.getType())) {
				// Current key is first Field Object
				firstFieldObject.firstFieldKey = key;
				firstFieldObject.firstFieldDescription = modelSchemaProperty.getDescription();

				if (value instanceof ArrayList) {
					ArrayList firstFieldValueArrayList = (ArrayList) value;
					if (ObjectUtils.isNotEmpty(firstFieldValueArrayList)) {
						firstFieldObject.firstFieldValue = firstFieldValueArrayList.get(0);
					}
				}
				return firstFieldObject;
			} else {
				// A scalar value is taken whole, and break hands it to the shared return below.
				firstFieldObject.firstFieldKey = key;
				firstFieldObject.firstFieldDescription = modelSchemaProperty.getDescription();
				firstFieldObject.firstFieldValue = value;
				break;
			}
		}//End for()

		// Reached after the scalar break, or with no fields set when no listed key had a value.
		return firstFieldObject;
	}

	private FirstFieldObject getFormAnswerSummarForThisAnswer(ModelFormAnswer modelFormAnswer, ModelForm modelForm ) {

		// convertValue turns the raw schema into a ModelSchemaProperty whose order and properties
		// drive the walk.
		ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(modelForm.getSchema(), ModelSchemaProperty.class);

		Map modelFormAnswerJsonObject = modelFormAnswer.getAnswer();

		return firstFieldValueAndKey(modelSchemaProperty.getOrder(), modelFormAnswerJsonObject, modelSchemaProperty.getProperties());
	}

	public ModelFormAnswerSummary(ModelFormAnswer modelFormAnswer,ModelForm modelForm) {

		name = modelForm.getLocalisedName();
		formId = modelForm.getFormId();

		//First field value of answer

		FirstFieldObject firstFieldObject = getFormAnswerSummarForThisAnswer(modelFormAnswer, modelForm);

		// Null when the answer map was null or empty, or when a nested section yielded null; the
		// first-field members then stay null and the answer is left untouched.
		if (firstFieldObject != null) {
			firstField = firstFieldObject.firstFieldKey;
			firstFieldValue = firstFieldObject.firstFieldValue;
			firstFieldType = firstFieldObject.firstFieldDescription;

			// Writes the result back onto the caller's answer, so building a summary also changes
			// that answer.
			modelFormAnswer.setFirstFieldType(firstFieldType);
			modelFormAnswer.setFirstField(firstField);
		}
		priority = modelFormAnswer.getPriority();
		status = modelFormAnswer.getStatus();
		groupId = modelFormAnswer.getGroupId();
		answerId = modelFormAnswer.getAnswerId();
		answerEdited = modelFormAnswer.isFormAnswerEdited();

        status = modelFormAnswer.getStatus();
        priority = modelFormAnswer.getPriority();
	}

	/**
	 * Carries only identifiers; name, status and the first field stay null.
	 */
	public ModelFormAnswerSummary(UUID formId,UUID answerId,UUID groupId) {
		this.formId = formId;
		this.answerId = answerId;
		this.groupId = groupId;
	}

	public Action getAction() {
		return action;
	}

	public UUID getAnswerId() {
		return answerId;
	}

	public UUID getChatId() {
		return chatId;
	}

	public UUID getCreatedBy() {
		return createdBy;
	}

	public String getCreatedByName() {
		return createdByName;
	}

	public String getCreatedByPhone() {
		return createdByPhone;
	}

	public String getFirstField() {
		return firstField;
	}

	public ArrayList<FirstFieldObject> getFirstFieldObjectArrayList() {
		return firstFieldObjectArrayList;
	}

	public String getFirstFieldType() {
		return firstFieldType;
	}

	public Object getFirstFieldValue() {
		return firstFieldValue;
	}

	public UUID getFormId() {
		return formId;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public ArrayList<FormIdentifier> getLinkableFormDetails() {
		return linkableFormDetails;
	}

	public ModelLinkedFormAnswer getLinkedAnswer() {
		return linkedAnswer;
	}

	public ArrayList<ModelFormAnswerSummary> getLinkedFormAnswerSummaries() {
		return linkedFormAnswerSummaries;
	}

	public String getName() {
		return name;
	}

	public String getPriority() {
		return priority;
	}

	public Long getScheduledOn() {
		return scheduledOn;
	}

	public String getStatus() {
		return status;
	}

	public String getUniqueSequence() {
		return uniqueSequence;
	}

	public String getWebHookSuccessMsg() {
		return webHookSuccessMsg;
	}

	public boolean isAnswerEdited() {
		return answerEdited;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public void setAnswerEdited(boolean answerEdited) {
		this.answerEdited = answerEdited;
	}

	public void setAnswerId(UUID answerId) {
		this.answerId = answerId;
	}

	public void setChatId(UUID chatId) {
		this.chatId = chatId;
	}

	public void setCreatedBy(UUID createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}

	public void setCreatedByPhone(String createdByPhone) {
		this.createdByPhone = createdByPhone;
	}

	public void setFirstField(String firstField) {
		this.firstField = firstField;
	}

	public void setFirstFieldObjectArrayList(ArrayList<FirstFieldObject> firstFieldObjectArrayList) {
		this.firstFieldObjectArrayList = firstFieldObjectArrayList;
	}

	public void setFirstFieldType(String firstFieldType) {
		this.firstFieldType = firstFieldType;
	}

	public void setFirstFieldValue(Object firstFieldValue) {
		this.firstFieldValue = firstFieldValue;
	}

	public void setFormId(UUID formId) {
		this.formId = formId;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}


	public void setLinkableFormDetails(ArrayList<FormIdentifier> linkableFormDetails) {
		this.linkableFormDetails = linkableFormDetails;
	}

	public void setLinkedAnswer(ModelLinkedFormAnswer linkedAnswer) {
		this.linkedAnswer = linkedAnswer;
	}

	public void setLinkedFormAnswerSummaries(ArrayList<ModelFormAnswerSummary> linkedFormAnswerSummaries) {
		this.linkedFormAnswerSummaries = linkedFormAnswerSummaries;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setScheduledOn(Long scheduledOn) {
		this.scheduledOn = scheduledOn;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUniqueSequence(String uniqueSequence) {
		this.uniqueSequence = uniqueSequence;
	}

	public void setWebHookSuccessMsg(String webHookSuccessMsg) {
		this.webHookSuccessMsg = webHookSuccessMsg;
	}

	@Override
	public String toString() {
		// Shows only the identifiers, name and first field.
		return "ModelFormAnswerSummary{" +
				"answerId=" + answerId +
				", firstField='" + firstField + '\'' +
				", firstFieldValue='" + firstFieldValue + '\'' +
				", formId=" + formId +
				", groupId=" + groupId +
				", name='" + name + '\'' +
				'}';
	}
}
