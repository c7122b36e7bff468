/*
 * Holds a single Google authentication token string with a plain getter and setter.
 */
package com.callevik.android.models;

public class ModelGoogleDataObject {

    String googleAuthToken;

    public String getGoogleAuthToken() {
        return googleAuthToken;
    }

    public void setGoogleAuthToken(String googleAuthToken) {
        this.googleAuthToken = googleAuthToken;
    }
}
