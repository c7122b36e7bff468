package com.callevik.android.ui.chat;

/**
 * Remembers which conversation is on screen (a group or a contact), so that notifications and
 * read marks can tell whether the user is looking at it.
 */
public class ChatScreenManager {

    private static final ChatScreenManager INSTANCE = new ChatScreenManager();

    private String activeGroupId;
    private String activeContactId;

    public static ChatScreenManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setActiveGroup(String groupId) {
        activeGroupId = groupId;
        activeContactId = null;
    }

    public synchronized void setActiveContact(String contactId) {
        activeContactId = contactId;
        activeGroupId = null;
    }

    public synchronized void clear() {
        activeGroupId = null;
        activeContactId = null;
    }

    /**
     * With a group id, whether that group is open; else, with a contact id, whether that contact's
     * chat is open.
     */
    public synchronized boolean isChatOpen(String groupId, String contactId) {
        if (groupId != null) {
            return groupId.equals(activeGroupId);
        }
        return contactId != null && contactId.equals(activeContactId);
    }
}
