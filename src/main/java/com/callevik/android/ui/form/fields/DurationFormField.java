/*
 * Stores a date range as a map of "from" and "to" epoch-millisecond Long values and shows it as
 * two "dd MMM yyyy" dates joined by "-". In edit mode, tapping the field opens
 * DateRangeDialogFragment, and the chosen range becomes a new map passed to setValue. The text
 * shows a "select duration" prompt when there is no value.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.DateRangeDialogFragment;
import com.callevik.android.api.DateRangeCallback;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;
import com.callevik.android.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DurationFormField extends FormField {

    /**
     * Holds the Unbinder returned by ButterKnife.bind in commonInitializer.
     */
    private Unbinder unbinder;

    @BindView(R.id.selectRangeTextView)
    TextView rangeTextView;
    View containerView;
    LayoutInflater layoutInflater;

    public DurationFormField(ModelSchemaProperty modelSchemaProperty, Object value, String uuid, ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, uuid, parentFieldFragment, context);
    }

    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        containerView = layoutInflater.inflate(R.layout.duration_form_field, this);

        unbinder = ButterKnife.bind(this, containerView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();

        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();

        // Passes true only when the render mode is exactly "read_only". Any other mode renders
        // with the edit-mode click listener.
        renderWithRespectToMode(getRenderMode().equals("read_only"));
    }

    @Override
    public boolean isSameValue(Object o1, Object o2) {
        // Both values are cast to HashMap, so any other non-null type throws, and the comparison
        // is done by AppUtils.ObjectUtils.isEqual.
        return AppUtils.ObjectUtils.isEqual((HashMap) o1, (HashMap) o2);
    }

    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        // rangeTextView is bound as optional and may be null, in which case nothing is rendered.
        if (rangeTextView == null) return;
        // Formats with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        if (value != null) {
            HashMap map = (HashMap) this.value;
            setValue(map);
            // Each entry must hold a Long, because casting an Integer or a missing entry to long
            // throws.
            Date from = new Date((long) map.get("from"));
            Date to = new Date((long) map.get("to"));
            rangeTextView.setText(sdf.format(from) + "-" + sdf.format(to));
        } else {
            rangeTextView.setText(R.string.select_duration);
        }

        // The click listener is set only in edit mode; read-only mode clears it.
        if (isReadOnly) {
            containerView.setOnClickListener(null);
            return;
        }
        // Each render replaces the previous listener, so only one dialog callback is wired at a
        // time.
        containerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateRangeDialogFragment.show(new DateRangeCallback() {
                    @Override
                    public void onRangeChanged(Date from, Date to) {
                        // A fresh map is built on each selection, so setValue receives a different
                        // object from the previous value.
                        HashMap<String, Long> data = new HashMap<>();
                        data.put("from", from.getTime());
                        data.put("to", to.getTime());
                        setValue(data);
                        rangeTextView.setText(sdf.format(from) + "-" + sdf.format(to));
                    }
                });
            }
        });
    }

    @Override
    public void updateFormFieldInEditMode() {
        renderWithRespectToMode(false);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        renderWithRespectToMode(true);
    }
}
