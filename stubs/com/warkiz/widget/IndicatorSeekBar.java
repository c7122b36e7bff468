// A small working replacement for com.github.warkiz.widget:indicatorseekbar (which no registry here serves):
// a seek bar over a float range [min, max] (a platform SeekBar in steps of 1/100 of the range), reporting
// its progress to an OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class IndicatorSeekBar extends FrameLayout {
    private static final int STEPS = 100;

    private final SeekBar mSeekBar;
    private float mMin = 0f;
    private float mMax = 100f;
    private float mProgress = 0f;
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(STEPS);
        addView(mSeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int step, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                mProgress = mMin + (mMax - mMin) * step / STEPS;
                notifySeeking(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private void notifySeeking(boolean fromUser) {
        if (mListener != null) {
            SeekParams params = new SeekParams(this);
            params.progressFloat = mProgress;
            params.progress = Math.round(mProgress);
            params.fromUser = fromUser;
            mListener.onSeeking(params);
        }
    }

    private void updateThumb() {
        float range = mMax - mMin;
        mSeekBar.setProgress(range <= 0 ? 0 : Math.round((mProgress - mMin) * STEPS / range));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public float getMin() {
        return mMin;
    }

    public void setMin(float min) {
        mMin = min;
        if (mMax < mMin) {
            mMax = mMin;
        }
        setProgress(mProgress);
    }

    public void setMax(float max) {
        mMax = Math.max(max, mMin);
        setProgress(mProgress);
    }

    /** Moves the thumb (kept within [min, max]) and reports the new progress as not from the user. */
    public void setProgress(float progress) {
        float clamped = Math.max(mMin, Math.min(mMax, progress));
        boolean changed = clamped != mProgress;
        mProgress = clamped;
        updateThumb();
        if (changed) {
            notifySeeking(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSeekBar.setEnabled(enabled);
    }
}
