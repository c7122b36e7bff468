/*
 * Builds the form list from the ids in the intent, checks rows from the group's saved setting, and
 * on save stores the checked form ids for that group in the session. Row i of the list and index i
 * of forms always name the same form, and both setupViews and save depend on this.
 */
package com.callevik.android.ui.form.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelForm;
import com.callevik.android.repository.RepositoryHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Lets the user pick which of a group's forms its form menu shows. Extras: "formsUUIDList" (the
 * group's form ids), "groupId" (the group's key in the session's form menu info, which the forms
 * sheet reads). The choice is kept there; the screen then closes with RESULT_OK.
 */
public class FormSettingActivity extends BaseActivity implements FormSettingView {

    public FormSettingPresenter<FormSettingView> presenter;

    private ListView formsListView;
    /**
     * Filled in the order of the given ids; ids with no stored form are skipped, so the indexes
     * here match the list rows.
     */
    private final ArrayList<ModelForm> forms = new ArrayList<>();
    private String groupKey;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectFormSetting(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_form_setting;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // Without a group id the screen still shows and closes, but nothing is read or saved.
        groupKey = getIntent().getStringExtra("groupId");
        ArrayList<UUID> formIds = (ArrayList<UUID>) getIntent().getSerializableExtra("formsUUIDList");
        if (formIds != null) {
            for (UUID formId : formIds) {
                ModelForm form = RepositoryHolder.Companion.getOrCreate().getModelFormRepository().findFormById(formId);
                if (form != null) {
                    forms.add(form);
                }
            }
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Up closes without saving and leaves the result at the default RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Every form is listed; those in the saved setting (all of them when none is saved) are
     * checked.
     */
    @Override
    protected void setupViews() {
        formsListView = findViewById(R.id.forms_list_view);
        ArrayList<String> names = new ArrayList<>();
        for (ModelForm form : forms) {
            names.add(form.getLocalisedName());
        }
        formsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        formsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ModelFormSetting saved = groupKey == null ? null : userSession.getFormMenuInfo().get(groupKey);
        for (int i = 0; i < forms.size(); i++) {
            // Example: a saved list holding only A, with forms A and B, checks A and leaves B
            // unchecked; an empty saved list checks nothing.
            formsListView.setItemChecked(i, saved == null || saved.getFormsList() == null || saved.getFormsList().contains(forms.get(i).getFormId()));
        }
    }

    @Override
    protected void setupListeners() {
        Button saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(v -> save());
    }

    private void save() {
        // A fresh setting replaces the group's earlier one instead of being merged with it.
        ModelFormSetting setting = new ModelFormSetting();
        ArrayList<UUID> selected = new ArrayList<>();
        for (int i = 0; i < forms.size(); i++) {
            if (formsListView.isItemChecked(i)) {
                selected.add(forms.get(i).getFormId());
            }
        }
        // Saving with nothing checked stores an empty list, which setupViews later shows as all
        // unchecked, unlike having no setting at all.
        setting.setFormsList(selected);
        if (groupKey != null) {
            HashMap<String, ModelFormSetting> info = userSession.getFormMenuInfo();
            info.put(groupKey, setting);
            // The changed map is passed back to the session through its setter after the put.
            userSession.setFormMenuInfo(info);
        }
        // RESULT_OK is set whether or not a group id allowed the setting to be stored.
        setResult(RESULT_OK);
        finish();
    }
}
