package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.png.android.R;

/**
 * Binds rangeTextView optionally, leaving it null instead of throwing when the id is absent, which
 * is why rendering checks it. A second unbind throws.
 */
public class DurationFormField_ViewBinding implements Unbinder {
    private DurationFormField target;

    public DurationFormField_ViewBinding(DurationFormField target, View view) {
        this.target = target;
        target.rangeTextView = Utils.findOptionalViewAsType(view, R.id.selectRangeTextView, "field 'rangeTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        DurationFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rangeTextView = null;
    }
}
