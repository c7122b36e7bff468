package com.callevik.android.forwardMessage;

/**
 * data is an untyped Object that callers must cast. success has a setter; it is read as a field.
 */
public class ContactSearchResult {
    boolean success;
    Object data;

    public Object getData() {
        return data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
