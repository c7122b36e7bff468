/*
 * Each option picked in the attachment popup calls one of these methods on the chat screen that
 * implements it.
 */
package com.callevik.android;

/**
 * What the attachment popup of a chat asks its screen to do when an option is picked.
 */
public interface AttachmentOptionListener {

    void openFilePicker();

    void openCameraPicker();

    void openGalleryPicker();

    void openImagePicker();

    void showVideoSourceDialog();

    void openGiphy();

    void openLocationPicker();

    void requestContactPermission();

    void openPollView();
}
