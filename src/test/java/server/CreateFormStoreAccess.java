/*
 * Lets tests find a form in the Store by name, scanning its forms map under the Store's monitor
 * and returning the first form whose name field matches.
 */
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;

/** Test helper (same package as the backend stand-in): the forms the Store keeps package-private. */
public final class CreateFormStoreAccess {

    private CreateFormStoreAccess() {
    }

    /** The form the server holds under this name, or null. */
    public static ObjectNode formNamed(Store store, String name) {
        synchronized (store) {
            for (ObjectNode form : store.forms.values()) {
                if (name.equals(form.path("name").asText())) return form;
            }
            return null;
        }
    }
}
