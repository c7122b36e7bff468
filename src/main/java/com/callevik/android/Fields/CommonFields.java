/*
 * Each instance inflates R.layout.commonfields and edits one ModelSchemaProperty in place:
 * listeners write the title, bounds and required flag straight into the property, so the schema
 * object stays the source of truth. Child fields are nested CommonFields in fieldsContainer; their
 * keys live in the childSchema of the parent, whose order list follows the view order through
 * additions, deletions and swaps. parentFields is null for the form root, which gets no drag
 * handle and ignores the delete button and the required switch. Until setModelSchemaProperty runs,
 * every listener returns early.
 */
package com.callevik.android.Fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.ActivityCreateForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.png.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * One entry of the form builder (ActivityCreateForm): the form itself (the root in the layout) or one
 * field of it. It edits the title of its schema property, the field's settings (options, bounds,
 * multi-row sections), whether the field is required by its parent, and holds the child fields of the
 * form or of a section in a container whose entries can be dragged into another order.
 */
public class CommonFields extends LinearLayout {

    public EditText titleEditText;
    /**
     * Holds the child CommonFields; it is visible only for the form and for sections.
     */
    public DragLinearLayout fieldsContainer;
    /**
     * Given to addDragView as the grip for dragging this field; it is hidden for the root.
     */
    public View dragHandle;
    public CompoundButton requiredSwitch;
    /** The name of the field's type. */
    public TextView text;
    /**
     * Only ever hidden here, once the title is not blank.
     */
    TextView warningMessage;
    LinearLayout fieldConfigLayout;
    LinearLayout minMaxLayout;
    EditText minimumEditText;
    EditText maximumEditText;
    /**
     * The property this view edits; it is null until setModelSchemaProperty runs, and every
     * listener checks for that.
     */
    ModelSchemaProperty modelSchemaProperty;
    /**
     * The entry holding this field; null for the form root.
     */
    CommonFields parentFields;

    /**
     * Used for XML inflation or for the root: parentFields stays null and the property must be set
     * afterwards.
     */
    public CommonFields(Context context) {
        super(context);
        initView();
    }

