/*
 * Stand-in for the app's backend (not part of the app): the in-memory data of server.BackendServer -
 * companies and their config, accounts with passwords, one-time codes and sessions, groups and
 * members, forms, answers, chats and everything else the handlers keep - loaded from the seed file.
 * Records are kept as JSON objects under the Jackson names of the app's model classes (ModelUser,
 * ModelGroup, ModelGroupMember, ModelChat, ModelForm, ModelFormAnswer, ...).
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds every record in mutable maps and lists, filled once by the constructor from a seed JSON
 * tree and then read and changed in place by the lookup, builder and notification methods. The
 * constructor copies companies, accounts, groups and forms. It assigns random ids where the seed
 * has none, and it skips any company reference that names an unknown company. Lookup methods such
 * as company, account, group, form, answer and chat throw an ApiError with a 404 status when the
 * key is missing. The JSON builders work on deep copies and add derived fields, such as the
 * company name, the last chat message, the navigation nodes and the members. The notify methods
 * append entries to per-user lists that carry time-ordered ids from newTimeId.
 */
public class Store {

    /** Failed password attempts after which an account is locked (HTTP 423). */
    static final int MAX_FAILED = 5;
    /** One-time codes a phone or email may be sent within OTP_WINDOW_MS before HTTP 429. */
    static final int MAX_OTP_SENDS = 5;
    static final long OTP_WINDOW_MS = 10 * 60 * 1000L;
    static final long OTP_TTL_MS = 10 * 60 * 1000L;

    /** An account: the ModelUser fields plus what only the server knows. */
    static class Account {
        ObjectNode user;
        String password;
        int failed;
        boolean locked;
        boolean suspended;
        final Map<String, ObjectNode> profiles = new LinkedHashMap<>();   // companyId -> ModelCompanyUserProfile
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> sentInvites = new LinkedHashSet<>();
        final Set<String> receivedInvites = new LinkedHashSet<>();
        final Set<String> favoriteNodes = new LinkedHashSet<>();
        final List<String> pushTokens = new ArrayList<>();

        String id() {
            return user.path("userId").asText();
        }
    }

    /** A pending login step (x-callevik-login-session-id): whose, and what it allows. */
    static class LoginSession {
        String userId;
        String identity;
        boolean verified;        // a one-time code was checked for it
        boolean passwordSetAllowed;
        long created = System.currentTimeMillis();
    }

    static class Otp {
        String code;
        long expires;
        final List<Long> sends = new ArrayList<>();
    }

    static class Blob {
        String contentType;
        byte[] bytes;
        String owner;
    }

    String baseUrl = "http://127.0.0.1/";
    final SecureRandom random = new SecureRandom();

    final Map<String, ObjectNode> companies = new LinkedHashMap<>();           // companyId -> config
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();                        // token -> userId
    final Map<String, LoginSession> loginSessions = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();                             // phone/email -> code
    final Map<String, ObjectNode> groups = new LinkedHashMap<>();
    final Map<String, LinkedHashMap<String, ObjectNode>> members = new HashMap<>();
    final Map<String, ObjectNode> forms = new LinkedHashMap<>();
    final Map<String, ObjectNode> answers = new LinkedHashMap<>();
    final Map<String, List<ObjectNode>> answerVersions = new HashMap<>();
    final Map<String, ObjectNode> drafts = new HashMap<>();                    // answerId -> pending changes
    final Map<String, ObjectNode> chats = new LinkedHashMap<>();
    final List<ObjectNode> comments = new ArrayList<>();
    final Map<String, LinkedHashMap<String, ObjectNode>> likes = new HashMap<>();
    final Map<String, ObjectNode> posts = new LinkedHashMap<>();
    final Map<String, ObjectNode> polls = new HashMap<>();
    final Map<String, LinkedHashMap<String, ObjectNode>> votes = new HashMap<>();
    final List<ObjectNode> alerts = new ArrayList<>();
    final Map<String, List<ObjectNode>> notifications = new HashMap<>();
    final Map<String, ObjectNode> directories = new LinkedHashMap<>();
    final Map<String, ObjectNode> media = new LinkedHashMap<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final Map<String, ObjectNode> payments = new LinkedHashMap<>();
    final List<ObjectNode> ledger = new ArrayList<>();
    final List<ObjectNode> trackerData = new ArrayList<>();
    final List<ObjectNode> trackerDistances = new ArrayList<>();
    final Map<String, ObjectNode> tasks = new LinkedHashMap<>();
    final Map<String, ObjectNode> tags = new LinkedHashMap<>();
    final Map<String, ObjectNode> masters = new LinkedHashMap<>();             // masterId -> {companyId, rows}
    final Map<String, ObjectNode> reports = new LinkedHashMap<>();             // nodeId -> report definition
    final List<ObjectNode> nodes = new ArrayList<>();                          // a company's other navigation nodes
    final Map<String, LinkedHashMap<String, ObjectNode>> deliveries = new HashMap<>();
    final List<String> clientLogs = new ArrayList<>();

