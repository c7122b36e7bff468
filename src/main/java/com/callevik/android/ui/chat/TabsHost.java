/*
 * Contract for a screen that owns a SlidingTabLayout and its TabAdapter, letting callers reach
 * both, switch the tabs on or off, and report a changed checked state of an action option.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.SlidingTabLayout;
import com.callevik.android.adapters.TabAdapter;

/**
 * Gives access to the host's tab layout and pager adapter, and lets callers enable or disable the
 * tabs.
 */
public interface TabsHost {

	SlidingTabLayout getTabLayout();
	TabAdapter getPagerAdapter();
	void setTabsEnabled(boolean enabled);
	void onActionOptionsChanged(boolean isChecked);
}
