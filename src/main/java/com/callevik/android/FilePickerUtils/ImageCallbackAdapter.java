/*
 * Callback base that ignores cancellations, so subclasses need not implement onCanceled.
 */
package com.callevik.android.FilePickerUtils;

public abstract class ImageCallbackAdapter implements EasyImage.ImageResultCallback {

    public ImageCallbackAdapter() {

    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
