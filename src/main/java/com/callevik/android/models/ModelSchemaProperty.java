/*
 * Models one node of a form schema tree, read and written by Jackson straight from its fields, so
 * the JSON and the object always hold the same set of values. Sections nest child nodes in
 * properties, and arrays nest a row template in items, so the tree is walked recursively. It maps
 * option lists between original and localised forms by position, copies nodes deeply through the
 * shared ObjectMapper, and builds an array row's schema by filling a copied items node from its
 * parent. Every enum mapping method reads getLocalisedEnumList, so status and priority overrides
 * affect all of them.
 */
package com.callevik.android.models;

import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.localization.LocalisationUtils;
import com.callevik.android.pojo.FormReportConfiguration;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One property (field) of a form schema, in JSON-schema style: "type" is the JSON type
 * ("string", "number", "object", "array"...), "description" the kind of field the app draws
 * ("textfield", "section", "timestamp", "group_member"...). A section holds its fields in
 * "properties" (shown in "order"); an array holds the schema of one row in "items".
 * fieldCompositeKey and fieldName are filled in by the app when the schema is walked; they
 * are part of the JSON so that copies made through the ObjectMapper keep them.
 * All fields are (de)serialised, so a round trip through the ObjectMapper gives a full copy.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelSchemaProperty implements Serializable {
    /**
     * Jackson reads fields directly and skips getters, so the getLocalised and other derived
     * methods never appear in JSON, while any new field is serialised without further annotation.
     */
    private static final long serialVersionUID = 1L;

    /**
     * getDerievedModelSchemaProperty always overwrites this, and fieldName, with the parent's
     * values, so a row node never keeps its own.
     */
    private String fieldCompositeKey;
    private String fieldName;
    /**
     * Unlike fieldCompositeKey, a row keeps its own value here and takes the parent's only when it
     * has none.
     */
    private String fieldSHA1Key;
    private String type;
    private String description;
    private String title;
    private String hint;
    private String placeholder;
    private String layout;
    private String format;
    private String pattern;
    private String validationMessage;
    /**
     * Display order comes from the order list rather than from iterating this map.
     */
    private Map<String, ModelSchemaProperty> properties;
    /**
     * The row template of an array; it is itself a full node, so rows can hold sections and
     * further arrays.
     */
    private ModelSchemaProperty items;
    private List<String> order;
    /**
     * Lists the keys of this node's required children, JSON-schema style, while requiredField
     * marks the node itself; getDerievedModelSchemaProperty copies only requiredField from the
     * parent, never this list.
     */
    private List<String> required;
    /**
     * A Boolean rather than a boolean, so null can mean unset, which is what lets a row inherit
     * its parent's value.
     */
    private Boolean requiredField;
    private Object defaultValue;
    /**
     * enum is a reserved word in Java, so the field takes another name, and this annotation maps
     * it, with its getter and setter, to the JSON key "enum".
     */
    @JsonProperty("enum")
    private List<String> enumList;
    /**
     * The outer keys are schema keys, such as "title", "hint", "placeholder", "newRowLabel" and
     * "enum", as the getLocalised methods pass them.
     */
    private HashMap<String, HashMap<String, Object>> localisationMap;
    private AccessMatrix accessMatrix;
    /**
     * An empty list counts as unset in getDerievedModelSchemaProperty and is replaced by the
     * parent's list.
     */
    private ArrayList<Predicate> predicates;
    private String multimediaType;
    private MultimediaConfig multimediaConfig;
    private Integer maxSize;
    private Integer minSize;
    private Boolean disableFilepicker;
    private Boolean cameraOnly;
    /**
     * Starts at false, so isSelf returns null only when the JSON or a setter puts null there.
     */
    private Boolean self = false;
    /**
     * Primitive, so an absent key reads as false; unlike the Boolean flags around it, it can never
     * be null.
     */
    private boolean multi;
    /**
     * Like most flags here, a Boolean that is null when the JSON omits it; the getters return it
     * as stored, so callers must handle null themselves.
     */
    private Boolean readOnly;
    private Boolean dateOnly;
    private Boolean timeOnly;
    private Boolean systemTime = false;   // callers unbox it, also for schemas built in the app without it
    private String timeUnit;
    private Integer minimum;
    private Integer maximum;
    /**
     * Jackson parses this from the JSON id string, and a malformed id fails the read of the whole
     * schema.
     */
    private UUID masterId;
    private String masterType;
    private String filterStringExpression;
    private String columnKey;
    private String columnName;
    private List<String> searchableKeys;
    private Long lastMasterDataSyncTimeStamp;
    private Long lastTimeMasterWasSynced;
    private Boolean previousMasterApiCompleteDataReceived;
    private Boolean enableOnlineSearchableMaster;
    private Boolean enableOfflineOptionFilterMaster;
    private Boolean enableEventScheduling;
    private Boolean useLastValue;
    private String uri;
    private UUID formId;
    /**
     * Primitive int, 0 by default; getDerievedModelSchemaProperty always overwrites it with the
     * parent's position.
     */
    private int position;
    /**
     * minRows, maxRows and initialArrayAnswerCount are nullable so that a row node that leaves
     * them null takes the array node's values.
     */
    private Integer minRows;
    private Integer maxRows;
    private Integer initialArrayAnswerCount;
    /**
     * This list and keysForRowHeader are inherited only as whole lists, and only when the row has
     * none; they are never merged with the row's own list.
     */
    private List<String> excludedFieldsForCopiedRow;
    private List<String> keysForRowHeader;
    private List<String> dependentKeys;
    private ArrayList<String> previewFields;
    private boolean sortOptions;
    private FormReportConfiguration formReportConfiguration;
    private TitleDisplayConfiguration titleDisplayConfiguration;
    private RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration;
    private boolean userProfileDriven;
    private String userProfileKey;
    private boolean validation;
    private boolean fieldTypeArray;
    /**
     * When either list is non-null, it replaces the localisation map lookup in
     * getLocalisedEnumList, and statuses win over priorities when both are set.
     */
    private ArrayList<String> localisedStatuses;
    private ArrayList<String> localisedPriorities;
    private Boolean showGeoCoordinates;
    private Boolean disableManualEntry;
    private Boolean hideSearchIcon;
    private boolean pickManually;
    private boolean editable;
    private boolean horizontalView;
    private Boolean enforceCameraFlash;
    private String newRowLabel;
    private UUID groupId;
    private String displayFieldTitle;

    /**
     * Jackson needs this no-argument constructor to build the object before it fills the fields.
     */
    public ModelSchemaProperty() {
    }

    /**
     * A field type offered when a form is built: its kind ("description"), JSON type and the
     * name the list shows for it.
     */
    public ModelSchemaProperty(String description, String type, String displayFieldTitle) {
        // Leaves every other field at its default, so a field type offered in the list has no key,
        // title or children until the app fills them.
        this.description = description;
        this.type = type;
        this.displayFieldTitle = displayFieldTitle;
    }

    public String getFieldCompositeKey() {
        return this.fieldCompositeKey;
    }

    public void setFieldCompositeKey(String fieldCompositeKey) {
        this.fieldCompositeKey = fieldCompositeKey;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldSHA1Key() {
        return this.fieldSHA1Key;
    }

    public void setFieldSHA1Key(String fieldSHA1Key) {
        this.fieldSHA1Key = fieldSHA1Key;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getPlaceholder() {
        return this.placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getLayout() {
        return this.layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPattern() {
        return this.pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getValidationMessage() {
        return this.validationMessage;
    }

    public void setValidationMessage(String validationMessage) {
        this.validationMessage = validationMessage;
    }

    public Map<String, ModelSchemaProperty> getProperties() {
        return this.properties;
    }

    public void setProperties(Map<String, ModelSchemaProperty> properties) {
        this.properties = properties;
    }

    public ModelSchemaProperty getItems() {
        return this.items;
    }

    public void setItems(ModelSchemaProperty items) {
        this.items = items;
    }

    public List<String> getOrder() {
        return this.order;
    }

    public void setOrder(List<String> order) {
        this.order = order;
    }

    public List<String> getRequired() {
        return this.required;
    }

    public void setRequired(List<String> required) {
        this.required = required;
    }

    /**
     * Returns the Boolean as stored, so it can be null; auto-unboxing the result then throws
     * NullPointerException.
     */
    public Boolean isRequiredField() {
        return this.requiredField;
    }

    public void setRequiredField(Boolean requiredField) {
        this.requiredField = requiredField;
    }

    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<String> getEnumList() {
        return this.enumList;
    }

    public void setEnumList(List<String> enumList) {
        this.enumList = enumList;
    }

    public HashMap<String, HashMap<String, Object>> getLocalisationMap() {
        return this.localisationMap;
    }

    public void setLocalisationMap(HashMap<String, HashMap<String, Object>> localisationMap) {
        this.localisationMap = localisationMap;
    }

    public AccessMatrix getAccessMatrix() {
        return this.accessMatrix;
    }

    public void setAccessMatrix(AccessMatrix accessMatrix) {
        this.accessMatrix = accessMatrix;
    }

    public ArrayList<Predicate> getPredicates() {
        return this.predicates;
    }

    public void setPredicates(ArrayList<Predicate> predicates) {
        this.predicates = predicates;
    }

    public String getMultimediaType() {
        return this.multimediaType;
    }

    public void setMultimediaType(String multimediaType) {
        this.multimediaType = multimediaType;
    }

    public MultimediaConfig getMultimediaConfig() {
        return this.multimediaConfig;
    }

    public void setMultimediaConfig(MultimediaConfig multimediaConfig) {
        this.multimediaConfig = multimediaConfig;
    }

    public Integer getMaxSize() {
        return this.maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public Integer getMinSize() {
        return this.minSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public Boolean isDisableFilepicker() {
        return this.disableFilepicker;
    }

    public void setDisableFilepicker(Boolean disableFilepicker) {
        this.disableFilepicker = disableFilepicker;
    }

    public Boolean isCameraOnly() {
        return this.cameraOnly;
    }

    public void setCameraOnly(Boolean cameraOnly) {
        this.cameraOnly = cameraOnly;
    }

    /**
     * Can return null only after an explicit null was set, because the field starts as false.
     */
    public Boolean isSelf() {
        return this.self;
    }

    public void setSelf(Boolean self) {
        this.self = self;
    }

    public boolean isMulti() {
        return this.multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public Boolean isReadOnly() {
        return this.readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Boolean isDateOnly() {
        return this.dateOnly;
    }

    public void setDateOnly(Boolean dateOnly) {
        this.dateOnly = dateOnly;
    }

    public Boolean isTimeOnly() {
        return this.timeOnly;
    }

    public void setTimeOnly(Boolean timeOnly) {
        this.timeOnly = timeOnly;
    }

    public Boolean isSystemTime() {
        return this.systemTime;
    }

    public void setSystemTime(Boolean systemTime) {
        this.systemTime = systemTime;
    }

    public String getTimeUnit() {
        return this.timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Integer getMinimum() {
        return this.minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaximum() {
        return this.maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }

    public UUID getMasterId() {
        return this.masterId;
    }

    public void setMasterId(UUID masterId) {
        this.masterId = masterId;
    }

    public String getMasterType() {
        return this.masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public String getFilterStringExpression() {
        return this.filterStringExpression;
    }

    public void setFilterStringExpression(String filterStringExpression) {
        this.filterStringExpression = filterStringExpression;
    }

    public String getColumnKey() {
        return this.columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public List<String> getSearchableKeys() {
        return this.searchableKeys;
    }

    public void setSearchableKeys(List<String> searchableKeys) {
        this.searchableKeys = searchableKeys;
    }

    public Long getLastMasterDataSyncTimeStamp() {
        return this.lastMasterDataSyncTimeStamp;
    }

    public void setLastMasterDataSyncTimeStamp(Long lastMasterDataSyncTimeStamp) {
        this.lastMasterDataSyncTimeStamp = lastMasterDataSyncTimeStamp;
    }

    public Long getLastTimeMasterWasSynced() {
        return this.lastTimeMasterWasSynced;
    }

    public void setLastTimeMasterWasSynced(Long lastTimeMasterWasSynced) {
        this.lastTimeMasterWasSynced = lastTimeMasterWasSynced;
    }

    public Boolean isPreviousMasterApiCompleteDataReceived() {
        return this.previousMasterApiCompleteDataReceived;
    }

    public void setPreviousMasterApiCompleteDataReceived(Boolean previousMasterApiCompleteDataReceived) {
        this.previousMasterApiCompleteDataReceived = previousMasterApiCompleteDataReceived;
    }

    public Boolean isEnableOnlineSearchableMaster() {
        return this.enableOnlineSearchableMaster;
    }

    public void setEnableOnlineSearchableMaster(Boolean enableOnlineSearchableMaster) {
        this.enableOnlineSearchableMaster = enableOnlineSearchableMaster;
    }

    public Boolean isEnableOfflineOptionFilterMaster() {
        return this.enableOfflineOptionFilterMaster;
    }

    public void setEnableOfflineOptionFilterMaster(Boolean enableOfflineOptionFilterMaster) {
        this.enableOfflineOptionFilterMaster = enableOfflineOptionFilterMaster;
    }

    public Boolean isEnableEventScheduling() {
        return this.enableEventScheduling;
    }

    public void setEnableEventScheduling(Boolean enableEventScheduling) {
        this.enableEventScheduling = enableEventScheduling;
    }

    /**
     * Named with no get or is prefix; Jackson still finds the value through the field, because
     * field visibility is ANY and getter detection is off.
     */
    public Boolean useLastValue() {
        return this.useLastValue;
    }

    public void setUseLastValue(Boolean useLastValue) {
        this.useLastValue = useLastValue;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public UUID getFormId() {
        return this.formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getMinRows() {
        return this.minRows;
    }

    public void setMinRows(Integer minRows) {
        this.minRows = minRows;
    }

    public Integer getMaxRows() {
        return this.maxRows;
    }

    public void setMaxRows(Integer maxRows) {
        this.maxRows = maxRows;
    }

    public Integer getInitialArrayAnswerCount() {
        return this.initialArrayAnswerCount;
    }

    public void setInitialArrayAnswerCount(Integer initialArrayAnswerCount) {
        this.initialArrayAnswerCount = initialArrayAnswerCount;
    }

    public List<String> getExcludedFieldsForCopiedRow() {
        return this.excludedFieldsForCopiedRow;
    }

    public void setExcludedFieldsForCopiedRow(List<String> excludedFieldsForCopiedRow) {
        this.excludedFieldsForCopiedRow = excludedFieldsForCopiedRow;
    }

    public List<String> getKeysForRowHeader() {
        return this.keysForRowHeader;
    }

    public void setKeysForRowHeader(List<String> keysForRowHeader) {
        this.keysForRowHeader = keysForRowHeader;
    }

    public List<String> getDependentKeys() {
        return this.dependentKeys;
    }

    public void setDependentKeys(List<String> dependentKeys) {
        this.dependentKeys = dependentKeys;
    }

    public ArrayList<String> getPreviewFields() {
        return this.previewFields;
    }

    public void setPreviewFields(ArrayList<String> previewFields) {
        this.previewFields = previewFields;
    }

    /**
     * A primitive, so the result is false when the JSON omits the key.
     */
    public boolean getSortOptions() {
        return this.sortOptions;
    }

    public void setSortOptions(boolean sortOptions) {
        this.sortOptions = sortOptions;
    }

    public FormReportConfiguration getFormReportConfiguration() {
        return this.formReportConfiguration;
    }

    public void setFormReportConfiguration(FormReportConfiguration formReportConfiguration) {
        this.formReportConfiguration = formReportConfiguration;
    }

    public TitleDisplayConfiguration getTitleDisplayConfiguration() {
        return this.titleDisplayConfiguration;
    }

    public void setTitleDisplayConfiguration(TitleDisplayConfiguration titleDisplayConfiguration) {
        this.titleDisplayConfiguration = titleDisplayConfiguration;
    }

    public RowHeaderDisplayConfiguration getRowHeaderDisplayConfiguration() {
        return this.rowHeaderDisplayConfiguration;
    }

    public void setRowHeaderDisplayConfiguration(RowHeaderDisplayConfiguration rowHeaderDisplayConfiguration) {
        this.rowHeaderDisplayConfiguration = rowHeaderDisplayConfiguration;
    }

    public boolean getUserProfileDriven() {
        return this.userProfileDriven;
    }

    public void setUserProfileDriven(boolean userProfileDriven) {
        this.userProfileDriven = userProfileDriven;
    }

    public String getUserProfileKey() {
        return this.userProfileKey;
    }

    public void setUserProfileKey(String userProfileKey) {
        this.userProfileKey = userProfileKey;
    }

    public boolean isValidation() {
        return this.validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public boolean isFieldTypeArray() {
        return this.fieldTypeArray;
    }

    public void setFieldTypeArray(boolean fieldTypeArray) {
        this.fieldTypeArray = fieldTypeArray;
    }

    public ArrayList<String> getLocalisedStatuses() {
        return this.localisedStatuses;
    }

    public void setLocalisedStatuses(ArrayList<String> localisedStatuses) {
        this.localisedStatuses = localisedStatuses;
    }

    public ArrayList<String> getLocalisedPriorities() {
        return this.localisedPriorities;
    }

    public void setLocalisedPriorities(ArrayList<String> localisedPriorities) {
        this.localisedPriorities = localisedPriorities;
    }

    public Boolean showGeoCoordinates() {
        return this.showGeoCoordinates;
    }

    public void setShowGeoCoordinates(Boolean showGeoCoordinates) {
        this.showGeoCoordinates = showGeoCoordinates;
    }

    public Boolean isDisableManualEntry() {
        return this.disableManualEntry;
    }

    public void setDisableManualEntry(Boolean disableManualEntry) {
        this.disableManualEntry = disableManualEntry;
    }

    public Boolean isHideSearchIcon() {
        return this.hideSearchIcon;
    }

    public void setHideSearchIcon(Boolean hideSearchIcon) {
        this.hideSearchIcon = hideSearchIcon;
    }

    public boolean isPickManually() {
        return this.pickManually;
    }

    public void setPickManually(boolean pickManually) {
        this.pickManually = pickManually;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isHorizontalView() {
        return this.horizontalView;
    }

    public void setHorizontalView(boolean horizontalView) {
        this.horizontalView = horizontalView;
    }

    /**
     * Carries a get prefix, unlike the other Boolean flags, but it returns the same nullable
     * value.
     */
    public Boolean getEnforceCameraFlash() {
        return this.enforceCameraFlash;
    }

    public void setEnforceCameraFlash(Boolean enforceCameraFlash) {
        this.enforceCameraFlash = enforceCameraFlash;
    }

    public String getNewRowLabel() {
        return this.newRowLabel;
    }

    public void setNewRowLabel(String newRowLabel) {
        this.newRowLabel = newRowLabel;
    }

    public UUID getGroupId() {
        return this.groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public String getDisplayFieldTitle() {
        return this.displayFieldTitle;
    }

    public void setDisplayFieldTitle(String displayFieldTitle) {
        this.displayFieldTitle = displayFieldTitle;
    }

    /**
     * The title in the app's language, from the "title" entry of the localisation map.
     */
    public String getLocalisedTitle() {
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "title", String.class, this.title);
    }

    /**
     * Each of these lookups names the localisation map key that matches its field and passes the
     * raw field value as the last argument; with getter detection off, none of them becomes a JSON
     * property.
     */
    public String getLocalisedHint() {
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "hint", String.class, this.hint);
    }

    public String getLocalisedNewRowLabel() {
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "newRowLabel", String.class, this.newRowLabel);
    }

    public String getLocalisedPlaceholder() {
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "placeholder", String.class, this.placeholder);
    }

    /**
     * The options in the app's language, index for index with getEnumList(). The status and
     * priority fields take their localised lists from the form (setLocalisedStatuses/Priorities).
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> getLocalisedEnumList() {
        // The stored list object itself is returned, not a copy, so a caller that changes the
        // result also changes this node's statuses or priorities.
        if (this.localisedStatuses != null) {
            return this.localisedStatuses;
        }
        if (this.localisedPriorities != null) {
            return this.localisedPriorities;
        }
        // The list handed to LocalisationUtils is a copy, so the stored enumList is never that
        // argument.
        ArrayList<String> original = this.enumList == null ? null : new ArrayList<>(this.enumList);
        // Read through the raw List class, so the element type is not checked here, which is why
        // the method suppresses unchecked warnings.
        List<String> localised = LocalisationUtils.getLocalizedValue(this.localisationMap, "enum", List.class, original);
        // Wrapped in a fresh ArrayList, so the caller always gets an ArrayList it can change
        // without touching what LocalisationUtils returned; null stays null.
        return localised == null ? null : new ArrayList<>(localised);
    }

    /**
     * Maps an option to the same position of the other list; a value not found stays as it is.
     */
    private static String mapEnumValue(List<String> from, List<String> to, String value) {
        // Any null input leaves the value unchanged, so a node without options passes its values
        // through as they are.
        if (value == null || from == null || to == null) {
            return value;
        }
        // indexOf uses equals and stops at the first match, so an option text that appears twice
        // always maps from its first position. Example: from ["Open","Closed"] and to ["O","C"],
        // "Closed" is at index 1 and maps to "C".
        int index = from.indexOf(value);
        // A value that is not in the list, such as "Pending" above with index -1, comes back
        // unchanged, as does one whose position lies past the end of a shorter target list or
        // holds null there.
        if (index < 0 || index >= to.size() || to.get(index) == null) {
            return value;
        }
        return to.get(index);
    }

    public String getLocalisedFromOriginalEnumValue(String originalValue) {
        // Rebuilds the localised list on every call, and the list forms below call this once per
        // value, so they repeat the lookup for each element.
        return mapEnumValue(this.enumList, getLocalisedEnumList(), originalValue);
    }

    public String getOriginalFromLocalisedEnumValue(String localisedValue) {
        // Because this direction also uses the first match, two options with the same localised
        // text both map back to the first original.
        return mapEnumValue(getLocalisedEnumList(), this.enumList, localisedValue);
    }

    /**
     * Keeps order and size: each value maps on its own and unknown ones pass through, so result
     * index i always matches input index i; a null list gives null.
     */
    public ArrayList<String> getLocalisedFromOriginalEnumList(List<String> originalValues) {
        if (originalValues == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        for (String value : originalValues) {
            result.add(getLocalisedFromOriginalEnumValue(value));
        }
        return result;
    }

    /**
     * The same per-element rules as the method above, applied from localised values back to
     * original ones.
     */
    public ArrayList<String> getOriginalFromLocalisedEnumList(List<String> localisedValues) {
        if (localisedValues == null) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        for (String value : localisedValues) {
            result.add(getOriginalFromLocalisedEnumValue(value));
        }
        return result;
    }

    /**
     * A deep copy, made through the ObjectMapper.
     */
    public ModelSchemaProperty getModelSchemaPropertyCopy() {
        // Serialises every field and builds a new object from the result, so nested properties,
        // items and lists come back as new objects; it calls ApplicationFile.getInstance() each
        // time to get the mapper.
        return ApplicationFile.getInstance().getObjectMapper().convertValue(this, ModelSchemaProperty.class);
    }

    /**
     * The schema of one row of the array (or section list) parentProperty: derived is a copy of
     * parentProperty's items; it takes the parent's keys, so that the row is addressed under the
     * parent, and whatever the items leave unset (title, localisations, access, predicates, the
     * row settings and the items themselves).
     */
    public static ModelSchemaProperty getDerievedModelSchemaProperty(ModelSchemaProperty derived, ModelSchemaProperty parentProperty) {
        // A null derived becomes a fresh, empty node, so the result is then built from the parent
        // alone.
        if (derived == null) {
            derived = new ModelSchemaProperty();
        }
        // With no parent there is nothing to inherit, and derived comes back as passed, possibly
        // as the fresh node above.
        if (parentProperty == null) {
            return derived;
        }
        // These two assignments are unconditional, while every later one fills only a null field,
        // so any key the items node carried is lost here.
        derived.setFieldCompositeKey(parentProperty.getFieldCompositeKey());
        derived.setFieldName(parentProperty.getFieldName());
        // Example: an items node titled "Item" keeps "Item", while one with no title takes the
        // parent's, say "Visits"; the same fill-only-when-null rule holds for each field below.
        if (derived.getFieldSHA1Key() == null) {
            derived.setFieldSHA1Key(parentProperty.getFieldSHA1Key());
        }
        if (derived.getTitle() == null) {
            derived.setTitle(parentProperty.getTitle());
        }
        if (derived.getHint() == null) {
            derived.setHint(parentProperty.getHint());
        }
        if (derived.getLocalisationMap() == null) {
            derived.setLocalisationMap(parentProperty.getLocalisationMap());
        }
        // This works only because requiredField is a Boolean: null means unset, while an explicit
        // false from the items node is kept.
        if (derived.isRequiredField() == null) {
            derived.setRequiredField(parentProperty.isRequiredField());
        }
        if (derived.getAccessMatrix() == null) {
            // Parent values are assigned by reference, not copied, so changing this access matrix,
            // or any list, map or configuration taken over below, also changes it on the parent.
            derived.setAccessMatrix(parentProperty.getAccessMatrix());
        }
        // Predicates are the one case where an empty list counts as unset, so an items node with
        // [] still inherits the parent's conditions.
        if (derived.getPredicates() == null || derived.getPredicates().isEmpty()) {
            derived.setPredicates(parentProperty.getPredicates());
        }
        // A row without its own template takes the parent's items, so deriving again from this row
        // finds a row template to work with.
        if (derived.getItems() == null) {
            derived.setItems(parentProperty.getItems());
        }
        if (derived.getMinRows() == null) {
            derived.setMinRows(parentProperty.getMinRows());
        }
        if (derived.getMaxRows() == null) {
            derived.setMaxRows(parentProperty.getMaxRows());
        }
        if (derived.getInitialArrayAnswerCount() == null) {
            derived.setInitialArrayAnswerCount(parentProperty.getInitialArrayAnswerCount());
        }
        if (derived.getExcludedFieldsForCopiedRow() == null) {
            derived.setExcludedFieldsForCopiedRow(parentProperty.getExcludedFieldsForCopiedRow());
        }
        if (derived.getKeysForRowHeader() == null) {
            derived.setKeysForRowHeader(parentProperty.getKeysForRowHeader());
        }
        if (derived.getRowHeaderDisplayConfiguration() == null) {
            derived.setRowHeaderDisplayConfiguration(parentProperty.getRowHeaderDisplayConfiguration());
        }
        if (derived.getTitleDisplayConfiguration() == null) {
            derived.setTitleDisplayConfiguration(parentProperty.getTitleDisplayConfiguration());
        }
        if (derived.getFormId() == null) {
            derived.setFormId(parentProperty.getFormId());
        }
        // Position is primitive and has no unset state, so it is always overwritten with the
        // parent's value.
        derived.setPosition(parentProperty.getPosition());
        // The node passed as derived is changed in place; if it is the parent's own items node
        // rather than a copy, the parent's template changes too.
        return derived;
    }
}