    Store(JsonNode seed) {
        for (JsonNode c : seed.path("companies")) {
            ObjectNode config = c.deepCopy();
            if (!config.hasNonNull("companyId")) config.put("companyId", newId());
            companies.put(config.get("companyId").asText(), config);
        }
        for (JsonNode u : seed.path("users")) {
            Account a = new Account();
            a.user = obj();
            for (String f : new String[]{"userId", "name", "phone", "email", "country", "imageUrl", "role"}) {
                if (u.hasNonNull(f)) a.user.set(f, u.get(f));
            }
            if (!a.user.hasNonNull("userId")) a.user.put("userId", newId());
            a.password = u.hasNonNull("password") ? u.get("password").asText() : null;
            a.suspended = u.path("suspended").asBoolean(false);
            for (JsonNode cid : u.path("companies")) {
                ObjectNode company = companies.get(cid.path("companyId").asText());
                if (company == null) continue;
                ObjectNode p = obj();
                p.put("userId", a.id());
                p.put("companyId", company.path("companyId").asText());
                p.put("companyName", company.path("companyName").asText());
                p.put("subdomain", company.path("subdomain").asText());
                p.put("name", a.user.path("name").asText());
                p.put("phone", a.user.path("phone").asText(null));
                p.put("officialEmail", a.user.path("email").asText(null));
                p.put("designation", cid.path("designation").asText(null));
                p.put("role", cid.path("role").asText("USER"));
                for (String f : new String[]{"profile", "companyDefinedRoles"}) if (cid.has(f)) p.set(f, cid.get(f).deepCopy());
                p.put("status", "APPROVED");
                p.put("createdOn", now());
                a.profiles.put(p.get("companyId").asText(), p);
            }
            accounts.put(a.id(), a);
        }
        for (JsonNode g : seed.path("groups")) {
            ObjectNode group = g.deepCopy();
            group.remove("members");
            if (!group.hasNonNull("groupId")) group.put("groupId", newId());
            if (!group.has("createdOn")) group.put("createdOn", now());
            String gid = group.get("groupId").asText();
            groups.put(gid, group);
            members.put(gid, new LinkedHashMap<>());
            for (JsonNode m : g.path("members")) addMember(gid, m.path("userId").asText(), m.path("role").asText("USER"));
        }
        for (JsonNode f : seed.path("forms")) {
            ObjectNode form = f.deepCopy();
            if (!form.hasNonNull("formId")) form.put("formId", newId());
            ObjectNode group = groups.get(form.path("groupId").asText());
            if (group != null && !form.has("companyId")) form.set("companyId", group.get("companyId"));
            forms.put(form.get("formId").asText(), form);
        }
        for (JsonNode m : seed.path("masters")) masters.put(m.path("masterId").asText(), m.deepCopy());
        for (JsonNode r : seed.path("reports")) reports.put(r.path("nodeId").asText(), r.deepCopy());
        for (JsonNode n : seed.path("nodes")) nodes.add((ObjectNode) n.deepCopy());
    }

    // ---------------------------------------------------------------- helpers

    static ObjectNode obj() {
        return BackendServer.JSON.createObjectNode();
    }

