/*
 * Validates a form answer against a tree of ModelSchemaProperty nodes and reports each field's
 * outcome as a FieldValidationEvent on the default EventBus. validateForm walks a node's children
 * in its order list, building composite keys, and hands each child to validateProperty. That
 * method evaluates the child's predicates as JavaScript in the held JSContext, then dispatches on
 * the field's description to a field-type validator. The latest outcome is kept in
 * validationResult, which is both the answer read through getValidationResult and a gate: while it
 * is invalid, predicates are not evaluated. Call reset() before validating again, and setContext()
 * first if priority and status must be checked.
 */
package com.callevik.android.v2.validation;

import com.png.android.R;
import com.callevik.android.AccessMatrix;
import com.callevik.android.ApplicationFile;
import com.callevik.android.RichTextFormField;
import com.callevik.android.ValidationObject;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.events.FieldValidationEvent;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.AudioFormField;
import com.callevik.android.ui.form.fields.CanvasFormField;
import com.callevik.android.ui.form.fields.ChoiceFormField;
import com.callevik.android.ui.form.fields.DateFormField;
import com.callevik.android.ui.form.fields.DocumentFormField;
import com.callevik.android.ui.form.fields.GroupMemberField;
import com.callevik.android.ui.form.fields.ImageFormField;
import com.callevik.android.ui.form.fields.LocationFormField;
import com.callevik.android.ui.form.fields.MultiSelectFormField;
import com.callevik.android.ui.form.fields.NetworkFormField;
import com.callevik.android.ui.form.fields.NumberFormField;
import com.callevik.android.ui.form.fields.PhoneFormField;
import com.callevik.android.ui.form.fields.ProgressFormField;
import com.callevik.android.ui.form.fields.RatingFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.android.ui.form.fields.SelectFormField;
import com.callevik.android.ui.form.fields.TextFormField;
import com.callevik.android.ui.form.fields.TimeStampFormField;
import com.callevik.android.ui.form.fields.VideoFormField;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.validation.ValidationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.liquidplayer.javascript.JSContext;

public class AnswerListener {
    /**
     * Evaluates predicate conditions; the script's result is turned to text and parsed with
     * Boolean.parseBoolean, so anything other than "true" in any case counts as false.
     */
    private final JSContext jsContext;
    private String formName;
    private List<String> priorityValues;
    private List<String> statusValues;

    /**
     * Starts valid. Each validated field overwrites it, and validateProperty reads it before
     * handling its own field to decide whether to run predicates, so the order of fields matters.
     */
    private ValidationObject validationResult = new ValidationObject(true, null);

    private AnswerListener(JSContext jsContext) {
        this.jsContext = jsContext;
        formName = null;
        statusValues = null;
        priorityValues = null;
    }

    /**
     * The constructor is private, so instances come only from here, holding the given JSContext
     * and a valid initial result.
     */
    public static AnswerListener create(JSContext jsContext) {
        return new AnswerListener(jsContext);
    }

    /**
     * Joins a parent's composite key to a child name: parent key "address" with description
     * "section" and child "city" give "address.city", while a non-section parent concatenates with
     * no separator, so "" and "name" give "name".
     */
    private String compositeKeySeparator(ModelSchemaProperty property) {
        return "section".equals(property.getDescription()) ? "." : "";
    }

    /**
     * Runs only when setContext gave a priority list. The form answer's priority is checked as a
     * required string through validateByType's string_list branch, and the result is posted under
     * the key "priority*"; with no list, a fresh valid object is returned and nothing is posted.
     */
    private ValidationObject validatePriority(FormFieldHost formFieldHost) {
        ValidationObject priorityValidationObject = new ValidationObject(true, null);

        if (priorityValues != null) {
            ModelSchemaProperty priorityModelSchemaProperty = new ModelSchemaProperty();
            priorityModelSchemaProperty.setRequiredField(true);
            priorityModelSchemaProperty.setType("string");

            priorityValidationObject =
                    validateByType("string_list", priorityModelSchemaProperty, formFieldHost.getFormAnswer().getPriority(), formFieldHost);

            if (priorityValidationObject != null) {
                EventBus.getDefault()
                        .post(new FieldValidationEvent(
                                priorityValidationObject.getClone(),
                                "priority*",
                                priorityValidationObject.isRemoveValue()));
            }
        }
        return priorityValidationObject;
    }

