/*
 * Adapter for an evrencoskun TableView that renders one report. Column headers, row headers and
 * data cells all use the same cell layout through CellViewHolder. Column widths split the screen
 * among the report's columns, or use a fixed 120dp when there are more than four. The static
 * helpers read the report's ancestry map, whose keys are row numbers each with a list of row
 * numbers, and its collapsed rows. decorateCell uses them to tint section rows by level and to
 * show a plus or minus toggle on parent row headers. Data cells follow the column's number and
 * conditional formats, and headers get merged-range borders.
 */
package com.callevik.android.ui.reports;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.png.android.R;
import com.callevik.android.custom.components.Cell;
import com.callevik.android.custom.components.CellRange;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ColumnData;
import com.callevik.android.models.ColumnDataFormat;
import com.callevik.android.models.ReportData;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.validation.ValidationUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class ReportCellUtils extends com.evrencoskun.tableview.adapter.AbstractTableAdapter<ColumnData, Integer, Object> {


    /**
     * Every bind reads this report's columns, ancestry map, collapsed rows and utility model. The
     * static helpers take a ReportData argument instead.
     */
    public ReportData reportData;
    public ReportData comparisonReport;

    /**
     * Supplies resources and the display size. It also decides the ReportDataActivity checks in
     * applyCellRanges and decorateCell.
     */
    Activity activity;
    public ReportCellUtils(Activity context, TableView listView, ReportData reportData, ReportData comparisonReport) {
        super(context);
        setTableView(listView);
        activity = context;
        this.reportData = reportData;
        this.comparisonReport  = comparisonReport;
    }

    public static int getDefaultRowHeight(Activity activity) {
        // This is 35dp converted to pixels for the screen density; at density 2.0 it is 70 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,35,activity.getResources().getDisplayMetrics());
        return  height;
    }
    /**
     * With four or fewer columns they share the screen width equally, so 1080 px over 3 columns
     * gives 360 px each. With five or more, each column gets 120dp. The report needs at least one
     * column, because integer division by zero throws ArithmeticException.
     */
    public static int computeColumnWidth(ReportData reportData, Activity activity) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,120,activity.getResources().getDisplayMetrics());
        Display display = activity.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int columnCount = reportData.getColumns().size();
        if(columnCount>4 )
        return (int) px;
        int width = screenWidth/columnCount;
        return width;
    }

    /**
     * True only when the row number is a key of the ancestry map, whatever its list holds.
     */
    public static boolean isAncestryKey(ReportData reportData, int rowNum) {
        if(reportData.getAncestryMap().keySet().contains(rowNum))
            return true;
        return false;
    }
    /**
     * Counts ancestry map entries whose list contains ancestryKey. With {5: [1, 2], 6: [1]} and
     * key 1, the result is 2. Sorting fixes the order of visits but does not change the count.
     */
    public static Integer countDescendants(Integer ancestryKey, ReportData reportData) {
        int count = 0;
        ArrayList<Integer> list = new ArrayList<Integer>(reportData.getAncestryMap().keySet());
        Collections.sort(list);
        for(Integer i: list) {
            if(reportData.getAncestryMap().get(i) != null && reportData.getAncestryMap().get(i).contains(ancestryKey))
                count++;
        }
        return count;
    }

    /**
     * Acts only on parent cells, and only when showAlways is true, which the row header binder
     * passes and the data cell binder does not. A collapsed row shows "+" unless the flat utility
     * model marks that position as a grand total node. An expanded row shows "-". decorateCell has
     * already hidden the button, so every other case leaves it hidden.
     */
    private void updateExpandButton(Cell cellData, int position, boolean showAlways, TextView contentTextView, TextView expandButton) {
        if(cellData.isParentRow()) {
            try {
                List cellList = (List) getCellItems().get(position + 1);
                Cell currentCell = (Cell) cellList.get(0);
                if(cellData.getLevelOfCell() > currentCell.getLevelOfCell()) {
                }
            }
            catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
            if(isRowCollapsed(cellData.getRow(),reportData)) {
                if(showAlways) {
                    if(!reportData.getReportUtilityModel().getFlatReportUtilityModel().get(position).isGrandTotalNode()) {
                        expandButton.setText("+");
                        expandButton.setVisibility(View.VISIBLE);
                        contentTextView.setText(contentTextView.getText());
                    }
                }
            }
            else
            {
                if(showAlways)
                {
                    expandButton.setText("-");
                    expandButton.setVisibility(View.VISIBLE);
                    contentTextView.setText(contentTextView.getText());
                }
            }
        }
    }

    /**
     * Reads the ancestry map through the report utility model. For example, with collapsed rows
     * {7} and map {7: [2, 4]}, key 4 gives true and key 3 gives false.
     */
    public static boolean isCollapsedAncestor(Integer ancestryKey, ReportData reportData) {
        for(Integer collapsedRow : reportData.getCollapsedRows()) {
            ArrayList<Integer> ancestry = reportData.getReportUtilityModel().getAncestryMap().get(collapsedRow);
            if(ancestry != null && ancestry.contains(ancestryKey))
                return true;
        }
        return false;
    }

    /**
     * Uses the same test as countDescendants but stops at the first match. It is true exactly when
     * that count would be above zero.
     */
    public static boolean hasChildren(Integer ancestryKey, ReportData reportData) {
        ArrayList<Integer> list = new ArrayList<Integer>(reportData.getAncestryMap().keySet());
        Collections.sort(list);
        for(Integer i: list) {
            if(reportData.getAncestryMap().get(i) != null && reportData.getAncestryMap().get(i).contains(ancestryKey))
                return true;
        }
        return false;
    }


    /**
     * Does nothing unless the hidden-columns feature flag is on. Callers pass columnPosition + 1,
     * so index 0 of getColumns, whose title the corner view shows, is skipped. A hidden column
     * shrinks to width 0, and any other column is reset to the computed width. Any exception, such
     * as an index past the last column, is printed and the width is left unchanged.
     */
    private void adjustColumnWidth(ReportCellUtils.CellViewHolder viewHolder, final int xPosition) {
        if(FeatureFlags.isHiddenColumnsEnabled()) {
            try {
                ColumnData columnData = reportData.getColumns().get(xPosition);
                if(columnData.getHidden() != null && columnData.getHidden()) {
                    createColumnAndHideExpandButton(viewHolder);
                }
                else {
                    viewHolder.container.getLayoutParams().width = computeColumnWidth(reportData, activity);
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs only inside ReportDataActivity. Each call first makes all four borders and the text
     * visible, so a recycled holder loses earlier merge styling. For each range that holds the
     * cell, only the range's outer edges keep borders. For a range from (0,1) to (1,2), cell (0,2)
     * keeps its top and right borders. Every cell in the range except the title position has its
     * text cleared.
     */
    public void applyCellRanges(CellViewHolder viewHolder, final int yPosition, final int xPosition, ArrayList<CellRange> cellRangesForRows) {
        if(!(activity instanceof ReportDataActivity)) {
            return;
        }
        View leftBorder = viewHolder.leftBorder;
        View rightBorder = viewHolder.rightBorder;
        View topBorder = viewHolder.topBorder;
        View bottomBorder = viewHolder.bottomBorder;
        TextView title = viewHolder.contentText;
        topBorder.setVisibility(View.VISIBLE);
        leftBorder.setVisibility(View.VISIBLE);
        rightBorder.setVisibility(View.VISIBLE);
        bottomBorder.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        // With no ranges, every border stays visible.
        if(cellRangesForRows  == null)
            return;
        for(CellRange cellRange : cellRangesForRows) {
            if(yPosition >= cellRange.getStart().getRow() && yPosition <= cellRange.getEnd().getRow() && xPosition >= cellRange.getStart().getColumn() && xPosition <= cellRange.getEnd().getColumn()) {
                // only the title cell of a merged range keeps its text
                if(yPosition == cellRange.getTitlePosition().getRow() && xPosition == cellRange.getTitlePosition().getColumn()) {
                    title.setVisibility(View.VISIBLE);

                }
                else {
                    title.setText("");

                }
                topBorder.setVisibility(View.GONE);
                leftBorder.setVisibility(View.GONE);
                rightBorder.setVisibility(View.GONE);
                bottomBorder.setVisibility(View.GONE);
                if(xPosition == cellRange.getStart().getColumn() ) {
                    leftBorder.setVisibility(View.VISIBLE);
                }
                if(xPosition == cellRange.getEnd().getColumn() ) {
                    rightBorder.setVisibility(View.VISIBLE);
                }
                if(yPosition == cellRange.getStart().getRow()) {
                    topBorder.setVisibility(View.VISIBLE);
                }
                if(yPosition == cellRange.getEnd().getRow()) {
                    bottomBorder.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * Width 0 hides the column's cell while the cell stays in the table.
     */
    private void createColumnAndHideExpandButton(ReportCellUtils.CellViewHolder viewHolder) {
        viewHolder.container.getLayoutParams().width = 0;

    }

    /**
     * True when the row lies inside a section: some row lists it among its descendants in the
     * ancestry map.
     */
    public static boolean isInSection(int row, ReportData reportData) {
        return getLevelOfRow(row, reportData) > 0;
    }

    /**
     * True when the row has descendants, that is when it is a key of the ancestry map.
     */
    public static boolean isParentRow(ReportData reportData, int row) {
        return reportData.getAncestryMap() != null && reportData.getAncestryMap().get(row) != null
                && !reportData.getAncestryMap().get(row).isEmpty();
    }

    /**
     * The depth of the row in the hierarchy: the number of rows that have it among their
     * descendants, 0 for a top row.
     */
    public static int getLevelOfRow(int row, ReportData reportData) {
        // A null map means there is no hierarchy, so every row is level 0.
        if (reportData.getAncestryMap() == null) {
            return 0;
        }
        int level = 0;
        for (ArrayList<Integer> descendants : reportData.getAncestryMap().values()) {
            if (descendants != null && descendants.contains(row)) {
                level++;
            }
        }
        return level;
    }

    /**
     * True when the row is one of the report's rows of cells, so that it can be shown.
     */
    public static boolean isRowVisible(int row, ReportData reportData) {
        // Checks only that the utility model exists and the index falls inside the cells list;
        // collapsed state is not consulted.
        return reportData.getReportUtilityModel() != null && reportData.getCells() != null
                && row >= 0 && row < reportData.getCells().size();
    }

    /**
     * Checks only the row itself, not rows that list it among their ancestry.
     */
    public static boolean isRowCollapsed(int row, ReportData reportData) {
        if(reportData.getCollapsedRows().contains(row))
            return true;
        return false;
    }


    /**
     * Splits a string such as "de_DE" at underscores into language and country. Tokens after the
     * second are ignored, and missing parts stay empty, so "fr" gives language fr with no country.
     */
    public Locale parseLocale(String localeString) {
        String language = "";
        String country = "";
        StringTokenizer strTok = new StringTokenizer(localeString, "_");
        if (strTok.hasMoreTokens())
            language = (String)strTok.nextElement();
        if (strTok.hasMoreTokens())
            country = (String)strTok.nextElement();
        Locale locale = new Locale(language, country);
        return locale;
    }
    /**
     * Styles a row by the first cell of that row in the cell items. The expand button is hidden
     * first, and only updateExpandButton shows it again. Returns true when the activity is not a
     * ReportDataActivity.
     */
    public boolean decorateCell(int row, TextView contentTextView, TextView expandCollapseView, boolean showAlways,ReportCellUtils.CellViewHolder viewHolder) {
        boolean reportDetailHeader = false;
        if(!(activity instanceof ReportDataActivity)) {
            reportDetailHeader = true;
        }
        List cellData = (List) getCellItems().get(row);
        Cell cellDataObj = (Cell) cellData.get(0);
        final int paddingPixel = getDefaultRowHeight(activity);
        expandCollapseView.setVisibility(View.GONE);
        // Without ancestry keys the report is flat, and rows keep the styling the binders set.
        if(reportData.getAncestryMap() != null && reportData.getAncestryMap().keySet().size() > 0) {
            if(cellDataObj.isPartOfSection()) {
                try {
                    // The colour index is the cell's level. An index past the end throws
                    // ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, so
                    // deeper levels fall back to the last colour.
                    viewHolder.container.setBackgroundColor(Color.parseColor(reportData.colorArray[cellDataObj.getLevelOfCell()]));
                }
                catch (IndexOutOfBoundsException ex) {
                    viewHolder.container.setBackgroundColor(Color.parseColor(reportData.colorArray[reportData.colorArray.length - 1]));
                }
                updateExpandButton(cellDataObj,row,showAlways,contentTextView,expandCollapseView);
            }
            else if(cellDataObj.isParentRow()) {
                updateExpandButton(cellDataObj,row,showAlways,contentTextView,expandCollapseView);

            }
            else {
                viewHolder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.lighter_gray));
                viewHolder.contentText.setTextSize(13);
            }
        }
        return reportDetailHeader;
    }
    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Width is set once here. adjustColumnWidth may change it on each bind when hidden columns
        // are enabled.
        View layout = LayoutInflater.from(activity).inflate(R.layout.table_view_cell, parent, false);
        ReportCellUtils.CellViewHolder cellViewHolder = new ReportCellUtils.CellViewHolder(layout);
        applyCellWidth(cellViewHolder);
        return cellViewHolder;
    }

    @Override
    public View onCreateCornerView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_corner,
                null, false);
        TextView contentText = (TextView) layout.findViewById(R.id.tableViewCellTextView);
        RelativeLayout container = (RelativeLayout) layout.findViewById(R.id.cellContainerLayout);
        // The corner takes the row header column's width and 35dp per heading row, so it covers
        // the whole column-header block. With 2 heading rows it is 70dp tall.
        container.getLayoutParams().width = getTableView().getRowHeaderRecyclerView().getLayoutParams().width;
        container.getLayoutParams().height = ToastUtils.dpToPx(35, activity) * reportData.getReportUtilityModel().getHeadingsAndMatrixForColumns().getHeadings().size();
        if(reportData != null && reportData.getColumns() != null)
            contentText.setText(reportData.getColumns().get(0).getLocalisedTitle());
        else
            contentText.setText("");
        container.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        contentText.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        contentText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        contentText.setTextSize(14);
        return layout;
    }


    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object data, int columnPosition, int rowPosition) {
        // Text is first set from the raw content: a Double shows two decimals, so 3.14159 becomes
        // "3.14", and null shows "-". A column number format then replaces this text.
        ReportCellUtils.CellViewHolder cellViewHolder = (ReportCellUtils.CellViewHolder) holder;
        Cell cellData = (Cell) data;
        NumberFormat numberFormat;

        if(cellData.getContent() != null && cellData.getContent() instanceof Double) {
            double doubleValue = (double) cellData.getContent();
            numberFormat = new DecimalFormat("#0.00");
            cellViewHolder.contentText.setText(numberFormat.format(doubleValue));
        }
        else if (cellData.getContent() != null)
            cellViewHolder.contentText.setText(cellData.getContent().toString());
        else
            cellViewHolder.contentText.setText("-");
        if(cellData.getColumnData() != null && cellData.getColumnData().getNumberFormat()!= null) {
            // Integer content is handed to setData as a Double before the Double check below reads
            // getContent.
            if(cellData.getContent() instanceof Integer) {
                int value = (int) cellData.getContent();
                cellData.setData(Double.valueOf(value));
            }
            if(cellData.getContent() instanceof Double) {
                ColumnDataFormat numberFormatData  = cellData.getColumnData().getNumberFormat();
                if (numberFormatData.getLocale()!= null) {
                    numberFormat = NumberFormat.getInstance(parseLocale(numberFormatData.getLocale()));
                } else {
                    numberFormat = NumberFormat.getInstance();
                }
                Double value = (Double) cellData.getContent();
                // exp divides by a power of ten, so exp "3" turns 1234567 into 1234.567.
                if (cellData.getColumnData().getNumberFormat().getExp() != null) {
                    value = value / Math.pow(10, Double.parseDouble(numberFormatData.getExp()));
                }
                if (numberFormatData.getFormat() != null) {
                    String format = numberFormatData.getFormat();
                    DecimalFormat formatValue = new DecimalFormat(format);
                    // The pattern's output is parsed back with the same format, so grouping
                    // separators and the default locale's decimal separator are read back.
                    // Pattern "#0.0" turns 1234.567 into 1234.6.
                    try {
                        value = formatValue.parse(formatValue.format(value)).doubleValue();
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Only CEILING and FLOOR are matched, and any other roundOff string gives HALF_UP.
                // Without a roundOff, NumberFormat keeps its default HALF_EVEN.
                if (cellData.getColumnData().getNumberFormat().getRoundOff() != null) {
                    if (numberFormatData.getRoundOff().equals("CEILING"))
                        numberFormat.setRoundingMode(RoundingMode.CEILING);
                    else if (numberFormatData.getRoundOff().equals("FLOOR"))
                        numberFormat.setRoundingMode(RoundingMode.FLOOR);
                    else
                        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                }

                // For example, locale "de_DE" formats 1234.5 as "1.234,5".
                String numberFormated = numberFormat.format(value);
                cellViewHolder.contentText.setText(numberFormated);
            }
        }

        // A recycled holder is reset to default colours and text size before conditional formats
        // and decorateCell can override them.
        cellViewHolder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        cellViewHolder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        cellViewHolder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        cellViewHolder.contentText.setTextSize(13);
        adjustColumnWidth(cellViewHolder,columnPosition + 1);
        // Only the first conditional format is applied, and only when isConditionResult is true.
        // Its colours must be strings Color.parseColor accepts, such as "#FF0000"; otherwise it
        // throws IllegalArgumentException.
        if(cellData.getColumnData() != null && cellData.getColumnData().getConditionalFormats() != null && cellData.isConditionResult()) {
            cellViewHolder.container.setBackgroundColor(Color.parseColor(cellData.getColumnData().getConditionalFormats().get(0).getBgColor()));
            cellViewHolder.contentText.setTextColor(Color.parseColor(cellData.getColumnData().getConditionalFormats().get(0).getFontColor()));
        }
        // Passing false keeps the expand button hidden in data cells.
        decorateCell(rowPosition, cellViewHolder.contentText, cellViewHolder.expandButton, false,cellViewHolder);
        Log.d("row/column",rowPosition+"/"+columnPosition);

        Log.d("cell", String.valueOf(cellData.getContent())+"position row, column"+rowPosition+","+columnPosition);
    }


    @Override
    public RecyclerView.ViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.table_view_cell, parent, false);
        ReportCellUtils.CellViewHolder viewHolder = new ReportCellUtils.CellViewHolder(layout);
        // Header styling is set once at creation because bind only changes the text, icon, width
        // and borders.
        viewHolder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        viewHolder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        viewHolder.contentText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.contentText.setTextSize(13);
        applyCellWidth(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object data, int columnPosition, int rowPosition) {
        ReportCellUtils.CellViewHolder cellViewHolder = (ReportCellUtils.CellViewHolder) holder;
        if (data != null) {
            Log.d("column header",data.toString()+"position row, column"+rowPosition+","+columnPosition);
            cellViewHolder.contentText.setText(data.toString());

        }
        else
            cellViewHolder.contentText.setText("");
            // This runs for every header whatever data holds, so the sort icon is always hidden.
            cellViewHolder.sortIcon.setVisibility(View.GONE);
        adjustColumnWidth(cellViewHolder,columnPosition + 1);
        // Column headers are merged by the utility model's column ranges, and row headers by its
        // row ranges.
        applyCellRanges(cellViewHolder,rowPosition, columnPosition,reportData.getReportUtilityModel().getCellRangesForColumns());

    }


    @Override
    public RecyclerView.ViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.table_view_cell, parent, false);
        ReportCellUtils.CellViewHolder viewHolder = new ReportCellUtils.CellViewHolder(layout);
        applyCellWidth(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, final Object data, final int columnPosition, final int rowPosition) {
        ReportCellUtils.CellViewHolder cellViewHolder = (ReportCellUtils.CellViewHolder) holder;
        if (data != null) {
            cellViewHolder.contentText.setText(data.toString());
            Log.d("row header",data.toString()+"position row, column"+rowPosition+","+columnPosition);
        } else {
            cellViewHolder.contentText.setText("");
        }
        cellViewHolder.contentText.setTextSize(13);
        cellViewHolder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.Purple100));
        cellViewHolder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary));
        cellViewHolder.contentText.setTextSize(13);


        // When the chart config has navigation level configurations, row header text turns link
        // blue.
        if(reportData.getChartConfig() != null && ValidationUtils.isNotEmptyList((reportData.getChartConfig().getNavLevelConfigurations()))) {
            cellViewHolder.contentText.setTextColor(ContextCompat.getColor(activity, R.color.blue_color_link));
        }
        applyCellRanges(cellViewHolder,rowPosition, columnPosition,reportData.getReportUtilityModel().getCellRangesForRows());

        // Passing true lets parent row headers show their plus or minus toggle.
        decorateCell(rowPosition, cellViewHolder.contentText, cellViewHolder.expandButton, true,cellViewHolder);

        Log.d("row",""+rowPosition);

    }

    @Override
    public int getCellItemViewType(int viewType) {
        // All cells share view type 0, so any holder can be reused for any cell.
        return 0;
    }

    /**
     * All three holder factories call this, so headers and cells start at the same width.
     * requestLayout makes the changed params take effect.
     */
    public void applyCellWidth(ReportCellUtils.CellViewHolder viewHolder) {
        RelativeLayout layout = viewHolder.container;
        int width = computeColumnWidth(reportData,activity);
        layout.getLayoutParams().width = width;
        layout.requestLayout();
    }

    /**
     * Wraps the shared table_view_cell layout, with each view looked up once. As a non-static
     * inner class, each holder keeps a reference to its adapter.
     */
    public class CellViewHolder extends AbstractViewHolder {
        public final RelativeLayout container;
        public final TextView contentText;
        public final ImageView sortIcon;
        public final TextView expandButton;
        public final View leftBorder;
        public final View rightBorder;
        public final View bottomBorder;
        public final View topBorder;
        public CellViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tableViewCellTextView);
            sortIcon = (ImageView) itemView.findViewById(R.id.sortImageView);
            container = (RelativeLayout) itemView.findViewById(R.id.cellContainerLayout);
            expandButton = (TextView) itemView.findViewById(R.id.expand_collapse_button);
            leftBorder = itemView.findViewById(R.id.leftBorder);
            rightBorder = itemView.findViewById(R.id.rightBorder);
            bottomBorder = itemView.findViewById(R.id.bottomBorder);
            topBorder = itemView.findViewById(R.id.topBorder);
        }
    }


}