    static ArrayNode arr() {
        return BackendServer.JSON.createArrayNode();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    private long lastTicks;

    /** A time-based (version 1) UUID: the app reads a notification's time from its id (UUID.timestamp()). */
    synchronized String newTimeId() {
        long ticks = Math.max(now() * 10_000 + 0x01B21DD213814000L, lastTicks + 1);   // 100 ns since 1582-10-15
        lastTicks = ticks;
        long msb = (ticks << 32) | ((ticks >>> 16) & 0xFFFF0000L) | 0x1000L | ((ticks >>> 48) & 0x0FFFL);
        long lsb = (random.nextLong() & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L;
        return new UUID(msb, lsb).toString();
    }

    static BackendServer.ApiError error(int http, String message) {
        return new BackendServer.ApiError(http, http, message);
    }

    static String text(JsonNode n, String field) {
        JsonNode v = n.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** The app's code screens take four single-digit fields. */
    String code4() {
        return String.format("%04d", random.nextInt(10000));
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** Phones match when their digits agree, allowing one to carry a country code the other lacks. */
    static boolean samePhone(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.length() < 6 || y.length() < 6) return false;
        return x.equals(y) || x.endsWith(y) || y.endsWith(x);
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) if (samePhone(a.user.path("phone").asText(null), phone)) return a;
        return null;
    }

    Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (email.trim().equalsIgnoreCase(a.user.path("email").asText(""))) return a;
        return null;
    }

    Account account(String userId) {
        Account a = accounts.get(userId);
        if (a == null) throw new BackendServer.ApiError(404, 4041, "User not found");
        return a;
    }

    /** Checks the auth header (or the Cookie carrying the same token): unknown token = HTTP 401. */
    void authenticate(BackendServer.Req r) {
        String token = r.header("auth");
        if (token == null || token.isEmpty()) token = r.header("Cookie");
        String userId = token == null ? null : tokens.get(token.trim());
        if (userId == null || !accounts.containsKey(userId)) throw error(401, "Session expired, please log in again");
        r.userId = userId;
        r.token = token.trim();
    }

    String issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        tokens.put(token, a.id());
        return token;
    }

    ObjectNode company(String companyId) {
        ObjectNode c = companies.get(companyId);
        if (c == null) throw new BackendServer.ApiError(404, 4040, "Company not found");
        return c;
    }

    ObjectNode companyBySubdomain(String sub) {
        for (ObjectNode c : companies.values()) {
            if (c.path("subdomain").asText("").equalsIgnoreCase(sub.trim())) return c;
        }
        return null;
    }

    /** The company config as the app reads it (ModelCompanyConfig), with this server as baseUrl. */
    ObjectNode companyConfig(ObjectNode c) {
        ObjectNode out = c.deepCopy();
        out.put("baseUrl", baseUrl);
        return out;
    }

    /** A colleague as ModelContact, seen from a company. */
    ObjectNode contact(Account a, String companyId) {
        ObjectNode c = obj();
        c.put("userId", a.id());
        c.put("type", "USER");
        c.put("name", a.user.path("name").asText(null));
        c.put("userName", a.user.path("name").asText(null));
        c.put("phone", a.user.path("phone").asText(null));
        c.put("email", a.user.path("email").asText(null));
        c.put("imageUrl", a.user.path("imageUrl").asText(null));
        ObjectNode p = companyId == null ? null : a.profiles.get(companyId);
        if (p == null && !a.profiles.isEmpty()) p = a.profiles.values().iterator().next();
        if (p != null) {
            c.set("companyId", p.get("companyId"));
            c.set("designation", p.get("designation"));
            c.set("role", p.get("role"));
        }
        return c;
    }

    /** The full ModelUser of the login result: groups, company profiles, contacts. */
    ObjectNode userJson(Account a) {
        ObjectNode u = a.user.deepCopy();
        ArrayNode gs = u.putArray("groups");
        for (String gid : groups.keySet()) if (member(gid, a.id()) != null) gs.add(groupJson(gid, false));
        ArrayNode ps = u.putArray("profiles");
        for (ObjectNode p : a.profiles.values()) ps.add(withNodes(p, a));
        u.set("friends", contacts(a.friends));
        u.set("sentInvites", contacts(a.sentInvites));
        u.set("receivedInvites", contacts(a.receivedInvites));
        ArrayNode fav = u.putArray("favoriteNodes");
        for (String n : a.favoriteNodes) fav.add(n);
        return u;
    }

