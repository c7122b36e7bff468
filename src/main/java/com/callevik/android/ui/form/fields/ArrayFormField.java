/*
 * Shows a repeating schema property as a vertical list of row views and keeps the list in step
 * with the array answer stored in the parent fragment's form answer map. Each row gets its own
 * schema property, built by createRowProperty, whose composite key and field name end in "#index".
 * Rows are held twice: as objects in rowFields and as child views of rowContainer, always at the
 * same index. Adding, copying (expand) and deleting (collapse) rows change both lists, and
 * reindexRows then rewrites keys and tags so each index matches its position, recursing into
 * nested sections and arrays. The static validateArray and validateRow check each row through a
 * JavaScript engine and an AnswerListener and post FieldValidationEvents. commonInitializer must
 * run before any render, update or row method, because it inflates the layout and creates
 * rowFields.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fueled.snippety.core.Snippety;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.events.FieldValidationEvent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ui.form.FormFieldHost;
import com.callevik.android.ui.form.fields.parentfield.ChooseFormFieldFragment;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.utils.Logs;
import com.callevik.android.utils.scheduler.rx.AsyncTaskRunner;
import com.callevik.android.v2.validation.AnswerListener;
import com.callevik.android.widgets.spans.CustomTypefaceSpan;

import de.greenrobot.event.EventBus;

import org.liquidplayer.javascript.JSContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lint suppression covers the lack of the standard inflation constructors; this view is only
 * built from code with a schema property and an answer.
 */
@SuppressLint("ViewConstructor")
public class ArrayFormField extends FormField implements AccordionController {

    /**
     * When true, each plain row shows its delete icon and a save label. It starts false, is
     * flipped by toggleEditMode, and is reset to false when addRowWithValue builds the first plain
     * row.
     */
    private boolean editMode = false;
    /**
     * Stays null until setSelectedAccordionIndex runs for an "accordian" layout. For other layouts
     * it stays null, so isExpanded reports every row as collapsed.
     */
    private Integer selectedAccordionIndex;
    /**
     * The row most recently built by insertRowView or addRowWithValue. It is overwritten on every
     * insertion and never reset.
     */
    private FormField newestRowField=null;
    /**
     * Holds the row views in the same order as rowFields. deleteRow and refreshRowRenderMode
     * remove by the same index from both, so the two must stay aligned.
     */
    public LinearLayout rowContainer;
    private View rootView;
    private TextView titleView;
    private TextView hintView;
    private TextView mandatoryIconView;
    private LinearLayout addRowLayout;
    private LinearLayout addDataLayout;
    /**
     * Created empty by commonInitializer and null before that. Index i is the row whose key ends
     * in "#i" once reindexRows has run.
     */
    private ArrayList<FormField> rowFields;