    /**
     * Works like validatePriority, but for the form answer's status, posted under "status*", and
     * only when a status list was set.
     */
    private ValidationObject validateStatus(FormFieldHost formFieldHost) {
        ValidationObject statusValidationObject = new ValidationObject(true, null);

        if (statusValues != null) {
            ModelSchemaProperty statusModelSchemaProperty = new ModelSchemaProperty();
            statusModelSchemaProperty.setRequiredField(true);
            statusModelSchemaProperty.setType("string");

            statusValidationObject = validateByType("string_list", statusModelSchemaProperty, formFieldHost.getFormAnswer().getStatus(), formFieldHost);

            if (statusValidationObject != null) {
                EventBus.getDefault()
                        .post(new FieldValidationEvent(
                                statusValidationObject.getClone(),
                                "status*",
                                statusValidationObject.isRemoveValue()));
            }
        }
        return statusValidationObject;
    }

    /**
     * Hidden means the property has an access matrix whose visibility is set and differs from
     * "VISIBLE" ignoring case; no matrix, or a null visibility, counts as shown.
     */
    private boolean isHidden(ModelSchemaProperty property) {
        //If property has an access matrix
        if (ValidationUtils.isNotNull(property.getAccessMatrix())) {
            //Hidden when a visibility other than VISIBLE is set
            return ValidationUtils.isNotNull(property.getAccessMatrix().getVisibility()) &&
                    ValidationUtils.isNotEqualIgnoreCase("VISIBLE", property.getAccessMatrix().getVisibility());
        }
        return false;
    }

    /**
     * Prepares a child before validation. A null parent key becomes "" so the concatenation never
     * produces "null". The child then gets its name and full composite key, and becomes required
     * when the parent's required list names it. This never clears a required flag that is already
     * set.
     */
    private void setupChildKey(ModelSchemaProperty property, ModelSchemaProperty prop, String key) {
        if (property.getFieldCompositeKey() == null) {
            property.setFieldCompositeKey("");
        }

        prop.setFieldName(key);
        prop.setFieldCompositeKey(property.getFieldCompositeKey() + compositeKeySeparator(property) + key);

        if (property.getRequired() != null && property.getRequired().contains(key)) {
            prop.setRequiredField(true);
        }
    }

    /**
     * Holds the last outcome recorded by validateForm, validateProperty or the priority and status
     * checks; read it after validateForm returns.
     */
    public ValidationObject getValidationResult() {
        return this.validationResult;
    }

    /**
     * Validates one row of an array field and posts the outcome under the property's composite
     * key. The minimum-row check fires only on the last row, so its message appears once.
     * Otherwise the value at the composite key is read from the answer map and validated by the
     * property's description. An empty list skips the row-count check.
     */
    public ValidationObject validateRow(
            ModelSchemaProperty modelSchemaProperty, FormFieldHost formFieldHost,
            int currentRowIndex, ArrayList resultDataList) {
        ValidationObject validationObject = new ValidationObject(true, null);

        //fail early on row count validation
        if (ValidationUtils.isNotNull(modelSchemaProperty.getMinRows()) && ValidationUtils
                .isNotEmptyList(resultDataList) && modelSchemaProperty.getMinRows() > resultDataList
                .size() && resultDataList.size() - 1 == currentRowIndex) {
            // Example: minRows 3 with two rows and currentRowIndex 1 gives 3 > 2 and 2 - 1 == 1,
            // so this row fails with "Add minimum 3 rows" while row 0 is validated normally.
            validationObject.setValid(false);
            validationObject
                    .setValidationStatus("Add minimum " + modelSchemaProperty.getMinRows() +
                            " rows");
        } else {
            Object value = ParentFieldFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(),
                    (HashMap) formFieldHost.getFormAnswer().getAnswer());
            validationObject = validateByType(modelSchemaProperty.getDescription(), modelSchemaProperty, value, formFieldHost);
        }

        //dispatch result on the event bus
        if (validationObject != null)
            EventBus.getDefault()
                    .post(new FieldValidationEvent(
                            validationObject.getClone(), modelSchemaProperty.getFieldCompositeKey(),
                            validationObject.isRemoveValue()));

