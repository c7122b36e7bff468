/*
 * Builds read-only label and value rows for form answers, and turns raw answer values (text,
 * numbers, timestamps, lists, maps and media) into display text. The field's description from a
 * schema property, or from a FirstFieldObject when there is no property, picks the rendering.
 * addFieldView inflates a row and attaches it to the parent. bindFieldView then fills the row
 * through renderFieldValue and falls back to applyEmptyState when the rendered text is blank.
 * findPropertyByKey walks a nested schema to find the property for a column key: it builds
 * composite keys as it goes and expands array rows from the answer map. Small helpers look up
 * preview configs, read visibility from the access matrix and compare values with nulls allowed.
 */
package com.callevik.android.utils.forms;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fueled.snippety.core.Snippety;
import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.helpers.StringHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.PriorityPreviewConfig;
import com.callevik.android.models.StatusPreviewConfig;
import com.callevik.android.ui.chat.callbacks.ChatListAdapterInterface;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Holds only static helpers and keeps no state of its own; each call works on the views and models
 * passed in.
 */
public class FormFieldViews {

    public static void addFieldView(LinearLayout linearLayoutParent, Context context, ModelSchemaProperty modelSchemaProperty, Object answer, int position, boolean useShadedBackground) {
        // The row is inflated with a null root, so the layout params in its XML root are dropped
        // and addView gives it the parent LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.form_field_info_master_details, null, false);
        // The row is attached before it is bound, so a row that applyEmptyState hides stays in the
        // parent as a GONE child.
        linearLayoutParent.addView(view);
        bindFieldView(view, modelSchemaProperty, answer, position, context, useShadedBackground);
    }

