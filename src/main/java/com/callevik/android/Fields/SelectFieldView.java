/*
 * Builds an editor for a select field's options, with one editable row per option, and keeps the
 * schema property's enum list in step with the rows. Existing localised enum entries become
 * prefilled rows with their remove buttons hidden, and the add button appends empty removable
 * rows. Each row rebuilds the enum list from every row in the shared container whenever its text
 * changes or it is removed, so the list follows on-screen order.
 */
package com.callevik.android.Fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.png.android.R;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.ModelSchemaProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * This class is responsible for controlling the Select Field.
 */

public class SelectFieldView extends LinearLayout {

    Button addButton;
    ModelSchemaProperty schemaProperty;
    LinearLayout addingLayout;

    public SelectFieldView(Context context, ModelSchemaProperty schemaProperty) {
        super(context);
        this.schemaProperty = schemaProperty;
        inflateView(context);
    }

    public View inflateView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.selectfield, this);
        addButton = (Button) view.findViewById(R.id.addbutton);
        // With a null property or no localised entries, no prefilled rows are made, and the add
        // button is the only way to create rows.
        if(schemaProperty != null && ListHelper.isNotEmpty(schemaProperty.getLocalisedEnumList())){
            for(String fname : schemaProperty.getLocalisedEnumList()){
                addingLayout = (LinearLayout) findViewById(R.id.addinglayout);
                OptionRow optionRow = new OptionRow(context, schemaProperty, addingLayout);
                EditText optionsEdit = (EditText) optionRow.findViewById(R.id.options);
                // The row is added before its text is set because setting the text fires the row's
                // watcher, which rebuilds the enum list from the container's children. In this
                // order each prefilled row is counted, so after the loop the enum list holds every
                // entry in order.
                addingLayout.addView(optionRow);
                optionsEdit.setText(fname);
                optionRow.removeButton.setVisibility(GONE);
            }
        }
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addingLayout = (LinearLayout) findViewById(R.id.addinglayout);
                OptionRow optionRow = new OptionRow(context, schemaProperty, addingLayout);
                addingLayout.addView(optionRow);
            }
        });
        return view;
    }

    public static class OptionRow extends LinearLayout {

        ModelSchemaProperty property;
        LinearLayout container;
        ImageButton removeButton;
        String value;

        public OptionRow(Context context, final ModelSchemaProperty property, final LinearLayout container) {
            super(context);
            this.container = container;
            this.property = property;
            initView(property, container);
        }

        public void initView(final ModelSchemaProperty property, final LinearLayout container) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.addinginsection, this);
            // Tags the row with a random UUID string, so each row carries a distinct tag.
            view.setTag(UUID.randomUUID().toString());
            removeButton = (ImageButton) view.findViewById(R.id.removebutton);
            final EditText enumNameText = (EditText) view.findViewById(R.id.options);
            enumNameText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Remembers the latest text so the remove button can later drop that value
                    // from the localised list.
                    value = s.toString();
                    property.setEnumList(optionsOf(container));
                    // Empty entries are removed from the localised list by value, so that list
                    // need not line up with the rows.
                    if(property.getLocalisedEnumList()!=null){
                        property.getLocalisedEnumList().removeAll(Collections.singleton(""));
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            removeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's grandparent is taken as the row to detach from the container.
                    View parentContainer = (View) view.getParent().getParent();
                    container.removeView(parentContainer);
                    // After the row is gone, the enum list is rebuilt from the remaining rows, and
                    // the first occurrence of this row's last text is removed from the localised
                    // list.
                    property.setEnumList(optionsOf(container));
                    if(property.getLocalisedEnumList()!=null) {
                        property.getLocalisedEnumList().remove(value);
                    }
                }
            });
        }

        /** The text of every row in on-screen order. */
        private static ArrayList<String> optionsOf(LinearLayout container) {
            ArrayList<String> options = new ArrayList<String>();
            for (int i = 0; i < container.getChildCount(); i++) {
                // Every child of the container must hold an options EditText, because the cast and
                // getText are applied to each child without a check.
                EditText optionText = (EditText) container.getChildAt(i).findViewById(R.id.options);
                options.add(optionText.getText().toString());
            }
            return options;
        }
    }
}
