/*
 * Holds one RecyclerView row of a report screen. The constructor looks up the title and its
 * container, the no-data text, the table, the bar, line and pie charts with their containers, the
 * legend, the indicator scroll view and two vertical labels. Getters expose these views to the
 * code that binds the row. The holder marks itself not recyclable, so RecyclerView never moves it
 * into its pool for reuse at another position.
 */
package com.callevik.android.ui.reports;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.flexbox.FlexboxLayout;
import com.png.android.R;
import com.callevik.android.models.ReportData;

/**
 * Every field is set once in the constructor and never reassigned, so each getter returns the same
 * view for the holder's whole life.
 */
class ReportViewHolder extends RecyclerView.ViewHolder {
    private TextView noDataText;
    private TextView titleText;
    private TableView tableView;
    private LineChart lineChart;
    private BarChart barChart;
    private HorizontalScrollView indicatorScroll;
    private PieChart pieChart;
    private LinearLayout lineChartContainer;
    private LinearLayout barChartContainer;
    private LinearLayout titleContainer;
    private FlexboxLayout legendLayout;
    /**
     * One VerticalTextView for the bar chart and one for the line chart, found by their own ids.
     */
    private VerticalTextView barChartVerticalText;
    private VerticalTextView lineChartVerticalText;

    public ReportViewHolder(View itemView, Context context, ReportData reportData) {
        super(itemView);
        // A holder that is not recyclable keeps the charts and table set up for its report instead
        // of having them rebound for a different position.
        setIsRecyclable(false);
        // findViewById returns null when an id is absent from the inflated layout, so any getter
        // can return null for a layout without that view.
        titleText = itemView.findViewById(R.id.titleHeaderForReportTextView);
        noDataText = itemView.findViewById(R.id.noDataAvailableTextView);
        tableView = itemView.findViewById(R.id.reportTableView);
        barChart = itemView.findViewById(R.id.reportBarChart);
        pieChart = itemView.findViewById(R.id.pieChart);
        lineChart = itemView.findViewById(R.id.reportLineChart);
        LinearLayout mainLayout = itemView.findViewById(R.id.reportsDataContainer);
        titleContainer = itemView.findViewById(R.id.titleHeaderForReportContainerLayout);
        legendLayout = itemView.findViewById(R.id.flexBoxLegendLayout);
        indicatorScroll = itemView.findViewById(R.id.indicatorScrollView);
        barChartContainer = itemView.findViewById(R.id.barChartContainerView);
        lineChartContainer = itemView.findViewById(R.id.lineChartContainerView);
        barChartVerticalText = itemView.findViewById(R.id.verticalTextViewBarChart);
        lineChartVerticalText = itemView.findViewById(R.id.verticalTextViewLineChart);
    }

    /**
     * Returns the same chart instance that sits inside the bar chart container.
     */
    public BarChart getBarChart() {
        return barChart;
    }

    public LinearLayout getBarChartContainer() {
        return barChartContainer;
    }

    /**
     * The FlexboxLayout for legend entries, which lets entries wrap onto new lines.
     */
    public FlexboxLayout getLegendLayout() {
        return legendLayout;
    }

    public HorizontalScrollView getIndicatorScrollView() {
        return indicatorScroll;
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    public LinearLayout getLineChartContainer() {
        return lineChartContainer;
    }

    /**
     * The no-data text is a separate view from the table and charts.
     */
    public TextView getNoDataTextView() {
        return noDataText;
    }


    public PieChart getPieChart() {
        return pieChart;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    public TableView getTableView() {
        return tableView;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public VerticalTextView getBarChartVerticalText() {
        return barChartVerticalText;
    }

    public VerticalTextView getLineChartVerticalText() {
        return lineChartVerticalText;
    }
}
