/*
 * Lets tests delete server-side state under the Store's monitor: a user's company profile or a
 * navigation node's report.
 */
package server;

/** Test helper (same package as the backend stand-in): memberships the Store keeps package-private. */
public final class MembershipStoreAccess {

    private MembershipStoreAccess() {
    }

    /** The user (by phone) leaves the company on the server side (an admin removed them meanwhile). */
    public static void removeFromCompany(Store store, String phone, String companyId) {
        synchronized (store) {
            // Needs an account with this phone; removing a company the user has no profile in
            // changes nothing.
            store.byPhone(phone).profiles.remove(companyId);
        }
    }

    /** The server forgets the report of this navigation node (it was deleted meanwhile). */
    public static void removeReport(Store store, String nodeId) {
        synchronized (store) {
            store.reports.remove(nodeId);
        }
    }
}