    public CommonFields(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * parentFields is set before setModelSchemaProperty runs, because that method decides from it
     * whether the drag handle shows.
     */
    public CommonFields(Context context, ModelSchemaProperty schemaProperty, CommonFields parentFields) {
        super(context);
        this.parentFields = parentFields;
        initView();
        setModelSchemaProperty(schemaProperty);
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The layout is inflated into this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.commonfields, this);
        titleEditText = findViewById(R.id.titleedittext);
        fieldsContainer = findViewById(R.id.fieldscontainer);
        dragHandle = findViewById(R.id.draghandle);
        requiredSwitch = findViewById(R.id.requiredswitch);
        text = findViewById(R.id.fieldtypetext);
        warningMessage = findViewById(R.id.warningmessage);
        fieldConfigLayout = findViewById(R.id.fieldconfiglayout);
        minMaxLayout = findViewById(R.id.minmaxlayout);
        minimumEditText = findViewById(R.id.minimumedittext);
        maximumEditText = findViewById(R.id.maximumedittext);

        // a field counts as valid for ActivityCreateForm.validateForm once it has a title
        titleEditText.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                if (modelSchemaProperty == null) return;
                String title = s.toString().trim();
                modelSchemaProperty.setTitle(title);
                // The title is trimmed, so one made only of spaces is stored as empty text and the
                // field stays invalid.
                modelSchemaProperty.setValidation(title.length() > 0);
                if (title.length() > 0) warningMessage.setVisibility(GONE);
            }
        });
        minimumEditText.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                // Anything that is not an integer, such as "", "2.5" or "abc", clears the bound to
                // null.
                if (modelSchemaProperty != null) modelSchemaProperty.setMinimum(toInteger(s));
            }
        });
        maximumEditText.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                if (modelSchemaProperty != null) modelSchemaProperty.setMaximum(toInteger(s));
            }
        });
        requiredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The root has no parent schema to mark the field as required in.
                if (parentFields == null || modelSchemaProperty == null) return;
                ModelSchemaProperty parent = parentFields.childSchema();
                String key = modelSchemaProperty.getFieldName();
                // The contains check keeps the key from being listed twice; removing a key that is
                // not listed does nothing.
                if (isChecked && !parent.getRequired().contains(key)) {
                    parent.getRequired().add(key);
                } else if (!isChecked) {
                    parent.getRequired().remove(key);
                }
                modelSchemaProperty.setRequiredField(isChecked);
            }
        });
        findViewById(R.id.deletebutton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentFields == null || modelSchemaProperty == null) return;
                // The key is removed from the parent's order, properties and required lists, so
                // the field's nested children leave the schema with its property.
                ModelSchemaProperty parent = parentFields.childSchema();
                String key = modelSchemaProperty.getFieldName();
                parent.getOrder().remove(key);
                parent.getProperties().remove(key);
                parent.getRequired().remove(key);
                // The view is removed through the parent's drag container, which also tracks it as
                // draggable.
                parentFields.fieldsContainer.removeDragView(CommonFields.this);
            }
        });
        // dragging a field to another place changes the order of the schema the same way
        fieldsContainer.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                List<String> order = childSchema().getOrder();
                // Swaps at positions outside the order list are ignored; otherwise swapping
                // positions 0 and 1 of [a, b, c] gives [b, a, c].
                if (firstPosition < order.size() && secondPosition < order.size()) {
                    Collections.swap(order, firstPosition, secondPosition);
                }
            }
        });
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    /**
     * Shows the property: its title, the name of its type and the settings its type has. The form and
     * sections show their child fields.
     */
    public void setModelSchemaProperty(ModelSchemaProperty schemaProperty) {
        // schemaProperty must not be null, because its getters are called right away.
        this.modelSchemaProperty = schemaProperty;
        String description = schemaProperty.getDescription();
        // The type label falls back to the description when there is no display title.
        text.setText(schemaProperty.getDisplayFieldTitle() != null ? schemaProperty.getDisplayFieldTitle() : description);
        if (schemaProperty.getLocalisedTitle() != null) {
            // Setting the text fires the title watcher, which writes the trimmed title back into
            // the property and sets its validation, because the property is already assigned.
            titleEditText.setText(schemaProperty.getLocalisedTitle());
        }
        // Only the form and sections show a container for child fields.
        boolean holdsFields = "form".equals(description) || "section".equals(description);
        fieldsContainer.setVisibility(holdsFields ? VISIBLE : GONE);
        dragHandle.setVisibility(parentFields != null ? VISIBLE : GONE);
        // Cleared first so that a second call does not stack a second settings view.
        fieldConfigLayout.removeAllViews();

        if ("string_list".equals(description) || "radio".equals(description)) {
            fieldConfigLayout.addView(new SelectFieldView(getContext(), schemaProperty));
        } else if ("section".equals(description)) {
            ArrayToggleField arrayToggleField = new ArrayToggleField(getContext(), schemaProperty);
            fieldConfigLayout.addView(arrayToggleField);
            // new fields picked from the drawer go into this section
            arrayToggleField.findViewById(R.id.addfieldbutton).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an ActivityCreateForm host reacts; currentFields tells it which entry
                    // the field picked in the drawer goes into.
                    if (getContext() instanceof ActivityCreateForm) {
                        ActivityCreateForm activity = (ActivityCreateForm) getContext();
                        activity.currentFields = CommonFields.this;
                        activity.drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
            });
        } else if ("multimedia".equals(description) && schemaProperty.getDisplayFieldTitle() != null) {
            if ("Video".equals(schemaProperty.getDisplayFieldTitle())) {
                fieldConfigLayout.addView(new VideoField(getContext(), schemaProperty));
            } else if (schemaProperty.getMultimediaType() == null) {
                schemaProperty.setMultimediaType(schemaProperty.getDisplayFieldTitle().toLowerCase());
            }
        }

        boolean bounded = "rating".equals(description) || "progress".equals(description);
        // The bounds row shows only for rating and progress fields.
        minMaxLayout.setVisibility(bounded ? VISIBLE : GONE);
        // a rating has a maximum only
        minimumEditText.setVisibility("progress".equals(description) ? VISIBLE : GONE);
        // These setText calls run the watchers, so the bounds are written back as the same parsed
        // integers.
        if (bounded && schemaProperty.getMinimum() != null) minimumEditText.setText(String.valueOf(schemaProperty.getMinimum()));
        if (bounded && schemaProperty.getMaximum() != null) maximumEditText.setText(String.valueOf(schemaProperty.getMaximum()));
    }

    /**
     * Adds a new field of the type picked in the drawer (position is its place in the drawer's list)
     * to the end of this form or section, under a new key.
     */
    public void addField(int position, ModelSchemaProperty fieldType) {
        // Only the description, type and display title of the drawer entry are copied into the new
        // property.
        ModelSchemaProperty property = new ModelSchemaProperty(fieldType.getDescription(), fieldType.getType(),
                fieldType.getDisplayFieldTitle());
        // A new section starts with empty order, properties and required lists for its own
        // children.
        if ("section".equals(property.getDescription())) {
            property.setOrder(new ArrayList<>());
            property.setProperties(new HashMap<>());
            property.setRequired(new ArrayList<>());
        }
        // A random UUID without hyphens (32 hex characters) serves as the fieldName, the order
        // entry, the properties key and the view's tag.
        String key = UUID.randomUUID().toString().replace("-", "");
        property.setFieldName(key);
        ModelSchemaProperty schema = childSchema();
        // The key is appended, so the order list matches the new view's place at the end of the
        // container.
        schema.getOrder().add(key);
        schema.getProperties().put(key, property);

        // This entry becomes the parent, so the new field's delete button, required switch and
        // drag handle act on this schema.
        CommonFields fields = new CommonFields(getContext(), property, this);
        fields.setTag(key);
        fieldsContainer.addDragView(fields, fields.dragHandle);
    }

    /** The schema the child fields go into: the property itself, or its items for a multi-row section. */
    ModelSchemaProperty childSchema() {
        // Children of a multi-row section ("array" type with items) go into its items, while a
        // plain section or the form keeps them in itself.
        ModelSchemaProperty schema = "array".equals(modelSchemaProperty.getType()) && modelSchemaProperty.getItems() != null
                ? modelSchemaProperty.getItems() : modelSchemaProperty;
        // Missing collections are created and stored, so callers can add to them without null
        // checks.
        if (schema.getOrder() == null) schema.setOrder(new ArrayList<>());
        if (schema.getProperties() == null) schema.setProperties(new HashMap<>());
        if (schema.getRequired() == null) schema.setRequired(new ArrayList<>());
        return schema;
    }

    /**
     * Trims first, so " 5 " gives 5; empty or non-integer text gives null.
     */
    private static Integer toInteger(Editable s) {
        try {
            return Integer.valueOf(s.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Lets the watchers above implement only afterTextChanged.
     */
    private abstract static class AfterTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
