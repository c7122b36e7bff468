/*
 * Process-wide singleton holding at most one active conversation. Setting a group drops any
 * contact and setting a contact drops any group, so the two are never set together. isChatOpen
 * decides by the group id when one is given and uses the contact id only when the group id is
 * null.
 */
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
     * False while this conversation (the group, or without a group the contact) is on screen, true
     * otherwise: every caller reads isFalse(isChatOpen(...)) as "open" (NotificationHelper notifies
     * and counts unread only when it is not, ChatListFragment marks chats seen only when it is).
     */
    public synchronized boolean isChatOpen(String groupId, String contactId) {
        // A non-null groupId is judged by the group alone: with contact "c" active, a call with
        // ("g", "c") returns true, meaning not open.
        if (groupId != null) {
            return !groupId.equals(activeGroupId);
        }
        // With both ids null the result is true, meaning not open.
        return !(contactId != null && contactId.equals(activeContactId));
    }
}
