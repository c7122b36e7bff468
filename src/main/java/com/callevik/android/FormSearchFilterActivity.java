/*
 * Lets the user edit a saved form search query's date range and user filter, then saves it and
 * returns its id to the caller. onCreate loads the query from the intent extras: an existing one
 * by query id, or a new one for the form's group that defaults to the last 7 days. It then wires
 * up the range spinner, the custom date fields, the member picker and the save action. All of
 * these read and change the same query object, and updateDateFieldVisibility reads it to decide
 * whether the custom date fields show. On save, the chosen range is turned into start and end
 * millis before the query is written.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.databinding.FormSearchFilterBinding;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.onClicks.DatePickerClickListener;
import com.callevik.android.spinners.CustomSpinner;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FormSearchFilterActivity extends BaseActivity
{

    /**
     * The query being edited; loadQuery sets it, and each listener changes it in place until it is
     * saved.
     */
    FormSearchQuery query;
    FormSearchFilterBinding binding;
    /**
     * Both come from the intent extras: queryId selects an existing query, while formId decides
     * how a new query is seeded and whether saving spreads to all of the form's queries.
     */
    UUID queryId, formId;
    /**
     * Order matters: dateRangeIndex returns positions in this array, and the labels shown here are
     * also stored word for word as the query's date range.
     */
    String[] dateRangeOptions = {"Today", "Yesterday", "Last 7 days", "Last 15 days", "Last 30 days", "This month", "Last month", "Custom"};


    /**
     * Expects intent extras to be present; without a query id, a fresh query is seeded with "Last
     * 7 days", zero start and end, and the group of the form found by formId.
     */
    private void loadQuery()
    {
        Bundle bundle = getIntent().getExtras();
        queryId = (UUID) bundle.get("query_id");
        formId = (UUID) bundle.get("form_id");
        if (queryId != null) {
            query = repositoryHolder.getModelFormSearchQueryRepository().findByQueryId(queryId);
        } else {
            ModelForm modelForm = repositoryHolder.getModelFormRepository().findFormById(formId);
            query = new FormSearchQuery();
            query.setDateRange("Last 7 days");
            // Zero bounds stand until save, when the save handler computes them from the selected
            // range.
            query.setStartDate(0L);
            query.setEndDate(0L);
            query.setGroupId(modelForm.getGroupId());
        }
    }

    /**
     * Maps a stored range label to its spinner position, e.g. "Last 30 days" gives 4; any label
     * not listed falls back to 3, which is "Last 15 days", and a null label throws
     * NullPointerException because it is a switch on a String.
     */
    private int dateRangeIndex(String dateRange)
    {
        switch (dateRange) {
            case "Today":
                return 0;
            case "Yesterday":
                return 1;
            case "Last 7 days":
                return 2;
            case "Last 15 days":
                return 3;
            case "Last 30 days":
                return 4;
            case "This month":
                return 5;
            case "Last month":
                return 6;
            case "Custom":
                return 7;
        }
        return 3;
    }

    private void setupDateSpinner()
    {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_selected, dateRangeOptions);
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        binding.rangeSpinner.setAdapter(arrayAdapter);
        // The stored range is preselected before the listener is attached.
        binding.rangeSpinner.setSelection(dateRangeIndex(query.getDateRange()));
        // The query's range changes only when the dropdown closes, not on item selection; the
        // spinner's selected state is on while the dropdown is open.
        binding.rangeSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener()
        {
            @Override
            public void onSpinnerClosed(Spinner sp)
            {
                String selected = sp.getSelectedItem().toString();
                query.setDateRange(selected);
                // Re-checks visibility so that choosing "Custom" shows the date fields, filled
                // from the query's current start and end.
                updateDateFieldVisibility();
                sp.setSelected(false);
            }

            @Override
            public void onSpinnerOpened(Spinner sp)
            {
                sp.setSelected(true);
            }
        });
    }

    private void setupSaveButton()
    {
        // The save action is a text view inside the included content layout, relabelled and
        // enabled here.
        TextView tvCont = (TextView) binding.contentLayout.findViewById(R.id.tag_tv_continue);
        tvCont.setText(R.string.save_caps);
        tvCont.setTextColor(getResources().getColor(R.color.colorAccent));
        tvCont.setEnabled(true);
        tvCont.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the spinner again so the saved range is always its current selection.
                query.setDateRange(binding.rangeSpinner.getSelectedItem().toString());
                if (query.getDateRange().equals("Custom")) {
                    // Uses the same pattern that updateDateFieldVisibility writes, so the text
                    // shown can be parsed back.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                    try {
                        Date startDate = simpleDateFormat.parse(binding.startDateTextView.getText().toString());
                        Date endDate = simpleDateFormat.parse(binding.endDateTextView.getText().toString());
                        query.setStartDate(startDate.getTime());
                        query.setEndDate(endDate.getTime());
                    } catch (ParseException e) {
                        // If either text cannot be parsed, the query keeps its earlier start and
                        // end, and those are what the check below compares.
                        e.printStackTrace();
                    }
                    // An empty or reversed interval, such as equal start and end, shows a message
                    // and leaves the screen open without saving.
                    if (query.getStartDate() >= query.getEndDate()) {
                        ToastUtils.showLongToast("Start date should be smaller than End date");
                        return;
                    }
                } else {
                    // For preset ranges, DateHelper works out the bounds from the current time;
                    // index 0 of the result is used as the start and index 1 as the end.
                    ArrayList<Long> longs = DateHelper.getDateRange(System.currentTimeMillis(),0,query.getDateRange());
                    query.setStartDate(longs.get(0));
                    query.setEndDate(longs.get(1));
                }
                // When the screen was opened for a form, the settings are copied onto every query
                // of that form; otherwise only this query is saved.
                if (formId != null) {
                    updateExistingQueries(query);
                } else {
                    saveQuery(query);
                }
            }
        });
    }

    private void setupUserFilter()
    {
        // Members of the query's group feed the picker, and those whose user ids are already in
        // the filter are added to the members view.
        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) repositoryHolder.getModelGroupMemberRepository().getMembersByGroup(query.getGroupId());
        if (query.getUserIds() != null && query.getUserIds().size() > 0) {
            for (ModelGroupMember groupMember : groupMembers) {
                if (query.getUserIds().contains(groupMember.getUserId())) {
                    binding.groupMembersView.addObject(groupMember);
                }
            }
        }
        binding.groupMembersView.allowCollapse(false);
        // Opens the picker when the finger lifts; all other touch actions return true, so they are
        // consumed.
        binding.groupMembersView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Passes a shallow copy of the current selection so the dialog does not work
                    // on the view's own list.
                    SelectionFragment.showSelectionDialog(
                            groupMembers,
                            (ArrayList<ModelGroupMember>) ((ArrayList<?>) binding.groupMembersView.getObjects()).clone(),
                            "Select users to filter",
                            "", true,
                            new FieldSelectionListener()
                            {
                                @Override
                                public void onItemsLoaded(ArrayList selected)
                                {
                                    // The new selection replaces the filter: the user ids and the
                                    // view are cleared, then rebuilt from the chosen members,
                                    // skipping duplicates.
                                    query.setUserIds(new ArrayList<>());
                                    binding.groupMembersView.clear();
                                    binding.groupMembersView.getObjects().clear();
                                    binding.groupMembersView.getText().clear();
                                    for (ModelGroupMember groupMember : (ArrayList<ModelGroupMember>) selected) {
                                        if (!query.getUserIds().contains(groupMember.getUserId())) {
                                            query.getUserIds().add(groupMember.getUserId());
                                        }
                                        if (!binding.groupMembersView.getObjects().contains(groupMember)) {
                                            binding.groupMembersView.addObject(groupMember);
                                        }
                                    }
                                }
                            });
                    return false;
                }
                return true;
            }
        });
    }

    private void setupDateFields()
    {
        // One picker per field, each writing into its own text view.
        DatePickerClickListener startDatePicker = new DatePickerClickListener(binding.startDateTextView, this);
        DatePickerClickListener endDatePicker = new DatePickerClickListener(binding.endDateTextView, this);
        // The picker opens both when the field gains focus and when it is clicked, so either way
        // of reaching the field shows it.
        binding.startDateTextView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b) {
                    startDatePicker.onClick(view);
                }
            }
        });
        binding.endDateTextView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b) {
                    endDatePicker.onClick(view);
                }
            }
        });
        binding.startDateTextView.setOnClickListener(startDatePicker);
        binding.endDateTextView.setOnClickListener(endDatePicker);
    }

    private void updateDateFieldVisibility()
    {
        // For "Custom", the start and end fields are shown and formatted from the stored millis;
        // with a new query's zero bounds, both show the epoch instant in local time.
        if (query.getDateRange().equals("Custom")) {
            binding.dateRangeLayout.setVisibility(View.VISIBLE);
            Date startDate = new Date(query.getStartDate());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            binding.startDateTextView.setText(simpleDateFormat.format(startDate));
            Date endDate = new Date(query.getEndDate());
            binding.endDateTextView.setText(simpleDateFormat.format(endDate));
        } else {
            binding.dateRangeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the edited users, range and bounds onto each query stored for formId and saves each
     * one; only these four fields are copied, so each query keeps its own id and group.
     */
    private void updateExistingQueries(FormSearchQuery query)
    {
        List<FormSearchQuery> existingQueries = repositoryHolder.getModelFormSearchQueryRepository().findByFormId(formId);
        for (FormSearchQuery formSearchQuery : existingQueries) {
            formSearchQuery.setUserIds(query.getUserIds());
            formSearchQuery.setStartDate(query.getStartDate());
            formSearchQuery.setDateRange(query.getDateRange());
            formSearchQuery.setEndDate(query.getEndDate());
            saveQuery(formSearchQuery);
        }
    }

    /**
     * Writes through the repository's DAO update; on success it returns the query id with result
     * code 20004 and closes, while an SQLException leaves the screen open.
     */
    private void saveQuery(FormSearchQuery query)
    {
        try {
            repositoryHolder.getModelFormSearchQueryRepository().getDao().update(query);
            Intent intent = new Intent();
            intent.putExtra("query_id", query.getQueryId());
            setResult(20004, intent);
            finish();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent)
    {
        activityComponent.injectFormSearchFilter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_search_filter);
        // The binding's views are what every setup method below works on.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_search_filter);
        setSupportActionBar(binding.toolbar);
        // loadQuery must run before the setup calls, since each of them reads the query.
        loadQuery();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_report);
        setupDateSpinner();
        setupDateFields();
        dateRangeIndex(query.getDateRange());
        setupUserFilter();
        // Runs after the fields are set up, so a stored "Custom" range shows its dates straight
        // away.
        updateDateFieldVisibility();
        setupSaveButton();
    }
}
