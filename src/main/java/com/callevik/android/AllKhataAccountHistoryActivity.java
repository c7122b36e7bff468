package com.callevik.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.Jackson.LedgerResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.LedgerAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.LedgerApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.ModelGroup;
import com.fasterxml.jackson.core.type.TypeReference;
import com.png.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The ledger (khata) history of a whole group: every entry of every member, newest first. The
 * group comes as JSON under "bundleModelGroup".
 */
public class AllKhataAccountHistoryActivity extends BaseActivity {

    private ModelGroup group;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectAllKhataAccountHistory(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_khata_account_history;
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
            getSupportActionBar().setTitle(R.string.khata_history_title);
        }
    }

    @Override
    protected void setupViews() {
        recyclerView = findViewById(R.id.ledger_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.empty_state);
    }

    @Override
    protected void loadData() {
        if (group == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Timestamp 0 asks for the newest entries.
        ApiClient.enqueueRequest(ApiClient.getRetrofit().create(LedgerApi.class).getLedgerByGroupAndTimestamp(group.getGroupId(), 0L),
                new ResponseCallback2() {
                    @Override
                    public void onSuccess(SPResult data) {
                        progressBar.setVisibility(View.GONE);
                        List<LedgerResult> entries = data != null && data.getResponse() != null
                                ? objectMapper.convertValue(data.getResponse(), new TypeReference<ArrayList<LedgerResult>>() {
                                })
                                : new ArrayList<LedgerResult>();
                        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
                        recyclerView.setAdapter(new LedgerAdapter(AllKhataAccountHistoryActivity.this, entries));
                    }

                    @Override
                    public void onError(SPResult data) {
                        progressBar.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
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
