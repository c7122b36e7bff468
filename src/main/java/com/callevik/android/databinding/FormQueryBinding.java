/*
 * Abstract binding base for a query result card. The card is a CardView with a query name, a
 * view-option text, aggregate, pivot and share icons, and a chart-type CustomSpinner. It also
 * holds line, bar and pie charts from the MPAndroidChart library, a tabular chart with a header
 * table, and min, average, max and total texts. The constructor passes only the binding component,
 * root and local field count to ViewDataBinding and keeps no view fields.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.callevik.android.spinners.CustomSpinner;

public abstract class FormQueryBinding extends ViewDataBinding {

    /**
     * FormQueryBindingImpl fills each parameter from a cast slot of its bindings array, so
     * reordering parameters here requires the same change in that call.
     */
    protected FormQueryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View activityFormCarViewSeparator, CardView activityFormCardView, BarChart cardViewBarChart,
                               TextView cardViewBtnViewOption, TextView cardViewHdrAvg, TextView cardViewHdrMax,
                               TextView cardViewHdrMin, TextView cardViewHdrTotal, LinearLayout cardViewLayoutChart,
                               LineChart cardViewLineChart, PieChart cardViewPieChart, TextView cardViewTxtAvg,
                               TextView cardViewTxtMax, TextView cardViewTxtMin, TextView cardViewTxtQueryName,
                               TextView cardViewTxtTotal, LinearLayout formQueryBasicOps,
                               HorizontalScrollView formQueryHsvTabularChart, ImageView formQueryIvAggregateDimensions,
                               ImageView formQueryIvPivotDimensions, LinearLayout formQueryLlRenderChart,
                               ImageView formQueryShareChart, CustomSpinner formQuerySpnChartType, TableLayout formQueryTabularChart,
                               TableLayout tableHeader) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
