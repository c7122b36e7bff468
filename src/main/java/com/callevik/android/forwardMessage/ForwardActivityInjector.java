/*
 * Writes the given presenter straight into the activity's presenter field.
 */
package com.callevik.android.forwardMessage;

public final class ForwardActivityInjector 
{
	
	public static void injectPresenter(final ForwardActivity activity, final ForwardPresenter<Object> presenter)
	{
		activity.presenter = presenter;
	}
}
