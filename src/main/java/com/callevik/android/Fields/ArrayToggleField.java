/*
 * Shows a switch that flips a schema property between a plain object and an array of objects. The
 * constructor stores the property and inflates the layout. The switch starts checked when the
 * property's type is already "array". Each later toggle rewrites the property in place: turning it
 * on moves properties, order and required into a new items schema, and turning it off pulls order
 * and properties back out of it.
 */
package com.callevik.android.Fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;

/**
 * This class is responsible for communicating with the Array Toggle View.
 */

public class ArrayToggleField extends LinearLayout {

    Switch multiRowSwitch;
    ModelSchemaProperty property;

    public ArrayToggleField(Context context, ModelSchemaProperty property) {
        super(context);
        this.property = property;
        initView(context);
    }

    public void initView(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.startsectionfiled, this);
        multiRowSwitch = (Switch) view.findViewById(R.id.multirowswitch);
        // The checked state is set before the listener is attached, so this initial setting does
        // not run the conversion below.
        if(property.getType().equals("array")){
            multiRowSwitch.setChecked(true);
        }
        ImageButton addFieldButton = (ImageButton) view.findViewById(R.id.addfieldbutton);
        multiRowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A fresh holder is made on every toggle, but it becomes the items schema only
                // when the switch is turned on.
                ModelSchemaProperty holder = new ModelSchemaProperty(null, null, null);
                if (isChecked) {
                    property.setType("array");
                    holder.setProperties(property.getProperties());
                    holder.setOrder(property.getOrder());
                    holder.setType("object");
                    holder.setRequired(property.getRequired());
                    property.setItems(holder);
                } else {
                    // Turning it off takes order and properties back from the items schema, and
                    // then clears items.
                    property.setType("object");
                    property.setOrder(property.getItems().getOrder());
                    property.setProperties(property.getItems().getProperties());
                    property.setItems(null);
                }
            }
        });
    }
}
