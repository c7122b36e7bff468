/*
 * Jackson-bound holder for the server's standard reply, with setters Jackson fills and a readable
 * toString for logging.
 */
package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The server's response envelope: {"status": int, "message": string, "response": any}.
 * A status of 0 means success; "response" holds the payload as parsed by Jackson
 * (a map, a list or a plain value), which callers convert to their model classes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SPResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when the reply has no status field, which reads the same as success.
     */
    private int status;
    private String message;
    private Object response;

    public SPResult() {
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResponse() {
        return this.response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // Prints the whole payload through its own toString, so a large response gives a long
        // string.
        return "SPResult{status=" + this.status + ", message=" + this.message + ", response=" + this.response + "}";
    }
}
