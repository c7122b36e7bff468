// A small working replacement for com.evrencoskun.tableview (TableView, which no registry here serves): a
// table with a corner view, column headers above (one or more heading rows), row headers on the left (one or
// more heading columns) and the cells; the cells scroll horizontally with the column headers and vertically
// with the row headers. Its AbstractTableAdapter makes and binds the views.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.listener.ITableViewListener;

public class TableView extends FrameLayout {
    private final FrameLayout mCornerContainer;
    private final RecyclerView mColumnHeaderRecyclerView;
    private final RecyclerView mRowHeaderRecyclerView;
    private final RecyclerView mCellRecyclerView;
    private AbstractTableAdapter mTableAdapter;
    private ITableViewListener mTableViewListener;
    private boolean mSyncingScroll;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        // The attributes are only handed on to FrameLayout: the library's TableView reads its own
        // table attributes from them, such as header sizes and colours, but this stub reads none
        // of those.
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        mCornerContainer = new FrameLayout(context);
        // the corner takes the row headers' width (the column of row headers is as wide as they are), so the
        // cells beside it start where the row headers end
        left.addView(mCornerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRowHeaderRecyclerView = newRecyclerView(context, RecyclerView.VERTICAL);
        left.addView(mRowHeaderRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        root.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        mColumnHeaderRecyclerView = newRecyclerView(context, RecyclerView.HORIZONTAL);
        right.addView(mColumnHeaderRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCellRecyclerView = newRecyclerView(context, RecyclerView.VERTICAL);
        right.addView(mCellRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        scrollView.addView(right, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(scrollView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        syncVerticalScroll(mRowHeaderRecyclerView, mCellRecyclerView);
        syncVerticalScroll(mCellRecyclerView, mRowHeaderRecyclerView);
        // the corner and the column headers take the taller one's height, so the rows line up
        OnLayoutChangeListener equalHeights = new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                int height = Math.max(mCornerContainer.getHeight(), mColumnHeaderRecyclerView.getHeight());
                if (mCornerContainer.getMinimumHeight() != height || mColumnHeaderRecyclerView.getMinimumHeight() != height) {
                    mCornerContainer.setMinimumHeight(height);
                    mColumnHeaderRecyclerView.setMinimumHeight(height);
                    mCornerContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            requestLayout();
                        }
                    });
                }
            }
        };
        mCornerContainer.addOnLayoutChangeListener(equalHeights);
        mColumnHeaderRecyclerView.addOnLayoutChangeListener(equalHeights);
    }

    private static RecyclerView newRecyclerView(Context context, int orientation) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        return recyclerView;
    }

    private void syncVerticalScroll(RecyclerView source, final RecyclerView target) {
        source.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!mSyncingScroll && dy != 0) {
                    mSyncingScroll = true;
                    target.scrollBy(0, dy);
                    mSyncingScroll = false;
                }
            }
        });
    }

    /** Shows the adapter's views; the adapter gets this table. */
    public void setAdapter(AbstractTableAdapter tableAdapter) {
        mTableAdapter = tableAdapter;
        if (tableAdapter != null) {
            tableAdapter.setTableView(this);
        }
    }

    public AbstractTableAdapter getAdapter() {
        return mTableAdapter;
    }

    public void setTableViewListener(ITableViewListener tableViewListener) {
        mTableViewListener = tableViewListener;
    }

    public ITableViewListener getTableViewListener() {
        return mTableViewListener;
    }

    public RecyclerView getCellRecyclerView() {
        return mCellRecyclerView;
    }

    public RecyclerView getColumnHeaderRecyclerView() {
        return mColumnHeaderRecyclerView;
    }

    public RecyclerView getRowHeaderRecyclerView() {
        return mRowHeaderRecyclerView;
    }

    /** Puts the adapter's corner view in the top-left corner. */
    public void setCornerView(View cornerView) {
        mCornerContainer.removeAllViews();
        if (cornerView != null) {
            if (cornerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cornerView.getParent()).removeView(cornerView);
            }
            mCornerContainer.addView(cornerView);
        }
    }
}
