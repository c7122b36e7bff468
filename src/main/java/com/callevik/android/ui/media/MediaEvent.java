/*
 * Carries one media update: the unique id of the entry it targets, the new answer and a local URI
 * string. getParentClass reads through the answer, so it needs a non-null answer.
 */
package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

public class MediaEvent {
    public String uniqueId;
    public MediaAnswer mediaAnswer;
    public String localUri;

    public MediaEvent(String uniqueId, MediaAnswer mediaAnswer, String localUri) {
        this.uniqueId = uniqueId;
        this.mediaAnswer = mediaAnswer;
        this.localUri = localUri;
    }
    public MediaAnswer getMediaAnswer() {
        return mediaAnswer;
    }
    public String getLocalUri() {
        return localUri;
    }
    public String getUniqueId() {
        return uniqueId;
    }
    public String getParentClass() {
        return mediaAnswer.getParentClassForMedia();
    }
}
