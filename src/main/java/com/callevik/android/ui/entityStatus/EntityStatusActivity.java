/*
 * Screen that shows the delivery, seen and open state of one chat message across tabs. readExtras
 * copies the ids from the intent into a bundle that the pager adapter passes to the tabs.
 * setupViews looks the chat up locally and builds the pager, or shows the empty state when the
 * chat isn't found. loadData asks the presenter for the statuses, and showEntityList stores them
 * in the same bundle and refreshes the pager, so the tabs read the new list.
 */
package com.callevik.android.ui.entityStatus;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelChat;
import com.google.android.material.tabs.TabLayout;
import com.png.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shows to whom a message was delivered and who saw (and, for media, opened) it, in one tab each.
 * Opened with the chat id under "chatId" and the group id under "bundleModelGroup".
 */
public class EntityStatusActivity extends BaseActivity implements EntityStatusView {

    /** The entity type the server files chat messages under. */
    static final String ENTITY_TYPE_CHAT = "CHAT";

    /**
     * Filled by the activity component in injectComponent. It is null-checked before each use.
     */
    EntityStatusPresenter<EntityStatusView> presenter;

    private UUID chatId;
    private UUID groupId;
    /**
     * One bundle is shared with the pager adapter. Values written later, such as the status list,
     * are meant to be seen by the tabs through it.
     */
    private final Bundle arguments = new Bundle();
    private EntityStatusPagerAdapter pagerAdapter;
    private TextView emptyStateView;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectEntityStatus(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_entity_status;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // Either extra may be missing and so null. A null chat id leads to the empty state in
        // setupViews.
        chatId = (UUID) getIntent().getSerializableExtra("chatId");
        groupId = (UUID) getIntent().getSerializableExtra("bundleModelGroup");
        arguments.putSerializable("chatId", chatId);
        // The group id is read under "bundleModelGroup" but stored for the tabs under "groupId".
        arguments.putSerializable("groupId", groupId);
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void setupViews() {
        emptyStateView = findViewById(R.id.empty_state);
        // A missing repository, id or local chat all lead to the empty state, and pagerAdapter
        // then stays null.
        ModelChat chat = repositoryHolder != null && chatId != null ? repositoryHolder.getModelChatRepository().findById(chatId) : null;
        if (chat == null) {
            showEmptyState();
            return;
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new EntityStatusPagerAdapter(this, getSupportFragmentManager(), arguments, chat);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void loadData() {
        // Without a pager there is nothing to fill, so no request is sent. This links loadData to
        // setupViews having found the chat.
        if (pagerAdapter != null && presenter != null) {
            presenter.loadEntityStatus(chatId, ENTITY_TYPE_CHAT, groupId);
        }
    }

    @Override
    public void showEntityList(List<EntityInfo> members) {
        emptyStateView.setVisibility(View.GONE);
        // The tabs read the entries from their shared arguments.
        arguments.putSerializable("entityInfoList", new ArrayList<>(members));
        if (pagerAdapter != null) {
            // Refreshing the adapter lets the tabs be rebuilt or reread with the list now in the
            // arguments.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyState() {
        emptyStateView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is released before the activity tears down, so late results aren't
            // delivered to a destroyed screen.
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
