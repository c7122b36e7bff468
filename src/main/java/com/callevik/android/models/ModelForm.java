/*
 * ModelForm holds one form as a row persisted through ORMLite annotations and as an object mapped
 * by Jackson, with unknown JSON properties ignored: ids, name, a raw JSON schema map, flags, a
 * localisation map and lists of configured preview, chat and dashboard fields. The schema walk
 * starts at getAllPreviewFieldOptionList, which converts the stored map into ModelSchemaProperty
 * with the application's shared ObjectMapper. It visits top-level keys in the schema's order list,
 * hands section fields to getPreviewFieldListForSectionFormField and turns each plain field into a
 * FirstFieldObject through getFirstFieldObject. Label fields are skipped at every level. The
 * localised getters read localisationMap through LocalisationUtils and fall back to the raw field
 * values.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.localization.LocalisationUtils;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * This model maps to a form.
 * name is the name of the form and schema is the form's json schema, stored serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "form") // table name in sqlite db
public class ModelForm extends BaseModel implements Serializable {

    public static final String COLUMN_NAME_FORM_ID = "formId";

    public static final String COLUMN_NAME_GROUP_ID = "groupId";

    public static final String COLUMN_NAME_NAME = "name";

    public static final String COLUMN_NAME_SCHEMA = "schema";

    public static final String COLUMN_NAME_UPDATABLE = "updatable";

    public static final String COLUMN_NAME_HIDDEN = "hidden";

    public static final String COLUMN_NAME_ADMIN_ONLY = "adminOnly";

    public static final String COLUMN_NAME_ARCHIVED = "archived";

    /**
     * Layout identifiers for sections, kept as plain strings so they can be compared with values
     * held in the schema.
     */
    public static final String SECTION_BOTTOM_BAR_LAYOUT = "bottom_bar";

    public static final String SECTION_HORIZONTAL_SCROLL_LAYOUT = "horizontalScroll";

    public static final String SECTION_VERTICAL_SCROLL_LAYOUT = "verticalScroll";

    public static final String SECTION_VIEW_PAGER_LAYOUT = "tabs";

    /**
     * Field type strings that appear as a schema property's description; the preview walk below
     * compares descriptions against FIELD_TYPE_SECTION case-sensitively and against
     * FIELD_TYPE_LABEL ignoring case.
     */
    public static final String RICH_TEXT_FIELD = "richtext";
    public static final String FIELD_TYPE_RATING = "rating";
    public static final String FIELD_TYPE_ITEM_QUANTITY = "item_quantity";
    public static final String FIELD_TYPE_INTEGER = "integer";
    public static final String FIELD_TYPE_SECTION = "section";
    public static final String FIELD_TYPE_IMAGE = "image";
    public static final String FIELD_TYPE_NUMBER = "number";
    public static final String FIELD_TYPE_EMAIL = "email";
    public static final String FIELD_TYPE_DATE = "date";
    public static final String FIELD_TYPE_TIME = "time";
    public static final String FIELD_TYPE_TEXT_FIELD = "textfield";
    public static final String FIELD_TYPE_BAR_CODE = "barcode";
    public static final String FIELD_TYPE_QR_CODE = "qrcode";
    public static final String FIELD_TYPE_RADIO = "radio";
    public static final String FIELD_TYPE_MULTIMEDIA = "multimedia";
    public static final String FIELD_TYPE_PROGRESS = "progress";
    public static final String FIELD_TYPE_FORM = "form";
    public static final String FIELD_TYPE_PHONE = "phone";
    public static final String FIELD_TYPE_LABEL = "label";
    public static final String FIELD_TYPE_LOCATION = "location";
    public static final String FIELD_TYPE_TIME_STAMP = "timestamp";
    public static final String FIELD_TYPE_GROUP_MEMBER = "group_member";
    public static final String FIELD_TYPE_COLOR_PICKER = "colorpicker";
    public static final String FIELD_TYPE_REPORT = "report";
    public static final String FIELD_TYPE_LARGE_ITEM_QUANTITY = "large_itemqty";
    public static final String FIELD_TYPE_PAYMENT = "debit";
    public static final String FIELD_TYPE_NETWORK = "network";
    public static final String FIELD_TYPE_PICK_ROLES = "pickroles";
    public static final String FIELD_TYPE_DURATION = "duration";
    public static final String FIELD_TYPE_RECURRENCE = "recurrence";
    public static final String FIELD_TYPE_STRING_LIST = "string_list";


    @DatabaseField(columnName = COLUMN_NAME_GROUP_ID)
    private UUID groupId;

    /**
     * id = true makes formId the row identity that ORMLite uses for lookups and updates of this
     * table.
     */
    @DatabaseField(columnName = COLUMN_NAME_FORM_ID, id = true)
    private UUID formId;

    @DatabaseField(columnName = COLUMN_NAME_NAME)
    private String name;

    /**
     * schema json object of the form.
     */
    @DatabaseField(columnName = COLUMN_NAME_SCHEMA, dataType = DataType.SERIALIZABLE)
    private HashMap schema;

    /**
     * Stored in the column "updatable" by ORMLite's default naming, which is the same string as
     * COLUMN_NAME_UPDATABLE.
     */
    @DatabaseField
    private boolean updatable;


    @DatabaseField
    private boolean adminOnly;


    @DatabaseField
    private boolean linkableOnly;

    @DatabaseField
    private boolean archived;
    /**
     * Package-private, unlike most neighbouring fields, so classes in this package can read it
     * without the getter.
     */
    @DatabaseField
    boolean hidden;

    /**
     * Written by both setIsPublic and setPublic; either setter changes the same stored value.
     */
    @DatabaseField
    private boolean isPublic;

    /**
     * Stored and settable, but isAssignable does not read it.
     */
    @DatabaseField
    private boolean assignable;

    /**
     * DataType.SERIALIZABLE stores the object as a Java-serialized blob, so FormSetting and
     * everything it references must be Serializable for saving to work.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    FormSetting formSetting;


    /**
     * Looked up by LocalisationUtils with the keys "name", "statuses" and "priorities"; no setter
     * for it appears in this class.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String, HashMap<String, Object>> localisationMap;

    /**
     * Boxed so the column may hold null; getDisableDelete reports null as false.
     */
    @DatabaseField
    Boolean disableDelete;

    @DatabaseField
    boolean selectedForPreviewField;

    /**
     * Serialized as a blob like the other complex fields, so FormSchemaIdentifier must be
     * Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    FormSchemaIdentifier parentSchemaIdentifier;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<FormSchemaIdentifier> childSchemaIdentifiers;

    /**
     * The stored, chosen preview fields, distinct from the full candidate list that
     * getAllPreviewFieldOptionList rebuilds from the schema on every call.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<FirstFieldObject> previewFieldList;

    @Deprecated
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<String> selectedFieldNamesForChatConfiguration;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<String> selectedFieldDescriptionForChatConfiguration;

    /**
     * Field keys for chat configuration, kept in a separate list beside the names and
     * descriptions.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<String> selectedFieldKeysForChatConfiguration;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<String> selectedFieldNamesForDashBoard;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<String> selectedFieldKeysForDashboard;
    /**
     * Has a getter but no setter in this class.
     */
    @DatabaseField
    private UUID companyId;

    /**
     * Raw status values; getLocalisedStatuses returns the localised list when one exists and this
     * list otherwise.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> statuses;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> priorities;
    private ArrayList<FormSearchQuery> queries;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    ArrayList<String> selectedStatuses;
    /**
     * Boxed Long, so an unset bound is stored as null rather than zero.
     */
    @DatabaseField
    Long startTimestamp;
    @DatabaseField
    Long endTimestamp;
    @DatabaseField
    private String workflowId;

    /**
     * Builds one preview entry from a schema property. The three parent arguments are non-null
     * only for the first ordered child of a section, so the section heading travels on exactly
     * that entry. The time flag is set when isTimeOnly is TRUE or timeUnit equals "ONLY_TIME". The
     * date flag is set when isDateOnly is TRUE or timeUnit equals "DAY". Both flags are written
     * either way, so a property with isTimeOnly true and timeUnit "DAY" ends up with both true.
     */
    private FirstFieldObject getFirstFieldObject(ModelSchemaProperty property, String innerKey, String mainKeyLocalisedName, String mainKeyDescription, String mainKey) {
        FirstFieldObject firstFieldObject = new FirstFieldObject();
        firstFieldObject.setFirstFieldDescription(property.getDescription());
        firstFieldObject.setFirstFieldKey(innerKey);
        firstFieldObject.setFirstFieldName(property.getTitle());
        firstFieldObject.setLocalisationMap(property.getLocalisationMap());
        firstFieldObject.setFirstFieldParentTitle(mainKeyLocalisedName);
        // The enum list is copied only when it has items, so an empty list leaves the
        // FirstFieldObject's own value in place.
        if (ObjectUtils.hasItems(property.getEnumList())) {
            firstFieldObject.setEnumList(property.getEnumList());
        }
        firstFieldObject.setFirstFieldParentDescription(mainKeyDescription);
        firstFieldObject.setFirstFieldParentKey(mainKey);
        // A null isTimeOnly or timeUnit simply fails its half of the test. For example, timeUnit
        // "DAY" with isTimeOnly null gives timeOnly false and dateOnly true.
        if ((ObjectUtils.isNotNull(property.isTimeOnly()) && ObjectUtils.isTrue(property.isTimeOnly()))
                || (ObjectUtils.isNotNull(property.getTimeUnit()) && (ObjectUtils.isEqual(property.getTimeUnit(), "ONLY_TIME")))) {
            firstFieldObject.setTimeOnly(true);
        } else {
            firstFieldObject.setTimeOnly(false);
        }
        if ((ObjectUtils.isNotNull(property.isDateOnly()) && ObjectUtils.isTrue(property.isDateOnly()))
                || (ObjectUtils.isNotNull(property.getTimeUnit()) && (ObjectUtils.isEqual(property.getTimeUnit(), "DAY")))) {
            firstFieldObject.setDateOnly(true);
        } else {
            firstFieldObject.setDateOnly(false);
        }
        // An empty or missing format leaves the entry's date-time format untouched instead of
        // overwriting it with an empty string.
        if(ObjectUtils.isNonEmptyString(property.getFormat())){
            firstFieldObject.setDateTimeFormat(property.getFormat());
        }
        return firstFieldObject;
    }

    /**
     * Appends entries to the list it is given and returns that same list, so recursive calls and
     * the caller all share one list. Children of an object get keys "parent.child", and children
     * of an array's item schema get "parent#0.child" (first element). For example, section
     * "address" with order [street, city] yields "address.street" and "address.city", and array
     * "items" with child "qty" yields "items#0.qty". getType() and each child's description must
     * be non-null, and every key in an order list must exist in the matching properties map.
     */
    private ArrayList<FirstFieldObject> getPreviewFieldListForSectionFormField(ModelSchemaProperty property, String innerKey, ArrayList<FirstFieldObject> previewFieldList) {
        ArrayList<FirstFieldObject> allPreviewFieldList = previewFieldList;
        // Only objects that have both an order list and properties are walked. Any other property,
        // including a section without them, drops to the last branch and adds itself as one entry.
        if (property.getType().equals("object") && ObjectUtils.isNotNull(property.getOrder()) && ObjectUtils.isNotNull(property.getProperties())) {
            for (int i = 0; i < property.getOrder().size(); i++) {
                String nestedKey = property.getOrder().get(i);
                ModelSchemaProperty innerSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(property.getProperties().get(nestedKey), ModelSchemaProperty.class);
                innerSchemaProperty.setFieldCompositeKey(innerKey + "." + nestedKey);
                // A nested section recurses with its composite key as the new prefix, so the keys
                // grow, as in "outer.inner.field".
                if (innerSchemaProperty.getDescription().equals(FIELD_TYPE_SECTION)) {
                    allPreviewFieldList = getPreviewFieldListForSectionFormField(innerSchemaProperty, innerSchemaProperty.getFieldCompositeKey(), allPreviewFieldList);
                } else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(innerSchemaProperty.getDescription())) {
                    // Only index 0 receives the parent title, description and key. If the first
                    // ordered child is a label or a nested section, no entry of this section
                    // carries the parent details.
                    if (i == 0) {
                        allPreviewFieldList.add(getFirstFieldObject(innerSchemaProperty, innerSchemaProperty.getFieldCompositeKey(), property.getLocalisedTitle(), property.getDescription(), innerKey));
                    } else {
                        allPreviewFieldList.add(getFirstFieldObject(innerSchemaProperty, innerSchemaProperty.getFieldCompositeKey(), null, null, null));
                    }
                }
            }
        } else if (property.getType().equals("array") && ObjectUtils.isNotNull(property.getItems()) && ObjectUtils.isNotNull(property.getItems().getOrder()) && ObjectUtils.isNotNull(property.getItems().getProperties())) {
            for (int i = 0; i < property.getItems().getOrder().size(); i++) {
                String nestedKey = property.getItems().getOrder().get(i);
                ModelSchemaProperty innerSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(property.getItems().getProperties().get(nestedKey), ModelSchemaProperty.class);
                // The "#0" segment points at the first element of the array, because preview
                // fields are read from the item schema rather than from a concrete element.
                innerSchemaProperty.setFieldCompositeKey(innerKey + "#0." + nestedKey);
                if (innerSchemaProperty.getDescription().equals(FIELD_TYPE_SECTION)) {
                    allPreviewFieldList = getPreviewFieldListForSectionFormField(innerSchemaProperty, innerSchemaProperty.getFieldCompositeKey(), allPreviewFieldList);
                } else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(innerSchemaProperty.getDescription())) {
                    if (i == 0) {
                        allPreviewFieldList.add(getFirstFieldObject(innerSchemaProperty, innerSchemaProperty.getFieldCompositeKey(), property.getLocalisedTitle(), property.getDescription(), innerKey));
                    } else {
                        allPreviewFieldList.add(getFirstFieldObject(innerSchemaProperty, innerSchemaProperty.getFieldCompositeKey(), null, null, null));
                    }
                }
            }
        } else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(property.getDescription())) {
            // Fallback for a property with nothing to walk: it is added as a single entry under
            // its own key, unless it is a label.
            allPreviewFieldList.add(getFirstFieldObject(property, innerKey, null, null, null));
        }
        return allPreviewFieldList;
    }

    /**
     * Rebuilds the full list of candidate preview fields from the schema on each call and stores
     * nothing; the result is not written to previewFieldList. The schema must contain an order
     * list, and each key in it must map to an entry under properties. Top-level plain fields get
     * null parent details.
     */
    public ArrayList<FirstFieldObject> getAllPreviewFieldOptionList() {
        ArrayList<FirstFieldObject> allPreviewFieldOptions = new ArrayList<>();
        // The raw HashMap schema is converted again on every call through the shared mapper from
        // ApplicationFile.
        ModelSchemaProperty modelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(this.getSchema(), ModelSchemaProperty.class);
        for (String key : modelSchemaProperty.getOrder()) {
            ModelSchemaProperty inputField = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getProperties().get(key), ModelSchemaProperty.class);
            // equals here is case-sensitive, so only a description of exactly "section" triggers
            // the recursive walk.
            if (inputField.getDescription().equals(FIELD_TYPE_SECTION)) {
                allPreviewFieldOptions = getPreviewFieldListForSectionFormField(inputField, key, allPreviewFieldOptions);
            } else if (!FIELD_TYPE_LABEL.equalsIgnoreCase(inputField.getDescription())) {
                allPreviewFieldOptions.add(getFirstFieldObject(inputField, key, null, null, null));
            }
        }
        return allPreviewFieldOptions;
    }

    public boolean isSelectedForPreviewField() {
        return selectedForPreviewField;
    }

    public void setSelectedForPreviewField(boolean selectedForPreviewField) {
        this.selectedForPreviewField = selectedForPreviewField;
    }

    public ArrayList<FormSearchQuery> getQueries() {
        return queries;
    }

    public void setQueries(ArrayList<FormSearchQuery> queries) {
        this.queries = queries;
    }

    public FormSchemaIdentifier getParentSchemaIdentifier() {
        return parentSchemaIdentifier;
    }

    public void setParentSchemaIdentifier(FormSchemaIdentifier parentSchemaIdentifier) {
        this.parentSchemaIdentifier = parentSchemaIdentifier;
    }

    public ArrayList<FormSchemaIdentifier> getChildSchemaIdentifiers() {
        return childSchemaIdentifiers;
    }

    public void setChildSchemaIdentifiers(ArrayList<FormSchemaIdentifier> childSchemaIdentifiers) {
        this.childSchemaIdentifiers = childSchemaIdentifiers;
    }

    public ArrayList<FirstFieldObject> getPreviewFieldList() {
        return previewFieldList;
    }

    public void setPreviewFieldList(ArrayList<FirstFieldObject> previewFieldList) {
        this.previewFieldList = previewFieldList;
    }

    public ArrayList<String> getSelectedFieldNamesForChatConfiguration() {
        return selectedFieldNamesForChatConfiguration;
    }

    public void setSelectedFieldNamesForChatConfiguration(ArrayList<String> selectedFieldNamesForChatConfiguration) {
        this.selectedFieldNamesForChatConfiguration = selectedFieldNamesForChatConfiguration;
    }

    public ArrayList<String> getSelectedFieldDescriptionForChatConfiguration() {
        return selectedFieldDescriptionForChatConfiguration;
    }

    public void setSelectedFieldDescriptionForChatConfiguration(ArrayList<String> selectedFieldDescriptionForChatConfiguration) {
        this.selectedFieldDescriptionForChatConfiguration = selectedFieldDescriptionForChatConfiguration;
    }

    public ArrayList<String> getSelectedFieldKeysForChatConfiguration() {
        return selectedFieldKeysForChatConfiguration;
    }

    public void setSelectedFieldKeysForChatConfiguration(ArrayList<String> selectedFieldKeysForChatConfiguration) {
        this.selectedFieldKeysForChatConfiguration = selectedFieldKeysForChatConfiguration;
    }

    public ArrayList<String> getSelectedFieldNamesForDashBoard() {
        return selectedFieldNamesForDashBoard;
    }

    public void setSelectedFieldNamesForDashBoard(ArrayList<String> selectedFieldNamesForDashBoard) {
        this.selectedFieldNamesForDashBoard = selectedFieldNamesForDashBoard;
    }

    public ArrayList<String> getSelectedFieldKeysForDashboard() {
        return selectedFieldKeysForDashboard;
    }

    public void setSelectedFieldKeysForDashboard(ArrayList<String> selectedFieldKeysForDashboard) {
        this.selectedFieldKeysForDashboard = selectedFieldKeysForDashboard;
    }

    public ArrayList<String> getSelectedStatuses() {
        return selectedStatuses;
    }

    public void setSelectedStatuses(ArrayList<String> selectedStatuses) {
        this.selectedStatuses = selectedStatuses;
    }

    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isLinkableOnly() {
        return linkableOnly;
    }

    public void setLinkableOnly(boolean linkableOnly) {
        this.linkableOnly = linkableOnly;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return localisationMap;
    }

    public FormSetting getFormSetting() {
        return formSetting;
    }

    public void setFormSetting(FormSetting formSetting) {
        this.formSetting = formSetting;
    }


    /**
     * No-argument constructor through which ORMLite and Jackson create instances before filling
     * the fields.
     */
    public ModelForm() {
    }

    /**
     * Sets only the id, group, name and schema; every other field keeps its Java default (false,
     * null).
     */
    public ModelForm(UUID formId, UUID groupId, String formName, HashMap schema) {
        this.formId = formId;
        this.groupId = groupId;
        this.name = formName;
        this.schema = schema;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public static String getColumnNameFormId() {
        return COLUMN_NAME_FORM_ID;
    }

    public UUID getFormId() {
        return this.formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }


    public boolean isUpdatable() {
        return updatable;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public static String getColumnNameGroupId() {
        return COLUMN_NAME_GROUP_ID;
    }

    public String getName() {
        return name;
    }

    @JsonIgnore
    public String getLocalisedName() {
        return LocalisationUtils.getLocalizedValue(this.getLocalisationMap(), "name", String.class, this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public static String getColumnNameName() {
        return COLUMN_NAME_NAME;
    }

    public static String getColumnNameSchema() {
        return COLUMN_NAME_SCHEMA;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Same effect as setPublic below; both assign isPublic.
     */
    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isAdminOnly() {
        return adminOnly;
    }

    public void setAdminOnly(boolean adminOnly) {
        this.adminOnly = adminOnly;
    }

    /**
     * Returns true whatever value was stored in assignable.
     */
    public boolean isAssignable() {
        return true;
    }

    public void setAssignable(boolean assignable) {
        this.assignable = assignable;
    }

    /**
     * Treats a null column value as false, so callers never need a null check.
     */
    public Boolean getDisableDelete() {
        return disableDelete == null ? false : disableDelete;
    }

    public void setDisableDelete(Boolean disableDelete) {
        this.disableDelete = disableDelete;
    }

    public HashMap getSchema() {
        return this.schema;
    }

    public void setSchema(HashMap schema) {
        this.schema = schema;
    }


    /**
     * String conversion of a form yields its localised name, falling back to the plain name.
     */
    @Override
    public String toString() {
        return this.getLocalisedName();
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public ArrayList<String> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<String> statuses) {
        this.statuses = statuses;
    }

    public ArrayList<String> getPriorities() {
        return priorities;
    }

    public void setPriorities(ArrayList<String> priorities) {
        this.priorities = priorities;
    }

    @JsonIgnore
    public ArrayList<String> getLocalisedStatuses() {
        return LocalisationUtils.getLocalizedValue(this.getLocalisationMap(), "statuses", ArrayList.class, getStatuses());
    }

    /**
     * Same lookup as getLocalisedStatuses, using the "priorities" key and getPriorities() as the
     * fallback.
     */
    @JsonIgnore
    public ArrayList<String> getLocalisedPriorities() {
        return LocalisationUtils.getLocalizedValue(this.getLocalisationMap(), "priorities", ArrayList.class, getPriorities());
    }

    public String getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }
}