        return validationObject;
    }

    /**
     * Returns this so the caller can chain getValidationResult. A node with no order list is a
     * single field: it is validated and its result posted. A container is skipped whole when
     * hidden. Otherwise its children are prepared and validated in order, each result is posted,
     * and the walk stops at the first invalid child.
     */
    public AnswerListener validateForm(ModelSchemaProperty modelSchemaProperty, FormFieldHost formFieldHost) {
        if (modelSchemaProperty == null) {
            return this;
        }

        List<String> order = modelSchemaProperty.getOrder();
        Map<String, ModelSchemaProperty> properties = modelSchemaProperty.getProperties();

        //When order object of any modelSchemaProperty is null meaning that its a modelSchemaProperty on its own like any normal
        // input textfield or a select.
        if (order == null) {
            validationResult =
                    validateProperty(modelSchemaProperty, formFieldHost);
            if (validationResult != null)
                EventBus.getDefault()
                        .post(new FieldValidationEvent(
                                validationResult.getClone(), modelSchemaProperty.getFieldCompositeKey(),
                                validationResult.isRemoveValue()));

            return this;
        } else {
            //If property is hidden, no action
            if (isHidden(modelSchemaProperty)) {
                // Returning here also leaves validationResult as it was, so a hidden container
                // adds no outcome.
                return this;
            }
        }

        for (String key : order) {
            ModelSchemaProperty prop = properties.get(key);
            // Keys listed in order but missing from properties are ignored.
            if (prop == null) {
                continue;
            }

            // This must run before validateProperty, which reads the answer by the child's
            // composite key.
            setupChildKey(modelSchemaProperty, prop, key);
            validationResult = validateProperty(prop, formFieldHost);
            if (validationResult != null) {
                if (ValidationUtils.not(validationResult.getValid())) {
                    //Return on first failure.
                    // HANDLE SECTION VALIDATION
                    if ("section".equalsIgnoreCase(prop.getDescription())) {
                        // A failing section child has its message replaced by one generic string
                        // resource before the event is posted.
                        validationResult.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.details_in_the_below_section_might_not_be_correct_please_check));
                    }

                    EventBus.getDefault()
                            .post(new FieldValidationEvent(
                                    validationResult.getClone(), prop.getFieldCompositeKey(),
                                    validationResult.isRemoveValue()));

                    return this;
                } else {
                    EventBus.getDefault()
                            .post(new FieldValidationEvent(
                                    validationResult.getClone(), prop.getFieldCompositeKey(),
                                    validationResult.isRemoveValue()));
                }
            }
        }

        //handle priority and status field validation explicitly
        if (ValidationUtils.isNull(formName) && ValidationUtils.equalIgnoreCaseOrBothNull(modelSchemaProperty
                .getDescription(), "form")) {
            // Reached only when no child failed. Runs when no form name was set and the
            // description matches "form" ignoring case. Priority is checked before status, and the
            // first failure becomes validationResult and ends the call.
            ValidationObject priorityValidationObject = validatePriority(formFieldHost);
            if (priorityValidationObject != null) {
                validationResult = priorityValidationObject;
                if (ValidationUtils.not(validationResult.getValid())) {
                    return this;
                }
            }

            ValidationObject statusValidationObject = validateStatus(formFieldHost);
            if (statusValidationObject != null) {
                validationResult = statusValidationObject;
                if (ValidationUtils.not(validationResult.getValid())) {
                    return this;
                }
            }
        }

        return this;
    }

    /**
     * Evaluates every predicate of the property in list order and returns a valid object unless a
     * VALIDATE condition is false. SHOW, MAKE_MANDATORY and APPLY_ACCESS_MATRIX also change the
     * property's required flag, so a later predicate can overrule an earlier one. A failing
     * predicate is printed and skipped; this includes a null action, which makes the String switch
     * throw, and a script error.
     */
    @SuppressWarnings("unchecked")
    public ValidationObject applyPredicates(ModelSchemaProperty property) {
        ValidationObject vObj = new ValidationObject(true, null);

        for (Predicate predicate : property.getPredicates()) {
            try {
                switch (predicate.getAction()) {
                    case "APPLY_ACCESS_MATRIX": {
                        if (predicate.getCondition() != null) {
                            if (Boolean.parseBoolean(
                                    jsContext.evaluateScript(predicate.getCondition()).toString())) {
                                Map<String, Object> accessMatrix =
                                        (HashMap<String, Object>) predicate.getActionConfig().get("accessMatrix");

                                AccessMatrix matrix =
                                        ApplicationFile.getInstance().objectMapper.convertValue(accessMatrix, AccessMatrix.class);

                                // Only a mandatory value present in the matrix changes the flag; a
                                // true condition with no mandatory entry leaves the flag
                                // unchanged.
                                if (ValidationUtils.isNotNull(matrix.isMandatory())) {
                                    property.setRequiredField(matrix.isMandatory());
                                }
                            }
                        }
                    }
                    break;

                    case "SHOW": {
                        if (predicate.getCondition() != null) {
                            Boolean mandatoryField =
                                    Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString());
                            applyMandatory(property, predicate, mandatoryField);
                        }
                    }
                    break;

                    // With no condition the field becomes optional; otherwise the script result
                    // alone decides.
                    case "MAKE_MANDATORY":
                        if (predicate.getCondition() != null) {
                            property.setRequiredField(Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString()));
                        } else {
                            property.setRequiredField(false);
                        }
                        break;

                    case "VALIDATE":
                        if (predicate.getCondition() != null) {
                            Boolean valid =
                                    Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString());
                            //If return value is false, then show a validation message
                            if (valid != null && ValidationUtils.not(valid)) {
                                // Each failing VALIDATE replaces vObj, so with several failures
                                // the last one's message wins, and a passing VALIDATE never
                                // restores validity. A missing or empty errorMessage falls back to
                                // the default text.
                                vObj = new ValidationObject();
                                vObj.setValid(valid);
                                String errorMessage =
                                        (String) predicate.getActionConfig().get("errorMessage");

                                if (!ValidationUtils.isNotEmpty(errorMessage)) {
                                    errorMessage = "Condition is not fulfilled";
                                }
                                vObj.setValidationStatus(errorMessage);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vObj;
    }

    /**
     * Needed before another pass, because a stale invalid result stops validateProperty from
     * evaluating predicates.
     */
    public void reset() {
        this.validationResult = new ValidationObject(true, null);
    }

    /**
     * Stores the form name and the priority and status lists consulted by validateForm; returns
     * this for chaining.
     */
    public AnswerListener setContext(String formName, ArrayList<String> priorityValues, ArrayList<String> statusValues) {
        this.formName = formName;
        this.statusValues = statusValues;
        this.priorityValues = priorityValues;
        return this;
    }

    /**
     * A field that is not shown is never required. A shown field takes the actionConfig's
     * mandatory flag: true makes it required, false or null makes it optional, and with no
     * mandatory key the flag is left as it was.
     */
    private void applyMandatory(
            ModelSchemaProperty property, Predicate predicate, Boolean show) {

        //If predicate does not show the field, skip mandatory implications
        if (ValidationUtils.not(show)) {
            property.setRequiredField(false);
            return;
        }

        if (predicate.getActionConfig() != null && predicate.getActionConfig().containsKey("mandatory")) {
            if (predicate.getActionConfig().get("mandatory") != null && (Boolean)
                    predicate.getActionConfig().get("mandatory")) {
                property.setRequiredField(true);
            } else {
                property.setRequiredField(false);
            }
        }
    }

    /**
     * Returns the outcome for one field and also stores it in validationResult. A hidden property
     * returns the stored outcome unchanged. While the stored outcome is valid, SHOW predicates run
     * first, and a false one makes the field optional and returns early. Then applyPredicates may
     * fail the field, and only after that is the value checked by type.
     */
    private ValidationObject validateProperty(ModelSchemaProperty property, FormFieldHost formFieldHost) {
        //If property is hidden, no action
        if (isHidden(property)) {
            return validationResult;
        }

        if (validationResult != null && ValidationUtils.isNotNull(validationResult.getValid()) &&
                validationResult.getValid() && ValidationUtils.isNotEmptyList(property.getPredicates())) {

            //apply actions
            for (Predicate predicate : property.getPredicates()) {
                try {
                    switch (predicate.getAction()) {
                        case "SHOW":
                            if (predicate.getCondition() != null) {
                                boolean show =
                                        Boolean.parseBoolean(jsContext.evaluateScript(predicate.getCondition()).toString());
                                applyMandatory(property, predicate, show);
                                if (ValidationUtils.not(show)) {
                                    return validationResult;
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The value is read from the answer map by the composite key that setupChildKey set up.
        Object value;
        value = ParentFieldFragment.getAnswerValue(property.getFieldCompositeKey(),
                (HashMap) formFieldHost.getFormAnswer().getAnswer());

        //Apply rule-based checks first when predicates exist
        if (validationResult != null && ValidationUtils.isNotNull(validationResult.getValid()) &&
                validationResult.getValid() && property.getPredicates() != null) {
            //apply rules
            validationResult = applyPredicates(property);
            //if rule-based action fails, then bail
            if (validationResult != null && !validationResult.getValid()) {
                return validationResult;
            }
        }

        // An array described as string_list is one multi-valued answer checked as a whole; any
        // other array is validated row by row by ArrayFormField, which receives this listener and
        // the JSContext.
        if (property.getType().equals("array")) {
            if ("string_list".equalsIgnoreCase(property.getDescription())) {
                validationResult =
                        validateByType(property.getDescription(), property, value, formFieldHost);
            }
            // VALIDATE ROW WISE
            else {
                validationResult = ArrayFormField.validateArray(value, jsContext, property, this, formFieldHost);
            }
        }
        else {
            validationResult =
                    validateByType(property.getDescription(), property, value, formFieldHost);
        }

        return validationResult;
    }

    /**
     * Routes a value to the validator for the field kind named by type, which callers take from
     * the description. Kinds not listed here, and a string_list whose layout and type match none
     * of its branches, return the initial valid object. type must not be null, since a switch on a
     * null String throws NullPointerException.
     */
    private ValidationObject validateByType(String type, ModelSchemaProperty modelSchemaProperty, Object value, FormFieldHost formFieldHost) {
        ValidationObject validationObject = new ValidationObject(true, null);

        switch (type) {
            case "number":
            case "textfield":
            case "qrcode":
            case "barcode":
            case "email":
                validationObject = TextFormField.getValidationStatus(value, modelSchemaProperty);
                break;

            case "label":
                validationObject = new ValidationObject();
                validationObject.setValid(true);
                break;

            case "location":
                validationObject = LocationFormField.getValidationStatus(value, modelSchemaProperty);
                break;

            case "multimedia":
                // multimediaType is compared with lowercase names, so "audio", "image", "video"
                // and "canvas" pick their own validators and any other non-null value is treated
                // as a document.
                if (modelSchemaProperty.getMultimediaType()
                        .equals("AUDIO".toLowerCase())) {
                    validationObject = AudioFormField.getValidationStatus(value, modelSchemaProperty);
                } else if (modelSchemaProperty.getMultimediaType()
                        .equals("IMAGE".toLowerCase())) {
                    validationObject = ImageFormField.getValidationStatus(value, modelSchemaProperty);
                } else if (modelSchemaProperty.getMultimediaType()
                        .equals("VIDEO".toLowerCase())) {
                    validationObject = VideoFormField.getValidationStatus(value, modelSchemaProperty);
                } else if (modelSchemaProperty.getMultimediaType()
                        .equals("CANVAS".toLowerCase())) {
                    validationObject = CanvasFormField.getValidationStatus(value, modelSchemaProperty);
                } else {
                    validationObject = DocumentFormField.getValidationStatus(value, modelSchemaProperty);
                }
                break;

            case "timestamp":
                validationObject = TimeStampFormField.getValidationStatus(value, modelSchemaProperty);
                break;
            case "date":
                validationObject = DateFormField.getValidationStatus(value, modelSchemaProperty);
                break;
            case "time":
                validationObject = NumberFormField.getValidationStatus(value, modelSchemaProperty);
                break;
            case "phone":
                validationObject = PhoneFormField.getValidationStatus(value, modelSchemaProperty);
                break;
            case "group_member":
                validationObject = GroupMemberField.getValidationStatus(value, modelSchemaProperty);
                break;

            // Sections are validated through SectionFormField with this listener and the host, not
            // by value.
            case "section":
                validationObject = SectionFormField.validateField(modelSchemaProperty, this, formFieldHost);
                break;

            case "network":
                validationObject = NetworkFormField.getValidationStatus(value, modelSchemaProperty);
                break;

            case "progress":
                validationObject = ProgressFormField.getValidationStatus(value, modelSchemaProperty);
                break;

            case "richtext":
                validationObject = RichTextFormField.getValidationStatus(value, modelSchemaProperty);
                break;

            case "rating":
                validationObject = RatingFormField.getValidationStatus(value, modelSchemaProperty);
                break;

            case "string_list":
                // A RADIO layout, compared after upper-casing, wins over the property's type;
                // otherwise an array type means multi-select and a string type means a single
                // select.
                if (modelSchemaProperty.getLayout() != null &&
                        modelSchemaProperty.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString())) {
                    validationObject = ChoiceFormField.getValidationStatus(value, modelSchemaProperty);
                } else if (modelSchemaProperty.getType().equals("array")) {
                    validationObject = MultiSelectFormField.getValidationStatus(value, modelSchemaProperty);
                } else if (modelSchemaProperty.getType().equals("string")) {
                    validationObject = SelectFormField.getValidationStatus(value, modelSchemaProperty);
                }

                break;
        }

        return validationObject;
    }
}
