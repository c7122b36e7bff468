/*
 * Has no fields, so any JSON object binds onto it as an empty instance; whether one is present is
 * all it can tell a reader.
 */
package com.callevik.android.ui.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Marks a reply that was sent privately to the parent chat's sender. The app reads no field of
 * it; unknown fields from the server are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrivateReply implements Serializable {

    private static final long serialVersionUID = 1L;
}