    /**
     * A company profile with the navigation nodes the user sees there (the app stores them on its first load): the
     * company's nodes and, as REPORT nodes, the reports of the user's groups in that company.
     */
    ObjectNode withNodes(ObjectNode profile, Account a) {
        ObjectNode p = profile.deepCopy();
        ArrayNode out = p.withArray("navigationNodes");
        String companyId = text(p, "companyId");
        for (ObjectNode n : nodes) if (companyId.equals(text(n, "companyId"))) out.add(n);
        for (ObjectNode r : reports.values()) {
            ObjectNode g = groups.get(text(r, "groupId"));
            if (g == null || !companyId.equals(text(g, "companyId")) || member(text(r, "groupId"), a.id()) == null) continue;
            out.addObject().put("nodeId", text(r, "nodeId")).put("parentId", text(r, "parentId")).put("companyId", companyId)
                    .put("nodeType", "REPORT").put("title", text(r, "title"));
        }
        return p;
    }

    ArrayNode contacts(Collection<String> ids) {
        ArrayNode out = arr();
        for (String id : ids) if (accounts.containsKey(id)) out.add(contact(accounts.get(id), null));
        return out;
    }

    /** A public profile (InviteApi.getUserProfile): no contacts or invitations of the user. */
    ObjectNode publicUser(Account a) {
        ObjectNode u = a.user.deepCopy();
        ArrayNode ps = u.putArray("profiles");
        for (ObjectNode p : a.profiles.values()) ps.add(p);
        return u;
    }

    // ---------------------------------------------------------------- groups

    ObjectNode group(String groupId) {
        ObjectNode g = groups.get(groupId);
        if (g == null) throw error(404, "Group not found");
        return g;
    }

    ObjectNode member(String groupId, String userId) {
        Map<String, ObjectNode> m = members.get(groupId);
        return m == null ? null : m.get(userId);
    }

    ObjectNode requireMember(String groupId, String userId) {
        group(groupId);
        ObjectNode m = member(groupId, userId);
        if (m == null) throw error(403, "You are not a member of this group");
        return m;
    }

    static boolean isAdmin(ObjectNode m) {
        String role = m == null ? "" : m.path("role").asText("");
        return role.equalsIgnoreCase("ADMIN") || role.equalsIgnoreCase("SUPERADMIN");
    }

    ObjectNode requireAdmin(String groupId, String userId) {
        ObjectNode m = requireMember(groupId, userId);
        if (!isAdmin(m)) throw error(403, "Only a group admin may do this");
        return m;
    }

    ObjectNode addMember(String groupId, String userId, String role) {
        Account a = accounts.get(userId);
        if (a == null) throw new BackendServer.ApiError(404, 4041, "User not found");
        LinkedHashMap<String, ObjectNode> m = members.computeIfAbsent(groupId, k -> new LinkedHashMap<>());
        ObjectNode existing = m.get(userId);
        if (existing != null) return existing;
        ObjectNode gm = obj();
        gm.put("id", groupId + ":" + userId);
        gm.put("groupId", groupId);
        gm.put("userId", userId);
        gm.put("userPhone", a.user.path("phone").asText(null));
        gm.put("userName", a.user.path("name").asText(null));
        gm.put("role", role.toUpperCase());
        m.put(userId, gm);
        return gm;
    }

    /** ModelGroup; the full form also carries members, forms and media directories. */
    ObjectNode groupJson(String groupId, boolean full) {
        ObjectNode g = group(groupId).deepCopy();
        ObjectNode company = companies.get(g.path("companyId").asText());
        if (company != null) g.put("companyName", company.path("companyName").asText());
        // a payment portal's page (the app loads its merchantId as the gateway URL) is a path on this server
        for (JsonNode portal : g.path("paymentPortals")) ((ObjectNode) portal).put("merchantId", baseUrl + text(portal, "merchantId"));
        ObjectNode last = null;
        for (ObjectNode c : chats.values()) {
            if (groupId.equals(text(c, "groupId")) && !c.path("deleted").asBoolean()) last = c;
        }
        if (last != null) {
            g.put("latestMessageTimeStamp", last.path("timestamp").asLong());
            g.put("lastReceivedMessage", last.path("text").asText(last.path("type").asText()));
        }
        if (full) {
            ArrayNode ms = g.putArray("members");
            for (ObjectNode m : members.getOrDefault(groupId, new LinkedHashMap<>()).values()) ms.add(m);
            ArrayNode fs = g.putArray("forms");
            for (ObjectNode f : forms.values()) {
                if (groupId.equals(text(f, "groupId")) && !f.path("archived").asBoolean()) fs.add(f);
            }
            ArrayNode ds = g.putArray("mediaDirectories");
            for (ObjectNode d : directories.values()) if (directoryInGroup(d, groupId)) ds.add(d);
        }
        return g;
    }

