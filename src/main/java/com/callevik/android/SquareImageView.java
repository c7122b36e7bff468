/*
 * An ImageView whose measured height is its measured width minus a dimension read from its styled
 * attributes.
 */
package com.callevik.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.png.android.R;

public class SquareImageView extends ImageView {

    private float aspectRatio = 0;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.SquareImageView, 0, 0);

        try {
            // Index 0 of the SquareImageView styleable in pixels; 0 when absent, which keeps the
            // view square. E.g. width 400 and value 100 give height 300.
            aspectRatio = t.getDimension(0, 0);
        } finally {
            t.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is the measured width reduced by the configured dimension.
        setMeasuredDimension(getMeasuredWidth(),
                (int) (getMeasuredWidth() - aspectRatio));
    }
}
