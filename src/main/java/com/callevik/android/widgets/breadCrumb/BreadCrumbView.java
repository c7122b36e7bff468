/*
 * A custom layout that inflates a horizontal RecyclerView of crumbs and serves as its own style
 * provider. It owns the items stack, index 0 being the root and the top the current crumb, and
 * shares it with the adapter and the holders, which pop it on taps. Public methods push, pop or
 * clear the stack, tell the adapter to redraw, and report the new top through the change listener.
 * Color and bar setters only store values. The holder reads them during bind, so rows already on
 * screen change only when they are rebound.
 */
package com.callevik.android.widgets.breadCrumb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.Stack;

public class BreadCrumbView extends LinearLayout implements BreadCrumbTabStyle {

    private RecyclerView recyclerView;
    private int allTabArrowColor;
    private int allTabTextColor;
    private int selectedTabArrowColor;
    private int selectedTabTextColor;
    private int selectedTabBarColor;
    private Context context;
    private boolean hideTabBar;
    private int selectedArrowColor;
    private BreadCrumbClickListener crumbClickListener;
    private BreadCrumbChangeListener changeListener;
    private BreadCrumbAdapter adapter;

    public BreadCrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // items, declared further down, is already set here, because field initializers run after
        // super returns and before this body.
        initRecyclerView();
    }

    private int getAllTabArrowColor() {
        return allTabArrowColor;
    }

    private int getAllTabTextColor() {
        return allTabTextColor;
    }

    private int getSelectedArrowColor() {
        return selectedArrowColor;
    }

    private int getSelectedTabArrowColor() {
        return selectedTabArrowColor;
    }

    private int getSelectedTabBarColor() {
        return selectedTabBarColor;
    }

    private int getSelectedTabTextColor() {
        return selectedTabTextColor;
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View container = inflater.inflate(R.layout.breadcrumb_layout, this);
        recyclerView = (RecyclerView) container.findViewById(R.id.recycler_view_bread_crumb);
        // crumbClickListener is still null at this point; setOnBreadCrumbListner later passes the
        // real one to the adapter.
        adapter = new BreadCrumbAdapter(items, getContext(), crumbClickListener, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private boolean shouldHideTabBar() {
        return hideTabBar;
    }

    private void setAllTabArrowColor(int color) {
        this.allTabArrowColor = color;
    }

    private void setAllTabTextColor(int color) {
        this.allTabTextColor = color;
    }

    private void setHideTabBar(boolean hide) {
        this.hideTabBar = hide;
    }

    private void setSelectedArrowColor(int color) {
        this.selectedArrowColor = color;
    }

    private void setSelectedTabArrowColor(int color) {
        this.selectedTabArrowColor = color;
    }

    private void setSelectedTabBarColor(int color) {
        this.selectedTabBarColor = color;
    }

    private void setSelectedTabTextColor(int color) {
        this.selectedTabTextColor = color;
    }

    /**
     * The same stack object is handed to the adapter, so every change here and in the holders is
     * seen by both.
     */
    private Stack<BreadCrumbItem<ModelSchemaProperty>> items = new Stack<>();

    @Override
    public int getAllArrowColor() {
        return getAllTabArrowColor();
    }

    @Override
    public int getAllTextColor() {
        return getAllTabTextColor();
    }

    @Override
    public void onCrumbSelected(BreadCrumbItem item) {
        if (changeListener != null) {
            changeListener.onItemChanged(item);
        }
    }

    @Override
    public int getSelectedTextColor() {
        return getSelectedTabTextColor();
    }

    @Override
    public boolean isTabBarHidden() {
        return shouldHideTabBar();
    }

    @Override
    public int getSelectedArrowTint() {
        return getSelectedTabArrowColor();
    }

    @Override
    public int getSelectedBarColor() {
        return getSelectedTabBarColor();
    }

    /**
     * Returns a new list in root-to-current order. Changing it does not change the stack.
     */
    public ArrayList<BreadCrumbItem> getAllItems() {
        ArrayList<BreadCrumbItem> data = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            data.add(items.get(i));
        }
        return data;
    }

    public void setAllArrowColor(int i) {
        setAllTabArrowColor(i);
    }

    public void setAllTextColor(int i) {
        setAllTabTextColor(i);
    }

    /**
     * Finds the first crumb whose payload, cast to ModelSchemaProperty, has a localised title
     * equal to title. That row is then flashed on its next bind. With no match the index stays -1,
     * which is also the adapter's no-selection value. A payload of another type throws
     * ClassCastException.
     */
    public void selectTabByTitle(String title) {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            final ModelSchemaProperty modelSchemaProperty = (ModelSchemaProperty) items.get(i).getData();
            if (modelSchemaProperty.getLocalisedTitle().equals(title)) {
                index = i;
                break;
            }
        }
        adapter.setSelectedPosition(index);
        adapter.notifyItemChanged(index);
    }

    public void setCrumbsBackgroundColor(int i) {
        // The argument is a color resource id, not a color value.
        recyclerView.setBackgroundColor(getContext().getResources().getColor(i));
    }

    public void setTabBarHidden(boolean hidden) {
        setHideTabBar(hidden);
    }

    /**
     * Throws EmptyStackException when the stack is empty. The change listener is told the new top
     * only if one remains.
     */
    public void removeLastItem() {
        items.pop();
        recyclerView.getAdapter().notifyDataSetChanged();
        if (ValidationUtils.not(items.isEmpty())) {
            if (changeListener != null) {
                changeListener.onItemChanged(items.get(items.size() - 1));
            }
        }
    }

    public void setBreadCrumbChangeListener(BreadCrumbChangeListener listener) {
        changeListener = listener;
    }

    public void setOnBreadCrumbListner(BreadCrumbClickListener crumbClickListener) {
        this.crumbClickListener = crumbClickListener;
        adapter.setOnCrumbClickListener(crumbClickListener);
    }

    /**
     * The push happens at once, but the redraw, the scroll and the listener call are posted to run
     * later on the view's message queue. The listener gets the pushed item, and only when its
     * title is not null.
     */
    public void addItem(final BreadCrumbItem item) {
        items.push(item);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getAdapter().notifyDataSetChanged();
                // Scrolls to the last index; with 4 items that is position 3.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                if (ValidationUtils.not(items.isEmpty())) {
                    if (changeListener != null) {
                        if (item.getTitle() != null) {
                            changeListener.onItemChanged(item);
                        }
                    }
                }
            }
        });
    }

    public void clearItems() {
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        // After clear the stack is empty, so the change listener is not called here.
        if (ValidationUtils.not(items.isEmpty())) {
            if (changeListener != null) {
                changeListener.onItemChanged(items.get(items.size() - 1));
            }
        }
    }

    /**
     * Stored for the selected crumb's arrow tint and read through getSelectedArrowTint during the
     * next bind.
     */
    public void setSelectedTabArrowTint(int i) {
        setSelectedTabArrowColor(i);
    }

    public void setSelectedTabBarTint(int i) {
        setSelectedTabBarColor(i);
    }

    public void setSelectedTabTextTint(int i) {
        setSelectedTabTextColor(i);
    }
}
