/*
 * Adds nothing to TabLayout: the constructor that takes attributes lets it be inflated from
 * layouts, and onLayout only calls the parent.
 */
package com.callevik.android;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class CenteredTablayout extends TabLayout {
	public CenteredTablayout(Context context, AttributeSet atSet) {
		super(context, atSet);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed,l,t,r,b);
	}

}
