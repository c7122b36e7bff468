// A plain stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, which no registry here serves):
// a chart holds its data, legend, description and listeners but draws nothing: it is a plain View.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends BaseDataSet<?>>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected XAxis mXAxis = new XAxis();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener mSelectionListener;
    protected IMarker mMarker;
    protected boolean mHighlightPerDragEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data. */
    public void clear() {
        mData = null;
        notifyDataSetChanged();
    }

    /** Rebuilds the legend from the data. */
    public void notifyDataSetChanged() {
        mLegend.setEntries(computeLegendEntries());
        // Only the legend is rebuilt here; the library also recomputes axis ranges and offsets
        // before redrawing.
        invalidate();
    }

    /** One entry per data set, or per stack label of a stacked bar data set. */
    protected List<LegendEntry> computeLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        if (mData == null) {
            return entries;
        }
        for (BaseDataSet<?> set : mData.getDataSets()) {
            if (set instanceof BarDataSet && ((BarDataSet) set).getStackSize() > 1) {
                String[] labels = ((BarDataSet) set).getStackLabels();
                for (int i = 0; i < ((BarDataSet) set).getStackSize(); i++) {
                    entries.add(new LegendEntry(labels != null && i < labels.length ? labels[i] : null, set.getColor(i)));
                }
            } else {
                entries.add(new LegendEntry(set.getLabel(), set.getColor(0)));
            }
        }
        return entries;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /**
     * The listener is only stored; with no touch handling in this stub it is never called.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /**
     * The marker is only stored; this stub never shows it, unlike the library, which draws it over
     * a selected value.
     */
    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }
}
