package com.callevik.android;

import android.content.DialogInterface;

import com.callevik.android.helpers.MediaOpener;

/**
 * Dialog button handler for the camera choice; it launches the same camera call used when the file
 * picker is disabled.
 */
class ActivitySubmitForm$ImagePickerClickListener$CameraClickListener implements DialogInterface.OnClickListener {
    final ActivitySubmitForm$ImagePickerClickListener imagePickerListener;

    ActivitySubmitForm$ImagePickerClickListener$CameraClickListener(ActivitySubmitForm$ImagePickerClickListener imagePickerListener) {
        this.imagePickerListener = imagePickerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivitySubmitForm$ImagePickerClickListener imagePickerClickListener = this.imagePickerListener;
        // The size limit comes from the schema property, so a null max size would throw when
        // unboxed here.
        MediaOpener.openCamera(imagePickerClickListener.form, 1, 0, imagePickerClickListener.property.getMaxSize().intValue());
    }
}
