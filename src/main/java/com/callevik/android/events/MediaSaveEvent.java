/*
 * Event pairing a ModelMedia with an enabled flag. The flag is a boxed Boolean, so it can be null,
 * and unboxing it then throws.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelMedia;

public class MediaSaveEvent {

    private ModelMedia media;
    private Boolean enabled;

    public MediaSaveEvent(ModelMedia media, Boolean enabled){
        this.media=media;
        this.enabled=enabled;
    }

    public ModelMedia getMedia() {
        return media;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
