// A plain stand-in for the Giphy SDK (com.giphy.sdk:core, which no registry here serves): a GIF the dialog
// could hand back. The stand-in dialog never picks one.
package com.giphy.sdk.core.models;

public class Media {
    private String url;
    private String title;
    private Images images = new Images();

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public Images getImages() {
        return images;
    }
}