    /**
     * No view work happens here. Layout inflation happens in commonInitializer, which the
     * initialize overrides below call.
     */
    public ArrayFormField(ModelSchemaProperty modelSchemaProperty, Object answer, String renderMode, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, answer, renderMode, parentFieldFragment, context);
    }

    /**
     * Rewrites every row's composite key, tag and field name so the suffix matches the row's
     * current position. Example: after row 1 of keys items#0, items#1 and items#2 is deleted, the
     * survivors become items#0 and items#1. Only the first row shows the header parts (title,
     * option link, mandatory icon, hint). The others hide them, so the rows read as one grouped
     * field. Non-section rows are cast to FormFieldView without a check.
     */
    private void reindexRows(String compositeKey, ArrayList<FormField> rowFields) {
        for (int i = 0; i < rowFields.size(); i++) {
            FormField row = rowFields.get(i);
            // The key is rebuilt from the array key, not edited in place, so any stale suffix is
            // dropped.
            row.getModelSchemaProperty().setFieldCompositeKey(compositeKey + "#" + i);
            // The tag mirrors the key so that findViewWithTag lookups, such as the one in
            // validateArray, find the row at its new position.
            row.setTag(row.getModelSchemaProperty().getFieldCompositeKey());
            // Any exception while tagging the inner field is swallowed, so one row without an
            // inner field does not stop the reindexing of the rest.
            try {
                if (row instanceof FormFieldView) {
                    ((FormFieldView)row).innerField.setTag(row.getTag());
                }
            } catch (Exception ignored) {

            }

            // For section rows, the array-level header is drawn by
            // setTitleForFirstArraySectionFormField, and each section rebinds its own layout.
            if (row.getModelSchemaProperty().getDescription().equals("section")) {
                if (i == 0) {
                    setTitleForFirstArraySectionFormField(i);
                }
                if (row instanceof SectionFormField) {
                    ((SectionFormField) row).bindLayout();
                }

            } else {
                // A missing localised title becomes an empty string, so setTitle never receives
                // null.
                String rowTitle = AppUtils.ObjectUtils.isNotEmpty(row.getModelSchemaProperty().getLocalisedTitle()) ? row.getModelSchemaProperty().getLocalisedTitle() : "";
                // The first row shows the header and gets 16dp of top padding. Later rows hide it
                // and get 6dp. The dp values are converted to pixels for the current context.
                if (i == 0) {
                    ((FormFieldView)row).setTitle(rowTitle);
                    ((FormFieldView)row).titleView.setVisibility(View.VISIBLE);
                    ((FormFieldView)row).arrayOptionView.setVisibility(View.VISIBLE);
                    if (row.getModelSchemaProperty().isRequiredField()) {
                        ((FormFieldView)row).setMandatoryIconVisibility(true);
                    } else {
                        ((FormFieldView)row).setMandatoryIconVisibility(false);
                    }
                    ((FormFieldView)row).setHintTextVisibilityAndText(row.getModelSchemaProperty().getLocalisedHint());
                    ((FormFieldView)row).containerLayout.setPadding(0, ToastUtils.dpToPx(16.0F, getContext()), 0, 0);
                } else {
                    ((FormFieldView)row).titleView.setVisibility(View.GONE);
                    ((FormFieldView)row).arrayOptionView.setVisibility(View.GONE);
                    ((FormFieldView)row).mandatoryIcon.setVisibility(View.GONE);
                    ((FormFieldView)row).hintView.setVisibility(View.GONE);
                    ((FormFieldView)row).containerLayout.setPadding(0, ToastUtils.dpToPx(6.0F, getContext()), 0, 0);
                }

                // Applies the current editMode to the delete icon and the option label, because
                // reindexing can promote a row to first place.
                updateRowEditMode(row);
            }


            // Drops everything after the first '#', then appends the current index. Example:
            // "phone#3" at position 1 becomes "phone#1". Any '#' inside the base name is lost
            // along with the suffix.
            String[] splitName = row.getModelSchemaProperty().getFieldName().split("#");
            String fieldNameWithoutIndex = splitName[0];
            row.getModelSchemaProperty().setFieldName(fieldNameWithoutIndex + "#" + i);
            row.getModelSchemaProperty().setFieldName(row.getModelSchemaProperty().getFieldName());

            // Section children derive their keys from the row key, so they must be rekeyed after
            // the row key changes.
            if (row instanceof SectionFormField) {
                updateChildCompositeKeys(row);
            }
        }

    }

    /**
     * Inserts a view only for the last answer element, at index size minus one. The list must not
     * be empty.
     */
    private void appendRowFromList(ArrayList<Object> answer) {
        int index = answer.size() -1;
        Object rowAnswer = answer.get(index);
        insertRowView(rowAnswer, index);
    }

    /**
     * Gives each child of a section row the key sectionKey + "." + childFieldName. Example: row
     * items#2 with child "name" becomes items#2.name. Children that are not form fields are
     * skipped. Nested arrays have their rows reindexed under the new key, and nested sections
     * recurse. Any exception ends the loop and is printed, which leaves the remaining children
     * with their old keys.
     */
    private void updateChildCompositeKeys(FormField sectionField) {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "updateSectionChildFieldsCompositeKeyAndAnswer");
        try {
            SectionFormField parent = ((SectionFormField)sectionField);

            for (int j = 0; j < parent.sectionContainer.getChildCount(); j++) {
                FormField item = null;

                // FormFieldView is tested first, then SectionFormField, then ArrayFormField. The
                // first match decides how the child is treated.
                if (parent.sectionContainer.getChildAt(j) instanceof FormFieldView) {
                    item = ((FormFieldView)parent.sectionContainer.getChildAt(j));
                } else if (parent.sectionContainer.getChildAt(j) instanceof SectionFormField) {
                    item = ((SectionFormField)parent.sectionContainer.getChildAt(j));
                } else if (parent.sectionContainer.getChildAt(j) instanceof ArrayFormField) {
                    item = ((ArrayFormField)parent.sectionContainer.getChildAt(j));
                } else {
                    continue;
                }
                // The child key is always rebuilt from the section's current key plus the child's
                // field name, so repeated calls give the same result.
                String oldCompositeKey = sectionField.getModelSchemaProperty().getFieldCompositeKey() +
                        "." + item.getModelSchemaProperty().getFieldName();
                item.getModelSchemaProperty().setFieldCompositeKey(oldCompositeKey);

                item.getModelSchemaProperty().setFieldCompositeKey(item.getModelSchemaProperty().getFieldCompositeKey());
                // The tag follows the new key so that tag lookups find the child.
                item.setTag(item.getModelSchemaProperty().getFieldCompositeKey());
                try {
                    if (item instanceof FormFieldView) {
                        ((FormFieldView)item).innerField.setTag(item.getTag());
                    }
                } catch (Exception ignored) {

                }

                // A nested array needs two steps: its own key and tag come first, then its rows
                // are rekeyed from that key.
                if (item instanceof ArrayFormField) {
                    ArrayFormField itemAsArrayFormField = ((ArrayFormField)item);
                    oldCompositeKey = sectionField.getModelSchemaProperty().getFieldCompositeKey() +
                            "." + itemAsArrayFormField.getModelSchemaProperty().getFieldName();
                    itemAsArrayFormField.getModelSchemaProperty().setFieldCompositeKey(oldCompositeKey);
                    itemAsArrayFormField.setTag(itemAsArrayFormField.getModelSchemaProperty().getFieldCompositeKey());

                    // re-key the rows of the nested array form field
                    reindexRows(itemAsArrayFormField.getModelSchemaProperty().getFieldCompositeKey(),itemAsArrayFormField.rowFields);
                } else if (item instanceof SectionFormField) {
                    // re-key the children of the nested section
                    updateChildCompositeKeys(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Validates one row. getRowItemProperty builds a row schema whose key ends in "#rowIndex". The
     * array indexes parsed from that key are pushed into the JavaScript engine as properties, so
     * scripts see the current positions. Section arrays go to SectionFormField.validateField, and
     * other arrays go to answerListener.validateRow. The incoming validationObject is replaced by
     * that result before it is read.
     */
    public static ValidationObject validateRow(Object value, JSContext engine, ModelSchemaProperty modelSchemaProperty, AnswerListener answerListener,
                                               FormFieldHost formFieldHost, ValidationObject validationObject, int rowIndex, ArrayList answer_list) {

        // The row property is built fresh from the items schema for each call, so rows never share
        // a key.
        ModelSchemaProperty finalModelSchemaItemsProperty = getRowItemProperty(modelSchemaProperty, rowIndex);

        // update composite key to mark the indexes of all the arrays in tree
        Map<String, Integer> arrayIndexMap = ParentFieldPresenter.parseArrayIndexMap(finalModelSchemaItemsProperty.getFieldCompositeKey());
        // Each entry becomes a named engine property. Validation of later rows overwrites the
        // values with their own indexes.
        for (Map.Entry<String, Integer> entry: arrayIndexMap.entrySet()) {
            engine.property(entry.getKey(), entry.getValue());
        }

        // The branch tests the array property's description, while the status message below tests
        // the row property's description.
        if (modelSchemaProperty.getDescription().equals("section")) {
            validationObject = SectionFormField.validateField(finalModelSchemaItemsProperty,answerListener,formFieldHost);
        } else {
            validationObject = answerListener.validateRow(finalModelSchemaItemsProperty,formFieldHost, rowIndex, answer_list);
        }

        if (validationObject != null) {

            // For section rows, the status is replaced by a generic localised message telling the
            // user to check the section below.
            if ("section".equalsIgnoreCase(finalModelSchemaItemsProperty.getDescription())) {
                // this is a section field, need to add erroneous fields string in the status message
                String errorString = ApplicationFile.getInstance().getAppContext().getString(R.string.details_in_the_below_section_might_not_be_correct_please_check);
                validationObject.setValidationStatus(errorString);
            }

            // The event carries a clone of the result, the row's composite key and the remove
            // flag. The original object is returned to the caller.
            EventBus.getDefault().post(new FieldValidationEvent(validationObject.getClone(), finalModelSchemaItemsProperty.getFieldCompositeKey(), validationObject.isRemoveValue()));
        }

        return validationObject;
    }

    /**
     * Runs from the add-row click, posted to rowContainer. If the last row's answer is empty, it
     * shows "please fill answer", unless the host is a ChooseFormFieldFragment. Otherwise it
     * selects the new accordion index, appends a null slot to the stored list and adds an empty
     * row view. Example: with two rows, the index becomes 2, the answer becomes [a, b, null] and
     * the new row key ends in "#2".
     */
    private void addRow() {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "addFormField -1");
        // This is null when no form answer exists yet. In that case no slot is appended, and only
        // the view is added.
        ArrayList<Object> copyOfBasicaAnswer = (ArrayList<Object>) getCurrentAnswer();
        // Reads the answer of the last row, so at least one row must exist before the add button
        // is used.
        Object answer = getCurrentFormFieldAnswer();

        // Nulls are stripped from the value list only when the host is exactly
        // ParentFieldFragment, because getClass().equals does not match subclasses.
        if (parentFieldFragment.getClass().equals(ParentFieldFragment.class) && AppUtils.ObjectUtils.hasItems((ArrayList<?>) getValue())) {
            ListHelper.removeNulls((ArrayList<?>) getValue());
        }

        if (!parentFieldFragment.getClass().equals(ChooseFormFieldFragment.class) && isEmptyAnswer(answer)) {
            parentFieldFragment.showMessage(R.string.please_fill_answer);
        } else {
            // The accordion index is set to the current row count, which will be the index of the
            // row added below.
            setSelectedAccordionIndex(rowFields.size());
            if (AppUtils.ObjectUtils.isNotNull(copyOfBasicaAnswer)) {
                // The null placeholder keeps the stored list as long as the number of rows, so the
                // new row's "#n" key points at a real slot.
                copyOfBasicaAnswer.add(null);
                parentFieldFragment.setFieldAnswer(modelSchemaProperty.getFieldCompositeKey(), copyOfBasicaAnswer, false);
            }
            insertRowView(null, rowFields.size());
        }
    }

    /**
     * Builds a row at the given position from the items schema and derives it from the array
     * property. A section that is not an array becomes a SectionFormField, a section array becomes
     * a nested ArrayFormField, and anything else becomes a FormFieldView. Rows of append-only
     * arrays are built "read_only" here. The row is added to both lists with an animation, and
     * form predicate logic is then rerun for the whole form answer.
     */
    private void addRowWithValue(Object answer, int position) {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "addFormField -2");
        // The items schema makes a round trip through the object mapper, to a generic Object and
        // back, so each row works on its own ModelSchemaProperty instance.
        Object copyOfModelSchemaItems = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getItems(), Object.class);
        ModelSchemaProperty finalModelSchemaItemsProperty = createRowProperty(ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(copyOfModelSchemaItems, ModelSchemaProperty.class), modelSchemaProperty), position);

        // Only a "section" description together with a non-"array" type gives a section row. A
        // "section" with type "array" gives a nested array row.
        if (finalModelSchemaItemsProperty.getDescription().equals("section") && AppUtils.ObjectUtils.isNotEqual(finalModelSchemaItemsProperty.getType(), "array")) {
            newestRowField = new SectionFormField(finalModelSchemaItemsProperty,answer,isAppendOnlyProperty(finalModelSchemaItemsProperty) ?
                    "read_only":renderMode,parentFieldFragment,getContext(),this);
        } else if (finalModelSchemaItemsProperty.getDescription().equals("section") && AppUtils.ObjectUtils.isEqual(finalModelSchemaItemsProperty.getType(), "array")) {
            newestRowField = new ArrayFormField(finalModelSchemaItemsProperty,answer,isAppendOnlyProperty(finalModelSchemaItemsProperty) ?
                    "read_only":renderMode,parentFieldFragment,getContext());
        } else {
            newestRowField = new FormFieldView(finalModelSchemaItemsProperty,answer,isAppendOnlyProperty(finalModelSchemaItemsProperty) ?
                    "read_only":renderMode,parentFieldFragment,getContext(),this);
            // The edit-mode display applies only to plain rows. Building the first plain row
            // resets editMode to false.
            if (rowFields.size() > 0) {
                updateRowEditMode(newestRowField);
            } else {
                editMode = false;
            }
        }

        // The row is added to the list before its view, so at every step index i in rowFields
        // matches child i of rowContainer.
        rowFields.add(newestRowField);

        // beginDelayedTransition must come before addView so that the container's bounds change
        // animates.
        androidx.transition.ChangeBounds transition = new androidx.transition.ChangeBounds();
        androidx.transition.TransitionManager.beginDelayedTransition(rowContainer, transition);
        rowContainer.addView(newestRowField);

        // The form answer is captured before the task starts, so the predicate pass uses this
        // reference even if the delegate changes later.
        ModelFormAnswer formAnswer = AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate()) ? parentFieldFragment.getFieldDelegate().getFormAnswer() : null;

        // Predicate logic runs in onComplete of the runOnIo task. The onSuccess and onError
        // callbacks do nothing.
        new AsyncTaskRunner<>().runOnIo(new AsyncTaskRunner.AsyncTaskCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onComplete() {

                if (AppUtils.ObjectUtils.isNotNull(parentFieldFragment) && AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getSchema())
                        && AppUtils.ObjectUtils.isNotNull(formAnswer) && AppUtils.ObjectUtils.isNotNull(formAnswer.getAnswer())) {

                    // The same schema is passed as both schema arguments, together with the
                    // captured answer map.
                    parentFieldFragment.presenter.applyPredicateFormLogic(
                            parentFieldFragment.getSchema(),
                            parentFieldFragment.getSchema(),
                            (HashMap<String, Object>) formAnswer.getAnswer()
                    );
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Walks fragment, delegate, form answer and answer map, and returns null if any link is null.
     * Otherwise it looks up the whole array's answer by the array's composite key.
     */
    private Object getCurrentAnswer() {
        HashMap<String, Object> answerMap = null;
        Object answer = null;
        if (AppUtils.ObjectUtils.isNotNull(parentFieldFragment) && AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate()) &&
                AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getFormAnswer()) &&
                AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer())) {

            answerMap = (HashMap<String, Object>) parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer();
        }
        if (answerMap != null) {
            answer = ParentFieldFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), answerMap);
        }

        return answer;
    }

    /**
     * Same lookup as getCurrentAnswer, but keyed by the last row's composite key. An empty
     * rowFields throws IndexOutOfBoundsException.
     */
    private Object getCurrentFormFieldAnswer() {
        FormField formField = rowFields.get(rowFields.size()-1);
        HashMap<String, Object> answerMap = null;
        Object answer = null;
        if (AppUtils.ObjectUtils.isNotNull(parentFieldFragment) && AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate()) &&
                AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getFormAnswer()) &&
                AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer())) {

            answerMap = (HashMap<String, Object>) parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer();
        }
        if (answerMap != null) {
            answer = ParentFieldFragment.getAnswerValue(formField.getModelSchemaProperty().getFieldCompositeKey(), answerMap);
        }

        return answer;
    }

    /**
     * Adds a row without animation, edit-mode handling or a predicate rerun. Unlike
     * addRowWithValue, it copies the array property itself rather than its items before
     * createRowProperty. The append-only check is made on the copied array property.
     */
    private void insertRowView(Object answer, int position) {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "addFormFieldAndNotifyView");
        // The object-mapper round trip gives a separate copy, so createRowProperty never reads the
        // live property.
        Object copyOfModelSchemaItems = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty, Object.class);
        ModelSchemaProperty copyOfModelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(copyOfModelSchemaItems, ModelSchemaProperty.class);

        ModelSchemaProperty finalModelSchemaItemsProperty = createRowProperty(copyOfModelSchemaProperty, position);

        // rows added here for append-only arrays are created editable
        if (finalModelSchemaItemsProperty.getDescription().equals("section") && AppUtils.ObjectUtils.isNotEqual(finalModelSchemaItemsProperty.getType(), "array")) {
            newestRowField = new SectionFormField(finalModelSchemaItemsProperty,answer,isAppendOnlyProperty(copyOfModelSchemaProperty) ?
                    "editable":renderMode,parentFieldFragment,getContext(),this);
        } else if (finalModelSchemaItemsProperty.getDescription().equals("section") && AppUtils.ObjectUtils.isEqual(finalModelSchemaItemsProperty.getType(), "array")) {

            // For a nested array, the row property's items are copied and derived, so the inner
            // ArrayFormField gets the inner item schema.
            Object copyOfModelSchemaItemsForNestedSection = ApplicationFile.getInstance().getObjectMapper().convertValue(finalModelSchemaItemsProperty.getItems(), Object.class);
            ModelSchemaProperty nestedFinalModelSchemaItemsProperty =
                    ModelSchemaProperty.getDerievedModelSchemaProperty(
                            ApplicationFile.getInstance().getObjectMapper().convertValue(copyOfModelSchemaItemsForNestedSection, ModelSchemaProperty.class),
                            finalModelSchemaItemsProperty);

            newestRowField = new ArrayFormField(nestedFinalModelSchemaItemsProperty,answer,isAppendOnlyProperty(copyOfModelSchemaProperty) ?
                    "editable":renderMode,parentFieldFragment,getContext());
        }
        else {
            newestRowField = new FormFieldView(finalModelSchemaItemsProperty,answer,isAppendOnlyProperty(copyOfModelSchemaProperty) ?
                    "editable":renderMode,parentFieldFragment,getContext(),this);
        }

        rowFields.add(newestRowField);
        rowContainer.addView(newestRowField);
    }

    /**
     * Compares media answer lists element by element. The caller makes sure both lists have the
     * same size. Each non-null element is converted to MediaAnswer. Null on one side only means
     * different, both null means equal, and otherwise MediaAnswer.equals decides. Example: [m1,
     * null] against [m1, m2] gives false at index 1.
     */
    private Boolean isMediaListSame(ArrayList oldList, ArrayList newList) {
        boolean flag = true;
        for (int i = 0; i < oldList.size(); i++) {
            MediaAnswer mediaObject1 = null, mediaObject2 = null;
            if (oldList.get(i) != null) {
                mediaObject1 = ApplicationFile.getInstance().getObjectMapper().convertValue(oldList.get(i), MediaAnswer.class);
            }
            if (newList.get(i) != null) {
                mediaObject2 = ApplicationFile.getInstance().getObjectMapper().convertValue(newList.get(i), MediaAnswer.class);
            }
            if ((mediaObject1 != null && mediaObject2 == null) || (mediaObject1 == null && mediaObject2 != null)) {
                flag = false;
                break;
            }
            if (mediaObject1 != null && AppUtils.ObjectUtils.isFalse(mediaObject1.equals(mediaObject2))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Compares section rows as maps with ObjectUtils.isEqual and stops at the first mismatch.
     * Every element must be a HashMap or null, or the cast throws.
     */
    private Boolean isSectionListSame(ArrayList oldList, ArrayList newList) {
        boolean flag = true;
        for (int i = 0; i < oldList.size(); i++) {
            if (!(AppUtils.ObjectUtils.isEqual((HashMap<String, Object>)oldList.get(i), (HashMap<String, Object>)newList.get(i)))) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Builds a row property by copying the listed attributes. The key and name get a "#position"
     * suffix; for example, key form.items at position 3 becomes form.items#3. Title, hint and
     * placeholder take the localised values, so rows carry text that is already localised.
     * Sections also copy required keys, searchable keys, layout and sync time. Attributes not
     * listed here are not carried over.
     */
    public static ModelSchemaProperty createRowProperty(ModelSchemaProperty modelSchemaProperty, int position) {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "createFieldModelSchemaProperty "+position);
        ModelSchemaProperty newProperty = new ModelSchemaProperty();
        newProperty.setDescription(modelSchemaProperty.getDescription());
        newProperty.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey() + "#" + position);
        newProperty.setFieldName(modelSchemaProperty.getFieldName() + "#" + position);
        newProperty.setFieldSHA1Key(modelSchemaProperty.getFieldSHA1Key());
        newProperty.setTitle(modelSchemaProperty.getLocalisedTitle());
        newProperty.setHint(modelSchemaProperty.getLocalisedHint());
        newProperty.setMultimediaType(modelSchemaProperty.getMultimediaType());
        newProperty.setDisableFilepicker(modelSchemaProperty.isDisableFilepicker());
        newProperty.setOrder(modelSchemaProperty.getOrder());
        // Marks the property as an element of an array, which the plain array property does not
        // get.
        newProperty.setFieldTypeArray(true);
        newProperty.setRequiredField(modelSchemaProperty.isRequiredField());
        newProperty.setProperties(modelSchemaProperty.getProperties());
        newProperty.setType(modelSchemaProperty.getType());
        newProperty.setMasterId(modelSchemaProperty.getMasterId());
        newProperty.setMasterType(modelSchemaProperty.getMasterType());
        newProperty.setColumnKey(modelSchemaProperty.getColumnKey());
        newProperty.setTimeUnit(modelSchemaProperty.getTimeUnit());
        newProperty.setTimeOnly(modelSchemaProperty.isTimeOnly());
        newProperty.setSystemTime(modelSchemaProperty.isSystemTime());

        newProperty.setFormat(modelSchemaProperty.getFormat());
        newProperty.setMinimum(modelSchemaProperty.getMinimum());
        newProperty.setMaximum(modelSchemaProperty.getMaximum());
        newProperty.setMaxSize(modelSchemaProperty.getMaxSize());
        newProperty.setPattern(modelSchemaProperty.getPattern());
        newProperty.setValidationMessage(modelSchemaProperty.getValidationMessage());
        newProperty.setInitialArrayAnswerCount(modelSchemaProperty.getInitialArrayAnswerCount());
        newProperty.setFormReportConfiguration(modelSchemaProperty.getFormReportConfiguration());
        newProperty.setAccessMatrix(modelSchemaProperty.getAccessMatrix());
        newProperty.setPredicates(modelSchemaProperty.getPredicates());
        // These attributes are copied only for section arrays.
        if (modelSchemaProperty.getDescription().equals("section")) {
            newProperty.setRequired(modelSchemaProperty.getRequired());
            newProperty.setSearchableKeys(modelSchemaProperty.getSearchableKeys());
            newProperty.setLayout(modelSchemaProperty.getLayout());
            newProperty.setLastMasterDataSyncTimeStamp(modelSchemaProperty.getLastMasterDataSyncTimeStamp());
            // When the items schema has its own predicates, they replace the array-level
            // predicates set just above.
            if (AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getItems()) && AppUtils.ObjectUtils.hasItems(modelSchemaProperty.getItems().getPredicates())) {
                newProperty.setPredicates(modelSchemaProperty.getItems().getPredicates());
            }
            // Row header keys come only from the items schema, and only when it has some.
            if (AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getItems()) && AppUtils.ObjectUtils.hasItems(modelSchemaProperty.getItems().getKeysForRowHeader())) {
                newProperty.setKeysForRowHeader(modelSchemaProperty.getItems().getKeysForRowHeader());
            }

        }

        newProperty.setEnableOnlineSearchableMaster(modelSchemaProperty.isEnableOnlineSearchableMaster());
        newProperty.setMinRows(modelSchemaProperty.getMinRows());
        newProperty.setMaxRows(modelSchemaProperty.getMaxRows());

        //Placeholder
        newProperty.setPlaceholder(modelSchemaProperty.getLocalisedPlaceholder());

        newProperty.setTitleDisplayConfiguration(modelSchemaProperty.getTitleDisplayConfiguration());
        newProperty.setRowHeaderDisplayConfiguration(modelSchemaProperty.getRowHeaderDisplayConfiguration());
        newProperty.setMultimediaConfig(modelSchemaProperty.getMultimediaConfig());

        // The excluded-fields list is copied only when present. getCopyableRowAnswer reads it from
        // the array property, not from the row.
        if(AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getExcludedFieldsForCopiedRow())) {
            newProperty.setExcludedFieldsForCopiedRow(modelSchemaProperty.getExcludedFieldsForCopiedRow());
        }

        return newProperty;
    }

    /**
     * Builds the schema used to validate one row. The items schema is copied and derived from the
     * array property, its type is forced to "object", and the row index is appended to the key.
     * Example: key tasks with row 4 gives tasks#4.
     */
    private static ModelSchemaProperty getRowItemProperty(ModelSchemaProperty modelSchemaProperty, int rowIndex) {
        Object copyOfModelSchemaItemsForNestedSection = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getItems(), Object.class);
        ModelSchemaProperty nestedFinalModelSchemaItemsProperty = ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(copyOfModelSchemaItemsForNestedSection, ModelSchemaProperty.class), modelSchemaProperty);
        nestedFinalModelSchemaItemsProperty.setType("object");

        // append the row index to the item's composite key
        nestedFinalModelSchemaItemsProperty.setFieldCompositeKey(nestedFinalModelSchemaItemsProperty.getFieldCompositeKey() + "#" + rowIndex);
        return nestedFinalModelSchemaItemsProperty;
    }

    /**
     * Deletes a row: clears its value, removes it from both lists at the same index, then
     * reindexes. When it is the only row, the "cannot delete last field" message is still shown,
     * but the row is replaced by a fresh empty one at the same position, so the array always keeps
     * at least one row.
     */
    private void deleteRow(int position) {
        if (rowFields.size() == 1) {
            parentFieldFragment.showMessage(R.string.cannot_delete_last_field);
            // The value is cleared through setValue(null, true) while the row is still in the
            // list, before its view is detached.
            clearRowValue(position);
            rowFields.remove(position);
            rowContainer.removeViewAt(position);
            addRowWithValue(null, position);
            reindexRows(modelSchemaProperty.getFieldCompositeKey(), rowFields);
        } else {
            clearRowValue(position);
            rowFields.remove(position);
            rowContainer.removeViewAt(position);
            reindexRows(modelSchemaProperty.getFieldCompositeKey(), rowFields);
        }
    }

    private void clearRowValue(int rowIndex) {
        rowFields.get(rowIndex).setValue(null, true);
    }

    /**
     * Called from updateFormFieldInEditMode after rowFields has been cleared. There the first
     * branch always runs: it removes every view and adds one row per answer. When rows already
     * exist, it sets values on matching indexes and adds rows only for indexes past the end.
     */
    private void updateRows(ArrayList<Object> answers) {
        if (rowFields.size() < answers.size()) {
            rowContainer.removeAllViews();
            for (int j = 0; j < answers.size(); j++) {
                // The array-level header is set up once, before the first row is added.
                if (j == 0) {
                    setTitleForFirstArraySectionFormField(j);
                }
                addRowWithValue(answers.get(j), j);
            }
        } else {
            if (rowFields.size() > answers.size()) {
                rowFields.clear();
                rowFields.addAll(rowFields.subList(0, answers.size()));
            }

            for (int i = 0; i < answers.size(); i++) {
                if (isValidIndex(i)) {
                    rowFields.get(i).setValue(answers.get(i));
                } else {
                    if (i == 0) {
                        setTitleForFirstArraySectionFormField(i);
                    }
                    addRowWithValue(answers.get(i), i);
                }
            }
        }
    }

    /**
     * Rebuilds every row from the answers after dropping null elements. Example: [a, null, b]
     * gives rows a and b at positions 0 and 1. rowFields is cleared first, so isValidIndex is
     * false for every i, and both the loading path and the other path add one row per remaining
     * answer.
     */
    private void replaceRows(ArrayList<Object> answers) {
        ArrayList<Object> currentAnswer = new ArrayList<>(answers);
        rowFields.clear();
        rowContainer.removeAllViews();

        // Removes every null element, not only the first one.
        currentAnswer.removeAll(Collections.singleton(null));

        // The fragment's loading flag picks between the two rebuild paths below.
        boolean isLoading = parentFieldFragment.isLoading();

        if (isLoading) {
            rowContainer.removeAllViews();
            for (int j = 0; j < currentAnswer.size(); j++) {
                if (j == 0) {
                    setTitleForFirstArraySectionFormField(j);
                }
                addRowWithValue(currentAnswer.get(j), j);
            }
        } else {
            if (rowFields.size() > currentAnswer.size()) {
                rowFields.clear();
                rowFields.addAll(rowFields.subList(0, currentAnswer.size()));
            }

            for (int i = 0; i < currentAnswer.size(); i++) {
                if (isValidIndex(i)) {
                    rowFields.get(i).setValue(currentAnswer.get(i));
                } else {
                    if (i == 0) {
                        setTitleForFirstArraySectionFormField(i);
                    }
                    addRowWithValue(currentAnswer.get(i), i);
                }
            }
        }
    }

    /**
     * Returns the answer list with row "position" stripped of the fields named in the array
     * property's excluded list. The list itself is cloned shallowly. Example: row {name, id} with
     * excluded [id] gives {name}. If the clone is empty or nothing is excluded, the original list
     * comes back. The row must be a HashMap, or the cast throws.
     */
    private Object getCopyableRowAnswer(int position) {
        Object answers = getCurrentAnswer();

        ArrayList<Object> originalArrayAnswer = (ArrayList<Object>)answers;
        ArrayList<Object> clonedArrayList = (ArrayList<Object>)originalArrayAnswer.clone();

        if (!AppUtils.ObjectUtils.hasItems(clonedArrayList) || !AppUtils.ObjectUtils.hasItems(modelSchemaProperty.getExcludedFieldsForCopiedRow())) {
            return originalArrayAnswer;
        }

        List<String> excludedFields = modelSchemaProperty.getExcludedFieldsForCopiedRow();
        HashMap<String, Object> jsonMap = (HashMap<String, Object>)clonedArrayList.get(position);
        if(jsonMap != null && !jsonMap.isEmpty()) {
            // Iterating the original map's keys lets keys be removed from the copy during the loop
            // without a ConcurrentModificationException.
            HashMap<String, Object> cloneJsonMap = new HashMap<>(jsonMap);
            for (String key : jsonMap.keySet()) {
                for(int i = 0; i < excludedFields.size(); i++){
                    String fieldName = excludedFields.get(i);
                    if (key.equals(fieldName)){
                        cloneJsonMap.remove(fieldName);
                    }
                }
            }
            // A new map is placed into the cloned list, so the row map inside the stored answer
            // keeps all of its keys.
            clonedArrayList.set(position, new HashMap<>(cloneJsonMap));
        }
        return clonedArrayList;
    }

    /**
     * Styles the title text. Font size, weight and color come from the title display
     * configuration, with defaults "Small", "Medium" and a fixed hex color when the configuration
     * is missing or a value is empty. The size is applied to titleView in sp, the typeface through
     * a span and the color through Snippety. Color.parseColor throws IllegalArgumentException for
     * a color string it cannot parse.
     */
    private CharSequence buildStyledTitle(String title, ModelSchemaProperty modelSchemaProperty) {
        String fontSize, fontWeight, fontColor;

        if (AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
            TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();
            fontSize = (AppUtils.ObjectUtils.isNotEmpty(titleDisplayConfiguration.getFontSize()) ? titleDisplayConfiguration.getFontSize() : "Small");
            fontWeight = (AppUtils.ObjectUtils.isNotEmpty(titleDisplayConfiguration.getFontWeight()) ? titleDisplayConfiguration.getFontWeight() : "Medium");
            fontColor = (AppUtils.ObjectUtils.isNotEmpty(titleDisplayConfiguration.getFontColor()) ? titleDisplayConfiguration.getFontColor() : "#404b69");
        } else {
            fontSize = "Small";
            fontWeight = "Medium";
            fontColor = "#404b69";
        }

        final com.fueled.snippety.core.Truss formattedTextBuilder = new com.fueled.snippety.core.Truss();

        String font = ChatTextFormatter.getFontFamily(fontWeight);
        int size = ChatTextFormatter.getFontSize(fontSize);
        // This sets the size on titleView itself, not on a span, so it applies to the whole view.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // pushSpan and popSpan enclose the appended title, so the typeface span covers exactly
        // that text.
        formattedTextBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create(font, Typeface.NORMAL)));

        Snippety snippety = new Snippety();
        snippety.textColor(Color.parseColor(fontColor));
        formattedTextBuilder.append(title, snippety);
        formattedTextBuilder.popSpan();
        return formattedTextBuilder.build();
    }

    /**
     * Shows the array-level title, hint and mandatory icon only when rows are non-array sections.
     * Otherwise it hides all three, because plain rows draw their own header on row 0 in
     * reindexRows. The index is used only for the row property and the log.
     */
    private void setTitleForFirstArraySectionFormField(int j) {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "setTitleForFirstArraySectionFormField "+j);
        ModelSchemaProperty finalModelSchemaItemsProperty = createRowProperty(ArrayFormField.this.modelSchemaProperty,j);
        if (finalModelSchemaItemsProperty.getDescription().equals("section") && AppUtils.ObjectUtils.isNotEqual(finalModelSchemaItemsProperty.getType(),"array")) {
            // The header uses the array property's own localised title. Only the styling comes
            // from the row property.
            String title = AppUtils.ObjectUtils.isNotEmpty(modelSchemaProperty.getLocalisedTitle()) ? modelSchemaProperty.getLocalisedTitle() : "";
            CharSequence formattedTitle = buildStyledTitle(title, finalModelSchemaItemsProperty);
            titleView.setText(formattedTitle);
            titleView.setVisibility(View.VISIBLE);

            String hint = modelSchemaProperty.getLocalisedHint();
            if (AppUtils.ObjectUtils.isNotEmpty(hint)) {
                // The hint is parsed as HTML and shown inside parentheses. An empty hint hides the
                // view.
                hintView.setText("("+ Html.fromHtml(hint)+")");
                hintView.setVisibility(View.VISIBLE);
            }else{
                hintView.setVisibility(View.GONE);
            }
            hintView.setClickable(true);
            hintView.setMovementMethod(LinkMovementMethod.getInstance());

            // Boolean.TRUE.equals treats a null required flag as not required.
            if (Boolean.TRUE.equals(modelSchemaProperty.isRequiredField())) {
                mandatoryIconView.setVisibility(VISIBLE);
            } else mandatoryIconView.setVisibility(GONE);
        } else {
            titleView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            mandatoryIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Validates every row of an array answer. A null or empty answer still validates row 0 once,
     * so required rules run. Otherwise rows are checked in order, stopping at the first invalid
     * one; for example, with three rows and row 1 invalid, row 2 is never checked. A failed
     * predicate check then replaces the row result, scrolls to the field and shows the error.
     */
    public static ValidationObject validateArray(Object userAnswerObj, JSContext engine,
                                          ModelSchemaProperty modelSchemaItemsProperty,
                                          AnswerListener answerListener,
                                          FormFieldHost formFieldHost) {

        ValidationObject validationObject = new ValidationObject(true, null);
        ArrayList<Object> answer_list;
        int rowIndex=0;
        // The answer is copied into a new list, so validators cannot change the caller's list. A
        // value that is not an ArrayList throws ClassCastException.
        if(null !=userAnswerObj)
            answer_list=new ArrayList<>((ArrayList<Object>) userAnswerObj);
        else
            answer_list=null;
        if (answer_list == null || answer_list.size() == 0) {
            // do the processing for one item in count
            validationObject = validateRow(userAnswerObj, engine, modelSchemaItemsProperty, answerListener, formFieldHost, validationObject, 0, answer_list);
        } else {
            for (rowIndex = 0; rowIndex < answer_list.size(); rowIndex++) {
               validationObject = validateRow(userAnswerObj, engine, modelSchemaItemsProperty, answerListener, formFieldHost, validationObject, rowIndex,answer_list);

                // break the validation for loop if any of the item validation fails
                if (validationObject != null && !validationObject.getValid()) {
                    break;
                }
            }
        }
        // Predicates are applied once for the whole array, after the row checks. If they pass, the
        // row result stands.
        if (modelSchemaItemsProperty.getPredicates() != null) {
            ValidationObject validationObj = answerListener.applyPredicates(modelSchemaItemsProperty);
            if (validationObj != null && AppUtils.ObjectUtils.isNotNull(validationObj.getValid()) && AppUtils.ObjectUtils.isFalse(validationObj.getValid())) {
                // Finds the view whose tag equals the array's composite key. If none is found, no
                // error is shown, but the failed result is still returned.
                FormField view = (FormField) formFieldHost.getFormView().findViewWithTag(modelSchemaItemsProperty.getFieldCompositeKey());
                if (!validationObj.getValid()) {
                    if(null != view) {
                        ToastUtils.scrollToView(formFieldHost.getScrollView(), view);
                        if (null!=view && view instanceof FormFieldView) {
                            ((FormFieldView) view).setErrorState(validationObj.getValidationStatus(), true);
                        } else if (null!=view && view instanceof SectionFormField) {
                            ((SectionFormField) view).showError(validationObj.getValidationStatus(), true);
                        }
                    }
                    validationObject = validationObj;
                    return validationObject;
                } else {
                    if (null!=view && view instanceof FormFieldView) {
                        ((FormFieldView) view).setErrorState("", false);
                    } else if (null!=view && view instanceof SectionFormField) {
                        ((SectionFormField) view).showError("", false);
                    }
                    validationObject = validationObj;
                }
            }
        }


        return validationObject;
    }

    /**
     * Empty maps, empty lists, empty strings and null count as empty. Any other type, or a map
     * whose keys hold only null values, counts as filled.
     */
    private boolean isEmptyAnswer(Object answer) {
        if (answer instanceof HashMap) {
            if (((HashMap<String, Object>) answer).keySet().size() == 0)
                return true;
        } else if (answer instanceof ArrayList) {
            if (((ArrayList<Object>) answer).size() == 0)
                return true;
        } else if (answer instanceof String) {
            if (((String) answer).isEmpty())
                return true;
        } else if (answer == null) {
            return true;
        }
        return false;
    }

    /**
     * True only when the access matrix exists and its append-only flag is true. A null property
     * gives false.
     */
    private static boolean isAppendOnlyProperty(ModelSchemaProperty modelSchemaProperty) {
        boolean isAppendOnly = false;
        if (AppUtils.ObjectUtils.isNotNull(modelSchemaProperty) && AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) && AppUtils.ObjectUtils.isTrue(modelSchemaProperty.getAccessMatrix().isAppendOnly())) {
            isAppendOnly = true;
        }
        return isAppendOnly;
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < rowFields.size();
    }

    /**
     * Flips editMode and applies it to every row. updateRowEditMode casts each row to
     * FormFieldView, so every row must be one.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (AppUtils.ObjectUtils.isNotNull(rowFields)) {
            for (int i = 0; i < rowFields.size(); i++) {
                FormField formField = rowFields.get(i);
                updateRowEditMode(formField);
            }
        }
    }

    /**
     * Edit mode shows the delete icon and turns the option link into "save" with a check icon.
     * Otherwise it hides the icon and shows "edit" with an edit icon.
     */
    private void updateRowEditMode(FormField formField) {
        if (editMode) {
            ((FormFieldView)formField).deleteIcon.setVisibility(View.VISIBLE);
            ((FormFieldView)formField).arrayOptionView.setText(R.string.save);
            ((FormFieldView)formField).arrayOptionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_material_check, 0, 0, 0);
        } else {
            ((FormFieldView)formField).deleteIcon.setVisibility(View.GONE);
            ((FormFieldView)formField).arrayOptionView.setText(R.string.edit);
            ((FormFieldView)formField).arrayOptionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_material_edit, 0, 0, 0);
        }
    }

    /**
     * A null selection means nothing is expanded. With layout "accordian", only the selected index
     * is expanded; with other layouts, every index counts as expanded once a selection exists.
     * Example: accordian with 2 selected gives isExpanded(1) false and isExpanded(2) true.
     */
    @Override
    public boolean isExpanded(int index) {
        if (selectedAccordionIndex == null) {
            return false;
        }

        if (selectedAccordionIndex != index && modelSchemaProperty != null && "accordian".equalsIgnoreCase(modelSchemaProperty.getLayout())) {
            return false;
        }
        return true;
    }

    /**
     * Copies row "index" to the end of the array. The copy leaves out the excluded fields, and the
     * rows are then reindexed. A missing, non-map or emptied row answer only shows "can't add
     * empty field".
     */
    @Override
    public void expand(int index) {
        ArrayList<Object> copyOfBasicaAnswer = (ArrayList<Object>)getCopyableRowAnswer(index);

        if (AppUtils.ObjectUtils.hasItems(copyOfBasicaAnswer)) {
            if (copyOfBasicaAnswer.size() > 0 && AppUtils.ObjectUtils.isNotNull(copyOfBasicaAnswer.get(index)) && copyOfBasicaAnswer.get(index) instanceof HashMap) {

                // The row map is cloned shallowly, so the new row does not share its map instance
                // with the answer list.
                HashMap<String, Object> clonedAnswer = (HashMap<String, Object>) ((HashMap<String, Object>)copyOfBasicaAnswer.get(index)).clone();
                if (clonedAnswer.isEmpty()){
                    parentFieldFragment.showMessage(R.string.cant_add_empty_field);
                    return;
                }
                // The copy is appended at rowFields.size(), that is, after all existing rows, not
                // next to the source row.
                addRowWithValue(clonedAnswer, rowFields.size());
                reindexRows(modelSchemaProperty.getFieldCompositeKey(), rowFields);
            } else {
                parentFieldFragment.showMessage(R.string.cant_add_empty_field);
            }
        } else {
            parentFieldFragment.showMessage(R.string.cant_add_empty_field);
        }
    }

    /**
     * Repurposes the accordion callback: every row switches between edit and normal display.
     */
    @Override
    public void collapseAll() {
        toggleEditMode();
    }

    /**
     * Inflates array_linear_layout and attaches it to this view, finds the header, container and
     * add controls, and starts an empty row list. Every render and update method below reads these
     * fields, so this must run first.
     */
    public void commonInitializer() {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "commonInitializer");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.array_linear_layout, this);
        rowContainer = rootView.findViewById(R.id.linearLayout);
        addRowLayout = rootView.findViewById(R.id.add_row_linear_layout);
        addDataLayout = rootView.findViewById(R.id.add_data_linear_layout);
        titleView = rootView.findViewById(R.id.titleAsperField);
        hintView = (TextView)rootView.findViewById(R.id.HintAsperFields);
        mandatoryIconView = (TextView)rootView.findViewById(R.id.mandatory_icon);
        rowFields = new ArrayList<>();
    }


    /**
     * Repurposes the accordion collapse as deleting the row at that position.
     */
    @Override
    public void collapse(int position) {
        deleteRow(position);
    }

    @Override
    public Integer getAccordianExpandedIndex() {
        return selectedAccordionIndex;
    }

    /**
     * Acts only when the first row is a SectionFormField and the index is in range, and then calls
     * expandSection on that row. The -1 passed when nothing was selected before is rejected by the
     * range check.
     */
    public void collapseSection(int index) {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "collapseSection "+index);
        if (AppUtils.ObjectUtils.hasItems(rowFields) && rowFields.get(0) instanceof SectionFormField && index >=0 && index < rowFields.size()) {
            ((SectionFormField)rowFields.get(index)).expandSection();
        }
    }

    /**
     * Editable setup passes false, which shows the add-row and add-data controls.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInEditMode");
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /**
     * Read-only setup passes true, which hides both add controls.
     */
    @Override
    public void initializeFormFieldInReadOnlyMode() {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "initializeFormFieldInReadOnlyMode");
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Both null means the same, and one null means different. Otherwise both must be ArrayLists of
     * equal size. Multimedia arrays are compared as MediaAnswer objects, section arrays as maps,
     * and any other array with List.equals.
     */
    @Override
    public boolean isSameValue(Object answer1, Object answer2) {
        boolean flag = false;
        if (answer1 == null && answer2 == null) {
            return true;
        } else if (answer1 != null && answer2 != null) {
            // compare two array of objects
            ArrayList<Object> oldList = (ArrayList<Object>) answer1;
            ArrayList<Object> newList = (ArrayList<Object>) answer2;

            if (oldList.size() == newList.size()) {
                if (modelSchemaProperty.getDescription().equals("multimedia")) {
                    flag = isMediaListSame(oldList, newList);
                } else if (modelSchemaProperty.getDescription().equals("section")) {
                    flag = isSectionListSame(oldList, newList);
                } else if (answer1.equals(answer2)) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    /**
     * True means read-only and hides both add controls. False shows the add-row control; the
     * add-data control is shown only when a form report configuration exists. This branch also
     * applies a custom new-row label, wires both click listeners and turns an empty list value
     * into null.
     */
    @Override
    public void renderWithRespectToMode(boolean renderMode) {
        if (renderMode) {
            addRowLayout.setVisibility(View.GONE);
            addDataLayout.setVisibility(View.GONE);
        } else {

            addRowLayout.setVisibility(View.VISIBLE);
            addDataLayout.setVisibility(AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getFormReportConfiguration()) ? VISIBLE : GONE);

            if (AppUtils.ObjectUtils.isNotEmpty(modelSchemaProperty.getLocalisedNewRowLabel())) {
                ((TextView) rootView.findViewById(R.id.add_row_text_view)).setText(modelSchemaProperty.getLocalisedNewRowLabel());
            }

            if (AppUtils.ObjectUtils.isNotNull(modelSchemaProperty.getFormReportConfiguration())) {
                addDataLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A configuration without a report id only shows a message.
                        if (modelSchemaProperty.getFormReportConfiguration().getReportId() == null) {
                            parentFieldFragment.showMessage(R.string.text_report_id_not_found);
                        } else {
                            // The report node is looked up by id. Mode "select" opens master data
                            // selection even when the node is null, mode "view" needs a found
                            // node, and any other mode shows the "configuration not found"
                            // message.
                            NavigationNode node = parentFieldFragment.getFieldDelegate().getLocalAppCache().getModelDashBoardNodeRepository().findByNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());
                            if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("select")) {
                                parentFieldFragment.openMasterDataSelection(getContext(), parentFieldFragment, modelSchemaProperty, node, true);
                            } else if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("view")) {
                                if (node != null) {
                                    parentFieldFragment.navigateTo(node);
                                } else {
                                    parentFieldFragment.showMessage(R.string.text_report_not_found);
                                }
                            } else {
                                parentFieldFragment.showMessage(R.string.text_form_report_configuration_not_found);
                            }
                        }
                    }
                });
            }

            addRowLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // Posting to rowContainer runs addRow on a later pass of the main message
                    // loop, after the click has been handled.
                    rowContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            addRow();
                        }
                    });
                }
            });

            // An empty list value becomes null both in this field and in the form answer map, so
            // empty and missing answers are stored the same way.
            if (getValue() != null && getValue() instanceof List && AppUtils.ObjectUtils.isListEmpty((List<?>) getValue())) {
                value = null;
                ParentFieldFragment.setAnswerValue(modelSchemaProperty.getFieldCompositeKey(), null, (HashMap) parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer(), false);
            }
        }
    }

    /**
     * Used only for an "accordian" layout. It stores the new index and then passes the previous
     * one, or -1 when none, to collapseSection. With other layouts the index stays null.
     */
    @Override
    public void setSelectedAccordionIndex(Integer index) {
        if (selectedAccordionIndex == null || selectedAccordionIndex != index) {
            if (modelSchemaProperty != null && "accordian".equalsIgnoreCase(modelSchemaProperty.getLayout())) {
                int previousIndex = selectedAccordionIndex != null ? selectedAccordionIndex.intValue() : -1;
                selectedAccordionIndex = index;
                collapseSection(previousIndex);
            }
        }
    }

    /**
     * Does nothing before the layout is inflated. A null value stores [null] in the form answer
     * when one exists, then builds one empty row with its header. An empty list builds one empty
     * row without calling the header setup. A non-empty list is rebuilt row by row.
     */
    @Override
    public void updateFormFieldInEditMode() {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "updateFormFieldInEditMode");
        if (rootView != null) {
            if (getValue() != null) {
                ArrayList<Object> answer = (ArrayList<Object>) getValue();
                if (answer.isEmpty()) {
                    rowFields.clear();
                    rowContainer.removeAllViews();
                    insertRowView(null, 0);
                } else {

                    // Clearing the row list makes updateRows take its rebuild branch, which
                    // removes the old views and adds one row per answer.
                    if (answer.size() > 0) {
                        rowFields.clear();
                    }

                    if (rowFields.size() > 0) {
                        // append a single row from the array list
                        appendRowFromList((ArrayList<Object>)getValue());
                    } else {
                        updateRows((ArrayList<Object>) getValue());
                    }
                }
            } else {

                if (AppUtils.ObjectUtils.isNotNull(parentFieldFragment) && AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate()) &&
                        AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getFormAnswer()) &&
                        AppUtils.ObjectUtils.isNotNull(parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer())) {

                    // The single null slot matches the single empty row added below, so row key
                    // "#0" points at an existing element.
                    ArrayList<Object> answer = new ArrayList<>();
                    answer.add(null);
                    ParentFieldFragment.setAnswerValue(modelSchemaProperty.getFieldCompositeKey(), answer, (HashMap) parentFieldFragment.getFieldDelegate().getFormAnswer().getAnswer(), false);
                }

                rowFields.clear();
                rowContainer.removeAllViews();
                insertRowView(null, 0);
                setTitleForFirstArraySectionFormField(0);
            }
        }
    }

    /**
     * Read-only refresh: non-null values are rebuilt through replaceRows. Exceptions, including a
     * failed cast of a non-list value, are printed, and the rows are left as they were.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "updateFormFieldInReadOnlyMode");
        if (rootView != null) {
            if (getValue() != null) {
                try {
                    replaceRows((ArrayList<Object>) getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // An empty list clears every row. One empty row is added back only while the
                    // fragment is loading.
                    replaceRows(new ArrayList<Object>());

                    if (parentFieldFragment.isLoading()) {
                        insertRowView(null, 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Changes one row's render mode. If the mode differs, the same view is removed and added back
     * at its position, which keeps rowFields and rowContainer aligned. An invalid position or a
     * missing container is ignored.
     */
    public void refreshRowRenderMode(int position, String renderMode) {
        Logs.Logger.debug("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(), "refreshItem "+position);
        if (AppUtils.ObjectUtils.isNotNull(rowContainer) && isValidIndex(position)) {
            FormField formField = rowFields.get(position);

            if (AppUtils.ObjectUtils.isFalse(formField.getRenderMode().equals(renderMode))) {
                formField.setRenderMode(renderMode);
                rowFields.set(position,formField);
                rowContainer.removeViewAt(position);
                rowContainer.addView(formField, position);
            }
        }
    }
}
