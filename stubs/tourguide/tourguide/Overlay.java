// A small working replacement for com.github.worker8:tourguide (which no registry here serves): the dimmed
// layer TourGuide lays over the screen, with a hole over the target, and how it takes touches.
package tourguide.tourguide;

import android.view.View;

public class Overlay {
    View.OnClickListener mOnClickListener;
    boolean mDisableClick;
    boolean mDisableClickThroughHole;
    /**
     * This colour has no setter here, unlike TourGuide's Overlay, which offers setBackgroundColor.
     */
    int mBackgroundColor = 0x99000000;

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    /** True: touches on the dimmed part stop there; false: they reach the screen below (after the listener). */
    public Overlay disableClick(boolean yesNo) {
        mDisableClick = yesNo;
        return this;
    }

    /** True: touches in the hole stop there; false: they reach the target. */
    public Overlay disableClickThroughHole(boolean yesNo) {
        mDisableClickThroughHole = yesNo;
        return this;
    }
}
