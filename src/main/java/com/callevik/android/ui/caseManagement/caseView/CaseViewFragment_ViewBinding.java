/*
 * Connects CaseViewFragment's fields to views found in an inflated layout and later clears them.
 * The constructor looks up each view by resource id inside the given source view and casts it to
 * the field's type. unbind nulls the same fields so the fragment stops holding view references.
 * Construct once per layout and call unbind once afterwards.
 */
package com.callevik.android.ui.caseManagement.caseView;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.png.android.R;

public class CaseViewFragment_ViewBinding implements Unbinder {
    private CaseViewFragment target;

    public CaseViewFragment_ViewBinding(CaseViewFragment target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType throws if the id is missing from source
        // or the view is not of the requested class, and the quoted string names the field in that
        // error message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
        target.mFormSubmissionListContainer = Utils.findRequiredViewAsType(source, R.id.formSubmissionListContainer, "field 'mFormSubmissionListContainer'", LinearLayout.class);
        target.actionButtonHorizontalView = Utils.findRequiredViewAsType(source, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'", HorizontalScrollView.class);
        // Seven action buttons are bound as TextView, numbered one to seven in both id and field
        // name.
        target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.action_button_1, "field 'actionButton1'", TextView.class);
        target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.action_button_2, "field 'actionButton2'", TextView.class);
        target.actionButton3 = Utils.findRequiredViewAsType(source, R.id.action_button_3, "field 'actionButton3'", TextView.class);
        target.actionButton4 = Utils.findRequiredViewAsType(source, R.id.action_button_4, "field 'actionButton4'", TextView.class);
        target.actionButton5 = Utils.findRequiredViewAsType(source, R.id.action_button_5, "field 'actionButton5'", TextView.class);
        target.actionButton6 = Utils.findRequiredViewAsType(source, R.id.action_button_6, "field 'actionButton6'", TextView.class);
        target.actionButton7 = Utils.findRequiredViewAsType(source, R.id.action_button_7, "field 'actionButton7'", TextView.class);
    }

    @Override
    public void unbind() {
        CaseViewFragment target = this.target;
        // A second unbind call finds target already null and throws, so unbinding can happen at
        // most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes this binding drop its own reference to the
        // fragment.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.progressbar = null;
        target.mFormSubmissionListContainer = null;
        target.actionButtonHorizontalView = null;
        target.actionButton1 = null;
        target.actionButton2 = null;
        target.actionButton3 = null;
        target.actionButton4 = null;
        target.actionButton5 = null;
        target.actionButton6 = null;
        target.actionButton7 = null;
    }
}
