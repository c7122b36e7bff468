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
 * group's form ids), "groupUuid" (the group). The choice is kept in the session's form menu info
 * under the group id; the screen then closes with RESULT_OK.
 */
public class FormSettingActivity extends BaseActivity implements FormSettingView {

    public FormSettingPresenter<FormSettingView> presenter;

    private ListView formsListView;
    private final ArrayList<ModelForm> forms = new ArrayList<>();
    private UUID groupUuid;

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
        groupUuid = (UUID) getIntent().getSerializableExtra("groupUuid");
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
        ModelFormSetting saved = groupUuid == null ? null : userSession.getFormMenuInfo().get(groupUuid.toString());
        for (int i = 0; i < forms.size(); i++) {
            formsListView.setItemChecked(i, saved == null || saved.getFormsList().contains(forms.get(i).getFormId()));
        }
    }

    @Override
    protected void setupListeners() {
        Button saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(v -> save());
    }

    private void save() {
        ModelFormSetting setting = new ModelFormSetting();
        ArrayList<UUID> selected = new ArrayList<>();
        for (int i = 0; i < forms.size(); i++) {
            if (formsListView.isItemChecked(i)) {
                selected.add(forms.get(i).getFormId());
            }
        }
        setting.setFormsList(selected);
        if (groupUuid != null) {
            HashMap<String, ModelFormSetting> info = userSession.getFormMenuInfo();
            info.put(groupUuid.toString(), setting);
            userSession.setFormMenuInfo(info);
        }
        setResult(RESULT_OK);
        finish();
    }
}
