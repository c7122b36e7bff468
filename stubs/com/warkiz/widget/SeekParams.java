// A small working replacement for com.github.warkiz.widget:indicatorseekbar (which no registry here serves):
// what IndicatorSeekBar reports while the thumb moves.
package com.warkiz.widget;

public class SeekParams {
    /** The progress, as a float between the bar's min and max. */
    public float progressFloat;
    /** The progress, rounded to an int. */
    public int progress;
    /** True when the user moved the thumb. */
    public boolean fromUser;
    public IndicatorSeekBar seekBar;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
