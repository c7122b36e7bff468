// A small working replacement for com.github.warkiz.widget:indicatorseekbar (which no registry here serves):
// the listener IndicatorSeekBar tells of its changes.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
