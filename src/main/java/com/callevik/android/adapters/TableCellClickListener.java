/*
 * Handles taps and long presses on a report TableView. A row-header tap, or a cell tap outside
 * drill-down mode, expands or collapses that row's child rows. A cell tap in drill-down mode opens
 * a navigation node. Long presses show the cell's text in a tooltip. Expanding and collapsing edit
 * the row header and cell lists of the table's ReportCellUtils adapter in place, then refresh both
 * recycler adapters. They then flip the row's entry in ReportData's sorted collapsed-row list,
 * whose earlier state decides whether the row opens or closes.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.models.NavLevelConfigurations;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.NodeDetails;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.ReportGraphNode;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.ui.reports.ReportCellUtils;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class TableCellClickListener implements com.evrencoskun.tableview.listener.ITableViewListener { private TableView tableView;
    RepositoryHolder nodeRepository;
    /**
     * The most recent tooltip, kept so the next long press can dismiss it first.
     */
    private com.tooltip.Tooltip currentTooltip;

    /**
     * Source of the collapsed rows, ancestry map and drill-down settings. When expanding, child
     * cells come instead from the reportData field of the table's adapter.
     */
    private ReportData reportData;

    public TableCellClickListener(RepositoryHolder nodeRepository, TableView tableView, ReportData reportData) {

        this.tableView = tableView;
        this.reportData = reportData;
        this.nodeRepository = nodeRepository;
    }

    /**
     * Flips the collapsed flag of the row at this index, which is identified by the row number of
     * its first cell. The value is removed if present, added otherwise, and the list is sorted
     * ascending. For example, [2, 9] with row 5 gives [2, 5, 9], and a second call returns it to
     * [2, 9].
     */
    public static void toggleRowCollapse(ReportData data, int index) {
        Log.d("on Cell Clicked", "on Cell Clicked");
        ArrayList<Cell> details = data.getReportUtilityModel().getCellList().get(index);
        int firstCell = details.get(0).getRow();

        if (data.getCollapsedRows().contains(firstCell)) {
            // Finds the position of the matching value and removes by that position. Passing the
            // int row number to remove directly would treat it as an index.
            for (int i = 0; i < data.getCollapsedRows().size(); i++) {
                if (data.getCollapsedRows().get(i).intValue() == firstCell) {
                    data.getCollapsedRows().remove(i);
                    break;
                }
            }
        } else {
            data.addIndexToCollapsedRows(firstCell);
        }
        Collections.sort(data.getCollapsedRows());
    }

    private void logMessage(String msg) {
    }

    /**
     * Expands or collapses the row at rowIndex. A collapsed row gets its direct children inserted
     * beneath it. An expanded row loses every following row that is deeper than itself.
     */
    private static void expandCollapseRow(TableView tableView, ReportData reportData, int rowIndex) {
        ReportCellUtils reportCellUtils = (ReportCellUtils) tableView.getAdapter();
        ReportData adapterReportData = reportCellUtils.reportData;

        ArrayList<Cell> cells = reportData.getReportUtilityModel().getCellList().get(rowIndex);
        Cell cell = cells.get(0);

        int rowId = cell.getRow();
        // Read before any change; the toggle at the end flips it only after the branch below has
        // used it.
        boolean isCollapsed = reportData.getCollapsedRows().contains(rowId);

        if (reportData.getAncestryMap() != null) {
            ArrayList<Integer> children = reportData.getAncestryMap().get(rowId);

            boolean hasChildrenForRowIndex = ObjectUtils.hasItems(children);

            if (hasChildrenForRowIndex) {
                // A new list to store cells when a row is collapsed and row index so we can add them back when row is
                // expanded
                List cellsList = new ArrayList<>();
                final List<List<Integer>> rowIndexList = new ArrayList<>();


                // A duplicate child would be inserted twice. The list held by the ancestry map is
                // rewritten in place, so later calls also see it deduplicated.
                final Set<Integer> duplicateFreeChildren = new HashSet<Integer>(children);

                // Remove duplicates
                children.clear();
                children.addAll(duplicateFreeChildren);

                // Ascending order lets expanded children appear beneath the parent in their row
                // order.
                if (isCollapsed) {
                    Collections.sort(children);
                } else {
                    Collections.sort(children, Collections.reverseOrder());
                }

                if (isCollapsed) {
                    // Row is collapsed start insertion at next index
                    for (Integer row : children) {
                        if (!(ReportCellUtils.isRowVisible(row, reportData))) {
                            continue;
                        }

                        final List<Cell> cellList = adapterReportData.getCells().get(row);
                        final Cell cell2 = cellList.get(0);

                        // Only direct children are inserted. For example, a level 1 parent takes a
                        // level 2 child (difference 1) but skips a level 3 grandchild (difference
                        // 2), which stays hidden until its own parent expands.
                        int levelDiff = cell2.getLevelOfCell() - cell.getLevelOfCell();
                        if (levelDiff > 0 && levelDiff < 2) {
                            cellsList.add(adapterReportData.getCells().get(row));
                            rowIndexList.add((List) adapterReportData.getRowHeaders().get(row));

                            // A child with children of its own is marked collapsed, so it opens
                            // closed and expands on its own tap.
                            if (reportData.getAncestryMap().get(row) != null) {
                                // This row has children of its own
                                reportData.addIndexToCollapsedRows(row);
                            }
                        }
                    }
                } else {
                    ArrayList<Integer> dataSetPositionsIndexToRemove = new ArrayList<>();
                    // Walks forward from the row below the parent, collecting positions until a
                    // row at the parent's level or shallower, or the end of the list, which is
                    // caught as IndexOutOfBoundsException. For example, a level 1 parent at
                    // position 4 with rows 5, 6 and 7 at levels 2, 3 and 1 collects 5 and 6.
                    int index = rowIndex + 1;
                    boolean flagContinue = true;
                    while (flagContinue) {
                        try {
                            List<Cell> cellList = (List) reportCellUtils.getCellItems().get(index);
                            Cell cell2 = cellList.get(0);

                            int levelDiff = cell2.getLevelOfCell() - cell.getLevelOfCell();
                            if (levelDiff > 0) {
                                dataSetPositionsIndexToRemove.add(index);

                                index++;
                            } else {
                                flagContinue = false;
                            }
                        } catch (IndexOutOfBoundsException ex) {
                            flagContinue = false;
                        }
                    }

                    // Removing from the highest position down keeps the remaining positions valid.
                    // Removing 5 first would shift row 6 down to 5.
                    Collections.sort(dataSetPositionsIndexToRemove, Collections.reverseOrder());
                    // This will remove row & cell data from large data set but UI wouldn't have changed
                    for (Integer index2 : dataSetPositionsIndexToRemove) {
                        // Headers and cells are removed together so the two lists stay aligned by
                        // position. intValue selects remove(int), not remove(Object).
                        reportCellUtils.getRowHeaderItems().remove(index2.intValue());
                        reportCellUtils.getCellItems().remove(index2.intValue());
                    }

                }

                if (isCollapsed) {
                    for (int i = 0; i < cellsList.size(); i++) {
                        // Places child i at rowIndex + 1 + i, directly under the parent, in both
                        // lists.
                        reportCellUtils.getRowHeaderItems().add(rowIndex + 1 + i, rowIndexList.get(i));
                        reportCellUtils.getCellItems().add(rowIndex + 1 + i, (List) cellsList.get(i));
                    }
                }
            }
        }

        // Both recycler adapters are refreshed in full because rows moved at arbitrary positions.
        tableView.getAdapter().getCellRecyclerViewAdapter().notifyDataSetChanged();
        tableView.getAdapter().getRowHeaderRecyclerViewAdapter().notifyDataSetChanged();
        // This runs even when the row has no children or there is no ancestry map, so a leaf row's
        // flag still flips.
        toggleRowCollapse(reportData, rowIndex);

    }

    @Override
    public void onRowHeaderClicked(RecyclerView.ViewHolder cellView, final int rowIndex) {
        // EXPANDING COLLAPSING
        expandCollapseRow(tableView, reportData, rowIndex);
    }

    /**
     * Column-header, cell and row-header long presses all go through showTooltip, so every holder
     * passed must be a ReportCellUtils.CellViewHolder.
     */
    @Override
    public void onColumnHeaderLongPressed(RecyclerView.ViewHolder columnHeaderView, int columnIndex) {
        showTooltip(columnHeaderView);
    }

    @Override
    public void onCellLongPressed(RecyclerView.ViewHolder cellView, int columnIndex, final int rowIndex) {
        logMessage("Cell " + columnIndex + " " + rowIndex + " has been long pressed.");

        showTooltip(cellView);
    }

    @Override
    public void onColumnHeaderClicked(RecyclerView.ViewHolder columnHeaderView, int columnIndex) {
        new ArrayList<>();
    }

    @Override
    public void onRowHeaderLongPressed(RecyclerView.ViewHolder cellView, final int rowIndex) {
        showTooltip(cellView);
    }

    @Override
    public void onCellClicked(final RecyclerView.ViewHolder cellView, int columnIndex, final int rowIndex) {
        // In drill-down mode a cell tap only navigates and never expands or collapses. The method
        // returns even when nothing matched.
        if (reportData.getChartConfig() != null && ObjectUtils.hasItems(
                reportData.getChartConfig().getNavLevelConfigurations())) {
            List<NavLevelConfigurations> navLevelConfigurations = reportData.getChartConfig().getNavLevelConfigurations();

            for (NavLevelConfigurations nlc : navLevelConfigurations) {
                // The navigation level is matched by the tapped column's key, then the node by the
                // first heading of the tapped row.
                if (nlc.getKey().equals(reportData.getColumns().get(columnIndex).getKey())) {
                    NodeDetails nodeDetails = null;

                    for (NodeDetails nd : nlc.getNodeDetails()) {
                        if (nd.getValue().equals(
                                reportData.getReportUtilityModel().getHeadingsAndMatrixForRows().getHeadings().get(rowIndex).get(0))) {
                            nodeDetails = nd;
                            break;
                        }
                    }

                    if (nodeDetails != null) {
                        // nodeId must be a valid UUID string, or UUID.fromString throws
                        // IllegalArgumentException. The tile activity is started from the
                        // application's current activity with this node as parent.
                        NavigationNode node = nodeRepository.getModelDashBoardNodeRepository().findByNodeId(UUID.fromString(nodeDetails.getNodeId()));
                        AdaniTileActivity.startWithParentId((Activity) ApplicationFile.getInstance().getCurrentActivity(), node.getNodeId().toString());
                    }
                }
            }


            return;
        }

        // Grand-total rows of a flat report cannot expand, so taps on them are ignored.
        if (ObjectUtils.hasItems(reportData.getReportUtilityModel().getFlatReportUtilityModel())) {
            final ReportGraphNode reportGraphNode = (ReportGraphNode) reportData.getReportUtilityModel().getFlatReportUtilityModel().get(rowIndex);
            if (reportGraphNode != null && reportGraphNode.isGrandTotalNode()) {
                return;
            }
        }

        expandCollapseRow(tableView, reportData, rowIndex);
    }

    /**
     * Shows the holder's text in a white, cancelable tooltip anchored to its container. Any
     * tooltip still open is dismissed first, so only one is visible. A null holder does nothing.
     */
    public void showTooltip(RecyclerView.ViewHolder cellView) {
        if (cellView != null) {
            ReportCellUtils.CellViewHolder myVH = (ReportCellUtils.CellViewHolder) cellView;
            // Dismiss the tooltip that is still showing before opening a new one
            if (currentTooltip != null && currentTooltip.isShowing()) {
                currentTooltip.dismiss();
            }

            com.tooltip.Tooltip.Builder builder = new com.tooltip.Tooltip.Builder(myVH.container);
            builder.setBackgroundColor(ContextCompat.getColor(tableView.getContext(), R.color.white));
            builder.setTextColor(ContextCompat.getColor(tableView.getContext(), R.color.toolbarTextColor));
            builder.setText(myVH.contentText.getText());
            builder.setCancelable(true);

            currentTooltip = builder.show();

        }

    }


}
