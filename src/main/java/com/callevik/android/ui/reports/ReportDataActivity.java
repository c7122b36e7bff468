/*
 * Report screen that loads cached reports and visible child nodes from the repositories, hands
 * them to the presenter, then asks it to fetch fresh data. The presenter calls back through the
 * ReportView methods to show loading, bind counts, draw remote-filter tokens and give the report
 * list to a RecyclerView adapter. bindNavigationNode may write default filter values into the
 * node, and for date filters it saves the node. The static helpers turn a ReportData's row
 * headers, column headers and cell grid into table adapter input and MPAndroidChart bar, line and
 * pie data, counting missing or non-numeric cells as 0.
 */
package com.callevik.android.ui.reports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.adapters.TableCellClickListener;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.DateHelper;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.layoutManagers.ReportsLayoutManager;
import com.callevik.android.models.FilterInfo;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportOperation;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.form.FormFieldHost;
import com.evrencoskun.tableview.TableView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the reports of one report node (tables and charts), with the node's remote filters, the
 * filter and sort counts of the selected report, and its last sync time. Opened with the node
 * under "KEY_NAVIGATION_NODE".
 */
public class ReportDataActivity extends BaseActivity implements ReportView {

    /**
     * Shared by start and readExtras, so both sides agree on where the node travels.
     */
    static final String KEY_NAVIGATION_NODE = "KEY_NAVIGATION_NODE";

    TextView reportTitleTextView;
    TextView lastSyncedTimeStampTextView;
    ImageButton refreshCurrentReportButton;
    ProgressBar progressBar;
    Toolbar toolbar;
    RecyclerView reportContainerRecyclerView;
    TextView sortCountTextView;
    LinearLayout sortCountLayout;
    ImageView sortImageView;
    RelativeLayout sortContainer;
    ImageView selectReportsImageView;
    RelativeLayout selectContainer;
    TextView filterCountTextView;
    LinearLayout filterCountLayout;
    ImageView filterImageView;
    RelativeLayout filterContainer;
    ImageView forwardImageView;
    RelativeLayout forwardContainer;
    LinearLayout bottomLayoutContainer;
    RelativeLayout reportContainer;
    LinearLayout layoutLastSync;
    TextView remoteFilterTextView;
    LinearLayout layoutViewForRemoteParameterMapping;
    LinearLayout remoteApiParamContainer;
    LinearLayout horizonalScrollViewInnerLayout;
    HorizontalScrollView horizonatalScollViewForLocalParameters;
    FloatingActionButton floatingActionButton;
    TextView remoteFilterCountTextView;

    /** The form host of a report opened from a form; report form fields read it. */
    public FormFieldHost formHost;

    public ReportPresenter<ReportView> presenter;

    /**
     * Read from the intent in readExtras. It is null when the extra is missing, which the click
     * and load handlers check before use.
     */
    private NavigationNode navigationNode;

