/*
 * Binds each report in a list to one recycled card that shows it as a bar, stacked bar, line, pie
 * or donut chart, a table, or a row of indicator tiles, chosen by the report's chart type string.
 * reports and reportCopies are parallel lists read at the same index: the first feeds the views
 * and the second is handed on as the backup for tables and dialogs. Taps on bars, pie sectors and
 * indicator tiles each build a single FILTER operation from the tapped label and pass it to
 * applyDependentFilter. That method looks up a dependent report by the tapped column's key and
 * opens it, filtered, in a dialog. The built-in chart legends are replaced by rows inflated into
 * the holder's legend layout, and the table's nested lists are kept from losing drag gestures to
 * the outer list.
 */
package com.callevik.android.ui.reports;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.png.android.R;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.DependentConfiguration;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.utils.AppUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * Uses a single view type, so RecyclerView may hand any holder to any position; onBindViewHolder
 * therefore resets every view before showing the ones for the current report.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {
    /**
     * Only its report config is read: when it is scrollable each card shows its title container.
     */
    NavigationNode navigationNode;
    /**
     * Passed through unchanged to table setup and to the dependent report dialog.
     */
    RepositoryHolder presenter;
    AppCompatActivity activity;
    /**
     * Captured in onAttachedToRecyclerView, which RecyclerView calls before any bind; bar chart
     * heights are derived from its height.
     */
    RecyclerView recyclerView;
    /**
     * Read at the same index as reportCopies; a dependent response id is an index into both lists.
     */
    private ArrayList<ReportData> reports;
    private ArrayList<ReportData> reportCopies;
    /**
     * Its height becomes the table height whenever wrap-content is not chosen in
     * onCreateViewHolder.
     */
    RecyclerView parentRecyclerView;

    /**
     * Stores the passed lists themselves, so later changes the caller makes to them are seen by
     * getItemCount and the next bind.
     */
    public ReportAdapter(AppCompatActivity activity, RepositoryHolder presenter, NavigationNode navigationNode, ArrayList<ReportData> ledgers, ArrayList<ReportData> backups, RecyclerView parentRecyclerView) {
        this.reports = ledgers;
        this.reportCopies = backups;
        this.activity = activity;
        this.presenter = presenter;
        this.navigationNode = navigationNode;
        this.parentRecyclerView = parentRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // Counts reports alone; reportCopies is read at each of these positions, so it must be at
        // least as long.
        return reports.size();
    }

    // Method to create and add an indicator view dynamically
    public void addIndicatorView(LinearLayout linearLayout, ReportData reportData, ColumnData columnData, String value, String title,
                                 String trendDirection, String trendValue, int position) {
        // Skip hidden columns
        if (columnData.getHidden() != null && columnData.getHidden()) return;

        // Inflate indicator view
        LinearLayout indicatorView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.indicator_layout, null);
        // Builds one tile: a hidden column returns before anything is inflated or added, while a
        // report with no cells still gets a tile added, only with no text filled in and no click
        // handler.
        TextView factValueTextView = indicatorView.findViewById(R.id.factValueTextView);
        TextView factNameTextView = indicatorView.findViewById(R.id.factNameTextView);
        TextView trendsTextView = indicatorView.findViewById(R.id.trendsTextView);
        ImageView trendsImageView = indicatorView.findViewById(R.id.trendsImageView);
        LinearLayout trendsViewLayout = indicatorView.findViewById(R.id.trendsViewLayout);

        // Only fill the indicator when the report has cells
        if (AppUtils.ObjectUtils.isNotEmpty(reportData.getReportUtilityModel().getCellList())) {


            // The operation carries the tile title as its single filter value; its column is the
            // first entry of the column-heading matrix, while the columnData argument separately
            // picks the dependency in applyDependentFilter.
            ArrayList<String> filterList = new ArrayList<>();
            factNameTextView.setText(title);
            filterList.add(title);
            ArrayList<ReportOperation> reportOperations = new ArrayList<>();
            ReportOperation reportOperation = new ReportOperation();
            reportOperation.setOperationType("FILTER");
            reportOperation.setFilterList(filterList);
            reportOperation.setColumnData(reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getMatrix().get(0).get(0));

            reportOperations.add(reportOperation);

            try {
                // The trend row is filled only when a chart config with a non-empty direction list
                // exists; position indexes both the direction and the trend text lists, so tile 2
                // reads entry 2 of each.
                if (reportData.getChartConfig() != null && AppUtils.ObjectUtils.isNotEmpty(reportData.getChartConfig().getTrendsDirection())) {
                    // Exactly "up" gives a green upward arrow, exactly "down" a red downward one,
                    // and any other string, including "UP", a blue left-right arrow.
                    if (reportData.getChartConfig().getTrendsDirection().get(position).equals("up")) {
                        trendsTextView.setText(reportData.getChartConfig().getTrends().get(position));
                        trendsImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_upward));
                        ImageViewCompat.setImageTintList(trendsImageView, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.Green500)));
                    } else if (reportData.getChartConfig().getTrendsDirection().get(position).equals("down")) {
                        trendsTextView.setText(reportData.getChartConfig().getTrends().get(position));
                        trendsImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_downward));
                        ImageViewCompat.setImageTintList(trendsImageView, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.Red500)));
                    } else {
                        trendsTextView.setText(reportData.getChartConfig().getTrends().get(position));
                        trendsImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_left_right));
                        ImageViewCompat.setImageTintList(trendsImageView, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.Blue500)));
                    }
                } else {
                    // No chart config or an empty direction list hides the trend row entirely.
                    trendsViewLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                trendsViewLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }


            factValueTextView.setText(value); // Set the graph node value to the text view

            // The listener captures this tile's own operation list, so each tile filters by its
            // own title.
            indicatorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyDependentFilter(presenter, activity, columnData, reportData, reportOperations, reports, reportCopies);
                }
            });

        }

        // The container is made visible even when the tile added is blank.
        linearLayout.setVisibility(View.VISIBLE);

        // Add the indicator view to the given linearLayout
        linearLayout.addView(indicatorView);
    }

    /**
     * Opens a dependent report filtered by the given operations, or does nothing when the report
     * has no dependents configuration or none whose key equals the column's key.
     */
    public static void applyDependentFilter(RepositoryHolder presenter
            , AppCompatActivity activity
            , ColumnData columnData, ReportData reportData,
            ArrayList<ReportOperation> reportOperations,
            ArrayList<ReportData> reports,
            ArrayList<ReportData> reportCopies) {
        if (reportData.getChartConfig() != null &&
                AppUtils.ObjectUtils.isNotEmpty(reportData.getChartConfig().getDependentsConfiguration()))
        // if there are dependencies
        {

            DependentConfiguration dependentConfiguration = null; // getting the dependency for this column
            // The first configuration whose key matches wins; later ones with the same key are
            // ignored.
            for (DependentConfiguration dependentConfigurationCheck :
                    reportData.getChartConfig().getDependentsConfiguration()) {
                if (dependentConfigurationCheck.getKey().equals(columnData.getKey())) {
                    dependentConfiguration = dependentConfigurationCheck;
                    break;
                }
            }

            // The dependent response id is parsed with Integer.valueOf and used as a list index,
            // so it must be decimal text within the bounds of both reports and reportCopies, or a
            // runtime exception escapes to the caller.
            if (dependentConfiguration != null) { // if the node has been found

                // copy of the dependent report
                ReportData copy = reports.get(Integer.valueOf(dependentConfiguration.getDependentResponseId())).getReportDataCopy();
                // Every operation is applied in order to the object returned by getReportDataCopy,
                // against the dependent column named by the configuration; that object is then
                // shown in a dialog titled with the tapped report's localised title, together with
                // the reportCopies entry at the same index.
                for (ReportOperation reportOperation :
                        reportOperations) {
                    ReportPresenter.filterRowsByColumn(reportOperation, copy, copy.getColumnByKey(dependentConfiguration.getDependentColumn()), dependentConfiguration);
                }


                // The backup passed is the entry of reportCopies at the dependent report's position.
                ReportDailogFragment.showReportDialog(presenter, copy, reportCopies.get(Integer.valueOf(dependentConfiguration.getDependentResponseId())), reportData.getLocalisedTitle(), activity);
            }
        }
    }

    /**
     * Binds one report: every chart, table, indicator and legend view is first hidden or cleared,
     * because the holder may still show a different report from an earlier bind; only the views
     * for this report's chart type are then made visible.
     */
    @Override
    public void onBindViewHolder(ReportViewHolder holder, int reportPosition) {


        TableView tableView = holder.getTableView();
        ReportData data = reports.get(reportPosition);
        ReportData reportDataBackup = reportCopies.get(reportPosition);
        Log.e("onBindCellViewHolder", "onBindCellViewHolder -- " + data.getLocalisedTitle());

        BarChart barChart = holder.getBarChart();
        LinearLayout lineChartHolder = holder.getBarChartContainer();
        LinearLayout parentChartLinearLayout = holder.getLineChartContainer();
        LineChart lineChart = holder.getLineChart();
        TextView noDataAvailable = holder.getNoDataTextView();
        HorizontalScrollView textViewHolder = holder.getIndicatorScrollView();
        LinearLayout indicatorLayout = textViewHolder.findViewById(R.id.indicatorLayout);
        PieChart pieChart = holder.getPieChart();

        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);
        tableView.setVisibility(View.GONE);
        parentChartLinearLayout.setVisibility(View.GONE);
        textViewHolder.setVisibility(View.GONE);

        lineChartHolder.setVisibility(View.GONE);
        noDataAvailable.setVisibility(View.GONE);

        ViewGroup viewGroup = holder.getLegendLayout();
        // Legend rows are inflated anew on every bind, so old ones must go first or they would
        // pile up.
        viewGroup.removeAllViews();

        holder.getBarChartVerticalText().setText("");
        holder.getLineChartVerticalText().setText("");

        // set the titles

        holder.getTitleTextView().setText(data.getLocalisedTitle());

        // The title row shows only when the navigation node's report config is scrollable; the
        // report's own config is not consulted here.
        if (navigationNode.getReportConfig() != null && navigationNode.getReportConfig().isScrollable()) {
            holder.getTitleContainer().setVisibility(View.VISIBLE);
        } else {
            holder.getTitleContainer().setVisibility(View.GONE);
        }


        // A report with no rows stops here with only the no-data text showing; no chart type is
        // examined.
        if (AppUtils.ObjectUtils.isEmpty(data.getRows())) {
            noDataAvailable.setVisibility(View.VISIBLE);
            return;
        }

        if (data != null && data.getChartType() != null) {
            // Chart types are matched without regard to case, so "Stacked_Bar" picks the stacked
            // branch; an unrecognised type leaves every content view hidden.
            if (data.getChartType().toLowerCase().equals("BAR".toLowerCase())
                    ||
                    data.getChartType().toLowerCase().equals("STACKED_BAR".toLowerCase())
            ) {

                boolean isStacked = data.getChartType().toLowerCase().equals("STACKED_BAR".toLowerCase());

                // The stacked flag is passed to createBarData and also decides the grouping and
                // legend below.
                ChartData chartData = ReportDataActivity.createBarData(data, barChart, isStacked);
                barChart.getXAxis().setGranularity(1f);
                // One x label per entry of the largest data set, or zero labels when the data has
                // none; granularity 1 keeps the label interval at least one x unit.
                barChart.getXAxis().setLabelCount(chartData.getMaxEntryCountSet() != null ? chartData.getMaxEntryCountSet().getEntryCount() : 0);

                // The result of createBarData is cast to BarData, so that method must return bar
                // data.
                barChart.setData((BarData) chartData);

                barChart.getAxisRight().setDrawGridLines(false);
                barChart.getAxisLeft().setDrawGridLines(false);
                barChart.getXAxis().setDrawGridLines(false);

                Description description = new Description();
                description.setText("");
                barChart.setDescription(description);

                barChart.getXAxis().setCenterAxisLabels(false);

                // Grouping applies only to plain bars with more than one data set. Bar width is
                // the 0.7 left after group space divided by the first set's entry count: with 5
                // entries it is 0.7 / 5 = 0.14. For 2 sets the group width is 2 × 0.14 + 0.3 =
                // 0.58, so the axis runs from 0 to 0.58 × 5 = 2.9 and groupBars starts the first
                // group at 0.
                if (!isStacked && !barChart.getData().getDataSets().isEmpty()) {
                    // group the bars of several data sets and restrict the x-axis range
                    float groupSpace = 0.3f;
                    float barSpace = 0;
                    float barWidth = (1f - groupSpace) / ((BarData) barChart.getData()).getDataSets().get(0).getEntryCount();

                    if (barChart.getBarData().getDataSetCount() > 1) {

                        barChart.getXAxis().setCenterAxisLabels(true);
                        barChart.getXAxis().setAxisMinimum(0f);

                        barChart.getBarData().setBarWidth(barWidth);
                        barChart.getXAxis().setAxisMaximum(0f + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * ((BarData) barChart.getData()).getDataSets().get(0).getEntryCount());

                        barChart.groupBars(0f, groupSpace, barSpace);
                    }

                }

                // Here the report's own config decides height: scrollable reports take half the
                // list height, others 90%, so a 1000 px list gives 500 px or 900 px.
                if (data.getReportConfig() != null && data.getReportConfig().isScrollable()) {
                    barChart.getLayoutParams().height = recyclerView.getHeight() / 2;
                } else {
                    barChart.getLayoutParams().height = (int) ((double) recyclerView.getHeight() * 0.90);
                }

                barChart.setBackgroundColor(ContextCompat.getColor(tableView.getContext(), R.color.white));
                barChart.setVisibility(View.VISIBLE);
                lineChartHolder.setVisibility(View.VISIBLE);

                barChart.getAxisRight().setEnabled(false);

                // Values are drawn inside the bars and x labels are tilted by 60 degrees.
                barChart.setDrawValueAboveBar(false);
                barChart.getXAxis().setLabelRotationAngle(-60f);

                // The x-axis is drawn by MultiLineXAxisRenderer instead of the library default.
                MultiLineXAxisRenderer renderer = new MultiLineXAxisRenderer(barChart.getViewPortHandler(), barChart.getXAxis(), barChart.getTransformer(YAxis.AxisDependency.LEFT));
                barChart.setXAxisRenderer(renderer);


                // customizing the legend of the chart
                Legend legend = barChart.getLegend();
                legend.setWordWrapEnabled(true);
                legend.setDrawInside(false);
                legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                legend.setOrientation(Legend.LegendOrientation.VERTICAL);

                // Stacked legends come from the first data set's stack labels, each label i paired
                // with colour i of that set, so the set needs at least as many colours as labels.
                if (isStacked) {
                    if (barChart.getData().getDataSets() != null) {
                        BarDataSet dataSet = (BarDataSet) barChart.getData().getDataSets().get(0);
                        String[] stackLabels = dataSet.getStackLabels();
                        int count = 0;
                        for (String label :
                                stackLabels) {
                            LinearLayout linearLayout = (LinearLayout) View.inflate(activity, R.layout.legend_label_view, null);
                            View view = (View) linearLayout.findViewById(R.id.legendColorView);
                            TextView textView = (TextView) linearLayout.findViewById(R.id.legendTextView);
                            textView.setText(label);
                            view.setBackgroundColor(dataSet.getColors().get(count));
                            viewGroup.addView(linearLayout);
                            count++;
                        }
                    }

                } else {
                    // Plain bar legends copy the chart's computed entries, skipping any with a
                    // null or blank label.
                    for (LegendEntry entry :
                            legend.getEntries()) {

                        LinearLayout linearLayout = (LinearLayout) View.inflate(activity, R.layout.legend_label_view, null);
                        View view = (View) linearLayout.findViewById(R.id.legendColorView);
                        TextView textView = (TextView) linearLayout.findViewById(R.id.legendTextView);

                        String label = entry.label;

                        if (label != null && !label.trim().isEmpty()) {
                            textView.setText(entry.label);
                            view.setBackgroundColor(entry.formColor);
                            viewGroup.addView(linearLayout);
                        }

                    }

                }


                // Dragging across bars does not move the highlight, so the selection listener
                // below fires on taps rather than on every bar a drag passes.
                barChart.setHighlightPerDragEnabled(false);


                // A tap installs a value marker and builds one FILTER operation on the report's
                // first column whose value is the tapped x label.
                barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight highlight) {

                        // A new marker is made on every tap, using the x-axis formatter so it
                        // shows the same label text as the axis.
                        MarkerView markerView = new ValueMarkerView(activity, barChart.getXAxis().getValueFormatter());
                        markerView.setChartView(barChart);
                        barChart.setMarker(markerView);

                        String xLabel = barChart.getXAxis().getValueFormatter().getFormattedValue(e.getX());
                        ArrayList<String> filterList = new ArrayList<>();

                        ArrayList<ReportOperation> reportOperations = new ArrayList<>();
                        ReportOperation reportOperation = new ReportOperation();
                        reportOperation.setOperationType("FILTER");
                        data.getReportUtilityModel().getHeadingsAndMatrixForRows().getMatrix().size();
                        reportOperation.setColumnData(data.getColumns().get(0));
                        reportOperations.add(reportOperation);


                        // For stacked bars the segment's stack label is appended with no
                        // separator, so x label "Q1" and stack label "North" give the filter value
                        // "Q1North".
                        if (isStacked) {
                            int dataSetIndex = highlight.getDataSetIndex(); // Get the index of the data set
                            BarDataSet dataSet = (BarDataSet) barChart.getBarData().getDataSets().get(dataSetIndex);
                            String[] stackLabels = dataSet.getStackLabels();
                            String stackLabel = stackLabels[highlight.getStackIndex()];
                            if (stackLabel != null) {
                                xLabel = xLabel.concat(stackLabel);

                            }

                        }
                        filterList.add(xLabel);
                        reportOperation.setFilterList(filterList);
                        // Normal reports pass their first column to pick the dependency; others
                        // pass the column of the first flat utility model.
                        if (data.isNormalReport()) {
                            applyDependentFilter(presenter, activity,
                                    data.getColumns().get(0), data, reportOperations, reports, reportCopies);
                        } else {
                            applyDependentFilter(presenter
                                    , activity, data.getReportUtilityModel().getFlatReportUtilityModel().get(0).getColumnData(), data, reportOperations, reports, reportCopies);
                        }
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });


                // The library legend is switched off after its entries were copied into the custom
                // legend rows, so only those rows show.
                legend.setEnabled(false);

                // The vertical axis title shows only when a chart config with a y-axis title
                // exists.
                if (data.getChartConfig() != null && data.getChartConfig().getyAxisTitle() != null) {
                    holder.getBarChartVerticalText().setVisibility(View.VISIBLE);
                    holder.getBarChartVerticalText().setText(data.getChartConfig().getyAxisTitle());
                } else {
                    holder.getBarChartVerticalText().setVisibility(View.GONE);
                }
            } else if (data.getChartType().toLowerCase().equals("LINE".toLowerCase())) {
                // Line charts get no selection listener, so taps on them open no dependent report;
                // values on points are turned off.
                ChartData chartData = ReportDataActivity.createLineData(data, lineChart);

                chartData.setDrawValues(false);

                lineChart.getAxisRight().setDrawGridLines(false);
                lineChart.getAxisLeft().setDrawGridLines(false);
                lineChart.getXAxis().setDrawGridLines(false);
                lineChart.setData((LineData) chartData);

                lineChart.setBackgroundColor(ContextCompat.getColor(tableView.getContext(), R.color.white));
                lineChart.notifyDataSetChanged();
                lineChart.setVisibility(View.VISIBLE);

                Description description = new Description();
                description.setText("");
                lineChart.setDescription(description);
                lineChart.setBackgroundColor(ContextCompat.getColor(tableView.getContext(), R.color.white));
                lineChart.setVisibility(View.VISIBLE);
                // The line chart lives in its own container, which must be made visible with it.
                parentChartLinearLayout.setVisibility(View.VISIBLE);

                lineChart.getAxisRight().setEnabled(false);

                // customizing the legend of the chart
                Legend legend = lineChart.getLegend();
                legend.setWordWrapEnabled(true);
                legend.setDrawInside(false);
                legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                legend.setOrientation(Legend.LegendOrientation.VERTICAL);

                // Unlike bars, every line legend entry is added, blank labels included.
                for (LegendEntry entry : legend.getEntries()) {

                    LinearLayout linearLayout = (LinearLayout) View.inflate(activity, R.layout.legend_label_view, null);
                    View view = (View) linearLayout.findViewById(R.id.legendColorView);
                    TextView textView = (TextView) linearLayout.findViewById(R.id.legendTextView);

                    textView.setText(entry.label);
                    view.setBackgroundColor(entry.formColor);
                    viewGroup.addView(linearLayout);


                }


                legend.setEnabled(false);

                if (data.getChartConfig() != null && data.getChartConfig().getyAxisTitle() != null) {
                    holder.getLineChartVerticalText().setVisibility(View.VISIBLE);
                    holder.getLineChartVerticalText().setText(data.getChartConfig().getyAxisTitle());
                } else {
                    holder.getLineChartVerticalText().setVisibility(View.GONE);
                }


            } else if (data.getChartType().toLowerCase().equals("PIE".toLowerCase()) ||
                    data.getChartType().toLowerCase().equals("DONUT".toLowerCase())) {
                // Pie and donut share this branch; any difference between them is left to
                // createPieData.
                PieData chartData = ReportDataActivity.createPieData(data, pieChart);
                pieChart.setData(chartData);

                pieChart.setVisibility(View.VISIBLE);

                Legend legend = pieChart.getLegend();
                legend.setWordWrapEnabled(true);
                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
                legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                legend.setOrientation(Legend.LegendOrientation.VERTICAL);
                legend.setDrawInside(false);
                legend = pieChart.getLegend();
                legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                legend.setYOffset(0f);

                legend.setEnabled(false);

                pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // Handle sector selection here
                        final String str = e.toString();
                        // Selected entries are cast to PieEntry; the sector label becomes the
                        // single filter value and the column is the first entry of the
                        // column-heading matrix, as for indicator tiles.
                        PieEntry sector = (PieEntry) e;
                        String sectorLabel = sector.getLabel();
                        float sectorValue = sector.getValue();

                        ArrayList<String> filterList = new ArrayList<>();
                        filterList.add(sectorLabel);

                        ArrayList<ReportOperation> reportOperations = new ArrayList<>();
                        ReportOperation reportOperation = new ReportOperation();
                        reportOperation.setOperationType("FILTER");
                        reportOperation.setFilterList(filterList);
                        reportOperation.setColumnData(data.getReportUtilityModel().getHeadingsAndMatrixForColumns().getMatrix().get(0).get(0));
                        reportOperations.add(reportOperation);

                        // Same column choice as for bars.
                        if (data.isNormalReport()) {
                            applyDependentFilter(presenter
                                    , activity
                                    , data.getColumns().get(0), data, reportOperations, reports, reportCopies);
                        } else {
                            applyDependentFilter(presenter
                                    , activity
                                    , data.getReportUtilityModel().getFlatReportUtilityModel().get(0).getColumnData(), data, reportOperations, reports, reportCopies);
                        }

                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });

                // populate legends

                for (LegendEntry entry :
                        legend.getEntries()) {

                    LinearLayout linearLayout = (LinearLayout) View.inflate(activity, R.layout.legend_label_view, null);
                    View view = (View) linearLayout.findViewById(R.id.legendColorView);
                    TextView textView = (TextView) linearLayout.findViewById(R.id.legendTextView);

                    textView.setText(entry.label);
                    view.setBackgroundColor(entry.formColor);
                    viewGroup.addView(linearLayout);


                }

            } else if (data.getChartType().toLowerCase().equals("TABLE".toLowerCase())) {
                // Tables are set up with the backup from reportCopies at the same position; items
                // are loaded only when the report has columns.
                ReportDataActivity.setupTableView(presenter, tableView, activity, data, reportDataBackup);

                if (ListHelper.isNotEmpty(data.getColumns()))
                    tableView.getAdapter().setAllItems(data.getColumnHeaders(), data.getRowHeaders(), data.getCells());

                tableView.setVisibility(View.VISIBLE);
            } else if (data.getChartType().toLowerCase().equals("INDICATOR".toLowerCase())) {

                // Old tiles are removed first since the holder may have shown another indicator
                // report.
                indicatorLayout.removeAllViews();

                textViewHolder.setVisibility(View.VISIBLE);

                // The first row heading becomes a tile for the first column at trend position 0,
                // unless that column is hidden.
                if (AppUtils.ObjectUtils.isNotEmpty(data.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings())) {
                    String value = (String) data.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(0).get(0);
                    String title = data.getColumns().get(0).getLocalisedTitle();

                    if (data.getColumns().get(0).getHidden() == null || !data.getColumns().get(0).getHidden()) {
                        addIndicatorView(indicatorLayout, data, data.getColumns().get(0), value, title, "", "", 0);
                    }
                }
                // the list at zero stands for first row below headers
                if (AppUtils.ObjectUtils.isNotEmpty(data.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings()) &&
                        AppUtils.ObjectUtils.isNotEmpty(data.getReportUtilityModel().getCellList())
                ) {
                    // Each heading in the first column-heading row pairs with the cell at the same
                    // index in the first cell row, so that row must be at least as long as the
                    // headings; an empty heading falls back to the cell column's title, and the
                    // index doubles as the trend position.
                    int count = 0; // for the cell list
                    for (Object o :
                            data.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings().get(0)) {

                        Cell cell = data.getReportUtilityModel().getCellList().get(0).get(count);
                        String value =
                                data.getReportUtilityModel().getCellList().get(0).get(count).getData().toString();
                        String title = o.toString();

                        if (title.isEmpty()) {
                            title = cell.getColumnData().getLocalisedTitle();
                        }

                        addIndicatorView(indicatorLayout, data, cell.getColumnData(), value, title, "", "", count);
                        count += 1;
                    }

                } else {
                    // Without column headings or cells a single placeholder tile shows the no-data
                    // string.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.indicator_layout, null);
                    TextView factValueTextView = linearLayout.findViewById(R.id.factValueTextView);

                    factValueTextView.setText(R.string.no_data_available);

                    indicatorLayout.setVisibility(View.VISIBLE);
                    indicatorLayout.addView(linearLayout);
                }

                textViewHolder.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * viewType is always 0, so every holder is built with the first report.
     */
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View reportWidget = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_layout, parent, false);
        ReportViewHolder reportViewHolder = new ReportViewHolder(reportWidget, activity, reports.get(viewType));

        // Prevent nested scrolling issues
        RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // While a finger moves over the table, its parent is asked not to intercept when
                // the list is empty or the first report is not scrollable; for a scrollable first
                // report the outer list may take the drag.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    // Keep the parent from intercepting while the table is moved, unless the reports are scrollable
                    if (!AppUtils.ObjectUtils.isNotEmpty(reports) || reports.get(0).getReportConfig() == null || !reports.get(0).getReportConfig().isScrollable()) {
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                // Returning false leaves every event with the table's own lists.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        };

        // When the first report is scrollable the table wraps its content; otherwise it takes the
        // parent list's full height.
        if (!(reports.get(0).getReportConfig() == null || !reports.get(0).getReportConfig().isScrollable())) {
            if (reports.size() > 0) {
                reportViewHolder.getTableView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                reportViewHolder.getTableView().getLayoutParams().height = parentRecyclerView.getHeight();
            }
        } else {
            reportViewHolder.getTableView().getLayoutParams().height = parentRecyclerView.getHeight();
        }

        // The same listener goes on all three of the table's lists so headers and cells behave
        // alike.
        reportViewHolder.getTableView().getCellRecyclerView().addOnItemTouchListener(onItemTouchListener);
        reportViewHolder.getTableView().getColumnHeaderRecyclerView().addOnItemTouchListener(onItemTouchListener);
        reportViewHolder.getTableView().getRowHeaderRecyclerView().addOnItemTouchListener(onItemTouchListener);

        return reportViewHolder;
    }

    @Override
    public int getItemViewType(int reportPOsition) {
        return 0;
    }
}
