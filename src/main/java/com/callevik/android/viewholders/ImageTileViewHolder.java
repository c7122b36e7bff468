/*
 * Binds an image tile: after the base bind sets background, title and tap handling, it fills a
 * description line and an icon. For nodes that are neither group nor form-submission types, the
 * description summarises the node's visible children from the dashboard repository. For those two
 * types it shows the node's own description. The icon is the node's media loaded through
 * GlideLoader, with the type icon as placeholder, or just the type icon when there is no media.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.png.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.widgets.GlideLoader;

import java.util.ArrayList;

public class ImageTileViewHolder extends TileViewHolder {

    ImageView imageView;
    TextView textView;
    TextView descriptionTextView;

    public ImageTileViewHolder(View itemView, NodeTileAdapter adapter) {
        super(itemView, adapter);

        LinearLayout tileView = itemView.findViewById(R.id.adaniTileImageView);
        imageView = itemView.findViewById(R.id.imgView);
        textView = itemView.findViewById(R.id.textView);
        // Reassigns the inherited title field with a direct lookup, after the base constructor's
        // ButterKnife binding has already run.
        adaniTileTextView = itemView.findViewById(R.id.adaniTileTextView);
        descriptionTextView = itemView.findViewById(R.id.adaniTileDescriptionTextView);

        // When the adapter does not show children, the card's layout params are changed in place
        // to the adapter's column width.
        if (!adapter.showChildren) {
            parentCardView.getLayoutParams().width = adapter.getColumnWidth();
        }


    }

    @Override
    public void bind(final NavigationNode node) {
        super.bind(node);
        if (!(node.isGroupType() || node.isFormSubmissionType())) {

            ArrayList groups = (ArrayList) RepositoryHolder.Companion.getInstance().getModelDashBoardNodeRepository().findVisibleChildren(node.getNodeId());
            if (descriptionTextView != null) {
                if (ListHelper.isNotEmpty(groups)) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                    // Example: visible children A, B and C give "A and 2 more", while one child
                    // gives just "A"; each name comes from the child's toString.
                    if (groups.size() > 1) {
                        String text = groups.get(0).toString() + " and " + (groups.size() - 1) + " more";
                        descriptionTextView.setText(text);
                    } else {
                        String text = groups.get(0).toString();
                        descriptionTextView.setText(text);
                    }
                } else {
                    descriptionTextView.setVisibility(View.GONE);
                }
            }
        } else {
            if (descriptionTextView != null) {
                descriptionTextView.setVisibility(View.VISIBLE);
                if (AppUtils.ObjectUtils.isNotBlank(node.getDescription())) {
                    descriptionTextView.setText(node.getDescription());
                } else {
                    // Empty descriptions clear any previous text on a recycled view.
                    descriptionTextView.setText("");
                }
            }
        }

        // The text view is hidden and the image shown on every bind, which resets whatever a
        // recycled view last displayed.
        textView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Report tiles take the adapter's colour for the node as image background; every other
        // type is reset to transparent, so a recycled report tile's colour does not remain.
        if (node.isReportType()) {
            imageView.setBackgroundColor(ContextCompat.getColor(imageView.getContext(), adapter.colorFor(node)));
        } else {
            imageView.setBackgroundColor(ContextCompat.getColor(imageView.getContext(), R.color.transparent));

        }
        if (node.getMedia() == null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), adapter.iconFor(node.getNodeType())));
        } else {
            GlideLoader.with(imageView.getContext())
                    .load(node.getMedia().getUrl())
                    .placeholder(adapter.iconFor(node.getNodeType()))
                    .into(imageView);
        }
    }
}
