/*
 * Jackson bean with four string properties, all null until the mapper or a setter fills them;
 * extra article fields in the JSON are dropped because of ignoreUnknown rather than making the
 * parse fail.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * One news article of the home screen's news carousel (the news service's article fields).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsFeedModel implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable while the field set is unchanged; changing the
     * fields without changing this can break reading copies saved earlier.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String description;
    private String url;
    private String urlToImage;

    public NewsFeedModel() {
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlToImage() {
        return this.urlToImage;
    }

    public void setUrlToImage(String urlToImage) {
        this.urlToImage = urlToImage;
    }
}
