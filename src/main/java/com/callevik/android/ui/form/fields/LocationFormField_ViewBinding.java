/*
 * Fills the six view fields of LocationFormField by id from an inflated view and clears them again
 * on unbind; it is the binding that ButterKnife.bind uses for this field.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.png.android.R;

public class LocationFormField_ViewBinding implements Unbinder {
  private LocationFormField target;

  public LocationFormField_ViewBinding(LocationFormField target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout lacks that id, instead of throwing.
    target.mTextViewLatitudeLongitude = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.text_view_latitude_longitude, "field 'mTextViewLatitudeLongitude'", TextView.class);
    target.mTextViewLocation = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.locationName, "field 'mTextViewLocation'", TextView.class);
    target.mButtonSelect = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.image_button_select, "field 'mButtonSelect'", Button.class);
    target.linearLayoutLocationInformation = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.linear_layout_location_information, "field 'linearLayoutLocationInformation'", LinearLayout.class);
    target.imageViewMap = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.image_view_map, "field 'imageViewMap'", ImageView.class);
    target.progressBarMapImage = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.progress_bar_map_image, "field 'progressBarMapImage'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LocationFormField target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewLatitudeLongitude = null;
    target.mTextViewLocation = null;
    target.mButtonSelect = null;
    target.linearLayoutLocationInformation = null;
    target.imageViewMap = null;
    target.progressBarMapImage = null;
  }
}
