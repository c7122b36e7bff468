/*
 * Abstract binding for the filter-form activity layout. A subclass locates every view and passes
 * them all, in one fixed order, to the single constructor. That constructor hands the binding
 * component, root and local field count to ViewDataBinding and keeps fourteen of the views as
 * public final fields for callers.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

public abstract class ActivityFilterFormBinding extends ViewDataBinding {

    /**
     * The root view; the subclass passes slot 0 here, which is found by its binding tag rather
     * than by ID.
     */
    public final DrawerLayout drawerLayout;

    /**
     * The view with ID end_date; startDateTxt below is the one with ID start_date.
     */
    public final TextView endDateTxt;

    public final RecyclerView filterFormRecyclerView;

    public final ViewPager filterFormViewPager;

    public final LinearLayout formFilteringHamburgerMenu;

    /**
     * Slot 1, which is also found by binding tag rather than by ID.
     */
    public final NavigationView navigationView;

    public final RecyclerView selectedFieldsRecyclerView;

    public final RecyclerView selectedStatusesRecyclerView;

    /**
     * Found by R.id.sort_up_down, not by an ID named after this field.
     */
    public final ImageView sortUpDownIcon;

    public final TextView startDateTxt;

    /**
     * Found by R.id.status_spinner_linear_layout.
     */
    public final LinearLayout statusSpinnerLayout;

    public final TextView textViewFormName;

    public final TextView textViewSortByItem;

    public final Toolbar toolbar;

    /**
     * Parameter order must match the subclass argument list exactly. Many neighbouring parameters
     * share a type, such as the runs of TextView and RecyclerView, so a shift still compiles but
     * puts views in the wrong fields.
     */
    protected ActivityFilterFormBinding(final Object _bindingComponent, final View _root, final int _localFieldCount
        , final TextView Formname, final TextView StatusesToDisplayed
        , final DrawerLayout drawerLayout, final TextView endDateTxt, final TextView fieldNamesToDisplayed
        , final RecyclerView filterFormRecyclerView, final ViewPager filterFormViewPager
        , final LinearLayout formFilteringHamburgerMenu, final LinearLayout formNameLinearLayout
        , final View horizontalLine1, final NavigationView navigationView
        , final RecyclerView selectedFieldsRecyclerView, final RecyclerView selectedStatusesRecyclerView
        , final TextView sortByTextView, final ImageView sortImage, final ImageView sortUpDownIcon
        , final TextView startDateTxt, final LinearLayout statusSpinnerLayout
        , final TextView textViewFormName, final TextView textViewSortByItem, final Toolbar toolbar
        , final View verticalLine1, final View verticalLine2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.endDateTxt = endDateTxt;
        this.filterFormRecyclerView = filterFormRecyclerView;
        this.filterFormViewPager = filterFormViewPager;
        this.formFilteringHamburgerMenu = formFilteringHamburgerMenu;
        this.navigationView = navigationView;
        this.selectedFieldsRecyclerView = selectedFieldsRecyclerView;
        this.selectedStatusesRecyclerView = selectedStatusesRecyclerView;
        this.sortUpDownIcon = sortUpDownIcon;
        this.startDateTxt = startDateTxt;
        this.statusSpinnerLayout = statusSpinnerLayout;
        this.textViewFormName = textViewFormName;
        this.textViewSortByItem = textViewSortByItem;
        this.toolbar = toolbar;
    }

}
