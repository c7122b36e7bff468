/*
 * Holds the JSON reply of an add-password call, a user plus a token, read by Jackson with unknown
 * keys ignored and kept Serializable under a fixed version id.
 */
package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.callevik.android.models.ModelUser;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPasswordResult implements Serializable {
    private static final long serialVersionUID = -5791042990052449318L;
    /**
     * The JSON key "user" fills this field, so the Java name can differ from the name on the wire.
     */
    @JsonProperty(value = "user")
    private ModelUser modelUser;
    private String token;

    public AddPasswordResult() {
    }

    public ModelUser getModelUser() {
        return this.modelUser;
    }

    public String getToken() {
        return this.token;
    }

    public void setModelUser(ModelUser modelUser) {
        this.modelUser = modelUser;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
