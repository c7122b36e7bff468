// A small working replacement for org.adw.library:discreteseekbar (which no registry here serves): a seek bar
// over the whole numbers [min, max] (a platform SeekBar shifted by min) that reports its progress to an
// OnProgressChangeListener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class DiscreteSeekBar extends FrameLayout {
    private final SeekBar mSeekBar;
    private int mMin = 0;
    private int mMax = 100;
    private OnProgressChangeListener mListener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only FrameLayout sees the AttributeSet. The library's own XML attributes (dsb_min, dsb_max,
     * dsb_value) are not read, so the range starts at 0 to 100.
     */
    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(mMax - mMin);
        addView(mSeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onProgressChanged(DiscreteSeekBar.this, mMin + progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setMax(int max) {
        int progress = getProgress();
        mMax = max;
        if (mMin > mMax) {
            mMin = mMax;
        }
        mSeekBar.setMax(mMax - mMin);
        setProgress(progress);
    }

    public void setMin(int min) {
        int progress = getProgress();
        mMin = min;
        if (mMax < mMin) {
            mMax = mMin;
        }
        mSeekBar.setMax(mMax - mMin);
        setProgress(progress);
    }

    /**
     * Private here, whereas the library's DiscreteSeekBar offers getProgress publicly.
     */
    private int getProgress() {
        return mMin + mSeekBar.getProgress();
    }

    /** Moves the thumb to the value, kept within [min, max]. */
    public void setProgress(int progress) {
        int clamped = Math.max(mMin, Math.min(mMax, progress));
        mSeekBar.setProgress(clamped - mMin);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