    public static void start(Activity activity, NavigationNode node) {
        Intent intent = new Intent(activity, ReportDataActivity.class);
        // The node travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra(KEY_NAVIGATION_NODE, node);
        activity.startActivity(intent);
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectReportData(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_data;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        navigationNode = (NavigationNode) getIntent().getSerializableExtra(KEY_NAVIGATION_NODE);
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void setupViews() {
        // Created with false here. showReports swaps in a manager created with true once reports
        // exist.
        LinearLayoutManager reportsLayoutManager = new ReportsLayoutManager(this, false);
        reportsLayoutManager.setInitialPrefetchItemCount(10);
        // A maximum of 0 for view type 0 means holders of that type are never pooled; each one is
        // rebuilt instead of reused.
        reportContainerRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        reportContainerRecyclerView.setLayoutManager(reportsLayoutManager);
        // Stays hidden until bindNavigationNode shows it for a node with filters.
        remoteApiParamContainer.setVisibility(View.GONE);
        // Tints the indeterminate spinner by multiplying its drawable with the toolbar text
        // colour.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.MULTIPLY);
        if (navigationNode != null) {
            reportTitleTextView.setText(navigationNode.getLocalisedTitle());
        }
    }

    @Override
    protected void setupListeners() {
        refreshCurrentReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-fetches the same node. Before a node is known the button does nothing.
                if (navigationNode != null) {
                    presenter.fetchReportData(navigationNode.getNodeId(), true);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Without a node or an injected presenter nothing can load, so the list is hidden instead.
        if (navigationNode == null || presenter == null) {
            showEmptyView();
            return;
        }
        // The cached reports are handed to the presenter before the fetch at the end of this
        // method starts.
        List<ReportData> reportDataList = repositoryHolder.getReportDataRepository().findByNodeId(navigationNode.getNodeId());
        presenter.setNavigationNode(navigationNode);
        // The cast requires the repository to return an ArrayList; any other List type would throw
        // ClassCastException here.
        presenter.setNodeList((ArrayList<NavigationNode>) repositoryHolder.getModelDashBoardNodeRepository().findVisibleChildren(navigationNode.getNodeId()));
        // A null or empty result still gives the presenter a fresh empty list, never null.
        if (ListHelper.isNotEmpty(reportDataList)) {
            presenter.setReportDataList(new ArrayList<>(reportDataList));
        } else {
            presenter.setReportDataList(new ArrayList<ReportData>());
        }
        // All setters run before fetchReportData, so the fetch sees the node, child nodes, cached
        // reports and mapper.
        presenter.setObjectMapper(objectMapper);
        presenter.fetchReportData(navigationNode.getNodeId(), true);
    }

    /**
     * Lets the user pick which of the node's reports the counts and operations apply to.
     */
    public void selectReportContainer(View view) {
        if (navigationNode == null) {
            return;
        }
        // Re-read on each tap so the dialog lists the current cache. The titles are built in the
        // same order, so the tapped index points at the matching report.
        final List<ReportData> reports = repositoryHolder.getReportDataRepository().findByNodeId(navigationNode.getNodeId());
        if (ListHelper.isEmpty(reports)) {
            return;
        }
        String[] titles = new String[reports.size()];
        for (int i = 0; i < reports.size(); i++) {
            titles[i] = reports.get(i).getLocalisedTitle();
        }
        new AlertDialog.Builder(this)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets the presenter's selection directly. updateView then redraws for
                        // that report.
                        presenter.selectedReport = reports.get(which);
                        presenter.updateView();
                    }
                })
                .show();
    }

