/*
 * Holds one answer field for display and renders its title and option values in the app's
 * language. Instances are filled through the setters or by Jackson, which skips unknown JSON
 * properties. The title and option methods read localisationMap through LocalisationUtils, with
 * firstFieldName and enumList as the fallbacks. It implements Serializable, so everything it holds
 * must be serializable too for Java serialization to succeed.
 */
package com.callevik.android;

import com.callevik.android.localization.LocalisationUtils;
import com.callevik.android.models.PreviewFieldConfigs;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One answer field shown in the chat bubble of a form answer (the first field, or one of the
 * preview fields): its key, title, kind ("description" of the schema) and value, the section it
 * sits in (parent), and what is needed to format the value (date/time flags and format,
 * options and localisations).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FirstFieldObject implements Serializable {
    /**
     * Fixed, so the serialized form's version does not change on its own; a field change that
     * breaks old streams needs this raised by hand.
     */
    private static final long serialVersionUID = 1L;
    public String firstFieldKey;
    private String firstFieldName;
    public String firstFieldDescription;
    public Object firstFieldValue;
    private String firstFieldParentKey;
    private String firstFieldParentTitle;
    private String firstFieldParentDescription;
    /**
     * Boolean wrappers, so null (flag not given) stays distinct from false.
     */
    private Boolean dateOnly;
    private Boolean timeOnly;
    private String dateTimeFormat;
    private List<String> enumList;
    /**
     * Read only through LocalisationUtils, under the keys "title" and "enum".
     */
    private HashMap<String, HashMap<String, Object>> localisationMap;
    private PreviewFieldConfigs previewFieldConfigs;

    public FirstFieldObject() {
    }

    public String getFirstFieldKey() {
        return this.firstFieldKey;
    }

    public void setFirstFieldKey(String firstFieldKey) {
        this.firstFieldKey = firstFieldKey;
    }

    public String getFirstFieldName() {
        return this.firstFieldName;
    }

    public void setFirstFieldName(String firstFieldName) {
        this.firstFieldName = firstFieldName;
    }

    public String getFirstFieldDescription() {
        return this.firstFieldDescription;
    }

    public void setFirstFieldDescription(String firstFieldDescription) {
        this.firstFieldDescription = firstFieldDescription;
    }

    public Object getFirstFieldValue() {
        return this.firstFieldValue;
    }

    public void setFirstFieldValue(Object firstFieldValue) {
        this.firstFieldValue = firstFieldValue;
    }

    public String getFirstFieldParentKey() {
        return this.firstFieldParentKey;
    }

    public void setFirstFieldParentKey(String firstFieldParentKey) {
        this.firstFieldParentKey = firstFieldParentKey;
    }

    public String getFirstFieldParentTitle() {
        return this.firstFieldParentTitle;
    }

    public void setFirstFieldParentTitle(String firstFieldParentTitle) {
        this.firstFieldParentTitle = firstFieldParentTitle;
    }

    public String getFirstFieldParentDescription() {
        return this.firstFieldParentDescription;
    }

    public void setFirstFieldParentDescription(String firstFieldParentDescription) {
        this.firstFieldParentDescription = firstFieldParentDescription;
    }

    /**
     * Jackson treats an "is" method as a getter only for primitive boolean, so without this
     * annotation the Boolean flag would not be written; the same holds for isTimeOnly.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("dateOnly")
    public Boolean isDateOnly() {
        return this.dateOnly;
    }

    public void setDateOnly(Boolean dateOnly) {
        this.dateOnly = dateOnly;
    }

    @com.fasterxml.jackson.annotation.JsonProperty("timeOnly")
    public Boolean isTimeOnly() {
        return this.timeOnly;
    }

    public void setTimeOnly(Boolean timeOnly) {
        this.timeOnly = timeOnly;
    }

    public String getDateTimeFormat() {
        return this.dateTimeFormat;
    }

    public void setDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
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

    public PreviewFieldConfigs getPreviewFieldConfigs() {
        return this.previewFieldConfigs;
    }

    public void setPreviewFieldConfigs(PreviewFieldConfigs previewFieldConfigs) {
        this.previewFieldConfigs = previewFieldConfigs;
    }

    /**
     * The field's title in the app's language ("title" of the localisation map).
     */
    @JsonIgnore
    public String getFirstFieldLocalisedName() {
        // @JsonIgnore keeps this derived title out of serialized JSON; firstFieldName is passed as
        // the fallback value.
        return LocalisationUtils.getLocalizedValue(this.localisationMap, "title", String.class, this.firstFieldName);
    }

    /**
     * An option of the field in the app's language: the entry at the same index of the
     * localised "enum" list; a value not found stays as it is.
     */
    @SuppressWarnings("unchecked")
    public String getLocalisedFromOriginalEnumValue(String originalValue) {
        // enumList is passed as the fallback; if that same list comes back, every value maps to
        // itself.
        List<String> localised = LocalisationUtils.getLocalizedValue(this.localisationMap, "enum", List.class, this.enumList);
        if (originalValue == null || this.enumList == null || localised == null) {
            return originalValue;
        }
        // Example: enumList ["Yes","No"] with localised ["Oui","Non"] turns "No" (index 1) into
        // "Non". "Maybe" has index -1 and stays. With a localised list of only ["Oui"], "No" fails
        // the size check and stays "No". If option values repeat, indexOf takes the first.
        int index = this.enumList.indexOf(originalValue);
        if (index < 0 || index >= localised.size() || localised.get(index) == null) {
            return originalValue;
        }
        return localised.get(index);
    }

    /**
     * Null gives null; otherwise a new list of the same length and order, each element mapped by
     * getLocalisedFromOriginalEnumValue, so null elements stay null.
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

}
