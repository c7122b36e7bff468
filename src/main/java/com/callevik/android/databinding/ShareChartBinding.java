/*
 * Declares the binding type for the chart sharing screen. It exposes the toolbar, chart image,
 * sharing layout, query name field, save text and share text as public fields, filled from the
 * constructor. The binding component, root view and local field count are passed straight to
 * ViewDataBinding.
 */
package com.callevik.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ShareChartBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final ImageView chartImage;
    public final LinearLayout shareChartLayout;
    public final EditText queryNameEditText;
    public final TextView saveTextView;
    public final TextView shareTextView;

    protected ShareChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Toolbar activityShareChartToolbar, ImageView chartImage, LinearLayout shareChartLayout,
                                EditText shareChartQueryName, TextView shareChartSave, TextView shareChartShare) {
        super(_bindingComponent, _root, _localFieldCount);
        // Constructor parameters are renamed on storage, for example shareChartQueryName becomes
        // queryNameEditText, so callers use the field names.
        this.toolbar = activityShareChartToolbar;
        this.chartImage = chartImage;
        this.shareChartLayout = shareChartLayout;
        this.queryNameEditText = shareChartQueryName;
        this.saveTextView = shareChartSave;
        this.shareTextView = shareChartShare;
    }
}
