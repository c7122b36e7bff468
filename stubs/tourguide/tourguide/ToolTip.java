// A small working replacement for com.github.worker8:tourguide (which no registry here serves): the title,
// description and placement of the tip TourGuide shows beside its target.
package tourguide.tourguide;

import android.view.Gravity;

public class ToolTip {
    String mTitle = "";
    String mDescription = "";
    int mGravity = Gravity.CENTER;

    public ToolTip setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        mDescription = description;
        return this;
    }

    /** Where the tip goes relative to the target, as Gravity flags (START, END, TOP, BOTTOM). */
    public ToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }
}
