/*
 * A card view that captures every touch event before its child views receive it.
 */
package com.callevik.android.custom.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.cardview.widget.CardView;

public class CardViewWithChildsDIsabled extends CardView {
    public CardViewWithChildsDIsabled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWithholdTouchEventsFromChildren(boolean withhold) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true for each event means children never get touches; the whole gesture goes
        // to this card's own onTouchEvent instead.
        return true;
    }
}
