package com.callevik.android;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout subclass whose layout step currently only calls the base class.
 */
public class CenteredTablayout extends TabLayout {
	public CenteredTablayout(Context context, AttributeSet atSet) {
		super(context, atSet);
	}

	@Override
	protected void onLayout(boolean b, int i, int i2, int i3, int i4) {
		super.onLayout(b,i,i2,i3,i4);
	}

}
