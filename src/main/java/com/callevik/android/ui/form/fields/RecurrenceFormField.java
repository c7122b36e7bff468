/*
 * Edits a recurrence as a number typed in a text box plus a unit picked from a dialog, storing
 * both in a ScheduleConfig as the field value. Edit-mode initialisation inflates and binds the
 * layout; read-only initialisation and rendering do nothing, so the views stay null on that path.
 * Tapping the unit container opens the choice list, and a pick builds a new ScheduleConfig from
 * the current box text and the chosen unit. updateFormFieldInEditMode copies a stored config back
 * into the two views.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldFragment;

import java.util.ArrayList;

public class RecurrenceFormField extends FormField {
    LayoutInflater layoutInflater;
    /**
     * Unit labels filled from string resources by the binding; their order in the dialog list
     * decides which label a tapped position maps to.
     */
    @BindString(R.string.minute_caps)
    String MINUTE;
    @BindString(R.string.hour_caps)
    String HOUR;

    @BindString(R.string.day_caps)
    String DAY;
    @BindString(R.string.week_caps)
    String WEEK;
    @BindString(R.string.month_caps)
    String MONTH;
    @BindView(R.id.recurrentIntervalEditText)
    TextView recurrentIntervalEditText;

    @BindView(R.id.recurrenceDurationContainer)
    RelativeLayout recurrenceDurationContainer;
    @BindView(R.id.recurrenceDurationTextView)
    TextView recurrenceDurationTextView;
    View rootView;
    private Unbinder unbinder;


    public RecurrenceFormField(ModelSchemaProperty modelSchemaProperty, Object value, String localisedTitle,
                               ParentFieldFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, localisedTitle, parentFieldFragment, context);
    }

    @Override
    public boolean isSameValue(Object value1, Object value2) {
        // Every comparison reports a difference, whatever the two values are.
        return false;
    }


    public void commonInitializer() {
        layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.recurrence_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);

    }
    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
    }


    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {

    }

    @Override
    public void updateFormFieldInEditMode() {
        if(getValue() != null){
            // The value is cast without a type check, so it must be a ScheduleConfig here.
            ScheduleConfig scheduleConfig = (ScheduleConfig)getValue();
            // The views are null when only read-only initialisation ran, since that path never
            // binds.
            if(recurrenceDurationTextView !=null && recurrentIntervalEditText!=null) {
                // The type is shown as stored, which for values set by the dialog is one of the
                // unit resource strings.
                recurrenceDurationTextView.setText(scheduleConfig.getRecurrenceType());
                if (!(recurrentIntervalEditText.getText().equals(scheduleConfig.getRecurrenceInterval().toString()))) {
                    recurrentIntervalEditText.setText(scheduleConfig.getRecurrenceInterval().toString());
                }
            }

        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

    }



    @OnClick({R.id.recurrenceDurationContainer})
    public void repeatDurationOnClick(View view){
        // Rebuilt on each click in a fixed order, minute to month; it is final so the listener can
        // map the picked position back, e.g. position 2 gives DAY.
        final ArrayList<String> durations = new ArrayList<>();
        durations.add(MINUTE);
        durations.add(HOUR);
        durations.add(DAY);
        durations.add(WEEK);
        durations.add(MONTH);
        SelectionFragment.showSimpleDialogWithListener(durations, "", "", false,new ItemSelectListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, SelectionFragment alertDialog, Object returnValue) {
                // A fresh config replaces the previous value, so only the interval and type
                // survive. Without a number in the interval box the pick is ignored and the
                // previous value stays.
                ScheduleConfig scheduleConfig = new ScheduleConfig();
                try {
                    scheduleConfig.setRecurrenceInterval(Integer.parseInt(recurrentIntervalEditText.getText()
                            .toString()));
                } catch (NumberFormatException e) {
                    return;
                }
                scheduleConfig.setRecurrenceType(durations.get(position));
                setValue(scheduleConfig);
            }
        });
    }
}
