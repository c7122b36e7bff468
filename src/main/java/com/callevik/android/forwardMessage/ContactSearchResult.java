package com.callevik.android.forwardMessage;

/**
 * value is an untyped Object that callers must cast. flag has a setter but no getter.
 */
public class ContactSearchResult {
    boolean flag;
    Object value;

    public Object getValue() {
        return value;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
