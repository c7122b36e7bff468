/*
 * Hosts the feed of posts for one node. It reads the node and company ids that start passed as
 * extras, titles the toolbar from the node's stored record, and places a FeedAndPostFragment for
 * those ids in the container. start and readIntentExtras share the NODE_ID and COMPANY_ID keys.
 * onCreate reads the extras before it loads the title or builds the fragment.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.utils.AppUtils;

import java.util.UUID;

public class FeedAndPostActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar postToolbar;

    private String nodeId;
    private String companyId;

    private void readIntentExtras() {
        // A missing node id extra is kept as null, so the null check in onCreate skips the title.
        Object nodeIdExtra = getIntent().getExtras().get("NODE_ID");
        this.setNodeId(nodeIdExtra == null ? null : String.valueOf(nodeIdExtra));
        // String.valueOf turns a missing company id into the text "null" rather than a null
        // reference.
        this.setCompanyId(String.valueOf(getIntent().getExtras().get("COMPANY_ID")));
    }

    private void setupToolbar() {
        setSupportActionBar(postToolbar);
        getSupportActionBar().setTitle(R.string.post_activity_title);
    }

    public static void start(Context context, UUID nodeID,String companyId) {
        Intent intent = new Intent(context, FeedAndPostActivity.class);
        // The UUID goes in as a Serializable extra, and readIntentExtras turns it back into its
        // string form.
        intent.putExtra("NODE_ID", nodeID);
        intent.putExtra("COMPANY_ID", companyId);
        context.startActivity(intent);
    }

    @Override
    protected void injectComponent(ActivityComponent injector) {
        injector.injectFeedAndPost(this);
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_and_post);

        ButterKnife.bind(this);

        // The toolbar must be bound before it becomes the action bar. Its resource title is later
        // replaced by loadTitle when a node id exists.
        setupToolbar();

        readIntentExtras();

        if (AppUtils.ObjectUtils.isNotNull(getNodeId())) {
            // The node id must be a UUID string, or UUID.fromString throws.
            loadTitle(UUID.fromString(getNodeId()));
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The slot order is enter, exit, pop enter, pop exit. The fragment slides in from the
        // right, and exit_to_right is used when the back stack is popped.
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, 0, R.anim.exit_to_right, 0);
        fragmentTransaction.replace(R.id.fragment_container, FeedAndPostFragment.newInstance(getNodeId(), getCompanyId()), "");
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the toolbar title.
     * @param title title of the toolbar
     */
    public void setToolbarTitle(String title) {
        postToolbar.setTitle(title);
    }

    /**
     * Sets the toolbar title to the localised title of the given node.
     * @param nodeId node ID
     */
    public void loadTitle(UUID nodeId) {
        // The repository must find the node, because its title is read with no null check.
        setToolbarTitle(repositoryHolder.getModelDashBoardNodeRepository().findByNodeId(nodeId).getLocalisedTitle());
    }

    @Override
    public String getScreenName() {
        return "FeedAndPostActivity";
    }
}