    static boolean directoryInGroup(ObjectNode d, String groupId) {
        if (groupId.equals(text(d, "groupId"))) return true;
        for (JsonNode g : d.path("groups")) if (groupId.equals(g.asText())) return true;
        return false;
    }

    List<String> memberIds(String groupId) {
        return new ArrayList<>(members.getOrDefault(groupId, new LinkedHashMap<>()).keySet());
    }

    // ---------------------------------------------------------------- forms and answers

    ObjectNode form(String formId) {
        ObjectNode f = forms.get(formId);
        if (f == null) throw error(404, "Form not found");
        return f;
    }

    ObjectNode answer(String answerId) {
        ObjectNode a = answers.get(answerId);
        if (a == null || a.path("archived").asBoolean()) throw error(404, "Answer not found");
        return a;
    }

    /** The group chat (type FORM) that carries an answer. */
    ObjectNode answerChat(ObjectNode answer) {
        ObjectNode chat = chats.get(answer.path("answerId").asText());
        if (chat != null) {
            chat.set("formAnswer", answer);
            chat.put("workFlowStatus", answer.path("status").asText(null));
            // the chat's text is the answer's summary (as saveAnswer writes it), whose status the bubble's pill shows
            try {
                chat.put("text", ((ObjectNode) BackendServer.JSON.readTree(chat.path("text").asText())).put("status", answer.path("status").asText(null)).toString());
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            chat.set("currentAssignees", answer.path("currentAssignees"));
            // the buttons of the form's workflow for the answer's current status (form.workflow: status -> actions)
            ObjectNode form = forms.get(answer.path("formId").asText());
            JsonNode actions = form == null ? null : form.path("workflow").get(answer.path("status").asText(""));
            chat.set("actions", actions == null ? arr() : actions.deepCopy());
            answer.set("actionButtons", chat.get("actions"));
        }
        return chat;
    }

    // ---------------------------------------------------------------- chats

    ObjectNode chat(String chatId) {
        ObjectNode c = chats.get(chatId);
        if (c == null || c.path("deleted").asBoolean()) throw error(404, "Chat not found");
        return c;
    }

    // ---------------------------------------------------------------- notifications

    /** Queues a ModelNotification for each user; the app pulls them from GET /api/core/notifications. */
    void notify(Collection<String> userIds, String type, Object data, String from) {
        notify(userIds, type, data, from, null);
    }

    /** misc goes out as the notification's miscellaneous map (e.g. the whole group for MEMBER_ADDED). */
    void notify(Collection<String> userIds, String type, Object data, String from, ObjectNode misc) {
        String json;
        try {
            json = data instanceof String ? (String) data : BackendServer.JSON.writeValueAsString(data);
        } catch (Exception e) {
            json = String.valueOf(data);
        }
        for (String uid : new LinkedHashSet<>(userIds)) {
            if (uid == null || !accounts.containsKey(uid)) continue;
            if (uid.equals(from) && !type.startsWith("ALERT")) continue;   // the actor's own device already knows
            ObjectNode n = obj();
            n.put("notificationId", newTimeId());
            n.put("from", from);
            n.put("data", json);
            n.put("type", type);
            n.put("timeStamp", now());
            n.set("miscellaneous", misc == null ? obj() : misc);
            notifications.computeIfAbsent(uid, k -> new ArrayList<>()).add(n);
        }
    }

    void notifyGroup(String groupId, String exceptUserId, String type, Object data) {
        List<String> ids = memberIds(groupId);
        ids.remove(exceptUserId);
        notify(ids, type, data, exceptUserId);
    }

    // ---------------------------------------------------------------- misc

    static int countOtpSends(Otp otp) {
        long cutoff = now() - OTP_WINDOW_MS;
        for (Iterator<Long> it = otp.sends.iterator(); it.hasNext(); ) if (it.next() < cutoff) it.remove();
        return otp.sends.size();
    }
}
