/*
 * Lets tests end a user's sessions and read what the Store holds for a user, such as the latest
 * queued notification and direct messages, all under the Store's monitor.
 */
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

/** Test helper (same package as the backend stand-in): sessions and queued notifications the Store keeps package-private. */
public final class SessionStoreAccess {

    private SessionStoreAccess() {
    }

    /** Ends every session of the user, as the server does when a token expires. */
    public static void expireSessions(Store store, String userId) {
        synchronized (store) {
            // tokens maps each token to a user id; removing through the values view drops every
            // entry whose value is userId, so all of the user's tokens go at once.
            store.tokens.values().removeIf(userId::equals);
        }
    }

    /** The last notification queued for the user (notificationId, type, data, from...), or null. */
    public static ObjectNode lastNotification(Store store, String userId) {
        synchronized (store) {
            List<ObjectNode> mine = store.notifications.get(userId);
            // The latest notification is the list's last element; it is deep-copied so a test can
            // inspect or change it without touching the Store's queue.
            return mine == null || mine.isEmpty() ? null : mine.get(mine.size() - 1).deepCopy();
        }
    }

    /** The id of the last notification queued for the user, or null. */
    public static String lastNotificationId(Store store, String userId) {
        synchronized (store) {
            List<ObjectNode> mine = store.notifications.get(userId);
            return mine == null || mine.isEmpty() ? null : mine.get(mine.size() - 1).path("notificationId").asText();
        }
    }

    /** The texts of the direct messages the server holds from one user to another. */
    public static List<String> directTexts(Store store, String fromUserId, String toUserId) {
        synchronized (store) {
            List<String> out = new java.util.ArrayList<>();
            for (ObjectNode c : store.chats.values()) {
                if (fromUserId.equals(c.path("fromUserId").asText()) && toUserId.equals(c.path("toUserId").asText())) out.add(c.path("text").asText());
            }
            return out;
        }
    }
}
