/*
 * Concrete binding for the query card layout. The public constructor has mapBindings gather 26
 * views from the root: slot 0 for the root LinearLayout and 1 to 25 for the ids in viewsWithIds.
 * The private constructor casts slots 1 to 25 into the base constructor and holds slot 0 itself,
 * as the base keeps no root field. A single dirty flag drives rebinds: invalidateAll sets it and
 * schedules a pass, hasPendingBindings reads it, and executeBindings clears it.
 */
package com.callevik.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.png.android.R;
import com.callevik.android.spinners.CustomSpinner;

public class FormQueryBindingImpl extends FormQueryBinding {

    /**
     * Null: this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // view ids mapped to their index in the bindings array
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.activity_form_card_view, 1);
        viewsWithIds.put(R.id.card_view_layout_chart, 2);
        viewsWithIds.put(R.id.card_view_txt_query_name, 3);
        viewsWithIds.put(R.id.card_view_btn_view_option, 4);
        viewsWithIds.put(R.id.activity_form_car_view_separtor, 5);
        viewsWithIds.put(R.id.form_query_basic_ops, 6);
        viewsWithIds.put(R.id.form_query_iv_aggregate_dimensions, 7);
        viewsWithIds.put(R.id.form_query_iv_pivot_dimensions, 8);
        viewsWithIds.put(R.id.form_query_share_chart, 9);
        viewsWithIds.put(R.id.form_query_spn_chart_type, 10);
        viewsWithIds.put(R.id.form_query_ll_render_chart, 11);
        viewsWithIds.put(R.id.card_view_line_chart, 12);
        viewsWithIds.put(R.id.card_view_bar_chart, 13);
        viewsWithIds.put(R.id.card_view_pie_chart, 14);
        viewsWithIds.put(R.id.table_header, 15);
        viewsWithIds.put(R.id.form_query_hsv_tabular_chart, 16);
        viewsWithIds.put(R.id.form_query_tabular_chart, 17);
        viewsWithIds.put(R.id.card_view_hdr_min, 18);
        viewsWithIds.put(R.id.card_view_txt_min, 19);
        viewsWithIds.put(R.id.card_view_hdr_avg, 20);
        viewsWithIds.put(R.id.card_view_txt_avg, 21);
        viewsWithIds.put(R.id.card_view_hdr_max, 22);
        viewsWithIds.put(R.id.card_view_txt_max, 23);
        viewsWithIds.put(R.id.card_view_hdr_total, 24);
        viewsWithIds.put(R.id.card_view_txt_total, 25);
    }

    /**
     * Outer LinearLayout from slot 0, kept here because FormQueryBinding declares no root field.
     */
    private final LinearLayout rootLayout;
    // non-zero while a rebind is pending
    private long dirtyFlags = -1L;

    public FormQueryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 26 is the root slot plus the 25 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
    }

    private FormQueryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base's parameter order, so indices jump around. The first,
        // bindings[5], is the separator View and the third, bindings[13], is the BarChart; every
        // index 1 to 25 is used once.
        super(bindingComponent, root, 0, (android.view.View) bindings[5], (CardView) bindings[1], (BarChart) bindings[13], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[22], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[24], (android.widget.LinearLayout) bindings[2], (LineChart) bindings[12], (PieChart) bindings[14], (android.widget.TextView) bindings[21], (android.widget.TextView) bindings[23], (android.widget.TextView) bindings[19], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[25], (android.widget.LinearLayout) bindings[6], (android.widget.HorizontalScrollView) bindings[16], (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[8], (android.widget.LinearLayout) bindings[11], (android.widget.ImageView) bindings[9], (CustomSpinner) bindings[10], (TableLayout) bindings[17], (TableLayout) bindings[15]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Resets the root's plain view tag before setRootTag links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the binding dirty so one rebind is scheduled.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flag.
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;

        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means pending; 0x1 is the only bit this class sets.
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound, the pass just marks the binding clean.
            this.dirtyFlags = 0;
        }
    }

}
