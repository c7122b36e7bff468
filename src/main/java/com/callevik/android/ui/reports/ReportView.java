/*
 * Callbacks a report screen implements: binding report data and navigation nodes, switching among
 * table, chart, empty and loading states, and showing messages, the toolbar title and the last
 * sync time. Extending BaseView lets an implementation be passed where a BaseView is expected.
 */
package com.callevik.android.ui.reports;

import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.base.BaseView;

import java.util.ArrayList;

public interface ReportView extends BaseView {
    void bindReport(NavigationNode reportsnode, ReportData data);

    void showEmptyView();

    void setReportId(long id);

    void bindNavigationNode(NavigationNode reportsNode);

    void showEmptyState();

    void showTable();

    void showChartData(NavigationNode node, ArrayList<ReportData> primaryReports, ArrayList<ReportData> secondaryReports);

    void showChart();

    void showMessage(String msg);

    void showTableView();

    void hideLoading();

    void showLoading();

    void hideEmptyView();

    void setToolbarTitle(String title);

    void setLastSyncTime(long timestamp);

    void showReports(NavigationNode navigationNode, ArrayList<ReportData> reportDatas, ArrayList<ReportData> firstRowReportDataList);

    void onSingleReportLoaded();

    void onReportsFetched();

}
