/*
 * Seen tab of the message status screen and the base of the delivered and open tabs. loadData
 * splits the entries from the arguments into reached and not-reached lists using hasReached. It
 * writes each count into a title string and gives each list its own adapter. Subclasses change
 * only the status test and the two title resources.
 */
package com.callevik.android.ui.entityStatus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.models.EntityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab of the message status screen: the members who saw the message, and those who have not yet.
 * The entries come from the shared arguments under "entityInfoList".
 */
public class SeenStatusFragment extends BaseFragment {

    @BindView(R.id.read_recycler_view)
    RecyclerView readRecyclerView;
    @BindView(R.id.unread_recycler_view)
    RecyclerView unreadRecyclerView;
    @BindView(R.id.not_Yet_Seen_TextView)
    TextView notYetSeenTextView;
    @BindView(R.id.seen_TextView)
    TextView seenTextView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_entity_status_list;
    }

    /** Whether a member with this status counts as reached in this tab: seen or opened. */
    protected boolean hasReached(String status) {
        // The test ignores case. A null or unknown status is not reached, so that member is listed
        // as not yet seen.
        return "SEEN".equalsIgnoreCase(status) || "READ".equalsIgnoreCase(status) || "OPENED".equalsIgnoreCase(status);
    }

    /**
     * Must name a format string with one argument, because loadData passes the list size.
     */
    protected int getReachedTitle() {
        return R.string.seen_by;
    }

    protected int getNotReachedTitle() {
        return R.string.not_yet_seen;
    }

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
        readRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        unreadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void loadData() {
        // Every entry goes to exactly one of the two lists, so the two counts always add up to the
        // number of entries.
        ArrayList<EntityInfo> reached = new ArrayList<>();
        ArrayList<EntityInfo> notReached = new ArrayList<>();
        Bundle arguments = getArguments();
        // A missing bundle or list leaves both lists empty, and both titles then show 0.
        List<EntityInfo> entities = arguments != null ? (List<EntityInfo>) arguments.getSerializable("entityInfoList") : null;
        if (entities != null) {
            for (EntityInfo entityInfo : entities) {
                if (hasReached(entityInfo.getStatus())) {
                    reached.add(entityInfo);
                } else {
                    notReached.add(entityInfo);
                }
            }
        }
        // The count is the format argument. For example, three seen members make the reached title
        // format with 3.
        seenTextView.setText(getString(getReachedTitle(), reached.size()));
        notYetSeenTextView.setText(getString(getNotReachedTitle(), notReached.size()));
        // New adapters are built on every load instead of updating the old ones.
        readRecyclerView.setAdapter(new EntityInfoAdapter(getContext(), reached));
        unreadRecyclerView.setAdapter(new EntityInfoAdapter(getContext(), notReached));
    }
}
