/*
 * A spinner that reports when its dropdown opens and closes. A click marks it opened and notifies
 * the listener before the dropdown is shown. When the window regains focus while it is marked
 * opened, the flag is cleared and the listener is told that it closed.
 */
package com.callevik.android.spinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinner extends Spinner
{
    private boolean opened = false;
    /**
     * This is optional, and each callback is skipped while it is null.
     */
    private SpinnerEventsListener listener;

    public CustomSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean getOpened()
    {
        return opened;
    }

    public void closeSpinner()
    {
        opened = false;
        if (listener != null)
            listener.onSpinnerClosed(CustomSpinner.this);
    }

    // Regaining window focus after the dropdown was opened means the dropdown has closed
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        if (getOpened() && hasFocus)
            closeSpinner();
    }

    @Override
    public boolean performClick()
    {
        // Set before super.performClick, so the flag and the callback come before the dropdown
        // appears.
        opened = true;
        if (listener != null)
            listener.onSpinnerOpened(CustomSpinner.this);
        return super.performClick();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener)
    {
        this.listener = onSpinnerEventsListener;
    }

    public interface SpinnerEventsListener
    {
        void onSpinnerClosed(Spinner spinner);

        void onSpinnerOpened(Spinner spinner);
    }
}
