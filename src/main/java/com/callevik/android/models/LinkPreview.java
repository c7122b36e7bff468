/*
 * Holds a link's preview type, domain, title, description and image URL as plain strings, bound
 * from JSON by Jackson with unknown properties skipped.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Pojo class for a link preview.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkPreview implements Serializable {

    private static final long serialVersionUID = -1576423542325551092L;

    /**
     * The fields are public as well as having accessors, so code may read or set them directly and
     * bypass the setters.
     */
    public String previewType;
    public String domain;
    public String title;
    public String description;
    public String imageUrl;

    /**
     * This explicit no-argument constructor lets Jackson create the object before it fills in the
     * fields.
     */
    public LinkPreview() {
    }

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPreviewType() {
        return previewType;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