    /**
     * Captures the shown reports as an image and opens it for sharing.
     */
    public void forwardReport() {
        // Captures the report container's current pixels. If the save returns null, sharing is
        // skipped without notice.
        File file = MediaOpener.saveBitmapJpeg(MediaFileUtils.captureView(reportContainer), null);
        if (file != null) {
            new ScreenNavigator().openShareChart(this,
                    navigationNode != null ? navigationNode.getLocalisedTitle() : "", file.getAbsolutePath());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity directly instead of going through back handling.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Guarded because loadData shows the screen can run without a presenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setToolbarTitle(String title) {
        reportTitleTextView.setText(title);
    }

    @Override
    public void setLastSyncTime(long timestamp) {
        // A timestamp of 0 or less hides the row. In the pattern, hh is the 12-hour hour paired
        // with the a marker, and the formatter uses the device's default locale and time zone.
        if (timestamp > 0) {
            layoutLastSync.setVisibility(View.VISIBLE);
            lastSyncedTimeStampTextView.setText(new SimpleDateFormat("dd MMM yyyy hh:mm a").format(new Date(timestamp)));
        } else {
            layoutLastSync.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the filter and sort counts of the report's operations in the bottom bar; the bar is
     * hidden for scrollable or unconfigured reports and for reports without rows.
     */
    @Override
    public void bindReport(NavigationNode navigationNode, ReportData reportData) {
        // Resets both badges to visible first, because the branches below only ever hide them.
        // Without this reset, a badge hidden for one report would stay hidden for the next.
        filterCountLayout.setVisibility(View.VISIBLE);
        filterCountTextView.setVisibility(View.VISIBLE);
        sortCountLayout.setVisibility(View.VISIBLE);
        sortCountTextView.setVisibility(View.VISIBLE);

        // Scrollable reports, and nodes without a report config, never show the bottom bar.
        if (navigationNode.getReportConfig() == null || navigationNode.getReportConfig().isScrollable()) {
            bottomLayoutContainer.setVisibility(View.GONE);
        } else if (reportData == null || reportData.getRows() == null || reportData.getRows().size() <= 0) {
            bottomLayoutContainer.setVisibility(View.GONE);
        } else {
            bottomLayoutContainer.setVisibility(View.VISIBLE);
            // Operations come from the stored report with the same id, not from the reportData
            // passed in.
            ReportData parentReportData = repositoryHolder.getReportDataRepository().findByReportId(reportData.getReportId());
            if (parentReportData != null && ListHelper.isNotEmpty(parentReportData.getReportOperations())) {
                int filterCount = 0;
                int sortCount = 0;
                // Example: operations FILTER, FILTER, SORT_ASC give a filter count of 2 and a sort
                // count of 1, and any other type counts toward neither. equals is called on the
                // type, so every operation must carry one.
                for (ReportOperation reportOperation : parentReportData.getReportOperations()) {
                    if (reportOperation.getOperationType().equals("FILTER")) {
                        filterCount++;
                    } else if (reportOperation.getOperationType().equals("SORT_ASC")
                            || reportOperation.getOperationType().equals("SORT_DSC")) {
                        sortCount++;
                    }
                }
                // A zero count hides its badge instead of showing 0.
                if (filterCount > 0) {
                    filterCountTextView.setText(filterCount + "");
                } else {
                    filterCountLayout.setVisibility(View.GONE);
                }
                if (sortCount > 0) {
                    sortCountTextView.setText(sortCount + "");
                } else {
                    sortCountLayout.setVisibility(View.GONE);
                }
            } else {
                filterCountLayout.setVisibility(View.GONE);
                sortCountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows one token per remote filter of the node, with its applied value or its default.
     */
    @Override
    public void bindNavigationNode(NavigationNode navigationNode) {
        remoteApiParamContainer.setVisibility(View.VISIBLE);
        // Old tokens have their listeners and tags cleared, then the whole row is rebuilt from
        // scratch on every bind.
        for (int v = 0; v < layoutViewForRemoteParameterMapping.getChildCount(); v++) {
            layoutViewForRemoteParameterMapping.getChildAt(v).setOnClickListener(null);
            layoutViewForRemoteParameterMapping.getChildAt(v).setTag(null);
        }
        layoutViewForRemoteParameterMapping.removeAllViews();

        // Without a filter config the remote-filter area is hidden, and the count label is left as
        // it was.
        if (navigationNode.getReportConfig() == null || navigationNode.getReportConfig().getFilters() == null) {
            remoteApiParamContainer.setVisibility(View.GONE);
            return;
        }
        // Created on demand because defaults are written into this map below.
        if (navigationNode.getAppliedFilterValues() == null) {
            navigationNode.setAppliedFilterValues(new HashMap());
        }
        int appliedCount = 0;
        // Tokens follow the config's order list, so getFilterInfoForFilterKey must return an entry
        // for every key in it.
        for (String filterKey : navigationNode.getReportConfig().getFilters().getOrder()) {
            FilterInfo filterInfo = navigationNode.getReportConfig().getFilters().getFilterInfoForFilterKey(filterKey);
            // Inflated without a parent, so the token's layout params come only from addView.
            LinearLayout filterInfoLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.report_filter_token, null);
            filterInfoLayout.setTag(filterKey);
            TextView filterTitle = (TextView) filterInfoLayout.findViewById(R.id.filterTitle);
            ImageView removeImageView = (ImageView) filterInfoLayout.findViewById(R.id.removeImageView);
            // The remove icon is never shown on these tokens.
            removeImageView.setVisibility(View.GONE);
            filterTitle.setText(filterInfo.getTitle());
            Object applied = navigationNode.getAppliedFilterValues().get(filterKey);

            // Date filters always produce a counted token. With no applied value, the default date
            // is today shifted by the filter's time delta.
            if ("date".equals(filterInfo.getDescription())) {
                if (applied != null) {
                    filterTitle.setText(applied.toString());
                } else {
                    // Example: a time delta of -7 gives the date seven days back.
                    Date date = DateHelper.addDays(new Date(), filterInfo.getTimeDelta());
                    filterTitle.setText(new SimpleDateFormat("dd MMM yyyy").format(date));
                    // The default is stored only when the filter gives a format, and it is stored
                    // in that format. The node is then written to the dashboard node table; a
                    // failed write is only logged. Without a format, the default appears only in
                    // the label.
                    if (filterInfo.getFormat() != null) {
                        navigationNode.getAppliedFilterValues().put(filterKey, new SimpleDateFormat(filterInfo.getFormat()).format(date));
                        try {
                            repositoryHolder.getModelDashBoardNodeRepository().getDao().createOrUpdate(navigationNode);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                layoutViewForRemoteParameterMapping.addView(filterInfoLayout);
                appliedCount++;
            } else if ("string_list".equals(filterInfo.getDescription())) {
                // A non-empty list shows its first value, with the rest counted in italics.
                // Example: [A, B, C] shows "A +2", with " +2" in italics, and [A] shows just "A".
                if (applied instanceof ArrayList && !((ArrayList) applied).isEmpty()) {
                    ArrayList selectedValues = (ArrayList) applied;
                    String sampleVal = String.valueOf(selectedValues.get(0));
                    String previewText = selectedValues.size() > 1 ? " +" + (selectedValues.size() - 1) : "";
                    Spannable displayedText = new SpannableString(sampleVal + previewText);
                    displayedText.setSpan(new StyleSpan(Typeface.ITALIC), sampleVal.length(),
                            sampleVal.length() + previewText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    filterTitle.setText(displayedText, TextView.BufferType.SPANNABLE);
                } else if (applied != null) {
                    filterTitle.setText(applied.toString());
                }
                // A string list filter with no applied value gets no token and is not counted.
                if (applied != null) {
                    layoutViewForRemoteParameterMapping.addView(filterInfoLayout);
                    appliedCount++;
                }
            } else if ("duration".equals(filterInfo.getDescription())) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                // An applied range is a map holding epoch-millisecond numbers under "from" and
                // "to". Both keys must be present and numeric.
                if (applied instanceof HashMap) {
                    HashMap range = (HashMap) applied;
                    filterTitle.setText(sdf.format(new Date(((Number) range.get("from")).longValue())) + "-"
                            + sdf.format(new Date(((Number) range.get("to")).longValue())));
                } else {
                    // Both ends come from the time deltas of the from and to sub-filters. The
                    // range is put on the node in memory only; unlike the date default, it is not
                    // saved to the repository here.
                    Date fromTime = DateHelper.addDays(new Date(), ((FilterInfo) filterInfo.getProperties().get("from")).getTimeDelta());
                    Date toTime = DateHelper.addDays(new Date(), ((FilterInfo) filterInfo.getProperties().get("to")).getTimeDelta());
                    HashMap range = new HashMap();
                    range.put("from", fromTime.getTime());
                    range.put("to", toTime.getTime());
                    navigationNode.getAppliedFilterValues().put(filterKey, range);
                    filterTitle.setText(sdf.format(fromTime) + "-" + sdf.format(toTime));
                }
                layoutViewForRemoteParameterMapping.addView(filterInfoLayout);
                appliedCount++;
            }
        }
        // Only added tokens are counted. Filters with any other description get no token and no
        // count.
        remoteFilterCountTextView.setText(String.valueOf(appliedCount));
    }

    @Override
    public void showReports(NavigationNode navigationNode, ArrayList<ReportData> reportDatas, ArrayList<ReportData> firstRowReportDataList) {
        // An empty or null list leaves the current adapter in place.
        if (ListHelper.isNotEmpty(reportDatas)) {
            ReportAdapter reportAdapter = new ReportAdapter(this, repositoryHolder, navigationNode, reportDatas, firstRowReportDataList, reportContainerRecyclerView);
            // Every call replaces the layout manager set in setupViews with one created with true.
            reportContainerRecyclerView.setLayoutManager(new ReportsLayoutManager(this, true));
            reportContainerRecyclerView.setAdapter(reportAdapter);
        }
    }

    @Override
    public void showChartData(NavigationNode node, ArrayList<ReportData> primaryReports, ArrayList<ReportData> secondaryReports) {
        // Charts go through the same adapter as tables, with the secondary list in the first-row
        // slot.
        showReports(node, primaryReports, secondaryReports);
    }

    @Override
    public void onSingleReportLoaded() {
        selectContainer.setVisibility(View.GONE);
    }

    @Override
    public void onReportsFetched() {
        hideLoading();
    }

    @Override
    public void setReportId(long id) {
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        // The empty state only hides the list; no separate empty view is shown.
        reportContainerRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        reportContainerRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyState() {
        showEmptyView();
    }

    @Override
    public void showTable() {
        hideEmptyView();
    }

    @Override
    public void showChart() {
        hideEmptyView();
    }

    @Override
    public void showTableView() {
        hideEmptyView();
    }

    /**
     * Puts a table report into the table view: a table adapter over the report (with the backup as
     * the comparison report) and the cell click handler.
     */
    public static void setupTableView(RepositoryHolder repositoryHolder, TableView tableView, Activity activity,
                                      ReportData reportData, ReportData backupReportData) {
        // The cell adapter is built over the report and its backup. Items are loaded only when the
        // report has columns and a utility model; otherwise the table stays empty but still gets
        // its click listener.
        ReportCellUtils tableAdapter = new ReportCellUtils(activity, tableView, reportData, backupReportData);
        tableView.setTableViewListener(new TableCellClickListener(repositoryHolder, tableView, reportData));
        if (ListHelper.isNotEmpty(reportData.getColumns()) && reportData.getReportUtilityModel() != null) {
            // Raw casts pass the header and cell lists on as untyped lists.
            tableAdapter.setAllItems((List) reportData.getColumnHeaders(), (List) reportData.getRowHeaders(), (List) reportData.getCells());
        }
    }

    public static ArrayList<ArrayList<String>> getRowHeaders(ReportData reportData) {
        return reportData.getRowHeaders();
    }

    public static ArrayList<ArrayList<Cell>> getCellValues(ReportData reportData) {
        return reportData.getCells();
    }

    /**
     * One bar per row and column: the rows make the x axis (labelled by their headings), and each
     * column is a data set in its own colour. Stacked, each row is one bar of the columns' values.
     */
    public static BarData createBarData(ReportData reportData, BarChart barChart, boolean isStacked) {
        // Example: rows labelled "North" and "South" with cells [[3,5],[4]] give a columnCount of
        // 2. Unstacked, set 0 holds (0,3) and (1,4), and set 1 holds (0,5) and (1,0), with the
        // missing cell read as 0.
        ArrayList<String> rowLabels = rowLabels(reportData);
        ArrayList<String> columnLabels = columnLabels(reportData);
        ArrayList<ArrayList<Cell>> cells = cellRows(reportData);
        int columnCount = columnCount(cells);
        // The x axis indexes rows, so the formatter maps x=1 to the second row label.
        barChart.getXAxis().setValueFormatter(new LabelFormatter(rowLabels));

        if (isStacked) {
            ArrayList<BarEntry> entries = new ArrayList<>();
            for (int row = 0; row < cells.size(); row++) {
                // Each row becomes one stacked entry whose segments are its column values, padded
                // with 0 up to columnCount.
                float[] values = new float[columnCount];
                for (int column = 0; column < columnCount; column++) {
                    values[column] = valueOf(cells.get(row), column);
                }
                entries.add(new BarEntry(row, values));
            }
            BarDataSet dataSet = new BarDataSet(entries, reportData.getLocalisedTitle());
            // Segments are coloured per column, and the column headings name the stack parts.
            ArrayList<Integer> colors = new ArrayList<>();
            for (int column = 0; column < columnCount; column++) {
                colors.add(reportData.getColorForIndex(column));
            }
            dataSet.setColors(colors);
            dataSet.setStackLabels(columnLabels.toArray(new String[0]));
            return new BarData(dataSet);
        }

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        for (int column = 0; column < columnCount; column++) {
            ArrayList<BarEntry> entries = new ArrayList<>();
            for (int row = 0; row < cells.size(); row++) {
                entries.add(new BarEntry(row, valueOf(cells.get(row), column)));
            }
            // A column without a heading gets an empty label.
            BarDataSet dataSet = new BarDataSet(entries, column < columnLabels.size() ? columnLabels.get(column) : "");
            dataSet.setColor(reportData.getColorForIndex(column));
            dataSets.add(dataSet);
        }
        return new BarData(dataSets);
    }

    /**
     * One line per column over the rows, labelled like the bar chart.
     */
    public static LineData createLineData(ReportData reportData, LineChart lineChart) {
        // Uses the same grid and zero padding as the bar chart. Each column is one line, and a
        // short row contributes 0 at its x.
        ArrayList<String> columnLabels = columnLabels(reportData);
        ArrayList<ArrayList<Cell>> cells = cellRows(reportData);
        int columnCount = columnCount(cells);
        lineChart.getXAxis().setValueFormatter(new LabelFormatter(rowLabels(reportData)));

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        for (int column = 0; column < columnCount; column++) {
            ArrayList<Entry> entries = new ArrayList<>();
            for (int row = 0; row < cells.size(); row++) {
                entries.add(new Entry(row, valueOf(cells.get(row), column)));
            }
            LineDataSet dataSet = new LineDataSet(entries, column < columnLabels.size() ? columnLabels.get(column) : "");
            // The line and its point markers share the column colour.
            int color = reportData.getColorForIndex(column);
            dataSet.setColor(color);
            dataSet.setCircleColor(color);
            dataSets.add(dataSet);
        }
        return new LineData(dataSets);
    }

    /**
     * One slice per row, sized by the row's first value and named by its heading.
     */
    public static PieData createPieData(ReportData reportData, PieChart pieChart) {
        // Only the first column sizes the slices, and a row with no first cell gives a 0 slice.
        // Colours step by row here, not by column.
        ArrayList<String> rowLabels = rowLabels(reportData);
        ArrayList<ArrayList<Cell>> cells = cellRows(reportData);
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int row = 0; row < cells.size(); row++) {
            entries.add(new PieEntry(valueOf(cells.get(row), 0), row < rowLabels.size() ? rowLabels.get(row) : ""));
            colors.add(reportData.getColorForIndex(row));
        }
        PieDataSet dataSet = new PieDataSet(entries, reportData.getLocalisedTitle());
        dataSet.setColors(colors);
        return new PieData(dataSet);
    }

    private static ArrayList<ArrayList<Cell>> cellRows(ReportData reportData) {
        // A missing utility model counts as no data, even when cells exist.
        if (reportData.getReportUtilityModel() == null || reportData.getCells() == null) {
            return new ArrayList<>();
        }
        return reportData.getCells();
    }

    /**
     * The widest row sets the count, so valueOf pads shorter rows with zeros. Example: rows of
     * size 2 and 3 plus a null row give 3.
     */
    private static int columnCount(ArrayList<ArrayList<Cell>> cells) {
        int count = 0;
        for (ArrayList<Cell> row : cells) {
            count = Math.max(count, row == null ? 0 : row.size());
        }
        return count;
    }

    /** The headings of each row, joined. */
    private static ArrayList<String> rowLabels(ReportData reportData) {
        ArrayList<String> labels = new ArrayList<>();
        if (reportData.getReportUtilityModel() == null || reportData.getRowHeaders() == null) {
            return labels;
        }
        // Example: headings ["North", null, "East"] join to "North East".
        for (ArrayList<String> headings : reportData.getRowHeaders()) {
            labels.add(join(headings));
        }
        return labels;
    }

    /** The headings above each column (one list per heading row), joined. */
    private static ArrayList<String> columnLabels(ReportData reportData) {
        ArrayList<String> labels = new ArrayList<>();
        if (reportData.getReportUtilityModel() == null || reportData.getColumnHeaders() == null) {
            return labels;
        }
        // Heading rows are merged column by column. Example: ["Sales","",null] then
        // ["Net","Gross","Tax"] give "Sales Net", "Gross", "Tax". The first row adds "Sales", ""
        // and "" (null becomes ""), and the second row appends to or fills each slot.
        for (ArrayList<String> headingRow : reportData.getColumnHeaders()) {
            for (int column = 0; column < headingRow.size(); column++) {
                String heading = headingRow.get(column) == null ? "" : String.valueOf(headingRow.get(column));
                if (column < labels.size()) {
                    // An empty heading never replaces an earlier one and never adds a stray space.
                    if (!heading.isEmpty()) {
                        labels.set(column, labels.get(column).isEmpty() ? heading : labels.get(column) + " " + heading);
                    }
                } else {
                    labels.add(heading);
                }
            }
        }
        return labels;
    }

    private static String join(List<?> parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // Null and empty parts are skipped, so they leave no extra separator.
                if (part != null && !String.valueOf(part).isEmpty()) {
                    if (builder.length() > 0) {
                        builder.append(' ');
                    }
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }

    /** The number in the cell, 0 when there is none. */
    private static float valueOf(List<Cell> row, int column) {
        if (row == null || column >= row.size() || row.get(column) == null) {
            return 0f;
        }
        // Numbers are used directly, and other content is parsed as text. Example: " 12.5 " gives
        // 12.5, while "n/a" gives 0.
        Object content = row.get(column).getContent();
        if (content instanceof Number) {
            return ((Number) content).floatValue();
        }
        if (content != null) {
            try {
                return Float.parseFloat(content.toString().trim());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }

    /** Names the x positions of a chart by the labels of its rows. */
    private static class LabelFormatter extends ValueFormatter {
        private final ArrayList<String> labels;

        LabelFormatter(ArrayList<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value) {
            // Rounding snaps a fractional axis value to the nearest row. Positions outside the
            // labels, such as -1, show blank.
            int index = Math.round(value);
            return index >= 0 && index < labels.size() ? labels.get(index) : "";
        }
    }
}
