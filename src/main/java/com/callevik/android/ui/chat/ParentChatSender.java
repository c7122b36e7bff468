/*
 * Plain serializable holder of the sender id and display name that a reply refers to, with no
 * checks in its setters; both fields stay null until they are set.
 */
package com.callevik.android.ui.chat;

import java.io.Serializable;

/**
 * Who sent the chat a reply points to.
 */
public class ParentChatSender implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
