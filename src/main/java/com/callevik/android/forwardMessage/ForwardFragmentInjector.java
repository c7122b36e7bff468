/*
 * Writes the given fragment presenter straight into the fragment's presenter field, with no
 * checks.
 */
package com.callevik.android.forwardMessage;

public final class ForwardFragmentInjector 
{
	
	public static void injectPresenter(final ForwardFragment fragment, final ForwardFragmentPresenter<ForwardView> presenter)
	{
		fragment.presenter = presenter;
	}
}
