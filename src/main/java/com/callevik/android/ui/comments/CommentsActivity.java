/*
 * Hosts a CommentsFragment that shows either a chat's comments or a post's comments. The static
 * start methods put CHAT_ID, or POST_ID together with NODE_ID, into the intent. onCreate reads
 * them back, chooses the mode, passes the ids and an isChatComments flag to the fragment as
 * arguments, and replaces the fragment in the container. onStart then cancels the chat's system
 * notification when the chat and its group are found in the local repositories.
 */
package com.callevik.android.ui.comments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class CommentsActivity extends BaseActivity implements CommentsFragment.BackNavigationListener {

    private UUID chatId;
    private String postId;
    private String nodeId;
    private boolean isChatComments;

    public CommentsActivity() {
        new ArrayList<>();
        // Chat mode is the default until readIntentExtras decides from the intent.
        isChatComments = true;
    }

    private void cancelChatNotification() {
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        ModelChat chatModel = null;

        // In post mode chatId is null, so chatModel stays null and no notification is cancelled.
        if (chatId != null)
            chatModel = repositoryHolder.getModelChatRepository().findById(chatId);

        // Cancels only when the chat exists, has a group id and that group is found.
        if (ValidationUtils.isNotNull(chatModel) &&
                ValidationUtils.isNotNull(chatModel.getGroupId()) &&
                repositoryHolder.getModelGroupRepository().findById(chatModel.getGroupId()) != null) {
            // The notification id is derived from PhoneHelper.sha256 of the chat id string through
            // intValue, and it must equal the id the notification was posted with.
            notificationManager.cancel(PhoneHelper.sha256(chatId.toString()).intValue());
        }
    }

    private void readIntentExtras() {
        // Keys that were not put into the intent read back as null. CHAT_ID comes back as the
        // Serializable UUID that startChatComments stored.
        setChatId((UUID) getIntent().getExtras().get("CHAT_ID"));
        setPostId((String) getIntent().getExtras().get("POST_ID"));
        setNodeId((String) getIntent().getExtras().get("NODE_ID"));

        // determine comment type to display
        if (ValidationUtils.isNotNull(getNodeId()) && ValidationUtils.isNotNull(getPostId())) {
            isChatComments = false;
        } else {
            isChatComments = true;
        }
    }

    /**
     * Start comments activity for the comments of a chat
     *
     * @param ctx    context
     * @param chatId chat id
     */
    public static void startChatComments(Context ctx, UUID chatId) {
        Intent i = new Intent(ctx, CommentsActivity.class);
        // The UUID is stored as a Serializable extra, and readIntentExtras casts it back.
        i.putExtra("CHAT_ID", chatId);
        ctx.startActivity(i);
    }

    /**
     * Start comments activity for the comments of a post
     *
     * @param ctx    context
     * @param postId string
     * @param nodeId string
     */
    public static void startPostComments(Context ctx, String postId, String nodeId) {
        Intent i = new Intent(ctx, CommentsActivity.class);
        i.putExtra("POST_ID", postId);
        i.putExtra("NODE_ID", nodeId);
        ctx.startActivity(i);
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectComments(this);
    }

    public String getNodeId() {
        return nodeId;
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    public String getPostId() {
        return postId;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup xml content view
        setContentView(R.layout.activity_comments);
        // The same id is used both to look up the layout and as the fragment container.
        int containerResourceId = R.id.model_background;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.comments);

        RelativeLayout comments_background = findViewById(containerResourceId);
        Fragment dialog = new CommentsFragment();

        // read intent extras
        readIntentExtras();

        Bundle args = new Bundle();
        // The chat id is passed as a string and omitted when null. The node and post ids are put
        // even when null.
        if (ValidationUtils.isNotNull(chatId)) {
            args.putString("CHAT_ID", chatId.toString());
        }
        args.putString("NODE_ID", nodeId);
        args.putString("POST_ID", postId);
        args.putBoolean("isChatComments", isChatComments);
        dialog.setArguments(args);

        //Insert the fragment by replacing any existing fragment
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // Sets the enter animation and the pop-exit animation, with none for the other two
        // transitions.
        fragmentManager.setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0);
        fragmentManager.replace(containerResourceId, dialog, "");
        // Allows the commit even after the activity state has been saved, at the cost of the
        // transaction possibly being lost on restore.
        fragmentManager.commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, after onCreate has read the chat id, so a
        // notification posted meanwhile is also cleared.
        super.onStart();
        // cancel chat notification
        cancelChatNotification();
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