    /**
     * Returns the field value formatted for display, depending on the field description
     * and the configured date/time format.
     */
    public static Object renderFieldValue(ModelSchemaProperty property, Context context, Object unFormattedValue, FirstFieldObject firstFieldObject, ModelChat modelChat, ChatListAdapterInterface chatListAdapterInterface, TextView mediaAnswerTextView) {

        // Every setting starts as an empty string. A missing source therefore sends the switch to
        // its default branch and leaves the timestamp case on its built-in patterns.
        String formatString = "";
        String descriptionString = "";
        String fieldKey = "";
        String formName = "";
        String mediaId = "";
        // Both flags are assigned on every branch below, which satisfies Java's
        // definite-assignment rule before the switch reads them.
        boolean dateOnly;
        boolean timeOnly;

        if (AppUtils.ObjectUtils.isNotNull(property)) {

            // Time-only holds when the flag is true or the time unit is "ONLY_TIME". Date-only
            // below works the same way with "DAY". Both can be true at once; the timestamp case
            // tests timeOnly first, so time-only wins.
            if ((AppUtils.ObjectUtils.isNotNull(property.isTimeOnly()) && AppUtils.ObjectUtils.isTrue(property.isTimeOnly()) || (AppUtils.ObjectUtils.isNotNull(property.getTimeUnit()) && AppUtils.ObjectUtils.isEqual(property.getTimeUnit(), "ONLY_TIME")))) {
                timeOnly = true;
            } else {
                timeOnly = false;
            }

            if ((AppUtils.ObjectUtils.isNotNull(property.isDateOnly()) && AppUtils.ObjectUtils.isTrue(property.isDateOnly()) || (AppUtils.ObjectUtils.isNotNull(property.getTimeUnit()) && AppUtils.ObjectUtils.isEqual(property.getTimeUnit(), "DAY")))) {
                dateOnly = true;
            } else {
                dateOnly = false;
            }

            if (AppUtils.ObjectUtils.isNotBlank(property.getFormat())) {
                formatString = property.getFormat();
            }

            if (AppUtils.ObjectUtils.isNotBlank(property.getDescription())) {
                descriptionString = property.getDescription();
            }

            if (AppUtils.ObjectUtils.isNotBlank(property.getColumnKey())) {
                fieldKey = property.getColumnKey();
            }

            //formName
            if (AppUtils.ObjectUtils.isNotBlank(property.getColumnName())) {
                formName = property.getColumnName();
            }

            // With a property source, each call gets a fresh random media id, so two renders of
            // the same field never share an id. The FirstFieldObject source uses its first-field
            // key instead.
            mediaId = UUID.randomUUID().toString();
        } else {

            // Without a property, the settings come from firstFieldObject and the form name comes
            // from modelChat. When both property and firstFieldObject are null, only the flags are
            // set and every string stays empty.
            if (AppUtils.ObjectUtils.isNotNull(firstFieldObject)) {

                if (AppUtils.ObjectUtils.isNotNull(firstFieldObject.isTimeOnly()) && firstFieldObject.isTimeOnly()) {
                    timeOnly = true;
                } else {
                    timeOnly = false;
                }

                if (AppUtils.ObjectUtils.isNotNull(firstFieldObject.isDateOnly()) && AppUtils.ObjectUtils.isTrue(firstFieldObject.isDateOnly())) {
                    dateOnly = true;
                } else {
                    dateOnly = false;
                }

                if (AppUtils.ObjectUtils.isNotBlank(firstFieldObject.getDateTimeFormat())) {
                    formatString = firstFieldObject.getDateTimeFormat();
                }

                if (AppUtils.ObjectUtils.isNotBlank(firstFieldObject.getFirstFieldDescription())) {
                    descriptionString = firstFieldObject.getFirstFieldDescription();
                }

                if (AppUtils.ObjectUtils.isNotBlank(firstFieldObject.getFirstFieldKey())) {
                    fieldKey = firstFieldObject.getFirstFieldKey();
                }

                if (AppUtils.ObjectUtils.isNotNull(modelChat) && AppUtils.ObjectUtils.isNotBlank(modelChat.getFormName())) {
                    formName = modelChat.getFormName();
                }

                if (AppUtils.ObjectUtils.isNotBlank(firstFieldObject.getFirstFieldKey())) {
                    mediaId = firstFieldObject.getFirstFieldKey();
                }
            } else {
                timeOnly = false;
                dateOnly = false;
            }
        }

        // descriptionString is never null here because it starts as "", so the string switch
        // cannot throw on a missing description; an unknown description falls to default.
        switch (descriptionString) {
            case "textfield":
            case "email":
                if (AppUtils.ObjectUtils.isNotNull(unFormattedValue)) {
                    return unFormattedValue.toString();
                }
                return "";

            case "number":
                if (AppUtils.ObjectUtils.isNotNull(unFormattedValue)) {
                    // Numbers are passed to StringHelper.formatValue with the pattern "%.3f".
                    return StringHelper.formatValue(unFormattedValue, "%.3f");
                }
                return "";
            case "string_list":

                if (AppUtils.ObjectUtils.isNotNull(unFormattedValue)) {

                    if (AppUtils.ObjectUtils.isNotNull(firstFieldObject)) {

                        if (unFormattedValue instanceof ArrayList) {

                            // A list's toString gives "[a, b]" and the substring drops the
                            // brackets, so a localised list of "High" and "Low" becomes "High,
                            // Low". The localised values come from firstFieldObject when it is
                            // present and from property otherwise.
                            String listString = firstFieldObject.getLocalisedFromOriginalEnumList((List<String>) unFormattedValue).toString();
                            return listString.substring(1, listString.length() - 1);
                        } else {
                            // A value that is not an ArrayList is cast to String before it is
                            // localised.
                            return firstFieldObject.getLocalisedFromOriginalEnumValue((String) unFormattedValue);
                        }
                    } else {

                        if (unFormattedValue instanceof ArrayList) {
                            String listString = property.getLocalisedFromOriginalEnumList((List<String>) unFormattedValue).toString();
                            return listString.substring(1, listString.length() - 1);
                        } else {
                            return property.getLocalisedFromOriginalEnumValue((String) unFormattedValue);
                        }
                    }

                } else {
                    return "";
                }

            case "timestamp":

                if (AppUtils.ObjectUtils.isNotNull(unFormattedValue)) {

                    // For an epoch Long, an explicit format string is used first. Without one, the
                    // pattern is "hh:mm aa" for time-only, "dd MMM yyyy" for date-only, and "dd
                    // MMM yyyy hh:mm a" otherwise.
                    if (unFormattedValue instanceof Long) {

                        if (timeOnly) {
                            return FormatUtils.DateFormatUtils.formatDate(AppUtils.ObjectUtils.isNotBlank(formatString) ? formatString : "hh:mm aa", ((Long) unFormattedValue));
                        } else if (dateOnly) {
                            return FormatUtils.DateFormatUtils.formatDate(AppUtils.ObjectUtils.isNotBlank(formatString) ? formatString : "dd MMM yyyy", ((Long) unFormattedValue));
                        } else {
                            return FormatUtils.DateFormatUtils.formatDate(AppUtils.ObjectUtils.isNotBlank(formatString) ? formatString : "dd MMM yyyy hh:mm a", ((Long) unFormattedValue));
                        }

                    } else if (unFormattedValue instanceof ArrayList) {

                        // Only the first element of a timestamp list is formatted and the later
                        // elements are not read. Whether ", " is appended depends on what
                        // AppUtils.ObjectUtils.isValidRange returns for 0 and size - 1.
                        ArrayList timestamps = (ArrayList) unFormattedValue;

                        if (timestamps.size() > 0) {

                            if (timestamps.get(0) instanceof Long) {

                                String dateString;
                                if (timeOnly) {
                                    dateString = "" + FormatUtils.DateFormatUtils.formatDate(AppUtils.ObjectUtils.isNotBlank(formatString) ? formatString : "hh:mm aa", (Long) timestamps.get(0));
                                } else if (dateOnly) {
                                    dateString = "" + FormatUtils.DateFormatUtils.formatDate(AppUtils.ObjectUtils.isNotBlank(formatString) ? formatString : "dd MMM yyyy", (Long) timestamps.get(0));
                                } else {
                                    dateString = "" + FormatUtils.DateFormatUtils.formatDate(AppUtils.ObjectUtils.isNotBlank(formatString) ? formatString : "dd MMM yyyy hh:mm a", (Long) timestamps.get(0));
                                }

                                if (!AppUtils.ObjectUtils.isValidRange(0, timestamps.size() - 1)) {
                                    return dateString;
                                } else {
                                    dateString = dateString + ", ";
                                    return dateString;
                                }
                            }
                        } else {
                            // an empty list is rendered the same way as rich text
                            String string = unFormattedValue.toString();

                            if (AppUtils.ObjectUtils.isNotBlank(string)) {
                                return Html.fromHtml(Html.fromHtml(string).toString().replace("\n", "").replaceAll("(^\\h*)|(\\h*$)", "")).toString();
                            } else {
                                return Html.fromHtml("").toString();
                            }
                        }
                    }
                }

                // Values that are neither Long nor ArrayList, and lists whose first element is not
                // a Long, render as "".
                return "";

            // The result is an Object, not always a String: an empty list and other unmatched
            // types are returned unchanged.
            case "group_member":

                if (AppUtils.ObjectUtils.isNotNull(unFormattedValue)) {
                    if (unFormattedValue instanceof ArrayList) {

                        ArrayList groupIds = (ArrayList) unFormattedValue;

                        if (groupIds.size() > 0) {

                            // The first element is cast to HashMap and its "name" entry is
                            // concatenated; a missing name shows as "null".
                            String listString = "" + ((HashMap) groupIds.get(0)).get("name");

                            if (AppUtils.ObjectUtils.isValidRange(0, groupIds.size() - 1)) {
                                listString = listString + ", ";
                                return listString;
                            } else {
                                return listString;
                            }
                        }
                        return unFormattedValue;
                    }

                    // A single member map shows its "name" entry, or "" when there is none.
                    if (unFormattedValue instanceof LinkedHashMap) {

                        LinkedHashMap groupMember = (LinkedHashMap) unFormattedValue;

                        if (AppUtils.ObjectUtils.isNotNull(groupMember.get("name"))) {
                            return groupMember.get("name").toString();
                        } else {
                            return "";
                        }
                    }

                    return unFormattedValue;
                }

                return "";

            case "richtext":

                if (AppUtils.ObjectUtils.isNotNull(unFormattedValue)) {

                    String string = unFormattedValue.toString();

                    if (AppUtils.ObjectUtils.isNotBlank(string)) {
                        // The HTML is parsed to plain text, newlines are removed and horizontal
                        // whitespace (\h) is trimmed at both ends. The result is then parsed once
                        // more, so entities left as text by the first pass are decoded:
                        // "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;" and then "<b>".
                        return Html.fromHtml(Html.fromHtml(string).toString().replace("\n", "").replaceAll("(^\\h*)|(\\h*$)", "")).toString();
                    } else {
                        return Html.fromHtml("").toString();
                    }
                } else {
                    return "";
                }

            case "multimedia":

                MediaAnswer mediaAnswer = null;

                // The answer is normalised to a MediaAnswer. A MediaAnswer is used as it is, a map
                // or any other value goes through the app's object mapper, and a list contributes
                // only its first element.
                if (AppUtils.ObjectUtils.isEmpty(unFormattedValue)) {
                    return "";
                }

                if (unFormattedValue instanceof MediaAnswer) {
                    mediaAnswer = (MediaAnswer) unFormattedValue;
                } else if (unFormattedValue instanceof LinkedHashMap) {
                    mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(unFormattedValue, MediaAnswer.class);
                } else if (unFormattedValue instanceof ArrayList) {

                    ArrayList mediaAnswerList = (ArrayList) unFormattedValue;

                    if (mediaAnswerList != null) {
                        if (mediaAnswerList.size() > 0) {
                            mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswerList.get(0), MediaAnswer.class);
                        }
                    }
                } else {
                    mediaAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(unFormattedValue, MediaAnswer.class);
                }

                if (mediaAnswer != null) {
                    // The answer is tagged with the parent class name and the field key before the
                    // click listener captures it.
                    mediaAnswer.setParentClassForMedia("modelChat");
                    mediaAnswer.setFormAnswerFieldKeyName(fieldKey);
                    ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
                    mediaList.add(new BaseMediaObject(mediaId, mediaAnswer, ""));
                }

                // Without a modelChat the media opens on its own, with no group or chat id.
                if (AppUtils.ObjectUtils.isNotNull(mediaAnswerTextView)) {
                    // mediaAnswer, mediaId and formName are reassigned above, so effectively final
                    // copies are needed before the anonymous listener can capture them. The
                    // listener builds a one-item gallery list each time it is clicked.
                    MediaAnswer finalMediaAnswer = mediaAnswer;
                    String finalMediaId = mediaId;
                    String finalFormName = formName;
                    mediaAnswerTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
                            mediaList.add(new BaseMediaObject(finalMediaId, finalMediaAnswer, finalFormName));
                            // The group id and chat id are read from modelChat only when it is
                            // non-null.
                            GalleryInFullScreenActivity.openMediaInFullScreen(finalMediaAnswer, modelChat != null ? modelChat.getGroupId() : null, null, mediaList, modelChat != null ? modelChat.getChatId() : null);
                        }
                    });
                }

                // The label is the file name when one is set. Otherwise it is the content type,
                // mapped through the adapter's name map when that map has an entry, followed by
                // R.string.bullet and the display size in upper case. For example, content type
                // "pdf" with no map entry and size "2 mb" gives "pdf", the bullet, then "2 MB".
                // Every label is a Truss span coloured Blue700, not a plain String.
                if (AppUtils.ObjectUtils.isNotBlank(mediaAnswer.getName())) {
                    Snippety snippety = new Snippety();
                    snippety.textColor(context.getResources().getColor(R.color.Blue700));
                    com.fueled.snippety.core.Truss spannablefile = new com.fueled.snippety.core.Truss();
                    spannablefile.append(mediaAnswer.getName(), snippety);
                    return spannablefile.build();
                } else if (AppUtils.ObjectUtils.isNotNull(mediaAnswer.getContentType())) {

                    if (AppUtils.ObjectUtils.isNotNull(chatListAdapterInterface) && AppUtils.ObjectUtils.isNotNull(chatListAdapterInterface.getNameMap())) {
                        if (AppUtils.ObjectUtils.isNotNull(chatListAdapterInterface.getNameMap().get(mediaAnswer.getContentType()))) {
                            Snippety snippety = new Snippety();
                            snippety.textColor(context.getResources().getColor(R.color.Blue700));
                            com.fueled.snippety.core.Truss spannablefile = new com.fueled.snippety.core.Truss();
                            String nameSpannable = chatListAdapterInterface.getNameMap().get(mediaAnswer.getContentType()) + " " + context.getString(R.string.bullet) + " " + (mediaAnswer.getDisplaySize().toUpperCase());
                            spannablefile.append(nameSpannable, snippety);
                            return spannablefile.build();
                        } else {
                            Snippety snippety = new Snippety();
                            snippety.textColor(context.getResources().getColor(R.color.Blue700));
                            com.fueled.snippety.core.Truss spannablefile = new com.fueled.snippety.core.Truss();
                            String nameSpannable = mediaAnswer.getContentType() + " " + context.getString(R.string.bullet) + " " + (mediaAnswer.getDisplaySize().toUpperCase());
                            spannablefile.append(nameSpannable, snippety);
                            return spannablefile.build();
                        }
                    } else {
                        Snippety snippety = new Snippety();
                        snippety.textColor(context.getResources().getColor(R.color.Blue700));
                        com.fueled.snippety.core.Truss spannablefile = new com.fueled.snippety.core.Truss();
                        String nameSpannable = mediaAnswer.getContentType() + " " + context.getString(R.string.bullet) + " " + (mediaAnswer.getDisplaySize().toUpperCase());
                        spannablefile.append(nameSpannable, snippety);
                        return spannablefile.build();
                    }
                }
                // When the answer has neither a name nor a content type, the label is "".
                return "";

            // A location map shows its "address" entry, or the address_not_found string when there
            // is none. Other non-empty values are returned unchanged.
            case "location":

                if (AppUtils.ObjectUtils.isEmpty(unFormattedValue)) {
                    return "";
                }

                if (unFormattedValue instanceof LinkedHashMap) {
                    LinkedHashMap location = (LinkedHashMap) unFormattedValue;

                    if (AppUtils.ObjectUtils.isNotNull(location.get("address"))) {
                        return location.get("address").toString();
                    } else {
                        return context.getString(R.string.address_not_found);
                    }
                }
                return unFormattedValue;

            // Other descriptions use toString, and a list loses its brackets the same way
            // string_list does: 5 becomes "5" and [1, 2] becomes "1, 2".
            default:
                if (AppUtils.ObjectUtils.isNotNull(unFormattedValue)) {

                    String string = unFormattedValue.toString();

                    if (unFormattedValue instanceof ArrayList) {
                        string = string.substring(1, string.length() - 1);
                    }

                    return string;
                } else {
                    return "";
                }
        }
    }

    /**
     * A method to get a ModelSchemaProperty object
     * based on the provided columnKey and modelSchemaProperty.
     *
     * @param columnKey   String key to look for.
     * @param property ModelSchemaProperty object to start the search from.
     * @param modelFormAnswerObj   Answer used to find the number of rows of array fields.
     * @return Returns the ModelSchemaProperty object.
     */
    public static ModelSchemaProperty findPropertyByKey(String columnKey, ModelSchemaProperty property, ModelFormAnswer modelFormAnswerObj) {

        // The search returns null when there is no schema to search.
        if (property == null) {
            return null;
        }

        // A property without an order is treated as a wrapper, and its items schema is searched
        // instead.
        if (property.getOrder() == null) {
            property = property.getItems();
        }

        // The composite key starts as "" at the top level, so the child keys below are
        // concatenated from an empty prefix.
        if (property.getFieldCompositeKey() == null) {
            property.setFieldCompositeKey("");
        }

        // The search writes a field name and composite key onto each child schema object, so these
        // values stay on the schema after the call. Under a "section" parent the key is the parent
        // key, a ".", then the child name; under any other parent there is no separator. For
        // example, a non-section root with key "" and child "info" gives "info"; if "info" is a
        // section with child "phone", that child gets "info.phone".
        for (String string : property.getOrder()) {

            ModelSchemaProperty solutionProperty = (property.getProperties().get(string));

            solutionProperty.setFieldName(string);
            solutionProperty.setFieldCompositeKey(property.getDescription().equals("section") ? property.getFieldCompositeKey() + "." + solutionProperty.getFieldName() : property.getFieldCompositeKey() + solutionProperty.getFieldName());

            ModelSchemaProperty smallModelSchemaProperty = null;

            // The match is case-insensitive, and the first match in order wins.
            if (solutionProperty.getFieldCompositeKey().equalsIgnoreCase(columnKey)) {
                return solutionProperty;
            } else {

                if ("section".equalsIgnoreCase(solutionProperty.getDescription())) {

                    // For an array section, the number of rows comes from the answer list stored
                    // at this key; with no answer, no rows are searched. For each row, the items
                    // schema is copied by converting it to a plain object and back, so the changes
                    // made per row do not touch the shared items schema. The copy is then derived
                    // from the section and matched by key, or searched recursively.
                    if (solutionProperty.getType().equals("array")) {

                        Object answerObject = ParentFieldFragment.getAnswerValue(solutionProperty.getFieldCompositeKey(), (HashMap) modelFormAnswerObj.getAnswer());
                        if (answerObject != null) {
                            if (answerObject instanceof ArrayList) {

                                ArrayList arrayListAnswer = (ArrayList) answerObject;
                                for (int i = 0; i < arrayListAnswer.size(); i++) {

                                    Object qObject = ApplicationFile.getInstance().getObjectMapper().convertValue(solutionProperty.getItems(), Object.class);
                                    ModelSchemaProperty qProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(qObject, ModelSchemaProperty.class);
                                    ModelSchemaProperty qProperty2 = ModelSchemaProperty.getDerievedModelSchemaProperty(qProperty, solutionProperty);

                                    ModelSchemaProperty smallModelSchemaProperty1 = ArrayFormField.createRowProperty(qProperty2, i);
                                    if (qProperty2.getFieldCompositeKey().equalsIgnoreCase(columnKey)) {
                                        // return the data matching column key
                                        return smallModelSchemaProperty1;
                                    } else {
                                        smallModelSchemaProperty = findPropertyByKey(columnKey, qProperty2, modelFormAnswerObj);

                                        if (smallModelSchemaProperty != null) {
                                            return smallModelSchemaProperty;
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        // A plain section is searched recursively, and a non-null result ends the
                        // whole search.
                        smallModelSchemaProperty = findPropertyByKey(columnKey, solutionProperty, modelFormAnswerObj);
                        if (smallModelSchemaProperty != null) {
                            return smallModelSchemaProperty;
                        }
                    }
                } else {

                    // A non-section array field only compares its row properties, index by index;
                    // it searches no deeper.
                    if (solutionProperty.getType().equals("array")) {

                        Object answerObject = ParentFieldFragment.getAnswerValue(solutionProperty.getFieldCompositeKey(), (HashMap) modelFormAnswerObj.getAnswer());
                        if (answerObject != null) {
                            if (answerObject instanceof ArrayList) {

                                ArrayList arrayListAnswer = (ArrayList) answerObject;
                                for (int i = 0; i < arrayListAnswer.size(); i++) {

                                    ModelSchemaProperty smallModelSchemaProperty1 = ArrayFormField.createRowProperty(solutionProperty, i);

                                    if (smallModelSchemaProperty1.getFieldCompositeKey().equalsIgnoreCase(columnKey)) {
                                        return smallModelSchemaProperty1;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // Returns null when no key matches at any depth.
        return null;
    }

    /**
     * Returns null when the map is null, the key is absent or the stored value is null. Any
     * exception is swallowed and also yields null.
     */
    public static PriorityPreviewConfig getPriorityPreviewConfig(HashMap<String, PriorityPreviewConfig> priorityPreviewConfigHashMap, String key) {

        try {

            if (AppUtils.ObjectUtils.isNotNull(priorityPreviewConfigHashMap)) {

                if (priorityPreviewConfigHashMap.containsKey(key)) {

                    PriorityPreviewConfig priorityPreviewConfig = priorityPreviewConfigHashMap.get(key);

                    if (AppUtils.ObjectUtils.isNotNull(priorityPreviewConfig)) {
                        return priorityPreviewConfig;
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception ignored) {

        }

        return null;
    }

    /**
     * Same lookup as getPriorityPreviewConfig, here for status configs.
     */
    public static StatusPreviewConfig getStatusPreviewConfig(HashMap<String, StatusPreviewConfig> statusPreviewConfigHashMap, String key) {

        try {

            if (AppUtils.ObjectUtils.isNotNull(statusPreviewConfigHashMap)) {

                if (statusPreviewConfigHashMap.containsKey(key)) {

                    StatusPreviewConfig statusPreviewConfig = statusPreviewConfigHashMap.get(key);

                    if (AppUtils.ObjectUtils.isNotNull(statusPreviewConfig)) {
                        return statusPreviewConfig;
                    } else {
                        return null;
                    }
                }
            }

        } catch (Exception ignored) {

        }

        return null;
    }

    /**
     * A field is hidden only when its visibility is "INVISIBLE" in any case or exactly "GONE". A
     * null matrix, a null visibility, "VISIBLE" or any other value, including lowercase "gone",
     * counts as visible.
     */
    public static boolean isFieldVisible(ModelSchemaProperty modelSchemaProperty) {

        AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();

        if (AppUtils.ObjectUtils.isNotNull(accessMatrix)) {

            if (AppUtils.ObjectUtils.isNotNull(accessMatrix.getVisibility())) {

                if (accessMatrix.getVisibility().equalsIgnoreCase("VISIBLE")) {
                    return true;
                } else if (accessMatrix.getVisibility().equalsIgnoreCase("INVISIBLE")) {
                    return false;
                } else if (accessMatrix.getVisibility().equals("GONE")) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Two nulls are equal and a single null is unequal; otherwise the result comes from
     * a.equals(b).
     */
    public static boolean areEqualNullSafe(Object a, Object b) {

        if (a == null && b != null) {
            return false;
        } else if (b == null && a != null) {
            return false;
        } else if (b == null && a == null) {
            return true;
        } else {
            if (a.equals(b)) {
                return true;
            }
            return false;
        }
    }

    private static void bindFieldView(View view, ModelSchemaProperty property, Object answer, int positionInList, Context context, boolean useShadedBackground) {
        LinearLayout mainLayout = view.findViewById(R.id.textFieldLinearLayout);
        TextView name = view.findViewById(R.id.textFieldName);
        TextView value = view.findViewById(R.id.textField);

        // A blank localised title hides the title view, which applyEmptyState later uses to decide
        // whether to hide the whole row.
        String fieldName = property.getLocalisedTitle();
        if (AppUtils.ObjectUtils.isNotBlank(fieldName)) {
            name.setText(fieldName);
        } else {
            name.setVisibility(View.GONE);
        }

        // Passes the value view so multimedia answers get their click listener; modelChat is null,
        // so a click opens the media on its own.
        Object renderedValue = renderFieldValue(property, context, answer, null, null, null, value);

        // The blank test runs on toString, because renderFieldValue can return spans or raw
        // objects.
        if (AppUtils.ObjectUtils.isNotBlank(renderedValue.toString())) {
            value.setText(renderedValue.toString());
        } else {
            applyEmptyState(name, value, mainLayout, positionInList);
        }

        // With shading, padding is given in dp and converted to pixels, and rows alternate colours
        // by position: positions 0 and 2 get the grey tint and position 1 gets white.
        if (useShadedBackground) {
            mainLayout.setPadding(ToastUtils.dpToPx(10, context), 0, ToastUtils.dpToPx(10, context), 0);
            name.setPadding(ToastUtils.dpToPx(5, context), ToastUtils.dpToPx(6, context), ToastUtils.dpToPx(5, context), 0);
            value.setPadding(ToastUtils.dpToPx(5, context), ToastUtils.dpToPx(5, context), ToastUtils.dpToPx(5, context), ToastUtils.dpToPx(6, context));
            if (positionInList % 2 == 0) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.Grey500alpha10));
            } else {
                mainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }

    }

    /**
     * When both the title and the value are blank, the whole row is hidden. When only the value is
     * blank, "-" is shown in its place.
     */
    private static void applyEmptyState(TextView questionView, TextView answerView, LinearLayout mainLayout, int positionInList) {

        if (questionView.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.GONE);
        } else {
            answerView.setText("-");
        }
    }
}
