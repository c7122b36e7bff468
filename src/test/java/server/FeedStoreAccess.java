package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/** Test helper (same package as the backend stand-in): feed, navigation-node and alert state of the Store. */
public final class FeedStoreAccess {

    private FeedStoreAccess() {
    }

    /**
     * Gives the user (by phone) this role in the company and a navigation node there (served with the profile), a tile
     * under the seed's Dashboards node.
     */
    public static void setCompanyRoleAndNode(Store store, String phone, String companyId, String role,
                                             String nodeId, String nodeType, String title) {
        synchronized (store) {
            ObjectNode profile = store.byPhone(phone).profiles.get(companyId);
            profile.put("role", role);
            ObjectNode node = profile.withArray("navigationNodes").addObject();
            node.put("nodeId", nodeId).put("parentId", "7a7a7a7a-5555-4666-8777-888899990000").put("companyId", companyId)
                    .put("nodeType", nodeType).put("title", title);
        }
    }

    /** A post in the feed of a node, written by the user with this phone, as the create endpoint stores it. */
    public static String addPost(Store store, String phone, String nodeId, String companyId, String message) {
        synchronized (store) {
            Store.Account a = store.byPhone(phone);
            ObjectNode p = Store.obj();
            p.put("postId", Store.newId()).put("nodeId", nodeId).put("companyId", companyId).put("postType", "TEXT")
                    .put("message", message).put("type", "COMPANY").put("createdBy", a.id())
                    .put("createdByName", a.user.path("name").asText()).put("createdOn", Store.now()).put("postState", "PUBLISHED");
            store.posts.put(p.get("postId").asText(), p);
            return p.get("postId").asText();
        }
    }

    /** A photo post (postType MEDIA, an image as its media), otherwise as addPost makes it. */
    public static String addPhotoPost(Store store, String phone, String nodeId, String companyId, String message, String fileName) {
        synchronized (store) {
            String postId = addPost(store, phone, nodeId, companyId, message);
            store.posts.get(postId).put("postType", "MEDIA").putObject("mediaInfo").put("name", fileName)
                    .put("contentType", "image/jpeg").put("url", store.baseUrl + "blob/" + Store.newId() + "/" + fileName).put("size", 1024);
            return postId;
        }
    }

    /** The messages of the posts the server holds for a node. */
    public static List<String> postMessages(Store store, String nodeId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (ObjectNode p : store.posts.values()) if (nodeId.equals(p.path("nodeId").asText())) out.add(p.path("message").asText());
            return out;
        }
    }

    /** The names of the users who like an entity. */
    public static List<String> likers(Store store, String entityId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonNode l : store.likes.getOrDefault(entityId, new java.util.LinkedHashMap<>()).values()) out.add(l.path("userName").asText());
            return out;
        }
    }

    /** An alert for the user with this phone, as the server keeps them (ModelAlert fields). */
    public static String addAlert(Store store, String phone, String title, String body, String status, long createdOn) {
        synchronized (store) {
            ObjectNode a = Store.obj();
            a.put("alertId", Store.newId()).put("userId", store.byPhone(phone).id()).put("createdOn", createdOn)
                    .put("status", status).put("alertEventType", "MISCELLANEOUS").put("bucket", "MEDIUM");
            a.putObject("content").put("title", title).put("body", body);
            a.putObject("config");
            a.putObject("alertConfig");
            a.putObject("resourceReference");
            store.alerts.add(a);
            return a.get("alertId").asText();
        }
    }

    /** The status the server holds for an alert. */
    public static String alertStatus(Store store, String alertId) {
        synchronized (store) {
            for (ObjectNode a : store.alerts) if (alertId.equals(a.path("alertId").asText())) return a.path("status").asText();
            return null;
        }
    }

    /** The names of the media directories of a group on the server. */
    public static List<String> directoryNames(Store store, String groupId) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (ObjectNode d : store.directories.values()) if (groupId.equals(d.path("groupId").asText())) out.add(d.path("name").asText());
            return out;
        }
    }

    /** Gives every vote the server holds for a poll this phone number (the "phoneNumber" that ModelVote reads). */
    public static void setVotersPhone(Store store, String pollId, long phoneNumber) {
        synchronized (store) {
            for (ObjectNode v : store.votes.get(pollId).values()) v.put("phoneNumber", phoneNumber);
        }
    }
}
