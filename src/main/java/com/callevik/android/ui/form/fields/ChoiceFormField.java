/*
 * Renders a choice question from a schema property, either as checkboxes when the property type is
 * "array" (the answer is a list of original enum values) or as a radio group (the answer is one
 * value), and as a single text view in read-only mode. The base constructor calls an initialize
 * method, which inflates the layout through commonInitializer and builds the controls, and then an
 * update method that syncs the controls with the current value. User clicks call setValue, which
 * reports the answer to the parent fragment and reruns the update method. isSameValue decides
 * whether a new value counts as a change, and a static validator checks an empty answer against
 * the mandatory flags.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ValidationObject;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FormField implementation for rendering choice/radio/checkbox field type
 */
public class ChoiceFormField extends FormField {

    /**
     * imageLayout receives the checkbox or radio layout; commonInitializer sets both views in this
     * line.
     */
    LinearLayout imageLayout, checkBoxLayout;
    /**
     * Holds one checkbox per option; updateFormFieldInEditMode walks its children by index, so it
     * only exists once addCheckBoxes has run in edit mode.
     */
    FlexboxLayout checkBoxFlexBoxLayout;
    /**
     * Set when the layout is inflated; the update methods treat null as not yet built, since the
     * base constructor may call setValue before initialization.
     */
    View rootView;
    /**
     * Inflated radio layout; the update code reads its first child back as the RadioGroup.
     */
    View radioLayout;
    TextView selectAnswerTextView;
    /**
     * Assigned in commonInitializer, which must run before addCheckBoxes or addRadioButtons use
     * it.
     */
    LayoutInflater inflater;


