/*
 * Binds ForwardActivity's pager, toolbar, tab row and forward button to their views by id through
 * required lookups, so the layout must contain all four ids with matching view types. unbind
 * clears those fields and drops the activity reference, and a second call throws
 * IllegalStateException.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.png.android.R;

public class ForwardActivity_ViewBinding implements Unbinder{
    private ForwardActivity activity;

    public ForwardActivity_ViewBinding(ForwardActivity activity, View view) {
        this.activity = activity;
        activity.forwardViewPager = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.forward_view_pager, "field 'forwardViewPager'", ViewPager.class);
        activity.toolbar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        activity.forwardButton = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.forward_button, "field 'forwardButton'", Button.class);
    }

    @Override
    public void unbind() {
        ForwardActivity target = activity;
        // A null activity means the bindings were already cleared, which is how a repeated unbind
        // is detected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.forwardViewPager = null;
        target.toolbar = null;
        target.tabLayout = null;
        target.forwardButton = null;
    }
}
