/*
 * Activity that lists a group's media directories and lets super admins add new ones. `onCreate`
 * reads the group id and asks the presenter for the current member. `showGroupMember` then loads
 * the directories and builds the toolbar, list and click listeners. The presenter reports back
 * through the view callbacks. The `directories` list is shared with the adapter and changed in
 * place, and each change is followed by an adapter notify call. EventBus events arrive only
 * between `onStart` and `onStop`, and they trigger reloads, removals or leaving the screen.
 */
package com.callevik.android.mediaDirectory;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.events.DirectoryChangedEvent;
import com.callevik.android.events.DirectoryDeletedEvent;
import com.callevik.android.events.GroupDeletedEvent;
import com.callevik.android.events.GroupMemberChangedEvent;
import com.callevik.android.events.GroupMemberRemovedEvent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.listeners.OnDialogConfirmListener;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.chat.ChatScreenHelper;
import com.callevik.android.utils.ObjectUtils;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AddDirectoryActivity extends BaseActivity implements AddDirectoryView
{
    /**
     * Not assigned in this class. `onCreate` calls it straight away, so it must be set by then.
     */
    AddDirectoryPresenter<AddDirectoryView> presenter;
    @BindView(R.id.mediaDirectoryList)
    EmptyRecyclerView mediaDirectoryList;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.empty_layout_media_fragment)
    LinearLayout emptyLayout;
    @BindView(R.id.empty_button)
    Button emptyButton;
    @BindView(R.id.add_folder_fab)
    FloatingActionButton addFolderFab;
    @BindView(R.id.linearLayoutShimmerEffect)
    LinearLayout linearLayoutShimmerEffect;
    @BindView(R.id.chatScreenLayout)
    ConstraintLayout chatScreenLayout;
    @BindView(R.id.shimmer_view_container_action_bar)
    ShimmerFrameLayout shimmerFrameLayoutActionBar;
    @BindView(R.id.shimmer_view_container_folder1)
    ShimmerFrameLayout shimmerFrameLayoutFolder1;
    @BindView(R.id.shimmer_view_container_folder2)
    ShimmerFrameLayout shimmerFrameLayoutFolder2;
    private AddDirectoryAdapter adapter;
    private CustomLinearLayoutManager layoutManager;
    private String groupId;
    /**
     * This same list object is given to the adapter. Changes must go through clear, add or remove
     * on it, because a new list would not be seen by the adapter.
     */
    private List<ModelMediaDirectory> directories;
    /**
     * Stays null until a member callback arrives. It decides whether the add controls are shown
     * and whether a long press opens options.
     */
    private ModelGroupMember currentMember;
    
    /**
     * Each directory's notification id is the int value of `PhoneHelper.sha256` of its directory
     * id, so it must match the id used when those notifications were posted.
     */
    private void cancelDirectoryNotifications() {
        final NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (this.directories.size() > 0) {
            for (int i = 0; i < this.directories.size(); ++i) {
                notificationManager.cancel(PhoneHelper.sha256(this.directories.get(i).getDirectoryId()).intValue());
            }
        }
    }
    
    private void showAddFolderDialog() {
        final String title = this.getString(R.string.add_new_folder);
        final String addText = this.getString(R.string.add);
        final String cancelText = this.getString(R.string.cancel);
        final Spannable spannableString = new SpannableString(title);
        // The bold span covers the whole title.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        final ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
        builder.setTitle(spannableString.toString());
        // The folder name typed in the dialog goes to the presenter along with this screen's group
        // id. This dialog does nothing else with the result.
        builder.setTextConfirmListener(new OnDialogConfirmListener() {
            @Override
            public void onTextReceived(final String directoryName) {
                AddDirectoryActivity.this.presenter.createFolder(AddDirectoryActivity.this, directoryName, AddDirectoryActivity.this.groupId);
            }
        });
        // The 170 is in dp. `dpToPx` converts it to pixels for this screen.
        builder.setMinHeight(ToastUtils.dpToPx(170.0f, this));
        builder.setActionText(addText);
        builder.setCancelText(cancelText);
        builder.setEditTextHint("e.g. training guides");
        builder.build().show(this.getSupportFragmentManager(), "");
    }
    
    private void setClickListeners() {
        // The empty-state button and the floating button both open the same dialog.
        // `updateEmptyState` decides which of the two is visible.
        this.emptyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AddDirectoryActivity.this.showAddFolderDialog();
            }
        });
        this.addFolderFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                AddDirectoryActivity.this.showAddFolderDialog();
            }
        });
    }
    
    private void setupRecyclerView() {
        this.layoutManager = new CustomLinearLayoutManager(this);
        // The adapter shares the activity's own list rather than a copy.
        this.adapter = new AddDirectoryAdapter(this, this.presenter, this.directories);
        this.mediaDirectoryList.setLayoutManager(this.layoutManager);
        this.mediaDirectoryList.setAdapter(this.adapter);
    }
    
    private void setupToolbar() {
        this.setSupportActionBar(this.toolbar);
        if (ObjectUtils.isNotNull(this.getSupportActionBar())) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle(R.string.learning_center);
        }
    }
    
    /**
     * The empty layout is shown only when there are no directories. Without a member, or for
     * non-super-admins, both add controls are hidden. For a super admin the floating button hides
     * when the list is empty and shows otherwise. For example, a super admin with 0 directories
     * sees the empty layout and no floating button; with 3 directories it is the other way round.
     */
    @SuppressLint({"RestrictedApi"})
    private void updateEmptyState(final boolean isEmpty) {
        final LinearLayout emptyLayout = this.emptyLayout;
        int visibility;
        if (isEmpty) {
            visibility = View.VISIBLE;
        }
        else {
            visibility = View.GONE;
        }
        emptyLayout.setVisibility(visibility);
        if (this.currentMember == null || !this.currentMember.isSuperAdmin()) {
            this.emptyButton.setVisibility(View.GONE);
            this.addFolderFab.setVisibility(View.GONE);
            return;
        }
        final FloatingActionButton addFolderFab = this.addFolderFab;
        int visibility2;
        if (isEmpty) {
            visibility2 = View.GONE;
        }
        else {
            visibility2 = View.VISIBLE;
        }
        addFolderFab.setVisibility(visibility2);
    }
    
    public void deleteDirectory(final ModelMediaDirectory modelMediaDirectory, final int position) {
        // Throws if no member has been loaded yet; the long press that calls this is wired only
        // after showGroupMember.
        if (this.currentMember.isSuperAdmin()) {
            this.presenter.showDirectoryOptions(this, modelMediaDirectory, position);
        }
    }
    
    @Override
    public void hideProgress() {
        // This hides both the progress bar and the shimmer, while `showProgress` only starts the
        // shimmer.
        this.progressBar.setVisibility(View.GONE);
        this.hideShimmerLoading();
    }
    
    @Override
    protected void injectComponent(final ActivityComponent activityComponent) {
        activityComponent.injectAddDirectory(this);
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_create_directory);
        ButterKnife.bind(this);
        // The extra must be a UUID string. `UUID.fromString` throws if it is missing or malformed.
        this.groupId = this.getIntent().getStringExtra("groupId");
        // The list is created before any presenter callback can add to it.
        this.directories = new ArrayList<>();
        // Setup of the toolbar, list and listeners waits until the member has loaded, in
        // showGroupMember.
        this.presenter.loadGroupMember(UUID.fromString(this.groupId), false);
    }
    
    @Override
    public void onDirectoryCreated(final ModelMediaDirectory modelMediaDirectory) {
        if (this.groupId != null) {
            // The group is reloaded with the flag set to true. The true branch of `showGroup` is
            // what sends the new-directory notification chat.
            this.presenter.loadGroup(UUID.fromString(this.groupId), true);
        }
        // The new directory is appended to the local list instead of reloading every directory,
        // then the whole list is redrawn.
        this.directories.add(modelMediaDirectory);
        this.adapter.notifyDataSetChanged();
        this.updateEmptyState(ObjectUtils.isEmpty(this.directories));
        this.showFolderCreatedDialog();
    }
    
    @SuppressLint({"RestrictedApi"})
    public void onEventMainThread(final GroupMemberChangedEvent groupMemberChangedEvent) {
        // The member is reloaded only when the event carries a uuid.
        if (ObjectUtils.isNotNull(groupMemberChangedEvent.uuid)) {
            this.presenter.loadGroupMember(groupMemberChangedEvent.uuid, true);
        }
    }
    
    public void onEventMainThread(final DirectoryChangedEvent directoryChangedEvent) {
        this.refreshDirectories();
    }
    
    public void onEventMainThread(final DirectoryDeletedEvent directoryDeletedEvent) {
        // The event's `code` is used as the position of the removed directory, both for the list
        // and for the adapter's removal animation.
        this.directories.remove(directoryDeletedEvent.code);
        this.adapter.notifyItemRemoved(directoryDeletedEvent.code);
        this.updateEmptyState(ObjectUtils.isEmpty(this.directories));
    }
    
    public void onEventMainThread(final GroupMemberRemovedEvent groupMemberRemovedEvent) {
        if (ObjectUtils.isNotNull(groupMemberRemovedEvent) && ObjectUtils.isNotNull(groupMemberRemovedEvent.getGroupId())) {
            // If the logged-in user was removed from this group, the screen restarts at the group
            // list in a fresh task. Any other removal reloads the group with the flag set to
            // false.
            if (groupMemberRemovedEvent.getGroupId().equals(UUID.fromString(this.groupId)) && groupMemberRemovedEvent.getUserId().equals(userSession.getLoggedInUserUuid())) {
                final Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
                // New task, clearing the existing task and the activities on top
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                this.finish();
                return;
            }
            // With the flag false, `showGroup` posts a `GroupDeletedEvent`.
            this.presenter.loadGroup(groupMemberRemovedEvent.getGroupId(), false);
        }
    }
    
    @Override
    public void showGroupMember(final ModelGroupMember currentMember) {
        // The member is stored before the directories are requested, so `updateEmptyState` can use
        // it when the list arrives.
        this.currentMember = currentMember;
        this.refreshDirectories();
        this.setupToolbar();
        this.setupRecyclerView();
        this.setClickListeners();
    }
    
    @Override
    public void showMemberDetails(final ModelGroupMember currentMember) {
        // Unlike `showGroupMember`, this only updates the member and reapplies visibility, without
        // rebuilding the screen.
        this.currentMember = currentMember;
        this.updateEmptyState(ObjectUtils.isEmpty(this.directories));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Clears the active chat that `onResume` set for this group.
        ChatScreenHelper.ChatScreenManager.getInstance().clearActiveChat();
    }
    
    @Override
    @SuppressLint({"RestrictedApi"})
    protected void onResume() {
        super.onResume();
        try {
            if (this.groupId != null) {
                // Any exception here is swallowed, so a failure to mark the chat active does not
                // stop the resume.
                ChatScreenHelper.ChatScreenManager.getInstance().setActiveChat(this.groupId);
            }
        }
        catch (Exception ex) {}
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the activity is started, so events posted while it is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    
    public void refreshDirectories() {
        this.presenter.loadDirectories(this.groupId);
    }
    
    @Override
    public void showDirectories(final List<ModelMediaDirectory> list) {
        // The shared list's contents are replaced rather than the list itself, which keeps the
        // adapter pointing at the same object.
        this.directories.clear();
        this.directories.addAll(list);
        this.updateEmptyState(ObjectUtils.isEmpty(this.directories));
        this.adapter.notifyDataSetChanged();
        // Notifications for every directory now on screen are dismissed.
        this.cancelDirectoryNotifications();
    }
    
    @Override
    public void showProgress() {
        this.showShimmerLoading();
    }
    
    private void hideShimmerLoading() {
        if (ObjectUtils.isNotNull(this.getSupportActionBar())) {
            this.getSupportActionBar().show();
        }
        this.linearLayoutShimmerEffect.setVisibility(View.GONE);
        this.chatScreenLayout.setVisibility(View.VISIBLE);
        this.shimmerFrameLayoutActionBar.stopShimmer();
        this.shimmerFrameLayoutFolder1.stopShimmer();
        this.shimmerFrameLayoutFolder2.stopShimmer();
    }
    
    @Override
    public void showGroup(ModelGroup modelGroup, boolean showDetails) {
        // When `showDetails` is true, a notification-type chat about the new directory is sent
        // from the current user, as long as both the group and the user are present. When it is
        // false, the group (possibly null) is posted as deleted.
        if (showDetails) {
            if (modelGroup != null && ApplicationFile.getInstance().getCurrentUser() != null) {
                final ModelChat newGroupModelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getCurrentUser().getLoggedInUserUuid(), modelGroup.getGroupId(), this.getString(R.string.a_new_directory_is_added), "NOTIFICATION");
                com.callevik.android.helpers.ChatSender.sendChat(newGroupModelChat, false);
            }
            return;
        }
        EventBus.getDefault().post(new GroupDeletedEvent(modelGroup));
    }
    
    private void showFolderCreatedDialog() {
        final String message = this.getString(R.string.new_folder_created_successfully);
        final ConfirmBoxDialogFragment.Builder builder = ConfirmBoxDialogFragment.Builder.newBuilder();
        builder.setMessage(message);
        builder.setMinHeight(ToastUtils.dpToPx(250.0f, this));
        builder.setAnimationResId(R.raw.success_reset);
        final ConfirmBoxDialogFragment dialog = builder.build();
        dialog.show(this.getSupportFragmentManager(), "");
        // Dismisses the success dialog after 2000 ms. The `isAdded` check skips a dialog that has
        // already closed, and `dismissAllowingStateLoss` lets the dismissal happen even after the
        // activity's state is saved.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }, 2000L);
    }
    
    /**
     * Hides the action bar and content and runs all three placeholder shimmers.
     * `hideShimmerLoading` undoes each of these steps.
     */
    private void showShimmerLoading() {
        if (ObjectUtils.isNotNull(this.getSupportActionBar())) {
            this.getSupportActionBar().hide();
        }
        this.linearLayoutShimmerEffect.setVisibility(View.VISIBLE);
        this.chatScreenLayout.setVisibility(View.GONE);
        this.shimmerFrameLayoutActionBar.startShimmer();
        this.shimmerFrameLayoutFolder1.startShimmer();
        this.shimmerFrameLayoutFolder2.startShimmer();
    }
}
