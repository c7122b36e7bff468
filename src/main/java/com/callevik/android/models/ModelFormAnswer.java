/*
 * Stores one filled-in form as an ORMLite row in the formAnswers table, with the answers held in
 * an insertion-ordered map keyed by field id whose values may be strings, lists, nested maps or
 * media objects. Reads go through getAnswerByKey, which picks one of two path walkers depending on
 * whether the key contains a period. A single media field is written through
 * updateFormAnswerField, which edits the map in place, saves the row through the repository and
 * then posts two EventBus events. Two recursive counters walk the answer map alongside a schema
 * map, descending into sections, to count all media answers and the uploaded ones. The stored
 * child answer identifiers can be filtered by child form schema, optionally starting at a given
 * child's position.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.events.FormAnswerEvent;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.MediaEvent;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Model Form answer class, this class is used to set/get data from model form answer table
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "formAnswers")
public class ModelFormAnswer extends BaseModel implements Serializable {
  /**
   * Column and key names for queries; within this class only COLUMN_NAME_ANSWER_ID is referenced,
   * as the primary key column name below.
   */
  public static final String COLUMN_NAME_ANSWER_ID = "answerId";
  public static final String COLUMN_NAME_FORM_ID = "formId";
  public static final String COLUMN_NAME_GROUP_ID = "groupId";
  public static final String COLUMN_DATE = "createdOn";
  public static final String COLUMN_DATE_TIMESTAMP = "createdOnTimeStamp";
  public static final String COLUMN_UPDATED_ON = "updatedOn";
  public static final String MODEL_FORM_ANSWER_CLASS_NAME = "modelFormAnswer";
  public static final String CREATED_BY = "createdBy";
  public static final String PRIORITY = "priority";
  public static final String STATUS = "status";
  @DatabaseField
  boolean disableDelete;
  @DatabaseField
  String firstField;
  @DatabaseField
  String firstFieldType;
  @DatabaseField
  String name;
  /**
   * Primary key of the row. The no-arg constructor leaves it null; the three-argument constructor
   * and getDefaultModelFormAnswerWithAnswerId both fill it with a random UUID.
   */
  @DatabaseField(columnName = COLUMN_NAME_ANSWER_ID, id = true)
  UUID answerId;
  @DatabaseField
  UUID groupId;
  @DatabaseField
  UUID formId;
  /**
   * Set to the creation time in epoch milliseconds by the three-argument constructor; otherwise
   * only set through the setter.
   */
  @DatabaseField
  Long clientTimestamp;
  /**
   * Persisted as one serialized blob, so every value put into it must be Serializable for the row
   * to be written. LinkedHashMap keeps field insertion order. The default empty map lets addAnswer
   * work on instances built with the no-arg constructor.
   */
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  LinkedHashMap<String, Object> answer = new LinkedHashMap<String, Object>();
  @DatabaseField
  private Date createdOn;
  @DatabaseField
  private long createdOnTimeStamp;
  @DatabaseField
  private Date updatedOn;
  @DatabaseField
  private UUID createdBy;
  @DatabaseField
  private String createdByName;
  @DatabaseField
  private String createdByPhone;
  /**
   * Not a DatabaseField, so it is not stored in the table; the getter maps null to false.
   */
  private Boolean possibleDuplicate;
  /**
   * The three-argument constructor sets this to the same random UUID as answerId, in string form.
   */
  @DatabaseField
  private String hash;
  /**
   * Like currentAssignees, taskId and recipients, these fields carry no DatabaseField annotation,
   * so they exist only on the object and are not written to the row.
   */
  private String userId;
  private ArrayList<Action> actionButtons;
  private ActionValue action;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private HashMap<String, Object> attachments;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private AnswerIdentifier parentAnswerIdentifier;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<AnswerIdentifier> childAnswerIdentifiers;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  public ArrayList<UUID> linkedChatIds;
  @DatabaseField
  private boolean formAnswerEdited;// Set to true if form answer is edited
  private ArrayList<UUID> currentAssignees;
  private UUID taskId;
  @DatabaseField
  private String priority;
  @DatabaseField
  private String status;
  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<String> readOnlyfields;

  @DatabaseField(dataType = DataType.SERIALIZABLE)
  private ArrayList<FormIdentifier> linkableForms;

  /**
   * Package-private and not persisted, yet it takes part in both equals and hashCode.
   */
  ArrayList<UUID> recipients;

  public ModelFormAnswer() {
  }

  /**
   * Constructor of model form answer class, this method is used to initialize class variables
   *
   * @param answer  HashMap represents JSON object of Form Answer
   * @param formId  Unique ID of Form
   * @param groupId Unique ID representing Group ID
   */
  public ModelFormAnswer(LinkedHashMap<String, Object> answer, UUID formId, UUID groupId) {
    this.answer = answer;
    this.formId = formId;
    this.groupId = groupId;
    this.clientTimestamp = System.currentTimeMillis();
    // The UUID string is generated first and then parsed into answerId, so both fields hold the
    // same value. For example, the hash "…-4a1b-…" and the answerId UUID with the same text.
    this.hash = UUID.randomUUID().toString();
    this.answerId = UUID.fromString(hash);
  }

  /**
   * All overloads write into the same map and overwrite any earlier value for fieldId. They differ
   * only in static parameter type, so the overload is chosen at compile time from the argument's
   * declared type.
   */
  public void addAnswer(String fieldId, String data) {
    this.answer.put(fieldId, data);
  }

  public void addAnswer(String fieldId, Object data) {
    this.answer.put(fieldId, data);
  }

  public void addAnswer(String fieldId, LinkedHashMap data) {
    this.answer.put(fieldId, data);
  }

  public void addAnswer(String fieldId, ArrayList<String> data) {
    this.answer.put(fieldId, data);
  }

  public void addAnswerAsGroupMemberIdentifier(String fieldId, GroupMembersIdentifierPojo data) {
    this.answer.put(fieldId, data);
  }

  public void addAnswerAsGroupMemberIdentifiers(String fieldId,
      ArrayList<GroupMembersIdentifierPojo> data) {
    this.answer.put(fieldId, data);
  }

  /**
   * Returns the live map, not a copy, so changes made through the result alter this answer;
   * updateFormAnswerField relies on this.
   */
  public Map getAnswer() {
    return answer;
  }

  /**
   * Use this method to get answer using composite key consisting of multiple keys separated by
   * period. This is used for nested forms and fields handling
   */
  public Object getAnswerByFieldCompositeKey(String key) {
    // Each period-separated segment may carry a "#n" suffix. For "sec.items#1.photo", "sec" reads
    // answer.get("sec"), "items#1" reads that map's "items" list and takes element 1, and "photo"
    // reads that element's "photo" entry.
    String[] keys = key.split("\\.");
    Object data = null;
    for (String field : keys) {
      String[] fieldKey = field.split("#");
      String fieldId = fieldKey[0];
      // With no suffix the index stays -1, so a list reached without "#n" makes get(-1) throw and
      // the walk ends with null. A segment with two or more '#' also leaves the index at -1.
      int index = -1;
      if (fieldKey.length == 2) {
        // A non-numeric suffix throws NumberFormatException, which is not caught here;
        // getAnswerByKey turns it into null.
        index = Integer.parseInt(fieldKey[1]);
      }
      // Whenever data is null, at the start or after a key was missing one level down, the segment
      // is looked up in the top-level map rather than the nested one.
      if (data == null && this.answer.get(fieldId) != null) {
        data = this.answer.get(fieldId);
      } else if (data != null) {
        // If the value reached is not a Map (for example a String before the last segment), this
        // cast throws ClassCastException, which propagates to the caller.
        data = ((Map) data).get(fieldId);
      }

      // Only list values are indexed, and only by this same segment's suffix. An out-of-range
      // index is caught here, yields null and stops the walk.
      if (data instanceof ArrayList && data != null) {
        try {
          data = ((ArrayList) data).get(index);
        } catch (Exception e) {
          e.printStackTrace();
          data = null;
          break;
        }
      }
    }
    return data;
  }

  /**
   * Walks the given period separated route through the answer; a "#index" suffix selects an
   * element of a list, defaulting to the first one.
   */
  public Object getAnswerByServerSideFirstFieldKey(String key) {
    // Unlike the composite walker, a list value is indexed on the following segment's turn, using
    // that segment's suffix, which defaults to 0. For "items.photo#1", "items" yields the list,
    // then "photo#1" takes element 1 and reads its "photo" entry. With a single segment, as
    // getAnswerByKey uses it, the result is just answer.get(key) and any suffix on the key is
    // ignored.
    String[] keys = key.split("\\.");
    Object data = null;
    for (String field : keys) {
      String[] fieldKey = field.split("#");
      String fieldId = fieldKey[0];
      int index = 0;
      if (fieldKey.length == 2) {
        index = Integer.parseInt(fieldKey[1]);
      }
      if (data == null && this.answer.get(fieldId) != null) {
        data = this.answer.get(fieldId);
      } else {
        if (data instanceof ArrayList) {
          data = ((ArrayList) data).get(index);
        }
        try {
          data = ((Map) data).get(fieldId);
        } catch (NumberFormatException e) {
          e.printStackTrace();
          data = null;
          break;
        }
      }
    }
    return data;
  }

  /**
   * Use this method to obtain value or answer for any key present in the Form answer json
   */
  public Object getAnswerByKey(String key) {
    // Dotted keys go to the composite walker and plain keys to the first-field walker, which for a
    // single segment is a top-level lookup. Any exception from either walker, such as a bad index,
    // a wrong cast or a missing key, is printed and returned as null.
    try {
      return key.contains(".") ? getAnswerByFieldCompositeKey(key)
          : getAnswerByServerSideFirstFieldKey(key);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Sets the value for the given composite key inside the answer map
   */
  public static void updateFormAnswerByCompositeKey(Object answer, Object mediaAnswer,
      String fieldID) {
    // The answer is cast to HashMap; the LinkedHashMap returned by getAnswer passes because it is
    // a HashMap subclass. The actual path handling is delegated to
    // ParentFieldFragment.setAnswerValue.
    ParentFieldFragment.setAnswerValue(fieldID, mediaAnswer, (HashMap) answer,
        false);
  }

  /**
   * Update Form Field, save the Form Answer and post Form Answer and Media events on Event Bus
   */
  public static void updateFormAnswerField(ModelFormAnswer modelFormAnswer, Object mediaAnswer,
      String fieldId) {
    fieldId = fieldId.contains(".") ? fieldId : fieldId.replace("\\.", ".");
    // Change answer field in model form answer class
    updateFormAnswerByCompositeKey(modelFormAnswer.getAnswer(), mediaAnswer, fieldId);

    // The row is saved before either event is posted, so it is already written when the events go
    // out.
    RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().save(modelFormAnswer);

    // Post event to Event Bus for given field and updated Model Form Answer
    FormAnswerEvent formAnswerEvent = new FormAnswerEvent(modelFormAnswer, mediaAnswer, fieldId);
    EventBus.getDefault().post(formAnswerEvent);

    // mediaAnswer must be a MediaAnswer or null. Any other type throws ClassCastException here,
    // after the row is saved and the first event has already been posted.
    MediaEvent mediaEvent = new MediaEvent(fieldId, (MediaAnswer) mediaAnswer, modelFormAnswer.name);
    EventBus.getDefault().post(mediaEvent);
  }

  public static ModelFormAnswer get(UUID id) {
    // Looks up the row by its primary key through the shared repository instance.
    return RepositoryHolder.Companion.getInstance().getModelFormAnswerRepository().findById(id);
  }

  public UUID getAnswerId() {
    return answerId;
  }

  public void setAnswerId(UUID answerId) {
    this.answerId = answerId;
  }

  public UUID getGroupId() {
    return groupId;
  }

  public void setGroupId(UUID groupId) {
    this.groupId = groupId;
  }

  public UUID getFormId() {
    return formId;
  }

  public void setFormId(UUID formId) {
    this.formId = formId;
  }

  public Long getClientTimestamp() {
    return clientTimestamp;
  }

  public void setClientTimestamp(Long clientTimestamp) {
    this.clientTimestamp = clientTimestamp;
  }

  public void setAnswer(LinkedHashMap<String, Object> answer) {
    this.answer = answer;
  }

  public String getHash() {
    return hash;
  }

  /**
   * Return count of uploaded media answers, i.e. those that have a URL
   *
   * @param answerHashMap
   * @param schemaProperties
   */
  public int uploadedMediaCount(HashMap<String, Object> answerHashMap,
      HashMap<String, Object> schemaProperties) {
    // Walks the answer map key by key alongside schemaProperties and counts media answers whose
    // URL is set, recursing into sections. It returns 0 without touching the map when the check
    // below fails.
    int count = 0;
    if (ObjectUtils.isNotNull(answerHashMap)) {
      for (String propertyName : answerHashMap.keySet()) {
        ModelSchemaProperty modelSchemaProperty = null;
        // Schema entries may be ModelSchemaProperty objects or raw maps, which are converted with
        // the application's Jackson ObjectMapper. Any other entry, including a missing one, makes
        // this level return 0 and discards what it had counted. For example, with answers
        // {photo(uploaded), note} and no schema entry for note, the result is 0 once note is
        // reached.
        if (schemaProperties.get(propertyName) instanceof ModelSchemaProperty) {
          modelSchemaProperty = (ModelSchemaProperty) schemaProperties.get(propertyName);
        } else if (schemaProperties.get(propertyName) instanceof HashMap) {
          HashMap<String, Object> mSchemaProperty = (HashMap<String, Object>) schemaProperties.get(
              propertyName);
          modelSchemaProperty =
              ApplicationFile.getInstance().getObjectMapper().convertValue(mSchemaProperty,
                  ModelSchemaProperty.class);
        } else {
          return 0;
        }

        // Descriptions other than "multimedia" and "section" add nothing to the count.
        if (modelSchemaProperty.getDescription().equals("multimedia")) {
          if (modelSchemaProperty.getType().equals("array")) {
            ArrayList<Object> mediaAnswers = (ArrayList<Object>) answerHashMap.get(propertyName);
            // Removes nulls from the caller's list in place, so the answer data itself is changed
            // by counting.
            mediaAnswers.removeAll(Collections.singleton(null));
            for (Object answer : mediaAnswers) {
              MediaAnswer mediaAnswer;
              if (answer instanceof MediaAnswer) {
                mediaAnswer = (MediaAnswer) answer;
              } else {
                mediaAnswer = ApplicationFile.getInstance()
                    .getObjectMapper()
                    .convertValue(answer, MediaAnswer.class);
              }
              // Elements are converted to MediaAnswer when needed. Only those with a non-null URL
              // count, so [a(url), b(no url)] adds 1.
              if (ObjectUtils.isNotNull(mediaAnswer.getUrl())) {
                count += 1;
              }
            }
          } else {
            MediaAnswer mediaAnswer;
            if (answerHashMap.get(propertyName) instanceof MediaAnswer) {
              mediaAnswer = (MediaAnswer) answerHashMap.get(propertyName);
            } else {
              mediaAnswer = ApplicationFile.getInstance()
                  .getObjectMapper()
                  .convertValue(answerHashMap.get(propertyName), MediaAnswer.class);
            }
            // A single media field counts only if it converts to a non-null MediaAnswer with a
            // URL.
            if (ObjectUtils.isNotNull(mediaAnswer)) {
              if (ObjectUtils.isNotNull(mediaAnswer.getUrl())) count += 1;
            }
          }
        }
        if (modelSchemaProperty.getDescription().equals("section")) {
          // A repeating section is a list of maps. Each one is counted against the item schema's
          // properties, and the results are summed.
          if (modelSchemaProperty.getType().equals("array")) {
            int subCount = 0;
            ArrayList<HashMap<String, Object>> answers =
                (ArrayList<HashMap<String, Object>>) answerHashMap.get(propertyName);
            for (HashMap<String, Object> sectionHashMap : answers) {
              subCount += uploadedMediaCount(sectionHashMap,
                  (HashMap) modelSchemaProperty.getItems().getProperties());
            }
            count += subCount;
          } else {
            // A single section is one nested map, counted against the section's own properties.
            HashMap<String, Object> sectionFieldAnswerHashMap =
                (HashMap<String, Object>) answerHashMap.get(propertyName);
            HashMap<String, Object> sectionFieldSchema =
                (HashMap) modelSchemaProperty.getProperties();
            count +=
                uploadedMediaCount(sectionFieldAnswerHashMap, sectionFieldSchema);
          }
        }
      }
    }
    return count;
  }

  /**
   * Return current size of media answers
   *
   * @param answers
   * @param schemaProperties
   */
  public int getMediaCountForFormAnswer(HashMap<String, Object> answers,
      HashMap<String, Object> schemaProperties) {
    // Uses the same walk and the same schema-entry rules as uploadedMediaCount, including
    // returning 0 on an unusable schema entry, but counts every media answer regardless of URL.
    int count = 0;
    if (ObjectUtils.isNotNull(answers)) {
      for (String propertyName : answers.keySet()) {
        ModelSchemaProperty modelSchemaProperty = null;
        if (schemaProperties.get(propertyName) instanceof ModelSchemaProperty) {
          modelSchemaProperty = (ModelSchemaProperty) schemaProperties.get(propertyName);
        } else if (schemaProperties.get(propertyName) instanceof HashMap) {
          HashMap<String, Object> mSchemaProperty = (HashMap<String, Object>) schemaProperties.get(
              propertyName);
          modelSchemaProperty =
              ApplicationFile.getInstance().getObjectMapper().convertValue(mSchemaProperty,
                  ModelSchemaProperty.class);
        } else {
          return 0;
        }

        if (modelSchemaProperty.getDescription().equals("multimedia")) {
          if (modelSchemaProperty.getType().equals("array")) {
            ArrayList<Object> mediaAnswers = (ArrayList<Object>) answers.get(propertyName);
            // Removes nulls from the caller's list in place before taking its size. For example,
            // [a, null, b] counts 2.
            mediaAnswers.removeAll(Collections.singleton(null));
            count += mediaAnswers.size();
          } else {
            // A non-array media field counts 1 whenever its key is present, even if its value is
            // null. The total minus uploadedMediaCount is therefore the number of media answers
            // without a URL.
            count += 1;
          }
        }
        if (modelSchemaProperty.getDescription().equals("section")) {
          if (modelSchemaProperty.getType().equals("array")) {
            int subCount = 0;
            ArrayList<HashMap<String, Object>> answerHashMap =
                (ArrayList<HashMap<String, Object>>) answers.get(propertyName);
            for (HashMap<String, Object> answer : answerHashMap) {
              subCount +=
                  getMediaCountForFormAnswer(answer,
                      (HashMap) modelSchemaProperty.getItems().getProperties());
            }
            count += subCount;
          } else {
            HashMap<String, Object> sectionFieldAnswerHashMap =
                (HashMap<String, Object>) answers.get(propertyName);
            HashMap<String, Object> sectionFieldSchema =
                (HashMap) modelSchemaProperty.getProperties();
            count +=
                getMediaCountForFormAnswer(sectionFieldAnswerHashMap, sectionFieldSchema);
          }
        }
      }
    }
    return count;
  }

  /**
   * Two answers are equal when answerId, groupId, formId, recipients, answer, linkableForms match,
   * and status, priority and userId match ignoring case. All other fields are not compared.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ModelFormAnswer that = (ModelFormAnswer) o;

    //noinspection SimplifiableIfStatement
    if (answerId != null ? !answerId.equals(that.answerId) : that.answerId != null) return false;
    if (groupId != null ? !groupId.equals(that.groupId) : that.groupId != null) return false;
    if (formId != null ? !formId.equals(that.formId) : that.formId != null) return false;
    if (recipients != null ? !recipients.equals(that.recipients) : that.recipients != null) {
      return false;
    }
    if (answer != null ? !answer.equals(that.answer) : that.answer != null) return false;
    if (status != null ? !status.equalsIgnoreCase(that.status) : that.status != null) return false;
    if (priority != null ? !priority.equalsIgnoreCase(that.priority) : that.priority != null) {
      return false;
    }
    if (linkableForms != null ? !linkableForms.equals(that.linkableForms)
        : that.linkableForms != null) {
      return false;
    }
    return userId != null ? userId.equalsIgnoreCase(that.userId) : that.userId == null;
  }

  @Override public int hashCode() {
    // Combines the fields with the usual multiply-by-31 scheme, using 0 for null fields and 1 or 0
    // for booleans.
    int result = linkedChatIds != null ? linkedChatIds.hashCode() : 0;
    result = 31 * result + (answerId != null ? answerId.hashCode() : 0);
    result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
    result = 31 * result + (formId != null ? formId.hashCode() : 0);
    result = 31 * result + (clientTimestamp != null ? clientTimestamp.hashCode() : 0);
    result = 31 * result + (firstField != null ? firstField.hashCode() : 0);
    result = 31 * result + (firstFieldType != null ? firstFieldType.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (recipients != null ? recipients.hashCode() : 0);
    result = 31 * result + (answer != null ? answer.hashCode() : 0);
    result = 31 * result + (disableDelete ? 1 : 0);
    result = 31 * result + (status != null ? status.hashCode() : 0);
    result = 31 * result + (priority != null ? priority.hashCode() : 0);
    result = 31 * result + (linkableForms != null ? linkableForms.hashCode() : 0);
    result = 31 * result + (readOnlyfields != null ? readOnlyfields.hashCode() : 0);
    // Folds the high and low 32 bits of the long timestamp into one int, as Long.hashCode does.
    result = 31 * result + (int) (createdOnTimeStamp ^ (createdOnTimeStamp >>> 32));
    result = 31 * result + (createdOn != null ? createdOn.hashCode() : 0);
    result = 31 * result + (createdBy != null ? createdBy.hashCode() : 0);
    result = 31 * result + (createdByName != null ? createdByName.hashCode() : 0);
    result = 31 * result + (createdByPhone != null ? createdByPhone.hashCode() : 0);
    result = 31 * result + (possibleDuplicate != null ? possibleDuplicate.hashCode() : 0);
    result = 31 * result + (hash != null ? hash.hashCode() : 0);
    result = 31 * result + (userId != null ? userId.hashCode() : 0);
    result = 31 * result + (actionButtons != null ? actionButtons.hashCode() : 0);
    result = 31 * result + (action != null ? action.hashCode() : 0);
    result = 31 * result + (attachments != null ? attachments.hashCode() : 0);
    result = 31 * result + (parentAnswerIdentifier != null ? parentAnswerIdentifier.hashCode() : 0);
    result = 31 * result + (childAnswerIdentifiers != null ? childAnswerIdentifiers.hashCode() : 0);
    result = 31 * result + (formAnswerEdited ? 1 : 0);

    return result;
  }

  public Date getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(Date createdOn) {
    this.createdOn = createdOn;
    // Keeps the epoch-millisecond copy in step with the date; a null date throws
    // NullPointerException here. setCreatedOnTimeStamp does not update createdOn, so setting the
    // timestamp alone lets the two differ.
    this.createdOnTimeStamp = createdOn.getTime();
  }

  public long getCreatedOnTimeStamp() {
    return createdOnTimeStamp;
  }

  public void setCreatedOnTimeStamp(long createdOnTimeStamp) {
    this.createdOnTimeStamp = createdOnTimeStamp;
  }

  public Date getUpdatedOn() {
    return updatedOn;
  }

  public void setUpdatedOn(Date updatedOn) {
    this.updatedOn = updatedOn;
  }

  public UUID getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(UUID createdBy) {
    this.createdBy = createdBy;
  }

  public String getCreatedByName() {
    return createdByName;
  }

  public void setCreatedByName(String createdByName) {
    this.createdByName = createdByName;
  }

  public String getCreatedByPhone() {
    return createdByPhone;
  }

  public void setCreatedByPhone(String createdByPhone) {
    this.createdByPhone = createdByPhone;
  }

  public Boolean getPossibleDuplicate() {
    // Callers never see null: an unset value reads as false.
    return possibleDuplicate == null ? false : possibleDuplicate;
  }

  public void setPossibleDuplicate(Boolean possibleDuplicate) {
    this.possibleDuplicate = possibleDuplicate;
  }

  public String getFirstField() {
    return firstField;
  }

  public void setFirstField(String firstField) {
    this.firstField = firstField;
  }

  public String getFirstFieldType() {
    return firstFieldType;
  }

  public void setFirstFieldType(String firstFieldType) {
    this.firstFieldType = firstFieldType;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public HashMap<String, Object> getAttachments() {
    return attachments;
  }

  public void setAttachments(HashMap<String, Object> attachments) {
    this.attachments = attachments;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public ArrayList<Action> getActionButtons() {
    return actionButtons;
  }

  public void setActionButtons(ArrayList<Action> actionButtons) {
    this.actionButtons = actionButtons;
  }

  public ArrayList<UUID> getCurrentAssignees() {
    return currentAssignees;
  }

  public void setCurrentAssignees(ArrayList<UUID> currentAssignees) {
    this.currentAssignees = currentAssignees;
  }

  public UUID getTaskId() {
    return taskId;
  }

  public void setTaskId(UUID taskId) {
    this.taskId = taskId;
  }

  public ActionValue getAction() {
    return action;
  }

  public void setAction(ActionValue action) {
    this.action = action;
  }

  public AnswerIdentifier getParentAnswerIdentifier() {
    return parentAnswerIdentifier;
  }

  public void setParentAnswerIdentifier(AnswerIdentifier parentAnswerIdentifier) {
    this.parentAnswerIdentifier = parentAnswerIdentifier;
  }

  public ArrayList<AnswerIdentifier> getChildAnswerIdentifiers() {
    return childAnswerIdentifiers;
  }

  public void setChildAnswerIdentifiers(ArrayList<AnswerIdentifier> childAnswerIdentifiers) {
    this.childAnswerIdentifiers = childAnswerIdentifiers;
  }

  /**
   * Get the ids of all child answers that belong to the given form schema
   */
  public ArrayList<UUID> getChildAnswerUUIDs(UUID childFormSchemaId) {
    // Keeps the stored order and includes only children whose form schema id matches. It returns
    // an empty list when there are no child identifiers.
    ArrayList<UUID> answerUUIDs = new ArrayList<>();
    if (ObjectUtils.isNotEmpty(this.getChildAnswerIdentifiers())) {
      for (AnswerIdentifier answerIdentifier : this.getChildAnswerIdentifiers()) {
        if (ObjectUtils.isEqual(answerIdentifier.getFormSchemaId(), childFormSchemaId)) {
          answerUUIDs.add(answerIdentifier.getFormAnswerId());
        }
      }
    }
    return answerUUIDs;
  }

  /**
   * Get the ids of child answers that belong to the given form schema, starting from the position
   * of the child answer with the given id
   */
  public ArrayList<UUID> getCountedChildAnswerUUIDs(UUID childFormSchemaId, UUID forUuid) {
    // The start position comes from chatIdPosition: a null forUuid starts at 0, and an unknown id
    // gives -1 and so an empty list. For children [A(s1), B(s2), C(s1)] with schema s1 and forUuid
    // B, the start is 1 and the result is [C]. The child named by forUuid is itself included when
    // its schema matches.
    int count = chatIdPosition(forUuid);
    ArrayList<UUID> answerUUIDs = new ArrayList<>();
    if (count >= 0 && ObjectUtils.isNotEmpty(this.getChildAnswerIdentifiers())) {
      for (int i = count; i < this.getChildAnswerIdentifiers().size(); i++) {
        AnswerIdentifier answerIdentifier = this.getChildAnswerIdentifiers().get(i);
        if (ObjectUtils.isEqual(answerIdentifier.getFormSchemaId(), childFormSchemaId)) {
          answerUUIDs.add(answerIdentifier.getFormAnswerId());
        }
      }
    }
    return answerUUIDs;
  }

  private int chatIdPosition(UUID forUuid) {
    // A null id means start from the first child.
    if (ObjectUtils.isNull(forUuid)) {
      return 0;
    }
    if (ObjectUtils.isNotEmpty(getChildAnswerIdentifiers())) {
      for (int i = 0; i < getChildAnswerIdentifiers().size(); i++) {
        if (ObjectUtils.isEqual(getChildAnswerIdentifiers().get(i).getFormAnswerId(), forUuid)) {
          // Returns the first matching position; -1 signals that no child has that answer id.
          return i;
        }
      }
    }
    return -1;
  }

  public ArrayList<UUID> getLinkedChatIds() {
    return linkedChatIds;
  }

  public void setLinkedChatIds(ArrayList<UUID> linkedChatIds) {
    this.linkedChatIds = linkedChatIds;
  }

  public boolean isFormAnswerEdited() {
    return formAnswerEdited;
  }

  public void setFormAnswerEdited(boolean formAnswerEdited) {
    this.formAnswerEdited = formAnswerEdited;
  }

  public String getPriority() {
    return priority;
  }

  public void setPriority(String priority) {
    this.priority = priority;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }


  public ArrayList<FormIdentifier> getLinkableForms() {
    return linkableForms;
  }

  public void setLinkableForms(ArrayList<FormIdentifier> linkableForms) {
    this.linkableForms = linkableForms;
  }

  public ArrayList<UUID> getRecipients() {
    return recipients;
  }

  public void setRecipients(ArrayList<UUID> recipients) {
    this.recipients = recipients;
  }

  public boolean isDisableDelete() {
    return disableDelete;
  }

  public void setDisableDelete(boolean disableDelete) {
    this.disableDelete = disableDelete;
  }

  public ArrayList<String> getReadOnlyfields() {
    return readOnlyfields;
  }

  public void setReadOnlyfields(ArrayList<String> readOnlyfields) {
    this.readOnlyfields = readOnlyfields;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public static ModelFormAnswer getDefaultModelFormAnswerWithAnswerId() {
    ModelFormAnswer formAnswer = new ModelFormAnswer();
    // Unlike the three-argument constructor, only answerId is filled. hash, clientTimestamp,
    // formId and groupId stay null, and the answer map is empty.
    formAnswer.setAnswerId(UUID.randomUUID());
    return formAnswer;
  }

}
