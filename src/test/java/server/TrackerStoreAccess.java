/*
 * Lets tests read the tracker points, day distances, payments and client log uploads the Store has
 * received, each copied into a new list under the Store's monitor.
 */
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/** Test helper (same package as the backend stand-in): tracker points, day distances, payments and client logs of the Store. */
public final class TrackerStoreAccess {

    private TrackerStoreAccess() {
    }

    /** The tracker points the server holds for a tracker (TrackerData fields plus groupId, userId). */
    public static List<ObjectNode> points(Store store, String trackerId) {
        synchronized (store) {
            List<ObjectNode> out = new ArrayList<>();
            // The list is new, but the point nodes in it are the Store's own, so changing one
            // changes the Store's data.
            for (ObjectNode t : store.trackerData) if (trackerId.equals(t.path("trackerId").asText())) out.add(t);
            return out;
        }
    }

    /** The day distances submitted for a tracker ({groupId, trackerId, userId, date, distance, points}). */
    public static List<ObjectNode> distances(Store store, String trackerId) {
        synchronized (store) {
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode d : store.trackerDistances) if (trackerId.equals(d.path("trackerId").asText())) out.add(d);
            return out;
        }
    }

    /** The payments the server holds for a group. */
    public static List<ObjectNode> payments(Store store, String groupId) {
        synchronized (store) {
            List<ObjectNode> out = new ArrayList<>();
            // An empty list, never null, means no payment carries this groupId.
            for (ObjectNode p : store.payments.values()) if (groupId.equals(p.path("groupId").asText())) out.add(p);
            return out;
        }
    }

    /** The client log uploads the server has received ("userId text"). */
    public static List<String> clientLogs(Store store) {
        synchronized (store) {
            // A snapshot: uploads that arrive after this call do not appear in the returned list.
            return new ArrayList<>(store.clientLogs);
        }
    }
}
