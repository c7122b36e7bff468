package com.callevik.android.onClicks;

import android.view.View;
import android.widget.ImageView;

/**
 * OnClick listener holding an icon and a label
 */
public class IconItem implements View.OnClickListener {

    public ImageView icon;
    public String label;


    /**
     * Does nothing on click. The class only carries an icon and a label.
     */
    @Override
    public void onClick(View v) {
    }
}
