/*
 * Lets tests read and change account state in the Store: one-time codes, passwords, users, tokens,
 * company profiles and companies. Each method holds the Store's monitor, and the lookups give null
 * wherever byPhone or byEmail finds no account.
 */
package server;

/** Test helper (same package as the backend stand-in): reads state the Store keeps package-private. */
public final class StoreAccess {

    private StoreAccess() {
    }

    /** The one-time code last "sent" to a phone (last 10 digits) or e-mail, or null. */
    public static String otpFor(Store store, String phoneOrEmail) {
        synchronized (store) {
            // Input containing '@' is keyed as an e-mail, trimmed and lower-cased. Anything else
            // is keyed as a phone, keeping the last ten of Store.digits' result, so 15551234567
            // gives key p:5551234567.
            String key = phoneOrEmail.contains("@") ? "e:" + phoneOrEmail.trim().toLowerCase()
                    : "p:" + lastTen(Store.digits(phoneOrEmail));
            Store.Otp otp = store.otps.get(key);
            return otp == null ? null : otp.code;
        }
    }

    /** The password the server holds for the account with this phone, or null. */
    public static String passwordOf(Store store, String phone) {
        synchronized (store) {
            Store.Account a = store.byPhone(phone);
            return a == null ? null : a.password;
        }
    }

    /** Suspends the account with this phone: a login with its password is answered 206/1603. */
    public static void suspend(Store store, String phone) {
        synchronized (store) {
            // Needs an account with this phone: byPhone giving null makes this line throw a
            // NullPointerException.
            store.byPhone(phone).suspended = true;
        }
    }

    /** The account (ModelUser fields) with this phone, as JSON text, or null. */
    public static String userWithPhone(Store store, String phone) {
        synchronized (store) {
            Store.Account a = store.byPhone(phone);
            return a == null ? null : a.user.toString();
        }
    }

    /** The account (ModelUser fields) with this e-mail, as JSON text, or null. */
    public static String userWithEmail(Store store, String email) {
        synchronized (store) {
            Store.Account a = store.byEmail(email);
            return a == null ? null : a.user.toString();
        }
    }

    /** The user id the server has issued this auth token to, or null. */
    public static String userOfToken(Store store, String token) {
        synchronized (store) {
            // A null token gives null without consulting the tokens map.
            return token == null ? null : store.tokens.get(token);
        }
    }

    /** The company profile (ModelCompanyUserProfile fields) of the account with this phone, as JSON text, or null. */
    public static String profileOf(Store store, String phone, String companyId) {
        synchronized (store) {
            Store.Account a = store.byPhone(phone);
            return a == null || a.profiles.get(companyId) == null ? null : a.profiles.get(companyId).toString();
        }
    }

    /** Adds a company (ModelCompanyConfig fields, JSON text) that no one belongs to yet; returns its id. */
    public static String addCompany(Store store, String json) throws java.io.IOException {
        synchronized (store) {
            // The JSON must be an object: an array or scalar makes this cast throw
            // ClassCastException.
            com.fasterxml.jackson.databind.node.ObjectNode c = (com.fasterxml.jackson.databind.node.ObjectNode)
                    new com.fasterxml.jackson.databind.ObjectMapper().readTree(json);
            // A non-null companyId in the JSON is kept, so a test can choose the id; the companies
            // map is keyed by it, so an existing company with that id is replaced.
            if (!c.hasNonNull("companyId")) c.put("companyId", java.util.UUID.randomUUID().toString());
            store.companies.put(c.get("companyId").asText(), c);
            return c.get("companyId").asText();
        }
    }

    private static String lastTen(String d) {
        // Keeps the last ten characters, e.g. 15551234567 becomes 5551234567; strings of ten or
        // fewer pass unchanged.
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }
}
