/*
 * Shows a stack of crumbs in a RecyclerView, handing each row's look and tap handling to the view
 * holder. It can also flash one row. A caller marks a position with setSelectedPosition and then
 * asks for that row to be redrawn. On that bind the row turns red, shakes, and gets its styled
 * color back when the animation ends. The items stack is shared by reference with its owner, and
 * the view holder pops it directly.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;

import java.util.Stack;

public class BreadCrumbAdapter<V, VH extends BreadCrumbAdapterViewHolder> extends
        RecyclerView.Adapter<VH> {

    private final Stack<BreadCrumbItem<V>> items;
    private final Context context;
    private BreadCrumbClickListener<V> clickListener;
    private BreadCrumbTabStyle tabStyle;
    /**
     * -1 means no row is marked. The mark is one-shot, because onBindViewHolder clears it the
     * first time it binds that row.
     */
    private int selectedPosition = -1;

    public BreadCrumbAdapter(Stack<BreadCrumbItem<V>> items,
                             Context context, BreadCrumbClickListener<V> clickListener,
                             BreadCrumbTabStyle tabStyle) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
        this.tabStyle = tabStyle;
    }

    /**
     * Puts back the text color the row had before the red flash when the shake animation ends. The
     * null check keeps the callback from failing on a missing view.
     */
    private void restoreTextColorAfter(TextView textView, Animation animation, int originalColor) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (textView != null) {
                    textView.setTextColor(originalColor);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.bind(context, position, items, clickListener, tabStyle, this);
        if (position == getSelectedPosition()) {
            // Cleared before animating so that a later rebind of the same row, for example after
            // notifyDataSetChanged, doesn't shake it again.
            setSelectedPosition(-1);
            // Read after bind has applied the style colors, so the restore returns to the styled
            // color rather than the layout default.
            int originalColor = holder.crumbsTitle.getCurrentTextColor();
            holder.crumbsTitle.setTextColor(context.getResources().getColor(R.color.Red));
            Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
            holder.crumbsTitle.startAnimation(shakeAnimation);
            restoreTextColorAfter(holder.crumbsTitle, shakeAnimation, originalColor);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.breadcrumb_text, parent, false);
        // The cast is unchecked, and the object created is always the base holder class.
        return (VH) new BreadCrumbAdapterViewHolder(view);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Only later binds pick up the new listener. Each row's click handler captures the listener
     * that was passed to it at bind time, so rows already on screen keep the old one until they
     * are rebound.
     */
    public void setOnCrumbClickListener(BreadCrumbClickListener breadCrumbClickListener) {
        this.clickListener = breadCrumbClickListener;
    }
}
