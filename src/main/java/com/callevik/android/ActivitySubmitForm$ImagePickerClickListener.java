package com.callevik.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.png.android.R;
import com.callevik.android.helpers.MediaOpener;
import com.callevik.android.models.ModelSchemaProperty;

/**
 * Click handler for an image field that records which field is active before any media is chosen.
 */
class ActivitySubmitForm$ImagePickerClickListener implements View.OnClickListener {
    final ActivitySubmitForm form;
    final ModelSchemaProperty property;
    final LinearLayout layout;

    ActivitySubmitForm$ImagePickerClickListener(ActivitySubmitForm form, ModelSchemaProperty property, LinearLayout layout) {
        this.form = form;
        this.property = property;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // This must be set before the picker opens, so the returned media can be tied to this
        // field.
        this.form.selectedMediaFieldKey = this.property.getFieldCompositeKey();
        try {
            // The property is serialized to JSON and kept as a tag on the layout; if serialization
            // fails, the old path stays and the picker still opens.
            this.form.currentFilePath = this.form.objectMapper.writeValueAsString(this.property);
            this.layout.setTag(this.form.currentFilePath);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // With the file picker disabled, the camera opens directly and no camera/gallery choice is
        // shown.
        if (this.property.isDisableFilepicker()) {
            MediaOpener.openCamera(this.form, 1, 0, this.property.getMaxSize().intValue());
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.form);
        builder.setMessage((int) R.string.select_video_from).setPositiveButton((int) R.string.camera, new ActivitySubmitForm$ImagePickerClickListener$CameraClickListener(this))

                .setNegativeButton((int) R.string.gallery, new ActivitySubmitForm$ImagePickerClickListener$GalleryClickListener(this));
        builder.create().show();
    }
}
