// A plain stand-in for the Giphy SDK (com.giphy.sdk:core, which no registry here serves): one rendition.
package com.giphy.sdk.core.models;

public class Image {
    private String gifUrl;

    public String getGifUrl() {
        return gifUrl;
    }
}
