/*
 * Runs after the server accepts the image URL patch: it stores the uploaded image's read URL in
 * the session and posts that URL as a LabelHolder, which ProfileActivity handles on the main
 * thread.
 */
package com.callevik.android;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback;

import de.greenrobot.event.EventBus;

class SaveImageUrlCallback implements ResponseCallback {
    final ImageUploadThread uploadThread;

    SaveImageUrlCallback(ImageUploadThread uploadThread) {
        this.uploadThread = uploadThread;
    }

    @Override
    public void execute(SPResult spResult) {
        uploadThread.profileActivity.userSession.setLoggedInImageUrl(uploadThread.getUrl);

        LabelHolder holder = new LabelHolder(uploadThread.getUrl);
        EventBus.getDefault().post(holder);
    }
}
