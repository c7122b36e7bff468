/*
 * Maps a directory entry from JSON (an id, a display name and a URL) with plain getters and
 * setters; unknown JSON keys are ignored, so extra server fields do not break parsing.
 */
package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryResult {
    private String directoryId;
    private String name;
    private String url;

    public DirectoryResult() {
    }

    public String getDirectoryId() {
        return this.directoryId;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
