/*
 * Hands tests a fresh notification id from the Store's newTimeId, taken under the Store's monitor.
 */
package server;

/** Test access to the stand-in's notification ids (time-based UUIDs, as the app's ModelNotification needs). */
public final class PushStoreAccess {

    private PushStoreAccess() {
    }

    public static String newNotificationId(Store store) {
        synchronized (store) {
            return store.newTimeId();
        }
    }
}
