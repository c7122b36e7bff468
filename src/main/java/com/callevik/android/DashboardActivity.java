/*
 * Shows the answers submitted to one form of a group, narrowed by a date range, chosen array-type
 * fields and chosen statuses, with text search and sorting. The intent supplies the group and
 * maybe a form; a form is bound from the local repository or downloaded, and its schema's "order"
 * and "properties" yield the array-type fields. loadArrayFields preselects fields and statuses and
 * sets the default date range, after which fetchAnswers requests the answers in that range and
 * refreshTable shows them. A form with statuses is shown as a pager with one page per selected
 * status; otherwise it is shown as a list. answers holds the fetched rows and filteredAnswers is
 * what the adapters display. onStop saves the chosen form and filters, and onResume's loadForm
 * restores them.
 */
package com.callevik.android;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.AuthApi;
import com.callevik.android.api.FormApi;
import com.callevik.android.api.ItemSelectListener;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.databinding.ActivityFilterFormBinding;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.listeners.FieldSelectionListener;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.utils.AppUtils;

import androidx.core.view.MenuItemCompat;
import com.callevik.android.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {


    /**
     * Milliseconds since the epoch that bound the answers requested by fetchAnswers; set from the
     * default range, from the date fields in applyDateFilter, or from a saved form.
     */
    Long startTimestamp;
    Long endTimestamp;
    /**
     * arrayFieldTitles shares its indexes with arrayFieldKeys and arrayFieldProperties;
     * selectedFieldNames holds chosen titles, and statuses is null when the bound form has none.
     */
    ArrayList<String> formNames, fieldOrder, arrayFieldTitles, selectedFieldNames, statuses, selectedStatuses;
    ArrayList<ModelForm> forms;
    ActivityFilterFormBinding binding;
    ObjectMapper mapper;
    MultiSelectAdapter fieldAdapter, statusAdapter;
    FormsListAdapter tableAdapter;
    AuthApi answerService;
    /**
     * answers is the full fetched list; filteredAnswers is the list object handed to the adapters,
     * so the code clears and refills it in place instead of replacing it.
     */
    ArrayList<HashMap> answers, filteredAnswers;
    ActionBarDrawerToggle drawerToggle;
    FragmentManager fragmentManager;
    FormPagerAdapter formPagerAdapter;
    MenuItem retryItem;
    SearchView searchView;
    ArrayList<String> arrayFieldKeys;
    /**
     * Rebuilt by updateSelectedFields in the same order as selectedFieldNames, one key and one
     * property per selected title.
     */
    ArrayList<String> selectedFieldKeys;
    ArrayList<ModelSchemaProperty> arrayFieldProperties;
    ArrayList<ModelSchemaProperty> selectedFieldProperties;
    /**
     * sortableProperties, sortableKeys and sortableFieldNames are parallel lists holding the
     * sortable subset of the selected fields.
     */
    ArrayList<ModelSchemaProperty> sortableProperties;
    ArrayList<String> sortableKeys;
    ArrayList<String> sortableFieldNames;
    /**
     * A display name; its index in sortableFieldNames gives the key and property used for sorting,
     * and -1 there means no sort is active.
     */
    String sortField;
    /**
     * "Up" sorts ascending and "Down" descending; every other value is treated as "Down" by
     * sortAnswers.
     */
    String sortDirection = "Up";
    String title = "";
    ModelForm form;
    ModelGroup group;
    /**
     * formId stays null when the intent carries none, until a form is chosen, restored or used as
     * the fallback.
     */
    UUID formId, groupId;
    FormApi formService;

    @Override
    protected void injectComponent(ActivityComponent component) {
        // Performs injection before the activity uses repositoryHolder, then logs the saved form
        // id.
        component.injectDashboard(this);
        Log.d("formId","inject"+ApplicationFile.getInstance().getPreferences().getFormId());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer items only close the drawer; the close then runs applyDateFilter through the
        // toggle set up in setupDrawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView; all filtering happens as the text
        // changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // With no answers fetched, the query is ignored and nothing is refreshed.
        if (answers.size() > 0) {
            if (newText.isEmpty()) {

                // An empty query restores the full list; when a sort is active, sortAnswers
                // refills filteredAnswers in sorted order, so it is not copied here.
                filteredAnswers.clear();

                int sortFieldIndex = sortableFieldNames.indexOf(sortField);
                if (sortFieldIndex != -1) {

                    sortAnswers(sortableKeys.get(sortFieldIndex), sortableProperties.get(sortFieldIndex).getDescription(), sortDirection);
                    if (statuses != null)
                        formPagerAdapter.notifyDataSetChanged();
                    else
                        tableAdapter.refresh();
                } else {
                    filteredAnswers.addAll(answers);
                    if (statuses != null)
                        formPagerAdapter.notifyDataSetChanged();
                    else
                        tableAdapter.refresh();
                }
            } else {
                if (statuses != null) {

                    // Matching uses the map's text form, so both keys and values are searched,
                    // case-insensitively; typing "Ab" keeps every answer whose lowercased text
                    // contains "ab".
                    newText = newText.toLowerCase();
                    filteredAnswers.clear();

                    for (HashMap answer : answers) {

                        if (answer.toString().toLowerCase().contains(newText)) {
                            filteredAnswers.add(answer);
                        }
                    }
                    formPagerAdapter.notifyDataSetChanged();
                } else {

                    newText = newText.toLowerCase();
                    filteredAnswers.clear();

                    for (HashMap answer : answers) {

                        if (answer.toString().toLowerCase().contains(newText)) {
                            filteredAnswers.add(answer);
                        }
                    }
                    tableAdapter.refresh();
                }
            }
        }
        return false;
    }

    /**
     * Binds the form with the given id, using the cached copy when the repository has one and
     * downloading it otherwise. On a download error it falls back to the first visible form of the
     * group, or shows a message and closes the activity when there is no form list. On success the
     * form is saved and then bound; if saving throws, the form is not bound.
     */
    public void loadFormById(UUID formId) {

        // The saved id is cleared before the check below reads it, so the check decides from the
        // value as it stands after this write.
        ApplicationFile.getInstance().getPreferences().setFormId("");

        if (ApplicationFile.getInstance().getPreferences().getFormId().isEmpty()) {
            binding.textViewFormName.setVisibility(View.VISIBLE);
            form = repositoryHolder.getModelFormRepository().getForm(formId, groupId);

            if (form != null)
                bindForm();
            else {
                ApiClient.enqueueWithLoader(formService.getForm(groupId, formId), R.string.downloading_form_details, new ResponseCallback2() {
                    @Override
                    public void onError(SPResult result) {
                        if (forms != null) {

                            form = forms.get(0);
                            // Updates the field, not the parameter, so later answer requests use
                            // the fallback form.
                            DashboardActivity.this.formId = form.getFormId();
                            bindForm();
                        } else {
                            ToastUtils.show(ApplicationFile.getInstance().getContext().getString(R.string.form_not_found));
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(SPResult result) {
                        PhoneHelper.dismissProgressDialog();
                        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
                        // The response is mapped into a ModelForm with the application's shared
                        // ObjectMapper, not the activity's own mapper.
                        form = (ModelForm) mapper.convertValue(result.getResponse(), ModelForm.class);
                        try {
                            repositoryHolder.getModelFormRepository().getDao().createOrUpdate(form);
                            bindForm();

                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        }
    }

    /**
     * Resets sorting and the status controls for the current form, then rebuilds its field lists
     * and fetches answers. loadArrayFields must run before updateSelectedFields, because selected
     * titles are looked up in the lists it fills. It must also run before fetchAnswers, because it
     * sets the default start and end timestamps that the request uses.
     */
    public void bindForm() {
        group = repositoryHolder.getModelGroupRepository().getGroup(groupId);
        binding.textViewFormName.setText(form.getLocalisedName());
        binding.statusSpinnerLayout.setVisibility(View.GONE);
        sortDirection = "Up";
        binding.sortUpDownIcon.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
        binding.textViewSortByItem.setText(R.string.select_to_sort);
        getSupportActionBar().setTitle(form.getLocalisedName());
        statuses = form.getStatuses();
        if (statuses != null) {
            binding.statusSpinnerLayout.setVisibility(View.VISIBLE);
        } else
            binding.statusSpinnerLayout.setVisibility(View.GONE);
        // The schema's "order" entry lists property keys in display order, and every key must also
        // appear under "properties".
        fieldOrder = (ArrayList<String>) form.getSchema().get("order");
        arrayFieldKeys.clear();
        loadArrayFields(fieldOrder);
        fieldAdapter.refresh();
        statusAdapter.refresh();
        updateSelectedFields();
        fetchAnswers();
    }

    /**
     * Records the chosen display name and sorts at once using the key and description stored at
     * that name's index in the sortable lists.
     */
    public void setSortField(String sortField) {
        this.sortField = sortField;
        binding.textViewSortByItem.setText(sortField);
        int sortFieldIndex = sortableFieldNames.indexOf(this.sortField);
        sortAnswers(sortableKeys.get(sortFieldIndex), sortableProperties.get(sortFieldIndex).getDescription(), sortDirection);
    }

    /**
     * Shows the group's form names and switches to the chosen form. All selections, sortable lists
     * and the sort state are reset, and then the new form's array fields and defaults are loaded.
     * Answers are not fetched here; they are fetched when applyDateFilter runs after the drawer
     * closes or the done button is pressed.
     */
    public void displayFormNames(View view) {

        ItemSelectListener itemSelectListener = (parent, view1, position, id, fragment, item) -> {
            ApplicationFile.getInstance().getPreferences().setFormId("");
            if (ApplicationFile.getInstance().getPreferences().getFormId().isEmpty()) {
                binding.textViewFormName.setVisibility(View.VISIBLE);
                binding.textViewFormName.setText(formNames.get(position));
                // formNames and forms share indexes because loadFormNames builds one from the
                // other in order.
                form = forms.get(position);
                group = repositoryHolder.getModelGroupRepository().getGroup(groupId);
                binding.statusSpinnerLayout.setVisibility(View.GONE);
                selectedFieldNames.clear();
                selectedStatuses.clear();
                fieldOrder = new ArrayList<>();
                arrayFieldTitles.clear();
                arrayFieldProperties.clear();
                sortableFieldNames.clear();
                sortableKeys.clear();
                sortableProperties.clear();
                sortDirection = "Up";
                binding.sortUpDownIcon.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
                binding.textViewSortByItem.setText(R.string.select_to_sort);
                getSupportActionBar().setTitle(formNames.get(position));
                formId = forms.get(position).getFormId();
                statuses = forms.get(position).getStatuses();
                if (statuses != null) {
                    binding.statusSpinnerLayout.setVisibility(View.VISIBLE);
                } else
                    binding.statusSpinnerLayout.setVisibility(View.GONE);
                fieldOrder = (ArrayList<String>) form.getSchema().get("order");
                arrayFieldKeys.clear();
                loadArrayFields(fieldOrder);
                fieldAdapter.refresh();
                statusAdapter.refresh();
            }
        };

        SelectionFragment.showSimpleDialogWithListener(formNames, "", "", true, itemSelectListener);
    }


    private void setRetryListener() {
        // Attached from onCreateOptionsMenu, because retryItem exists only after the menu is
        // inflated.
        retryItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Emptying the list makes loadForm's size check pass, and saving the state first
                // lets the current form be reloaded.
                filteredAnswers.clear();
                saveFormState();
                loadForm();


                // Returning false leaves the click unconsumed, so normal menu handling still runs.
                return false;
            }
        });
    }

    /**
     * Closing the drawer applies the date filter, so leaving the filter drawer with valid dates
     * fetches answers again; a date text that cannot be parsed is logged and ignored.
     */
    public void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                try {
                    applyDateFilter();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        binding.drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        drawerToggle.syncState();
    }


    public void loadSelectedForm() {
        // Does nothing without a form id; formService must be created before loadFormById because
        // its download path uses it.
        if (formId != null) {
            binding.formFilteringHamburgerMenu.setVisibility(View.VISIBLE);
            formService = ApiClient.getRetrofit().create(FormApi.class);
            loadFormById(formId);

        }
    }

    /**
     * Rebuilds the display for new answers. With statuses, the list is hidden and the pager
     * adapter is reattached so that its pages are recreated. Without statuses, the pager is
     * detached and a new list adapter is built over filteredAnswers and the current field lists. A
     * sort already chosen is applied again, because fetched answers arrive unsorted.
     */
    public void refreshTable() {
        if (statuses != null) {
            binding.filterFormRecyclerView.setVisibility(View.GONE);
            binding.filterFormViewPager.setAdapter(formPagerAdapter);
            binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
            int sortFieldIndex = sortableFieldNames.indexOf(sortField);
            if (sortFieldIndex != -1) {
                sortAnswers(sortableKeys.get(sortFieldIndex), sortableProperties.get(sortFieldIndex).getDescription(), sortDirection);
                binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
            }
        } else {
            binding.filterFormViewPager.setAdapter(null);
            binding.filterFormRecyclerView.setVisibility(View.VISIBLE);
            // Created before sortAnswers below, because sortAnswers refreshes tableAdapter in the
            // no-status case.
            tableAdapter = new FormsListAdapter(this, filteredAnswers, selectedFieldNames, fieldOrder, selectedFieldKeys, selectedFieldProperties, form.isUpdatable());

            binding.filterFormRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.filterFormRecyclerView.setAdapter(tableAdapter);
            int sortFieldIndex = sortableFieldNames.indexOf(sortField);
            if (sortFieldIndex != -1) {
                sortAnswers(sortableKeys.get(sortFieldIndex), sortableProperties.get(sortFieldIndex).getDescription(), sortDirection);
                tableAdapter.refresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates the shared lists, reads the intent, sets up the toolbar and drawer, then builds the
     * field and status adapters. The order matters: forms comes from readIntentExtras and is read
     * just after, and bindForm refreshes both adapters, so loadSelectedForm runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        formNames = new ArrayList<>();
        mapper = new ObjectMapper();
        selectedFieldNames = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        formPagerAdapter = new FormPagerAdapter(fragmentManager);
        answers = new ArrayList<>();
        filteredAnswers = new ArrayList<>();
        sortableKeys = new ArrayList<>();
        sortableFieldNames = new ArrayList<>();
        selectedStatuses = new ArrayList<>();
        sortableProperties = new ArrayList<>();
        fieldOrder = new ArrayList<>();
        arrayFieldTitles = new ArrayList<>();
        arrayFieldProperties = new ArrayList<>();
        arrayFieldKeys = new ArrayList<>();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Fills groupId, formId, title and forms; the form count check and loadFormNames below
        // read forms.
        readIntentExtras();


        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(title);
        setupDrawer();

        if (forms.size() != 0) {

            binding.formFilteringHamburgerMenu.setVisibility(View.VISIBLE);
        } else {
            binding.formFilteringHamburgerMenu.setVisibility(View.GONE);
        }
        loadFormNames();
        binding.statusSpinnerLayout.setVisibility(View.GONE);
        binding.textViewFormName.setVisibility(View.GONE);
        fieldAdapter = new MultiSelectAdapter(this, selectedFieldNames, false);
        binding.selectedFieldsRecyclerView.setAdapter(fieldAdapter);
        binding.selectedFieldsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statusAdapter = new MultiSelectAdapter(this, selectedStatuses, false);
        binding.selectedStatusesRecyclerView.setAdapter(statusAdapter);
        binding.selectedStatusesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A form given by the intent is loaded only when it differs from the saved form id; a
        // matching id is restored with its saved filters by loadForm in onResume.
        if (formId != null && formId.toString().equals(ApplicationFile.getInstance().getPreferences().getFormId()) == false) {
            loadSelectedForm();
            Log.d("formId","oncreate"+ApplicationFile.getInstance().getPreferences().getFormId());
        }

    }

    /**
     * Flips the direction, sorts again and swaps the arrow icon; with no sort field chosen it does
     * nothing.
     */
    public void sortingUpDown(View view) {
        int sortFieldIndex = sortableFieldNames.indexOf(sortField);
        if (sortFieldIndex != -1)
            if (sortDirection.equals("Up")) {
                sortDirection = "Down";
                sortAnswers(sortableKeys.get(sortFieldIndex), sortableProperties.get(sortFieldIndex).getDescription(), sortDirection);
                binding.sortUpDownIcon.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
            } else {
                sortDirection = "Up";
                sortAnswers(sortableKeys.get(sortFieldIndex), sortableProperties.get(sortFieldIndex).getDescription(), sortDirection);
                binding.sortUpDownIcon.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_forms_menu, menu);
        MenuItem item = menu.findItem(R.id.search);
        retryItem = menu.findItem(R.id.retry);

        // The search item's action view is used as a SearchView whose text changes drive
        // onQueryTextChange.
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);
        setRetryListener();

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only logs the saved id; state is saved in onStop.
        Log.d("formId","onpause"+ApplicationFile.getInstance().getPreferences().getFormId());


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; loadForm acts only when a saved form id exists and no answers are
        // shown.
        loadForm();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the current form and its filters so that the next onResume can restore them
        // through loadForm.
        saveFormState();
        Log.d("formId","onstop"+ApplicationFile.getInstance().getPreferences().getFormId());


    }

    private void loadFormNames() {

        // Appends without clearing, in the same order as forms, which the index lookup in
        // displayFormNames relies on.
        for (int i = 0; i < forms.size(); i++) {
            formNames.add(forms.get(i).getLocalisedName());
        }
    }


    /**
     * Lets the user choose among the form's statuses, starting from the current selection. The
     * listener stores the returned list and refreshes the status adapter; the pager pages follow
     * the new statuses only after the next fetch.
     */
    public void displayStatuses(View view) {

        FieldSelectionListener listener = new FieldSelectionListener() {
            @Override
            public void onItemsLoaded(ArrayList selectedStatuses) {
                DashboardActivity.this.selectedStatuses = selectedStatuses;
                statusAdapter.refresh();
            }
        };
        SelectionFragment.showSelectionDialog(statuses, selectedStatuses, "Select Status", "", true, listener);
    }

    public void openSortBottomSheetDialog(View view) {

        // The sheet lists sortableFieldNames, so only selected fields of sortable types can be
        // chosen.
        SortBottomSheetFragment addPhotoBottomDialogFragment =
                new SortBottomSheetFragment(sortableFieldNames);
        addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                addPhotoBottomDialogFragment.getTag());
    }

    /**
     * Lets the user choose among the array-field titles; the choice reaches selectedFieldKeys and
     * the sortable lists only when updateSelectedFields runs in applyDateFilter.
     */
    public void displayFields(View view) {

        FieldSelectionListener listener = new FieldSelectionListener() {
            @Override
            public void onItemsLoaded(ArrayList selectedNames) {
                selectedFieldNames = selectedNames;
                fieldAdapter.refresh();
            }
        };
        SelectionFragment.showSelectionDialog(arrayFieldTitles, selectedFieldNames, "Select fields", "", true, listener);
    }

    public void startDatepicker(View view) {
        // The picked date is written to the text field and parsed later by applyDateFilter.
        showDatePicker(binding.startDateTxt);
    }

    public void doneWithAllTheSelection(View view) throws ParseException {
        // Handler for the done button; applies the same checks as closing the drawer.
        applyDateFilter();
    }

    public void endDatePicker(View view) {
        showDatePicker(binding.endDateTxt);

    }

    /**
     * Sorts answers in place by the value stored under fieldKey in each row's "answer" map, then
     * copies the full sorted list into filteredAnswers, which drops any active search match. Rows
     * missing the value come first in both directions. Dates in "dd MMM yyyy" form and numbers are
     * compared by value. Otherwise, or when either value fails to parse, values are compared as
     * text. With no answers nothing is sorted or refreshed.
     */
    public void sortAnswers(final String fieldKey, final String fieldType, final String sortDirection) {

        if (answers.size() > 0) {
            Collections.sort(answers, new Comparator<HashMap>() {
                @Override
                public int compare(HashMap s1, HashMap s2) {


                    String first = "";
                    String second = "";
                    Double firstNumber = null;
                    Double secondNumber = null;
                    // These null checks come before the direction is applied, so rows without a
                    // value stay at the top even when sorting "Down".
                    if (((HashMap) s1.get("answer")).get(fieldKey) == null && ((HashMap) s2.get("answer")).get(fieldKey) == null)
                        return 0;
                    if (((HashMap) s1.get("answer")).get(fieldKey) == null)
                        return -1;
                    else if (((HashMap) s2.get("answer")).get(fieldKey) == null)
                        return 1;

                    // fieldType is the property description, matched without regard to case.
                    if (fieldType.equalsIgnoreCase("Date")) {
                        String answer1 = ((HashMap) s1.get("answer")).get(fieldKey)
                                .toString();
                        // A date that fails to parse leaves its number null and its text empty, so
                        // that pair falls back to text comparison.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        try {
                            // Milliseconds are compared as numbers when both dates parse.
                            first = Long.valueOf(sdf.parse(answer1).getTime()).toString();
                            firstNumber = Double.valueOf(first);
                            Log.d("", "");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String answer2 = ((HashMap) s2.get("answer")).get(fieldKey)
                                .toString();
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

                        try {
                            second = Long.valueOf(sdf.parse(answer2).getTime()).toString();
                            secondNumber = Double.valueOf(second);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Numbers are compared by value when both parse. Other types are compared
                        // by their text form, so "10" sorts before "9" in a text field.
                        first = ((HashMap) s1.get("answer")).get(fieldKey)
                                .toString();
                        second = ((HashMap) s2.get("answer")).get(fieldKey).toString();
                        // Example: "2.5" and "10" parse to 2.5 and 10.0, so cmp is negative and
                        // "Up" returns -1. If either value fails to parse, firstNumber becomes
                        // null and the pair is compared as text.
                        if (fieldType.equalsIgnoreCase("number")) {
                            try {
                                firstNumber = Double.valueOf(first);
                                secondNumber = Double.valueOf(second);
                            } catch (NumberFormatException e) {
                                firstNumber = null;
                            }
                        }
                    }

                    // cmp is reduced to -1, 0 or 1, and its sign is flipped for any direction
                    // other than "Up".
                    int cmp = (firstNumber != null && secondNumber != null)
                            ? firstNumber.compareTo(secondNumber) : first.compareTo(second);

                    if (sortDirection.equals("Up")) {

                        if (cmp > 0) {

                            return 1;
                        } else if (cmp < 0) {

                            return -1;
                        } else {
                            return 0;
                        }
                    } else {
                        if (cmp > 0) {

                            return -1;
                        } else if (cmp < 0) {

                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            });
            filteredAnswers.clear();
            filteredAnswers.addAll(answers);
            if (statuses != null)
                formPagerAdapter.notifyDataSetChanged();
            else
                tableAdapter.refresh();
        }

    }

    /**
     * Builds one page per selected status; each page gets the form and group ids, the whole
     * filteredAnswers list, its own status and the selected field lists. formId must be set before
     * any page is created.
     */
    class FormPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public FormPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new FilteredFormsFragment(formId.toString(), groupId.toString(), filteredAnswers,
                    selectedFieldNames, fieldOrder, selectedStatuses.get(position), selectedStatuses, selectedFieldKeys,
                    selectedFieldProperties);
        }

        @Override
        public int getCount() {
            return selectedStatuses.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged recreate all pages, so they pick up
            // new answers and status lists.
            return POSITION_NONE;
        }
    }

    /**
     * Requires both date fields to be filled and the start to be strictly before the end; picking
     * the same day twice gives equal timestamps and is rejected. On success it rebuilds the
     * selected keys and the sortable lists, fetches answers and closes the drawer. A missing or
     * invalid date only shows a toast.
     */
    public void applyDateFilter() throws ParseException {

        if (binding.startDateTxt.getText().toString().isEmpty() == false) {
            startTimestamp = parseDate(binding.startDateTxt.getText().toString());
            if (binding.endDateTxt.getText().toString().isEmpty() == false) {
                endTimestamp = parseDate(binding.endDateTxt.getText().toString());
                if (startTimestamp >= endTimestamp) {
                    Toast.makeText(this, R.string.start_date_is_invalid, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    updateSelectedFields();
                    fetchAnswers();

                    binding.drawerLayout.closeDrawer(Gravity.LEFT);
                }
            } else
                Toast.makeText(this, R.string.select_end_date, Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this, R.string.select_start_date, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the "dd/MM/yyyy" text as midnight in the default time zone and returns milliseconds;
     * unparseable text throws ParseException.
     */
    public Long parseDate(String dateToBeParsed) throws ParseException {
        SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
        Date d = input.parse(dateToBeParsed);
        Long parsedDateLong = d.getTime();
        return parsedDateLong;
    }

    /**
     * Writes milliseconds in the same "dd/MM/yyyy" pattern that parseDate reads, dropping the time
     * of day.
     */
    public String formatDate(Long dateInLong) {

        java.util.Date date = new java.util.Date(dateInLong);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public void showDatePicker(final TextView textView) {

        // The picker opens on today's date, and the same Calendar receives the picked day.
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                // Uses the "dd/MM/yyyy" pattern that parseDate expects.
                textView.setText(sdf.format(calendar.getTime()));
            }

        };

        new DatePickerDialog(DashboardActivity.this, date, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    public void setEndDateToToday() {

        // The end is the current moment, not midnight, so answers from earlier today fall inside
        // the range.
        endTimestamp = System.currentTimeMillis();
        String formattedEndDate = formatDate(endTimestamp);
        binding.endDateTxt.setText(formattedEndDate);
    }

    public void setDefaultStartDate() {

        // Default range starts ten months back
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int month = -10;
        // Calendar.add moves the year back as needed: month index 3 minus 10 gives month index 5
        // of the previous year.
        c.add(Calendar.MONTH, month);
        startTimestamp = c.getTimeInMillis();

        String formattedStartDate = formatDate(startTimestamp);
        binding.startDateTxt.setText(formattedStartDate);
    }

    public void fetchAnswers() {


        if (binding.endDateTxt.getText().equals(currentDateText()))
            endTimestamp = System.currentTimeMillis();


        // The response is used as a list of maps that replaces both answers and filteredAnswers
        // before refreshTable rebuilds the display.
        answerService = ApiClient.getRetrofit().create(AuthApi.class);
        ApiClient.enqueueWithProgress(answerService.getFormAnswersInRange(groupId, formId, startTimestamp, endTimestamp), getString(R.string.fetching_forms), new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                answers.clear();
                filteredAnswers.clear();
                ArrayList<HashMap> deserializedList = (ArrayList<HashMap>) result.getResponse();

                answers.addAll(deserializedList);
                filteredAnswers.addAll(answers);
                refreshTable();
            }
        });
    }

    private String currentDateText() {
        // Today's date in the same pattern as the date fields.
        return formatDate(System.currentTimeMillis());
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // The groupId extra must be present and a valid UUID; formId and title are optional.
        groupId = UUID.fromString(intent.getStringExtra("groupId"));
        if (intent.getStringExtra("formId") != null)
            formId = UUID.fromString(intent.getStringExtra("formId"));
        if (intent.getStringExtra("title") != null)
            title = intent.getStringExtra("title");
        // Lists the group's visible forms from the local repository; onCreate and loadFormNames
        // read it right after.
        forms = (ArrayList<ModelForm>) repositoryHolder.getModelFormRepository().findVisibleByGroupId(groupId);
    }

    /**
     * Maps each selected title to its index in arrayFieldTitles and takes the key and property at
     * that index. Every selected name must therefore be present in arrayFieldTitles, and the three
     * array-field lists must be in step. The sortable subset is then recomputed from the new
     * lists.
     */
    public void updateSelectedFields() {



        selectedFieldKeys = new ArrayList<>();
        selectedFieldProperties = new ArrayList<>();
        for (String name : selectedFieldNames) {
            final int index = arrayFieldTitles.indexOf(name);
            selectedFieldKeys.add(arrayFieldKeys.get(index));
            selectedFieldProperties.add(arrayFieldProperties.get(index));
        }
        updateSortableFields();

    }

    /**
     * For each key in schema order, converts its "properties" entry into a ModelSchemaProperty
     * with the activity's mapper and keeps only those whose type is "array". It appends to the
     * field lists, so callers clear them first. It then adds default selections and resets the
     * range to ten months back through today, which loadForm later overrides with saved dates.
     */
    public void loadArrayFields(ArrayList<String> field) {

        for (String fieldKey : field) {

            Object fieldSchema = ((HashMap) form.getSchema().get("properties")).get(fieldKey);
            ModelSchemaProperty property = mapper.convertValue(fieldSchema, ModelSchemaProperty.class);

            if (AppUtils.ObjectUtils.isEqual(property.getType(), "array")) {
                arrayFieldTitles.add(property.getLocalisedTitle());
                arrayFieldKeys.add(fieldKey);
                arrayFieldProperties.add(property);

            }

        }

        addDefaultFields();
        setEndDateToToday();
        setDefaultStartDate();
    }

    public void addDefaultFields(){

       // Preselect at most the first five fields and all statuses
       if(arrayFieldTitles.size() < 5) {
           // Adds to any existing selection: with 3 array fields all 3 are chosen, and with 7 only
           // the first 5 in schema order are chosen.
           selectedFieldNames.addAll(arrayFieldTitles);
           fieldAdapter.refresh();
       }
       else{
           ArrayList<String> fieldList = new ArrayList<>();
           for (int i=0; i<5; i++)
                selectedFieldNames.add(arrayFieldTitles.get(i));
           fieldAdapter.refresh();
       }

       if(statuses != null) {
           // Every status of the form starts out selected, giving one pager page per status.
           selectedStatuses.addAll(statuses);
           statusAdapter.refresh();
       }
    }


    // Remembers the current form and its filters so they can be restored on resume
    private void saveFormState() {

        // Stores the form id in preferences, then copies the non-null timestamps, the field names
        // and a non-empty status list into the cached form record and writes it back. If the form
        // is not in the repository, only the id is saved.
        if (formId != null) {

            ApplicationFile.getInstance().getPreferences().setFormId(formId.toString());

            ModelForm modelForm = repositoryHolder.getModelFormRepository().getForm(formId, groupId);
            if (modelForm != null) {
                if (startTimestamp != null)
                    modelForm.setStartTimestamp(startTimestamp);
                if (endTimestamp != null)
                    modelForm.setEndTimestamp(endTimestamp);
                if (selectedFieldNames != null)
                    modelForm.setSelectedFieldNamesForDashBoard(selectedFieldNames);
                if (selectedStatuses != null && selectedStatuses.size() > 0)
                    modelForm.setSelectedStatuses(selectedStatuses);
                try {
                    repositoryHolder.getModelFormRepository().getDao().createOrUpdate(modelForm);

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void updateSortableFields() {
        // Recomputes the subset from scratch, keeping selected fields whose description is
        // "textfield", "number", "date" or "string_list". For example, selected fields with
        // descriptions "textfield", another description and "number" leave two sortable entries,
        // in that order.
        sortableFieldNames.clear();
        sortableProperties.clear();
        sortableKeys.clear();
        for (int i = 0; i < selectedFieldProperties.size(); i++) {
            if (selectedFieldProperties.get(i).getDescription().equals("textfield") ||
                    selectedFieldProperties.get(i).getDescription().equals("number") ||
                    selectedFieldProperties.get(i).getDescription().equals("date") ||
                    selectedFieldProperties.get(i).getDescription().equals("string_list")) {
                sortableProperties.add(selectedFieldProperties.get(i));
                sortableKeys.add(selectedFieldKeys.get(i));
                sortableFieldNames.add(selectedFieldNames.get(i));
            }
        }
    }

    // Downloads the form, caches it and reloads the saved dashboard state
    private Boolean fetchForm(UUID groupId, UUID formId) {
        // Downloads the form through a blocking call and caches it; on success loadForm is called
        // again and now finds the cached copy. The result is the first value a callback recorded,
        // or false when neither recorded one.
        FormApi formService = ApiClient.getRetrofit().create(FormApi.class);

        // A list is used as the result holder because the anonymous callback cannot assign a local
        // variable of the method.
        final ArrayList<Boolean> results = new ArrayList<>();
        ApiClient.executeBlocking(formService.getForm(groupId, formId), R.string.downloading_form_details, new ResponseCallback2() {
            @Override
            public void onError(SPResult result) {
                ToastUtils.show(ApplicationFile.getInstance().getContext().getString(R.string.form_not_found));
                results.add(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                PhoneHelper.dismissProgressDialog();
                ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
                ModelForm tempForm = (ModelForm) mapper.convertValue(result.getResponse(), ModelForm.class);
                try {
                    repositoryHolder.getModelFormRepository().getDao().createOrUpdate(tempForm);
                    results.add(true);
                    loadForm();

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        return results.size() == 0 ? false : results.get(0);
    }

    /**
     * Restores the saved form when preferences hold its id and no answers are shown. The lists are
     * cleared and the cached form is loaded with its defaults, and then the saved field names,
     * dates and statuses replace those defaults. Answers are fetched only when the saved state has
     * everything they need. If the form is not cached, it is downloaded first.
     */
    private void loadForm() {
        Log.d("formId","onresume"+ApplicationFile.getInstance().getPreferences().getFormId());
        if (((!ApplicationFile.getInstance().getPreferences().getFormId().isEmpty())) && (filteredAnswers.size()==0)) {

            formId = UUID.fromString(ApplicationFile.getInstance().getPreferences().getFormId());
            ModelForm cachedForm = repositoryHolder.getModelFormRepository().getForm(formId, groupId);
            if (cachedForm != null) {

                fieldOrder.clear();
                forms.clear();
                answers.clear();
                filteredAnswers.clear();
                selectedFieldNames.clear();

                arrayFieldTitles.clear();
                selectedStatuses.clear();

                // fieldOrder is replaced by the schema's list, so the clear above affects only the
                // previous list object.
                fieldOrder = (ArrayList<String>) cachedForm.getSchema().get("order");
                forms = (ArrayList<ModelForm>) repositoryHolder.getModelFormRepository().findVisibleByGroupId(groupId);
                group = repositoryHolder.getModelGroupRepository().getGroup(groupId);

                form = cachedForm;
                statuses = form.getStatuses();
                loadArrayFields(fieldOrder);

                if (form.getSelectedFieldNamesForDashBoard() != null) {
                    // Saved field names replace the five-field default, and updateSelectedFields
                    // must run before fetchAnswers so that the keys and sortable lists match them.
                    selectedFieldNames.clear();
                    selectedFieldNames.addAll(form.getSelectedFieldNamesForDashBoard());
                    updateSelectedFields();
                    fieldAdapter.refresh();
                }
                if (form.getStartTimestamp() != null) {
                    startTimestamp = form.getStartTimestamp();
                    String startDate = formatDate(startTimestamp);
                    binding.startDateTxt.setText(startDate);

                }
                if (form.getEndTimestamp() != null) {
                    endTimestamp = form.getEndTimestamp();
                    String endDate = formatDate(endTimestamp);
                    binding.endDateTxt.setText(endDate);
                }
                if (form.getSelectedStatuses() != null) {
                    selectedStatuses.clear();
                    selectedStatuses.addAll(form.getSelectedStatuses());
                    statusAdapter.refresh();

                }
                binding.textViewFormName.setVisibility(View.VISIBLE);
                binding.textViewFormName.setText(form.getLocalisedName());

                // The status controls follow whether statuses were saved, not whether the form
                // defines any.
                if (form.getSelectedStatuses() != null)
                    binding.statusSpinnerLayout.setVisibility(View.VISIBLE);
                else
                    binding.statusSpinnerLayout.setVisibility(View.GONE);
                sortDirection = "Up";
                if (statuses != null) {
                    // For a form with statuses, both saved timestamps, saved statuses and saved
                    // field names are all needed before fetching; without statuses, the saved
                    // status list is not needed.
                    if (startTimestamp != null && endTimestamp != null && form.getSelectedStatuses() != null && form.getSelectedFieldNamesForDashBoard() != null) {
                        fetchAnswers();
                    }
                } else {
                    if (startTimestamp != null && endTimestamp != null && form.getSelectedFieldNamesForDashBoard() != null)
                        fetchAnswers();
                }
            } else {
                fetchForm(groupId, formId);
            }
        }
    }

}
