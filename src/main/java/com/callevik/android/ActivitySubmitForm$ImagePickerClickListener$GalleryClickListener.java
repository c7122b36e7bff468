package com.callevik.android;

import android.content.DialogInterface;

import com.callevik.android.FilePickerUtils.EasyImage;

/**
 * Dialog button handler that sends the picker to the gallery path for the form owning the parent
 * image picker listener.
 */
class ActivitySubmitForm$ImagePickerClickListener$GalleryClickListener implements DialogInterface.OnClickListener {
    final ActivitySubmitForm$ImagePickerClickListener imagePickerListener;

    ActivitySubmitForm$ImagePickerClickListener$GalleryClickListener(ActivitySubmitForm$ImagePickerClickListener imagePickerListener) {
        this.imagePickerListener = imagePickerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request code 7466 is passed through unchanged; results are matched elsewhere by this
        // value.
        EasyImage.D(this.imagePickerListener.form, 7466);
    }
}
