/*
 * Exposes the text view held by CommonFields as a plain View. The schema property passed to the
 * constructor is not stored.
 */
package com.callevik.android.Fields;

import android.content.Context;
import android.view.View;

import com.callevik.android.models.ModelSchemaProperty;

/**
 * This class is a wrapper of CommonFields.
 */

public class CommonFieldWrapper extends CommonFields {

    public CommonFieldWrapper(Context context, ModelSchemaProperty schemaProperty) {
        super(context);

        getFieldView();
    }

    public View getFieldView() {
        return text;
    }
}
