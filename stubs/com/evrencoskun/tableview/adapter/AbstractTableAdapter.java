// A small working replacement for com.evrencoskun.tableview (TableView, which no registry here serves): holds
// a table's data (column headers, rows of row headers, rows of cells), makes and binds the views of the
// TableView it is set on, and passes taps to the table's ITableViewListener.
// Column header items may each be a List (one list per heading row: a grid of headers) or single values (one
// heading row). Bind calls get the item, its column position and its row position.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    private static final int CELL = 0;
    private static final int COLUMN_HEADER = 1;
    private static final int ROW_HEADER = 2;

    protected Context mContext;
    private TableView mTableView;
    private List<CH> mColumnHeaderItems = new ArrayList<>();
    private List<List<RH>> mRowHeaderItems = new ArrayList<>();
    private List<List<C>> mCellItems = new ArrayList<>();
    private final LineAdapter mColumnHeaderRecyclerViewAdapter = new LineAdapter(COLUMN_HEADER);
    private final LineAdapter mRowHeaderRecyclerViewAdapter = new LineAdapter(ROW_HEADER);
    private final LineAdapter mCellRecyclerViewAdapter = new LineAdapter(CELL);

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    public void setTableView(TableView tableView) {
        mTableView = tableView;
        if (tableView.getAdapter() != this) {
            tableView.setAdapter(this);
            return;
        }
        tableView.getColumnHeaderRecyclerView().setAdapter(mColumnHeaderRecyclerViewAdapter);
        tableView.getRowHeaderRecyclerView().setAdapter(mRowHeaderRecyclerViewAdapter);
        tableView.getCellRecyclerView().setAdapter(mCellRecyclerViewAdapter);
    }

    public TableView getTableView() {
        return mTableView;
    }

    /** Replaces the data (the adapter keeps its own lists, so rows can be added and removed) and redraws. */
    public void setAllItems(List<CH> columnHeaderItems, List<List<RH>> rowHeaderItems, List<List<C>> cellItems) {
        // In the library, row header items are a single value per row; this stub takes a list per
        // row instead, with one entry for each heading column, and a null row gets no headers.
        mColumnHeaderItems = columnHeaderItems == null ? new ArrayList<CH>() : new ArrayList<>(columnHeaderItems);
        mRowHeaderItems = rowHeaderItems == null ? new ArrayList<List<RH>>() : new ArrayList<>(rowHeaderItems);
        mCellItems = cellItems == null ? new ArrayList<List<C>>() : new ArrayList<>(cellItems);
        if (mTableView != null) {
            mTableView.setCornerView(onCreateCornerView());
        }
        mColumnHeaderRecyclerViewAdapter.notifyDataSetChanged();
        mRowHeaderRecyclerViewAdapter.notifyDataSetChanged();
        mCellRecyclerViewAdapter.notifyDataSetChanged();
    }

    public List<List<RH>> getRowHeaderItems() {
        return mRowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return mCellItems;
    }

    public RecyclerView.Adapter getColumnHeaderRecyclerViewAdapter() {
        return mColumnHeaderRecyclerViewAdapter;
    }

    public RecyclerView.Adapter getRowHeaderRecyclerViewAdapter() {
        return mRowHeaderRecyclerViewAdapter;
    }

    public RecyclerView.Adapter getCellRecyclerViewAdapter() {
        return mCellRecyclerViewAdapter;
    }

    public int getColumnHeaderItemViewType(int columnPosition) {
        return 0;
    }

    public int getRowHeaderItemViewType(int rowPosition) {
        return 0;
    }

    public int getCellItemViewType(int columnPosition) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition,
                                              int rowPosition);

    public abstract RecyclerView.ViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * The library's column header bind takes only the holder, the item and the column position;
     * this stub also passes the heading row's position, which stays 0 when there is a single row
     * of headers.
     */
    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel,
                                                      int columnPosition, int rowPosition);

    public abstract RecyclerView.ViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * The library's row header bind takes only the holder, the item and the row position; this
     * stub also passes a column position, which is the header's index within its row's list.
     */
    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel,
                                                   int columnPosition, int rowPosition);

    public abstract View onCreateCornerView();

    /** Number of heading rows above the columns. */
    private int columnHeaderRowCount() {
        int rows = 0;
        for (Object item : mColumnHeaderItems) {
            if (!(item instanceof List)) {
                return mColumnHeaderItems.isEmpty() ? 0 : 1;
            }
            rows++;
        }
        return rows;
    }

    private int columnCount() {
        int columns = 0;
        boolean grid = false;
        for (Object item : mColumnHeaderItems) {
            if (item instanceof List) {
                grid = true;
                columns = Math.max(columns, ((List<?>) item).size());
            }
        }
        if (!grid) {
            columns = mColumnHeaderItems.size();
        }
        for (List<C> row : mCellItems) {
            columns = Math.max(columns, row == null ? 0 : row.size());
        }
        return columns;
    }

    private Object columnHeaderAt(int column, int headingRow) {
        if (mColumnHeaderItems.isEmpty()) {
            return null;
        }
        Object first = mColumnHeaderItems.get(0);
        if (first instanceof List) {
            List<?> row = (List<?>) mColumnHeaderItems.get(headingRow);
            return column < row.size() ? row.get(column) : null;
        }
        return column < mColumnHeaderItems.size() ? mColumnHeaderItems.get(column) : null;
    }

    /**
     * One line of the table: a column of heading cells (column headers), or a row of row-header cells or
     * of cells; each line reuses the holders it made before.
     */
    private final class LineAdapter extends RecyclerView.Adapter<LineHolder> {
        private final int kind;

        LineAdapter(int kind) {
            this.kind = kind;
        }

        @Override
        public int getItemCount() {
            switch (kind) {
                case COLUMN_HEADER:
                    return columnHeaderRowCount() == 0 ? 0 : columnCount();
                case ROW_HEADER:
                    return mRowHeaderItems.size();
                default:
                    return mCellItems.size();
            }
        }

        @NonNull
        @Override
        public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setOrientation(kind == COLUMN_HEADER ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LineHolder(line);
        }

        @Override
        public void onBindViewHolder(@NonNull LineHolder line, int position) {
            int count;
            switch (kind) {
                case COLUMN_HEADER:
                    count = columnHeaderRowCount();
                    break;
                case ROW_HEADER:
                    count = mRowHeaderItems.get(position) == null ? 0 : mRowHeaderItems.get(position).size();
                    break;
                default:
                    count = mCellItems.get(position) == null ? 0 : mCellItems.get(position).size();
                    break;
            }
            while (line.children.size() > count) {
                line.children.remove(line.children.size() - 1);
                line.viewTypes.remove(line.viewTypes.size() - 1);
                line.layout.removeViewAt(line.layout.getChildCount() - 1);
            }
            for (int i = 0; i < count; i++) {
                // column headers: i is the heading row; rows: i is the column
                int column = kind == COLUMN_HEADER ? position : i;
                int row = kind == COLUMN_HEADER ? i : position;
                int viewType;
                if (kind == COLUMN_HEADER) {
                    viewType = getColumnHeaderItemViewType(column);
                } else if (kind == ROW_HEADER) {
                    viewType = getRowHeaderItemViewType(row);
                } else {
                    viewType = getCellItemViewType(column);
                }
                if (i < line.children.size() && line.viewTypes.get(i) != viewType) {
                    line.layout.removeViewAt(i);
                    line.children.remove(i);
                    line.viewTypes.remove(i);
                }
                if (i >= line.children.size()) {
                    RecyclerView.ViewHolder holder;
                    if (kind == COLUMN_HEADER) {
                        holder = onCreateColumnHeaderViewHolder(line.layout, viewType);
                    } else if (kind == ROW_HEADER) {
                        holder = onCreateRowHeaderViewHolder(line.layout, viewType);
                    } else {
                        holder = onCreateCellViewHolder(line.layout, viewType);
                    }
                    line.layout.addView(holder.itemView, i);
                    line.children.add(i, holder);
                    line.viewTypes.add(i, viewType);
                }
                RecyclerView.ViewHolder holder = line.children.get(i);
                listenTo(holder, column, row);
                if (kind == COLUMN_HEADER) {
                    onBindColumnHeaderViewHolder((AbstractViewHolder) holder, columnHeaderAt(column, row), column, row);
                } else if (kind == ROW_HEADER) {
                    onBindRowHeaderViewHolder((AbstractViewHolder) holder, mRowHeaderItems.get(row).get(i), i, row);
                } else {
                    onBindCellViewHolder((AbstractViewHolder) holder, mCellItems.get(row).get(i), i, row);
                }
            }
        }

        private void listenTo(final RecyclerView.ViewHolder holder, final int column, final int row) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ITableViewListener listener = mTableView == null ? null : mTableView.getTableViewListener();
                    if (listener == null) {
                        return;
                    }
                    if (kind == COLUMN_HEADER) {
                        listener.onColumnHeaderClicked(holder, column);
                    } else if (kind == ROW_HEADER) {
                        listener.onRowHeaderClicked(holder, row);
                    } else {
                        listener.onCellClicked(holder, column, row);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ITableViewListener listener = mTableView == null ? null : mTableView.getTableViewListener();
                    if (listener == null) {
                        return false;
                    }
                    if (kind == COLUMN_HEADER) {
                        listener.onColumnHeaderLongPressed(holder, column);
                    } else if (kind == ROW_HEADER) {
                        listener.onRowHeaderLongPressed(holder, row);
                    } else {
                        listener.onCellLongPressed(holder, column, row);
                    }
                    return true;
                }
            });
        }
    }

    private static final class LineHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;
        final List<RecyclerView.ViewHolder> children = new ArrayList<>();
        final List<Integer> viewTypes = new ArrayList<>();

        LineHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }
}
