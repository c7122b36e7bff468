package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelGroup;
import com.png.android.R;

import java.sql.SQLException;

/**
 * Renames a group. The group comes as JSON under "bundleModelGroup"; the new name is sent to the
 * server, stored locally and handed back as the result under the same key.
 */
public class ActivityUpdateGroupName extends BaseActivity {

    private ModelGroup group;
    private EditText nameEditText;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectUpdateGroupName(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_update_group_name;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        try {
            group = objectMapper.readValue(getIntent().getStringExtra("bundleModelGroup"), ModelGroup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.update_group_name_title);
        }
    }

    @Override
    protected void setupViews() {
        nameEditText = findViewById(R.id.group_name);
        if (group != null) {
            nameEditText.setText(group.getName());
        }
    }

    @Override
    protected void setupListeners() {
        Button save = findViewById(R.id.save_group_name);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });
    }

    private void saveName() {
        final String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameEditText.setError(getString(R.string.update_group_name_empty));
            return;
        }
        if (group == null) {
            showErrorResource(R.string.some_error_occurred);
            return;
        }
        group.setName(name);
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(GroupApi.class).updateGroup(group),
                getString(R.string.processing), new ResponseCallback() {
                    @Override
                    public void execute(SPResult spResult) {
                        try {
                            repositoryHolder.getModelGroupRepository().saveWithTimestamp(group);
                            Intent result = new Intent();
                            result.putExtra("bundleModelGroup", objectMapper.writeValueAsString(group));
                            setResult(RESULT_OK, result);
                        } catch (SQLException | com.fasterxml.jackson.core.JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
