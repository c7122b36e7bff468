/*
 * Lets tests look up and seed groups, join tags and invitations in the Store. Each method holds
 * the Store's monitor. addGroup and addTag write straight into the Store's groups and tags maps,
 * and the lookups read them back by name, id or phone.
 */
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;

/** Test helper (same package as the backend stand-in): groups, tags and invitations the Store keeps package-private. */
public final class GroupStoreAccess {

    private GroupStoreAccess() {
    }

    /** The id of the group with this name, or null. */
    public static String groupNamed(Store store, String name) {
        synchronized (store) {
            for (ObjectNode g : store.groups.values()) {
                if (name.equals(g.path("name").asText())) return g.path("groupId").asText();
            }
            return null;
        }
    }

    /** A member record (userId, role, alias...) of a group, or null when not a member. */
    public static ObjectNode member(Store store, String groupId, String userId) {
        synchronized (store) {
            return store.member(groupId, userId);
        }
    }

    /** Seeds a group of the user's company with that user as its super admin; returns its id. */
    public static String addGroup(Store store, String name, String adminPhone) {
        synchronized (store) {
            Store.Account admin = store.byPhone(adminPhone);
            String groupId = java.util.UUID.randomUUID().toString();
            ObjectNode g = Store.obj().put("groupId", groupId).put("name", name).put("type", "OPEN")
                    .put("companyId", admin.profiles.keySet().iterator().next()).put("createdBy", admin.id())
                    .put("createdByName", admin.user.path("name").asText());
            store.groups.put(groupId, g);
            store.addMember(groupId, admin.id(), "SUPERADMIN");
            return groupId;
        }
    }

    /** Seeds a join tag for a group, as an admin would make it (optionally password-protected). */
    public static void addTag(Store store, String tag, String groupId, String password) {
        synchronized (store) {
            // Tags are keyed in lower case, so Team and team share one entry whose tag field keeps
            // the first call's case; a repeat call adds another group to it.
            ObjectNode t = store.tags.computeIfAbsent(tag.toLowerCase(), k -> Store.obj().put("tag", tag));
            t.withArray("groups").add(groupId);
            // A null password keeps any password set earlier on the tag.
            if (password != null) t.put("password", password);
            store.group(groupId).withArray("tags").add(tag);
        }
    }

    /** The password of a join tag, or null when it has none. */
    public static String tagPassword(Store store, String tag) {
        synchronized (store) {
            return store.tags.get(tag.toLowerCase()).path("password").asText(null);
        }
    }

    /** Whether the user with phone `from` has a pending invitation sent to the user with phone `to`. */
    public static boolean invited(Store store, String from, String to) {
        synchronized (store) {
            // True only when both sides record the invitation: from's sentInvites holds to's id,
            // and to's receivedInvites holds from's id.
            return store.byPhone(from).sentInvites.contains(store.byPhone(to).id())
                    && store.byPhone(to).receivedInvites.contains(store.byPhone(from).id());
        }
    }
}
