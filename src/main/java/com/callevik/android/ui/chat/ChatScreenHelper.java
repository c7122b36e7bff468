/*
 * Process-wide record of the secondary chat screens now showing: one message-comment thread, one
 * post-comment thread and, in the nested class, one media directory. Each is a single id that is
 * set when its screen shows and cleared when it leaves. The is... checks compare against it with
 * equals, and the object's monitor guards every access. Questions about the conversation itself go
 * to the top-level ChatScreenManager singleton.
 */
package com.callevik.android.ui.chat;

/**
 * Which screens besides the conversation are on screen: the comments of a chat message, the
 * comments of a feed post, and a media directory. The open conversation itself (group or contact)
 * is kept by the top-level {@link com.callevik.android.ui.chat.ChatScreenManager}; the group
 * questions below read it there. Notifications and read marks ask here whether the user is
 * looking at what they concern.
 */
public class ChatScreenHelper {

    /**
     * Shared instance; getInstance always returns this same object.
     */
    public static final ChatScreenHelper INSTANCE = new ChatScreenHelper();

    /**
     * Only one id is kept per kind, so opening a second thread replaces the first, and a clear
     * call wipes whatever is stored regardless of which screen set it.
     */
    private String openChatId;
    private String openPostId;

    public static ChatScreenHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The open conversation (group or contact).
     */
    public com.callevik.android.ui.chat.ChatScreenManager getChatStates() {
        return com.callevik.android.ui.chat.ChatScreenManager.getInstance();
    }

    public synchronized void setOpenChat(String chatId) {
        openChatId = chatId;
    }

    public synchronized void clearOpenChat() {
        openChatId = null;
    }

    public synchronized void setOpenPost(String postId) {
        openPostId = postId;
    }

    public synchronized void clearOpenPost() {
        openPostId = null;
    }

    /**
     * Whether the comments of this chat message are on screen.
     */
    public synchronized boolean isChatOpen(String chatId) {
        // A null argument is never open, even when nothing is stored: isChatOpen(null) is false
        // while openChatId is null too.
        return chatId != null && chatId.equals(openChatId);
    }

    /**
     * Whether the comments of this feed post are on screen.
     */
    public synchronized boolean isPostOpen(String postId) {
        return postId != null && postId.equals(openPostId);
    }

    /**
     * Whether the conversation of this group (or, without a group, of this contact) is on screen.
     */
    public boolean isGroupOpen(String groupId, String contactId) {
        // Negates the top-level isChatOpen, which is false while the conversation is active, so
        // this returns true exactly then. This method takes no lock of its own; the top-level
        // method locks that other object.
        return !getChatStates().isChatOpen(groupId, contactId);
    }

    /**
     * The screens that show a group's media: a directory screen marks its group's conversation as
     * the active one while it is in front, and the directory list remembers the open directory.
     */
    public static class ChatScreenManager {

        /**
         * Inside ChatScreenHelper the simple name ChatScreenManager means this nested class, so
         * the top-level manager is reached by its full name below.
         */
        private static final ChatScreenManager INSTANCE = new ChatScreenManager();

        private String openDirectoryId;

        public static ChatScreenManager getInstance() {
            return INSTANCE;
        }

        /**
         * The top-level manager also clears any active contact when a group is set.
         */
        public void setActiveChat(String groupId) {
            com.callevik.android.ui.chat.ChatScreenManager.getInstance().setActiveGroup(groupId);
        }

        /**
         * Clears both the active group and the active contact in the top-level manager, not only
         * what setActiveChat set.
         */
        public void clearActiveChat() {
            com.callevik.android.ui.chat.ChatScreenManager.getInstance().clear();
        }

        /**
         * Only the directory id lives in this nested object; a later start replaces it.
         */
        public synchronized void start(String directoryId) {
            openDirectoryId = directoryId;
        }

        public synchronized void stop() {
            openDirectoryId = null;
        }

        public synchronized boolean isDirectoryOpen(String directoryId) {
            return directoryId != null && directoryId.equals(openDirectoryId);
        }
    }
}
