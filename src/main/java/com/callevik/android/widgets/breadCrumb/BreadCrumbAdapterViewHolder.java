/*
 * Holds the title, arrow and bar views of one crumb row, with the fields filled by ButterKnife.
 * bind sets the title and hides the arrow on the last crumb. It installs a tap handler that pops
 * the shared stack back to the tapped crumb, then applies the style colors, with extra selected
 * styling on the last crumb.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.Stack;

public class BreadCrumbAdapterViewHolder<V, VH extends BreadCrumbAdapterViewHolder>
        extends RecyclerView.ViewHolder {

    @BindView(R.id.crumb_text)
    TextView crumbsTitle;

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.view_bar)
    Button bar;

    public BreadCrumbAdapterViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields; bind would fail with null views if this had not run.
        ButterKnife.bind(this, itemView);
    }

    public void bind(Context context, int position, final Stack<BreadCrumbItem<V>> items, final BreadCrumbClickListener<V> clickListener, BreadCrumbTabStyle<V> tabStyle, final BreadCrumbAdapter adapter) {
        crumbsTitle.setText(items.get(position).getTitle());

        // The last stack entry is the current crumb, so no arrow follows it.
        if (position == items.size() - 1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        crumbsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the current crumb does nothing. position is the index captured when the
                // row was bound.
                if (position != items.size() - 1) {
                    if (clickListener != null) {
                        // The click listener sees the tapped item before anything is popped.
                        clickListener.onCrumbClick(items.get(position), position);
                    }
                    // Pops until the tapped crumb is on top. For size 5 and tap at 1, i runs 4, 3,
                    // 2, which is three pops, leaving size 2. After each pop the style hears the
                    // new top: indexes 3, 2, then 1.
                    for (int i = items.size() - 1; position < i; i--) {
                        items.pop();
                        adapter.notifyDataSetChanged();
                        if (ValidationUtils.not(items.isEmpty())) {
                            if (tabStyle != null) {
                                tabStyle.onCrumbSelected(items.get(items.size() - 1));
                            }
                        }
                    }
                }
            }
        });

        if (tabStyle != null) {
            if (tabStyle.isTabBarHidden()) {
                bar.setVisibility(View.GONE);
            } else {
                bar.setVisibility(View.VISIBLE);
            }

            // 0 means unset. Non-zero values are color resource ids resolved through
            // getResources().getColor.
            if (tabStyle.getAllArrowColor() != 0) {
                imageView.setColorFilter(context.getResources().getColor(tabStyle.getAllArrowColor()));
            } else {
                imageView.setColorFilter(context.getResources().getColor(R.color.black_text));
            }

            if (tabStyle.getAllTextColor() != 0) {
                crumbsTitle.setTextColor(context.getResources().getColor(tabStyle.getAllTextColor()));
            } else {
                crumbsTitle.setTextColor(context.getResources().getColor(R.color.black_text));
            }

            // Resets any bold left over from an earlier bind as the last crumb, since holders are
            // recycled.
            crumbsTitle.setTypeface(null, Typeface.NORMAL);
        }

        // Selected styling overrides the base colors only for the last crumb, and only for the
        // fields that are non-zero.
        if (tabStyle != null && position == items.size() - 1) {
            if (tabStyle.getSelectedTextColor() != 0) {
                crumbsTitle.setTextColor(context.getResources().getColor(tabStyle.getSelectedTextColor()));
                crumbsTitle.setTypeface(null, Typeface.BOLD);
            }
            if (tabStyle.getSelectedArrowTint() != 0) {
                imageView.setColorFilter(context.getResources().getColor(tabStyle.getSelectedArrowTint()));
            }
            if (tabStyle.getSelectedBarColor() != 0) {
                bar.setBackgroundColor(context.getResources().getColor(tabStyle.getSelectedBarColor()));
            }
        } else {
            // Runs when there is no style or the row is not last. A last row with a style but no
            // selected bar color keeps its current bar background.
            bar.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }
}
