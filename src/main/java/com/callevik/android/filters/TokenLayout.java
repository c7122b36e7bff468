/*
 * Chip container that shows a close icon on its name text while selected and removes it otherwise.
 */
package com.callevik.android.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.png.android.R;

public class TokenLayout extends LinearLayout {

    public TokenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Expects a child TextView with id name; without one the calls below throw
        // NullPointerException.
        TextView textView = (TextView) findViewById(R.id.name);
        if (selected) {
            // The icon goes in the end (right) drawable slot, leaving the other three empty.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_x, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
