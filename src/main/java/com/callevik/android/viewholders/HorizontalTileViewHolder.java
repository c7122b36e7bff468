/*
 * Binds a tile that shows a node's title above a nested two-column grid holding at most
 * maxVisibleChildren of its children. For nodes that are not labels, it shows a view-more hint
 * when there are more children than that. Each bind builds a new NodeTileAdapter for the grid from
 * the current adapter's callback, data helper and activity. It then stores that new adapter in
 * this holder's adapter field, so later reads of the field see the nested adapter.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.AppUtils;

import java.util.ArrayList;

public class HorizontalTileViewHolder extends TileViewHolder {
    /**
     * A mutable static shared by every instance: it caps the children handed to the nested grid
     * and sets the threshold for the view-more hint.
     */
    public static int maxVisibleChildren = 4;

    private RecyclerView horizontalRecyclerView;
    private TextView viewMoreTextView;
    private ImageView viewMoreImageView;
    private ObjectMapper objectMapper;
    private UserSession typeHelper;


    public HorizontalTileViewHolder(View itemView,
                                    NodeTileAdapter adapter,
                                    ObjectMapper objectMapper, UserSession typeHelper) {
        super(itemView, adapter);
        horizontalRecyclerView = itemView.findViewById(R.id.horizontalRecyclerView);
        viewMoreTextView = itemView.findViewById(R.id.textView_view_more);
        viewMoreImageView = itemView.findViewById(R.id.imageView_view_more);
        this.objectMapper = objectMapper;
        this.typeHelper = typeHelper;
    }

    @Override
    public void bind(final NavigationNode node) {
        if (adaniTileTextView != null) {
            adaniTileTextView.setText(node.getLocalisedTitle());
        }

        if (node.isLabelType()) {
            viewMoreTextView.setVisibility(View.GONE);
            viewMoreImageView.setVisibility(View.GONE);
        } else {

            // Example with the cap of 4: four children hide the hint and five show it; null
            // children also show it, because the first test fails.
            if (node.getChildren() != null && node.getChildren().size() <= maxVisibleChildren) {
                viewMoreTextView.setVisibility(View.GONE);
                viewMoreImageView.setVisibility(View.GONE);
            } else {
                viewMoreTextView.setVisibility(View.VISIBLE);
                viewMoreImageView.setVisibility(View.VISIBLE);
            }
        }

        if (parentCardView != null) {
            // Only label nodes act on a tap; the listener reads the adapter field when tapped, and
            // by then it holds the nested adapter set below.
            parentCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.ObjectUtils.isTrue(node.isLabelType())) {
                        adapter.onNodeClick(node);
                    }
                }
            });
        }

        // The subList view is copied into a new ArrayList, so the nested adapter gets its own list
        // rather than a window onto the node's children; the later boolean is true only when
        // children are null.
        NodeTileAdapter adapter = new NodeTileAdapter(this.adapter.callback,
                this.objectMapper,
                this.typeHelper,
                node.getNodeId().toString(),
                false,
                false,
                AppUtils.ObjectUtils.isNotNull(node.getChildren()) ?
                        new ArrayList<>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxVisibleChildren)))
                        : null,
                AppUtils.ObjectUtils.isNull(node.getChildren()),
                this.adapter.getDataHelper());
        // From here on this.adapter is the nested adapter, so the layout manager below and the
        // next bind on this holder read from it.
        this.adapter = adapter;

        horizontalRecyclerView.setAdapter(adapter);

        // Despite the variable type, this is a two-column GridLayoutManager, which extends
        // LinearLayoutManager.
        LinearLayoutManager lLayout = new GridLayoutManager(this.adapter.activity, 2);
        lLayout.setInitialPrefetchItemCount(10);

        // A pool size of zero for summary views stops them being kept for reuse, so each summary
        // item is created fresh.
        horizontalRecyclerView.getRecycledViewPool().setMaxRecycledViews(NodeTileAdapter.TYPE_SUMMARY, 0);
        horizontalRecyclerView.setLayoutManager(lLayout);

    }
}
