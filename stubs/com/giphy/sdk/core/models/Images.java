// A plain stand-in for the Giphy SDK (com.giphy.sdk:core, which no registry here serves): the renditions of
// a Media.
package com.giphy.sdk.core.models;

public class Images {
    private Image original = new Image();

    public Image getOriginal() {
        return original;
    }
}