    /**
     * All setup runs inside super(...), which calls the initialize and update methods. The fields
     * above have no initializers, so the values set during super survive; adding initializers
     * would overwrite them, because Java runs them after the superclass constructor returns.
     */
    public ChoiceFormField(ModelSchemaProperty modelSchemaProperty, final Object value, String renderMode, final ParentFieldFragment parentFieldFragment, final Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);


    }

    /**
     * Adds string checkboxes for all elements in the options list
     */
    private void addCheckBoxes(LinearLayout linearLayout, final ModelSchemaProperty modelSchemaProperty) {
        // Checkbox labels are the localised forms of the enum values; the listener converts a
        // label back to the original value before storing it.
        final ArrayList<String> list = modelSchemaProperty.getLocalisedFromOriginalEnumList(modelSchemaProperty.getEnumList());

        // Inflated without a parent and attached to the given container only after all checkboxes
        // are added.
        checkBoxLayout = (LinearLayout) inflater.inflate(R.layout.tab_check_box_layout, null);
        checkBoxFlexBoxLayout = (FlexboxLayout) checkBoxLayout.findViewById(R.id.checkBoxFlexBoxLayout);

        for (final String s : list) {
            final CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.check_box, null);
            checkBox.setText(s);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (!compoundButton.isPressed())    // React only to changes made by the user
                        return;
                    // Without an answer a new list is started; otherwise the stored list object
                    // itself is edited.
                    ArrayList<String> answerList;

                    if (getValue() == null)
                        answerList = new ArrayList<>();
                    else
                        answerList = (ArrayList<String>) getValue();

                    String localisedAnswer = checkBox.getText().toString();
                    // For example, ticking the box whose label is the localised form of "A" adds
                    // "A" unless it is already in the list, and unticking it removes "A".
                    String originalAnswer = modelSchemaProperty.getOriginalFromLocalisedEnumValue(localisedAnswer);
                    if (b) {
                        if (!answerList.contains(originalAnswer))
                            answerList.add(originalAnswer);
                    } else
                        answerList.remove(originalAnswer);
                    // Hands the edited list to setValue, which reports it to the parent fragment.
                    setValue(answerList);

                }
            });
            checkBoxFlexBoxLayout.addView(checkBox);
        }
        linearLayout.addView(checkBoxLayout);
    }

    /**
     * Adds radio buttons for all the elements in the option list.
     */
    private void addRadioButtons(LinearLayout linearLayout, ModelSchemaProperty modelSchemaProperty) {
        radioLayout = inflater.inflate(R.layout.tab_form_field_radio_layout, null);
        final RadioGroup radioGroup;
        // A one-element array, so every click listener can read and update the id of the last
        // button selected through a click; -1 means none.
        final int[] previouslySelected = {-1};
        radioGroup = (RadioGroup) radioLayout.findViewById(R.id.fieldRadioGroup);

        // Clicks store entries from this list, which is built from getLocalisedEnumList through
        // getOriginalFromLocalisedEnumList. The button labels come from getEnumList through
        // getLocalisedFromOriginalEnumList. The button id indexes both lists.
        final ArrayList<String> localisedAnswerOptionList = modelSchemaProperty.getOriginalFromLocalisedEnumList(modelSchemaProperty.getLocalisedEnumList());
        final ArrayList<String> originalAnswerOptionList = modelSchemaProperty.getLocalisedFromOriginalEnumList(modelSchemaProperty.getEnumList());
        String currentAnswer = "";

        for (int i = 0; i < originalAnswerOptionList.size(); i++) {
            final RadioButton radioButton = new AppCompatRadioButton(getContext());
            radioButton.setSaveEnabled(false);
            // Ids are the option indexes 0..n-1, so an id is also an index into both option lists
            // and into the group's children.
            radioButton.setId(i);
            radioButton.setText(originalAnswerOptionList.get(i));
            radioGroup.addView(radioButton);
            // Dark grey when unchecked and the accent colour when checked; the first state set
            // that matches is used.
            CompoundButtonCompat.setButtonTintList(radioButton, new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked},
                            new int[]{android.R.attr.state_checked}
                    },
                    new int[]{
                            Color.DKGRAY,
                            getResources().getColor(R.color.colorAccent)

                    }
            ));

            if (originalAnswerOptionList.get(i).equals(currentAnswer))
                radioButton.setChecked(true);


            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second click on the last selected button deselects it, so a single-choice
                    // answer can be cleared. For example, clicking option 2 stores its value and
                    // remembers 2; clicking option 2 again clears the group and sets the value to
                    // null.
                    if (previouslySelected[0] == radioButton.getId()) {
                        radioGroup.clearCheck();
                        previouslySelected[0] = -1;
                        setValue(null);
                        return;
                    }
                    radioButton.setChecked(true);
                    previouslySelected[0] = radioButton.getId();
                    setValue(localisedAnswerOptionList.get(radioButton.getId()));
                }
            });
        }
        linearLayout.addView(radioLayout);


    }

    /**
     * The access matrix's mandatory flag, when present, overrides the schema's required flag. An
     * empty answer then fails only when the result is mandatory, and a null required flag counts
     * as not required.
     */
    public static ValidationObject getValidationStatus(final Object value, final ModelSchemaProperty modelSchemaProperty) {
        final ValidationObject validationObject = new ValidationObject();
        // Any non-null value whose text is not empty passes, except an empty list.
        if (value != null && !value.toString().isEmpty() && !(value instanceof List && ((List<?>) value).isEmpty())) {
            validationObject.setValid(true);
        } else {
            // True only when isRequiredField is non-null and true.
            boolean isMandatorySet = modelSchemaProperty.isRequiredField() == null || !modelSchemaProperty.isRequiredField() ? false : modelSchemaProperty.isRequiredField();
            boolean isMandatory = modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null ?
                    modelSchemaProperty.getAccessMatrix().isMandatory() : isMandatorySet;

            if (isMandatory) {
                validationObject.setValid(false);

                validationObject.setValidationStatus(ApplicationFile.getInstance().getAppContext().getString(R.string.this_field_mandatory));
            } else
                validationObject.setValid(true);
        }
        return validationObject;
    }

    /**
     * Inflating with this as the parent attaches the layout to the field itself. This method must
     * run before any add or update method, since it sets the inflater and the views they use.
     */
    public void commonInitializer() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_radio_field, this);
        imageLayout = rootView.findViewById(R.id.linear_layout_image);
        // View state saving is turned off, so Android does not restore these views from saved
        // instance state; what they show comes from the field value.
        imageLayout.setSaveEnabled(false);
        selectAnswerTextView = rootView.findViewById(R.id.selectAnswerTextView);
        selectAnswerTextView.setSaveEnabled(false);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Casts both values by schema type: "array" properties need ArrayList<String> or null, and
     * others need String or null, or the cast throws.
     */
    @Override
    public boolean isSameValue(Object value1, Object value2) {
        boolean isSameValue = false;
        if (modelSchemaProperty.getType().equals("array"))
            isSameValue = AppUtils.ObjectUtils.isEqual(((ArrayList<String>) value1), ((ArrayList<String>) value2));
        else
            isSameValue = AppUtils.ObjectUtils.isEqual(((String) value1), ((String) value2));

        return isSameValue;
    }

    /**
     * Read-only shows "-" as a hint when there is no text. Edit mode hides the text view and
     * builds checkboxes for "array" types and radio buttons otherwise.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (isReadOnly) {
            selectAnswerTextView.setHint("-");
        } else {
            selectAnswerTextView.setVisibility(View.GONE);
            if (this.modelSchemaProperty.getType().equals("array"))
                addCheckBoxes(imageLayout, this.modelSchemaProperty);
            else
                addRadioButtons(imageLayout, this.modelSchemaProperty);
        }
    }

    /**
     * Does nothing before commonInitializer has set rootView.
     */
    @Override
    public void updateFormFieldInEditMode() {
        if (rootView != null) {
            if (this.modelSchemaProperty.getType().equals("array")) {
                // Converts the stored original values to localised labels so they can be compared
                // with the checkbox text.
                ArrayList<String> answerList = this.modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList<String>) getValue());

                if (AppUtils.ObjectUtils.isNotEmpty(answerList)) {

                    for (int i = 0; i < checkBoxFlexBoxLayout.getChildCount(); i++) {
                        final CheckBox checkBox = ((CheckBox) checkBoxFlexBoxLayout.getChildAt(i));

                        // These programmatic changes are not presses, so the checkbox listener
                        // ignores them and does not call setValue again.
                        if (answerList.contains(checkBox.getText().toString()))
                            checkBox.setChecked(true);
                        else
                            checkBox.setChecked(false);
                    }

                } else {         // Clear all the checkBox's answer.

                    // With no answer, checkboxes are unticked by index, as many as the localised
                    // enum list has entries.
                    int i = 0;

                    for (String s : this.modelSchemaProperty.getLocalisedEnumList()) {
                        CheckBox checkBox = ((CheckBox) checkBoxFlexBoxLayout.getChildAt(i));
                        checkBox.setChecked(false);
                        i++;

                    }
                }

            } else {
                if (rootView != null && getValue() != null) {
                    ArrayList<String> localisedList = this.modelSchemaProperty.getLocalisedEnumList();
                    // The radio layout's root must be a RelativeLayout with the RadioGroup as its
                    // first child.
                    RadioGroup radioGroup = ((RadioGroup) (((RelativeLayout) radioLayout).getChildAt(0)));
                    // If the localised value is not in the list, indexOf gives -1, and getChildAt
                    // returns null for an out-of-range index, so the guard below skips it.
                    int index = localisedList.indexOf(this.modelSchemaProperty.getLocalisedFromOriginalEnumValue(((String) getValue())));

                    if (AppUtils.ObjectUtils.isNotNull(radioGroup.getChildAt(index)))     // Guard against a missing radio button at that index
                        ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);

                } else if (rootView != null && getValue() == null) {
                    RadioGroup radioGroup = ((RadioGroup) (((RelativeLayout) radioLayout).getChildAt(0)));

                    radioGroup.clearCheck();
                }
            }
        }
    }

    /**
     * Array answers are shown as comma-separated localised labels.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {

        if (rootView != null && getValue() != null) {
            // Array-type answers are localised as a list and joined; other answers are a String.
            String value = getValue() instanceof ArrayList
                    ? TextUtils.join(", ", this.modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList<String>) getValue()))
                    : this.modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue());
            selectAnswerTextView.setText(value);
        }
        // Empty text lets the "-" hint from read-only rendering show.
        if (rootView != null && getValue() == null)
            selectAnswerTextView.setText("");
    }
}
