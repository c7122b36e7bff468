/*
 * A RecyclerView that trades places with an empty-state view when its adapter has no items, and
 * damps vertical flings. The empty view is inflated from a layout and filled with optional text
 * and an image. It is then added to this list's parent with the list's own layout params, so it
 * takes the list's place. An adapter observer registered in setAdapter calls updateEmptyState on
 * every event that changes the item count. Every setEmptyView variant needs the list to already
 * sit inside a ViewGroup parent.
 */
package com.callevik.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;

public class EmptyRecyclerView extends RecyclerView {
    @SuppressWarnings("CanBeFinal")
    private double velocityGradient = 0.786;
    private View emptyView = null;

    /**
     * Does nothing until both an empty view and an adapter are set. Otherwise exactly one of the
     * empty view and this list is visible, decided by getItemCount() == 0.
     */
    public void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        }
    }

    private final RecyclerView.AdapterDataObserver adapterObserver =
        new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }
        };

    @SuppressWarnings({"UnusedDeclaration", "UnusedAssignment"})
    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSchedulerEmptyView(int titleId, int imageId, int subtextId) {
        // The layout is inflated without attaching it to this list, because setEmptyView adds it
        // to the parent instead. A zero title or subtext id leaves the layout's own text, and a
        // zero image id hides the image.
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_list_view_scheduler, this, false));
        TextView emptyText = getEmptyView().findViewById(R.id.empty_text_scheduler);
        if (emptyText != null && titleId != 0) {
            emptyText.setText(titleId);
        }
        ImageView emptyImage = getEmptyView().findViewById(R.id.empty_image_scheduler);
        if (emptyImage != null) {
            if (imageId != 0) {
                emptyImage.setVisibility(VISIBLE);
                emptyImage.setImageResource(imageId);
            } else {
                emptyImage.setVisibility(GONE);
            }
        }

        TextView emptySubtext = getEmptyView().findViewById(R.id.empty_subtext_scheduler);
        if (emptySubtext != null && subtextId != 0) {
            emptySubtext.setText(subtextId);
        }
    }

    public void setEmptyViewWithTextAndIcon(final String title, int imageId) {
        // A null title keeps the layout's text, and a zero image id hides the image.
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list_view, this, false));
        TextView emptyText = getEmptyView().findViewById(R.id.empty_text);
        if (emptyText != null && title != null) {
            emptyText.setText(title);
        }

        ImageView emptyImage = getEmptyView().findViewById(R.id.empty_image);

        if (emptyImage != null) {
            if (imageId != 0) {
                emptyImage.setVisibility(VISIBLE);
                emptyImage.setImageResource(imageId);
            } else {
                emptyImage.setVisibility(GONE);
            }
        }
    }

    public void setEmptyViewWithSubtext(int titleId, int imageId, int subtextId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list_view, this, false));
        TextView emptyText = getEmptyView().findViewById(R.id.empty_text);
        if (emptyText != null && titleId != 0) {
            emptyText.setText(titleId);
        }

        TextView emptySubtext = getEmptyView().findViewById(R.id.empty_subtext);
        if (emptySubtext != null && subtextId != 0) {
            emptySubtext.setText(subtextId);
        }

        ImageView emptyImage = getEmptyView().findViewById(R.id.empty_image);

        if (emptyImage != null) {
            if (imageId != 0) {
                emptyImage.setVisibility(VISIBLE);
                emptyImage.setImageResource(imageId);
            } else {
                emptyImage.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only the vertical velocity is scaled. The int cast truncates toward zero, so -1001
        // becomes -786.
        return super.fling(velocityX, (int) (velocityY * velocityGradient));
    }

    public View getEmptyView() {
        return emptyView;
    }

    @SuppressWarnings("unused")
    public double getVelocityGradient() {
        return velocityGradient;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unregistered first so that its later changes stop toggling this
        // list's visibility.
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // With a null adapter this changes nothing, and visibility stays as it was last set.
        updateEmptyState();
    }

    public void setEmptyView(View empty) {
        // Requires a ViewGroup parent. With none, addView throws after the field already holds the
        // new view.
        ViewGroup parent = (ViewGroup) getParent();
        if (this.emptyView != null) {
            try {
                // Removes the previous empty view so that repeated calls leave only one in the
                // parent. A failure here is printed and ignored.
                parent.removeView(emptyView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        this.emptyView = empty;
        this.emptyView.setTag(0);
        // Sharing the list's layout params makes the empty view occupy the same space in the
        // parent.
        this.emptyView.setLayoutParams(getLayoutParams());
        parent.addView(emptyView);
        updateEmptyState();
    }

    public void setEmptyViewWithTitleOnly(int stringId) {
        setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_list_view, this, false));
        TextView emptyText = getEmptyView().findViewById(R.id.empty_text);
        if (emptyText != null) {
            // stringId is used without a check, unlike the other variants, which skip a zero id.
            emptyText.setText(stringId);
        }
    }

    public void setVelocityGradient(double velocityGradient) {
        // There is no range check. A value of 1.0 leaves flings unchanged.
        this.velocityGradient = velocityGradient;
    }
}
