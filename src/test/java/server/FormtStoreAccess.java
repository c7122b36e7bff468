/*
 * Reads the Store's scheduled tasks and form answers under its monitor for tests.
 */
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/** Test helper (same package as the backend stand-in): scheduled tasks, form answers and reports the Store keeps package-private. */
public final class FormtStoreAccess {

    private FormtStoreAccess() {
    }

    /** The scheduled tasks the server holds, in the order they were created. */
    public static List<ObjectNode> tasks(Store store) {
        synchronized (store) {
            // Copies the values into a new list so callers can iterate after the lock is released;
            // the task nodes themselves are shared, not copied.
            return new ArrayList<>(store.tasks.values());
        }
    }

    /** The answer record with this id, or null. */
    public static ObjectNode answer(Store store, String answerId) {
        synchronized (store) {
            return store.answers.get(answerId);
        }
    }
}
