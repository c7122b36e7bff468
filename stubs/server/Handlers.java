/*
 * Stand-in for the app's backend (not part of the app): the endpoint handlers of server.BackendServer,
 * one per method of the Retrofit interfaces in com.callevik.android.api (AuthApi, CompanyApi,
 * GroupApi, ChatApi2, FormApi, CommentService, MediaApi, DirectoryApi, BlobStorageApi, InviteApi,
 * NotificationApi, ReportApi, ProfileApi, PaymentRequest, LedgerApi, LoggerApi), working on Store.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import server.BackendServer.ApiError;
import server.BackendServer.Req;
import server.Store.Account;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static server.Store.arr;
import static server.Store.error;
import static server.Store.newId;
import static server.Store.now;
import static server.Store.obj;
import static server.Store.text;

class Handlers {

    static final String SESSION = "x-callevik-login-session-id";

    private final Store st;

    Handlers(Store store) {
        this.st = store;
    }

    void register(BackendServer s) {
        auth(s);
        company(s);
        group(s);
        chat(s);
        form(s);
        comments(s);
        media(s);
        directory(s);
        blob(s);
        invite(s);
        notifications(s);
        misc(s);
    }

    // ================================================================ AuthApi

    private String identity(String phone, String email) {
        if (phone != null && !phone.isEmpty()) {
            String d = Store.digits(phone);
            return "p:" + (d.length() > 10 ? d.substring(d.length() - 10) : d);
        }
        if (email != null && !email.isEmpty()) return "e:" + email.trim().toLowerCase();
        throw error(400, "A phone number or email is required");
    }

    private Account findAccount(String phone, String email) {
        Account a = phone != null && !phone.isEmpty() ? st.byPhone(phone) : st.byEmail(email);
        if (a == null) throw new ApiError(404, 4041, "No account is registered with this "
                + (phone != null && !phone.isEmpty() ? "phone number" : "email"));
        return a;
    }

    private Store.LoginSession loginSession(Req r, Account a, String identity) {
        Store.LoginSession ls = new Store.LoginSession();
        ls.userId = a.id();
        ls.identity = identity;
        String id = newId();
        st.loginSessions.put(id, ls);
        r.outHeaders.put(SESSION, id);
        return ls;
    }

    /** Makes and "sends" a one-time code: the server log stands in for the SMS/e-mail gateway. */
    private void sendOtp(String identity) {
        Store.Otp otp = st.otps.computeIfAbsent(identity, k -> new Store.Otp());
        if (Store.countOtpSends(otp) >= Store.MAX_OTP_SENDS)
            throw error(429, "Sorry, the OTP limit is reached, please try again after 10 minutes");
        otp.code = st.code4();
        otp.expires = now() + Store.OTP_TTL_MS;
        otp.sends.add(now());
        System.out.println("[otp] one-time code for " + identity + ": " + otp.code);
    }

    private void checkOtp(Account a, String identity, String code) {
        Store.Otp otp = st.otps.get(identity);
        if (otp == null || otp.code == null || otp.expires < now()) throw error(440, "The code has expired, please ask for a new one");
        if (!otp.code.equals(code.trim())) throw failedAttempt(a, "The code is not correct");
        otp.code = null;
    }

    /** A wrong password or code counts on the account, which locks at MAX_FAILED; the 422 tells the count (x-callevik-count). */
    private ApiError failedAttempt(Account a, String message) {
        if (++a.failed < Store.MAX_FAILED) return new ApiError(422, 422, message).header("x-callevik-count", String.valueOf(a.failed));
        a.locked = true;
        return error(423, "The account is locked after too many failed attempts");
    }

    private ObjectNode loginResult(Account a) {
        ObjectNode res = obj();
        res.set("user", st.userJson(a));
        res.put("token", st.issueToken(a));
        return res;
    }

    /** The passwordConfig of each of the user's companies (minLength, maxLength, regEx); 6 characters at least. */
    private void checkPasswordPolicy(Account a, String pw) {
        if (pw == null || pw.length() < 6) throw error(400, "The password must have at least 6 characters");
        for (String cid : a.profiles.keySet()) {
            JsonNode pc = st.company(cid).path("companyAuthConfig").path("passwordConfig");
            String why = pc.path("descriptionMessage").asText("The password does not meet the company's rules");
            if (pc.hasNonNull("minLength") && pw.length() < pc.get("minLength").asInt()) throw error(400, why);
            if (pc.hasNonNull("maxLength") && pw.length() > pc.get("maxLength").asInt()) throw error(400, why);
            if (pc.hasNonNull("regEx") && !pw.matches(pc.get("regEx").asText())) throw error(400, why);
        }
    }

    private Object otpStep(Req r, boolean envelope) {
        String phone = r.q("phone"), email = r.q("email"), code = r.q("otp");
        String identity = identity(phone, email);
        Account a = findAccount(phone, email);
        if (code != null && !code.isEmpty()) {
            checkOtp(a, identity, code);
            Store.LoginSession ls = loginSession(r, a, identity);
            ls.verified = true;
            ls.passwordSetAllowed = true;
            return envelope ? obj().put("verified", true) : null;
        }
        sendOtp(identity);
        loginSession(r, a, identity);
        return envelope ? obj().put("sent", true) : null;
    }

    private void auth(BackendServer s) {
        s.on("GET", "/api/core/companies/config/{subdomain}", false, r -> {
            ObjectNode c = st.companyBySubdomain(r.v("subdomain"));
            if (c == null) throw new ApiError(404, 4040, "There is no company with the domain " + r.v("subdomain"));
            return st.companyConfig(c);
        });
        s.on("POST", "/api/core/v2/auth/login", false, r -> {
            ObjectNode b = r.obj();
            String phone = text(b, "phone"), email = text(b, "email");
            String identity = identity(phone, email);
            Account a = findAccount(phone, email);
            if (a.locked) throw error(423, "The account is locked after too many failed attempts");
            String otp = text(b, "otp");
            if (otp != null) {
                checkOtp(a, identity, otp);
            } else if (a.password == null) {
                loginSession(r, a, identity).passwordSetAllowed = true;
                throw new ApiError(206, 1602, "A password must be set for this account").header(SESSION, r.outHeaders.get(SESSION));
            } else if (!a.password.equals(text(b, "password"))) {
                throw failedAttempt(a, "Invalid credentials");
            }
            a.failed = 0;
            // a suspended account is let in by a one-time code (the app asks for one on 1603), not by its password
            if (a.suspended && otp == null) {
                loginSession(r, a, identity);
                throw new ApiError(206, 1603, "The account is suspended").header(SESSION, r.outHeaders.get(SESSION));
            }
            return loginResult(a);
        });
        s.on("HEAD", "api/core/v2/auth/otp", false, r -> otpStep(r, false));
        s.on("GET", "api/core/v2/auth/otp", false, r -> otpStep(r, true));
        s.on("POST", "api/core/v2/auth/password", false, r -> {
            String sid = r.header(SESSION);
            Store.LoginSession ls = sid == null ? null : st.loginSessions.get(sid);
            if (ls == null || !ls.passwordSetAllowed || now() - ls.created > 30 * 60 * 1000L)
                throw error(440, "The session has expired, please start again");
            String pw = text(r.obj(), "password");
            Account a = st.account(ls.userId);
            checkPasswordPolicy(a, pw);
            a.password = pw;
            a.failed = 0;
            a.locked = false;
            st.loginSessions.remove(sid);
            return loginResult(a);
        });
        s.on("POST", "/api/core/auth/registration/completion", false, r -> {
            ObjectNode b = r.obj();
            String phone = text(b, "phone"), email = text(b, "email");
            Account a = email != null ? st.byEmail(email) : null;
            if (a == null) a = findAccount(phone, null);
            checkOtp(a, identity(phone, null), String.valueOf(text(b, "otp")));
            if (phone != null) a.user.put("phone", phone);
            // the sign-up's code step sends an empty password: the account is then completed without one
            if (text(b, "password") != null && !text(b, "password").isEmpty()) {
                checkPasswordPolicy(a, text(b, "password"));
                a.password = text(b, "password");
            }
            return loginResult(a);
        });
        s.on("POST", "/api/core/auth/create", false, r -> {
            ObjectNode b = r.obj();
            String phone = text(b, "phone"), email = text(b, "email"), name = text(b, "name");
            if (name == null || (phone == null && email == null)) throw error(400, "name and phone or email are required");
            if ((phone != null && st.byPhone(phone) != null) || (email != null && st.byEmail(email) != null))
                throw error(409, "An account with this phone number or email already exists");
            Account a = new Account();
            a.user = obj().put("userId", newId()).put("name", name).put("phone", phone).put("email", email);
            if (text(b, "country") != null) a.user.put("country", text(b, "country"));
            if (text(b, "password") != null) checkPasswordPolicy(a, text(b, "password"));
            a.password = text(b, "password");
            st.accounts.put(a.id(), a);
            // the code that completes the registration (auth/registration/completion) goes to the phone
            if (phone != null) sendOtp(identity(phone, null));
            return st.userJson(a);
        });
        s.on("PATCH", "api/core/users/{userId}", true, r -> {
            if (!r.v("userId").equals(r.userId)) throw error(403, "Only your own profile can be changed");
            Account a = st.account(r.userId);
            boolean image = false;
            for (JsonNode change : r.json()) {
                String path = change.path("path").asText("").replaceAll("^/", "");
                if (!path.matches("name|imageUrl|country|email")) throw error(400, "The field " + path + " cannot be changed");
                if ("remove".equals(change.path("op").asText())) a.user.remove(path);
                else a.user.set(path, change.get("value"));
                image |= path.equals("imageUrl");
            }
            Set<String> peers = new LinkedHashSet<>(a.friends);
            for (String gid : st.groups.keySet()) if (st.member(gid, r.userId) != null) peers.addAll(st.memberIds(gid));
            peers.remove(r.userId);
            // the app reads NEW_USER_IMAGE as {url, userId} (ContactImageHandler), USER_UPDATED as {user} (UserReceiver)
            ObjectNode c = st.contact(a, null);
            if (image) st.notify(peers, "NEW_USER_IMAGE", c.put("url", a.user.path("imageUrl").asText(null)), r.userId);
            else st.notify(peers, "USER_UPDATED", obj().set("user", c), r.userId);
            return st.userJson(a);
        });
        s.on("DELETE", "api/core/auth/session", true, r -> {
            st.tokens.remove(r.token);
            return null;
        });
        s.on("POST", "/api/core/auth/oauthlogin", false, r -> {
            // A Google ID token is a JWT: its payload names the e-mail. The signature cannot be
            // checked offline, so only the account lookup is real here.
            String jwt = text(r.obj(), "googleAuthToken");
            String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
            if (parts.length < 2) throw error(401, "The Google token is not valid");
            JsonNode claims = BackendServer.JSON.readTree(Base64.getUrlDecoder().decode(parts[1]));
            Account a = st.byEmail(claims.path("email").asText(null));
            if (a == null) throw new ApiError(404, 4041, "No account is registered with this email");
            return obj().put("token", st.issueToken(a));
        });
        s.on("GET", "/api/core/users/", true, r -> st.userJson(st.account(r.userId)));
    }

    // ================================================================ CompanyApi, ProfileApi, alerts

    private boolean inCompany(Account a, String companyId) {
        return a.profiles.containsKey(companyId);
    }

    private void requireCompany(Req r, String companyId) {
        st.company(companyId);
        if (!inCompany(st.account(r.userId), companyId)) throw error(403, "You are not part of this company");
    }

    private boolean matches(Account a, String text) {
        if (text == null || text.isEmpty()) return true;
        String t = text.toLowerCase();
        return a.user.path("name").asText("").toLowerCase().contains(t)
                || a.user.path("email").asText("").toLowerCase().contains(t)
                || (!Store.digits(t).isEmpty() && Store.digits(a.user.path("phone").asText("")).contains(Store.digits(t)));
    }

    private void company(BackendServer s) {
        s.on("GET", "/api/core/company/employees/", true, r -> {
            Account me = st.account(r.userId);
            ArrayNode out = arr();
            for (Account a : st.accounts.values()) {
                if (a == me || !matches(a, r.q("searchText"))) continue;
                for (String cid : me.profiles.keySet()) {
                    if (inCompany(a, cid)) {
                        // a company user profile (NewChatActivity reads ModelCompanyUserProfile, whose type is a number)
                        out.add(st.contact(a, cid).without("type"));
                        break;
                    }
                }
            }
            return out;
        });
        s.on("GET", "/api/core/groups/roles/{groupId}", true, r -> {
            ObjectNode g = st.group(r.v("groupId"));
            st.requireMember(r.v("groupId"), r.userId);
            Set<String> roles = new LinkedHashSet<>();
            for (JsonNode role : st.company(g.path("companyId").asText()).path("companyDefinedRoles")) roles.add(role.asText());
            for (String uid : st.memberIds(r.v("groupId"))) {
                ObjectNode p = st.account(uid).profiles.get(g.path("companyId").asText());
                if (p != null && p.hasNonNull("role")) roles.add(p.get("role").asText());
            }
            ArrayNode out = arr();
            roles.forEach(out::add);
            return out;
        });
        s.on("GET", "/api/core/company/employee/all/{company_id}", true, r -> employees(r, r.v("company_id"), null, null));
        s.on("GET", "/api/core/companies/employees/{company_id}", true, r -> employees(r, r.v("company_id"), r.q("groupId"), null));
        s.on("GET", "/api/core/companies/users/{companyId}/{role}", true, r -> employees(r, r.v("companyId"), r.q("groupId"), r.v("role")));
        s.on("GET", "/api/core/company/all/{string_search}", true, r -> {
            String t = r.v("string_search").toLowerCase();
            ArrayNode out = arr();
            for (ObjectNode c : st.companies.values()) {
                if (c.path("companyName").asText("").toLowerCase().contains(t) || c.path("subdomain").asText("").toLowerCase().contains(t)) {
                    out.add(obj().put("companyId", c.path("companyId").asText()).put("companyName", c.path("companyName").asText())
                            .put("name", c.path("companyName").asText())
                            .put("subdomain", c.path("subdomain").asText()));
                }
            }
            return out;
        });
        s.on("POST", "/api/core/company/profile", true, r -> {
            ObjectNode b = r.obj();
            String cid = text(b, "companyId");
            ObjectNode c = st.company(cid);
            Account a = st.account(r.userId);
            ObjectNode p = a.profiles.get(cid);
            if (p == null) {
                p = obj().put("userId", r.userId).put("companyId", cid).put("companyName", c.path("companyName").asText())
                        .put("subdomain", c.path("subdomain").asText()).put("role", "USER").put("status", "PENDING").put("createdOn", now());
                a.profiles.put(cid, p);
            }
            for (Iterator<Map.Entry<String, JsonNode>> it = b.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getKey().matches("name|designation|officialEmail|phone|profile")) p.set(e.getKey(), e.getValue());
                if (e.getKey().equals("userName")) p.set("ldapUserName", e.getValue());
            }
            return p;
        });
        s.on("HEAD", "/api/core/company/{uuid_company_id}", true, r -> {
            // the status check before joining (ActivitySelectCompany): the company's approval status and login scheme
            ObjectNode c = st.company(r.v("uuid_company_id"));
            r.outHeaders.put("x-callevik-company-status", c.path("status").asText("APPROVED"));
            r.outHeaders.put("X-callevik-company-auth",
                    "LDAP".equalsIgnoreCase(c.path("companyAuthConfig").path("secretType").asText()) ? "ldap" : "nonldap");
            return null;
        });
        s.on("GET", "/api/core/companies/persons/user/details/{companyId}", true, r -> {
            requireCompany(r, r.v("companyId"));
            // ProfilePresenter reads the profile under "companyUserDetails" and the company's schema of its details
            // (the fields of ModelUserProfileSchema) under "userProfileSchema"
            ObjectNode out = obj().set("companyUserDetails", st.account(r.userId).profiles.get(r.v("companyId")));
            JsonNode schema = st.company(r.v("companyId")).get("userProfileSchema");
            if (schema != null) out.putObject("userProfileSchema").put("companyId", r.v("companyId")).set("profileSchema", schema);
            return out;
        });
        s.on("GET", "/api/core/alerts", true, r -> {
            int limit = r.q("limit") == null ? 20 : Integer.parseInt(r.q("limit"));
            List<ObjectNode> mine = new ArrayList<>();
            for (ObjectNode a : st.alerts) if (r.userId.equals(text(a, "userId"))) mine.add(a);
            mine.sort(Comparator.comparingLong((ObjectNode a) -> a.path("createdOn").asLong()).reversed());
            int from = 0;
            if (r.q("id") != null) {
                for (int i = 0; i < mine.size(); i++) if (r.q("id").equals(text(mine.get(i), "alertId"))) from = i + 1;
            }
            return page(mine, from, limit);
        });
        s.on("PATCH", "/api/core/alerts", true, r -> {
            ObjectNode b = r.obj();
            // the alerts list marks an alert read/unread: {alertId, status}
            if (b.hasNonNull("alertId")) {
                for (ObjectNode a : st.alerts) {
                    if (text(b, "alertId").equals(text(a, "alertId")) && r.userId.equals(text(a, "userId"))) {
                        if (b.hasNonNull("status")) a.put("status", text(b, "status"));
                        return a;
                    }
                }
                throw error(404, "Alert not found");
            }
            ObjectNode alert = obj().put("alertId", newId()).put("userId", r.userId).put("createdOn", now()).put("status", "ACTIVE")
                    .put("bucket", text(b, "bucket")).put("alertEventType", b.path("alertEventType").asText("CUSTOM"));
            alert.set("alertConfig", b);
            alert.set("config", b.path("config").isObject() ? b.get("config") : obj());
            alert.set("content", b.path("content").isObject() ? b.get("content") : obj());
            alert.set("resourceReference", b.path("resourceReference").isObject() ? b.get("resourceReference") : obj());
            st.alerts.add(alert);
            st.notify(Collections.singletonList(r.userId), "ALERT_RECEIVED", alert, r.userId);
            return alert;
        });
    }

    private ArrayNode employees(Req r, String companyId, String groupId, String role) {
        requireCompany(r, companyId);
        if (groupId != null) st.requireMember(groupId, r.userId);
        ArrayNode out = arr();
        for (Account a : st.accounts.values()) {
            ObjectNode p = a.profiles.get(companyId);
            if (p == null) continue;
            if (groupId != null && st.member(groupId, a.id()) == null) continue;
            if (role != null && !role.equalsIgnoreCase(p.path("role").asText())) continue;
            out.add(st.contact(a, companyId));
        }
        return out;
    }

    static ArrayNode page(List<? extends JsonNode> list, int from, int size) {
        ArrayNode out = arr();
        for (int i = Math.max(0, from); i < list.size() && out.size() < size; i++) out.add(list.get(i));
        return out;
    }

    // ================================================================ GroupApi

    private void changeRole(Req r, String role, String pushType) {
        String gid = r.v("groupId");
        ObjectNode me = st.requireAdmin(gid, r.userId);
        if (role.equals("SUPERADMIN") || "SUPERADMIN".equals(text(st.requireMember(gid, r.v("userId")), "role"))) {
            if (!"SUPERADMIN".equalsIgnoreCase(me.path("role").asText())) throw error(403, "Only a super admin may do this");
        }
        ObjectNode m = st.requireMember(gid, r.v("userId"));
        m.put("role", role);
        // the app reads a grant with the whole group as miscellaneous (GroupMemberAddHandler) and a revocation as the
        // pair group, member (GroupMemberNotificationHandler reads UuidPair firstId, secondId)
        if (pushType.startsWith("NEW_")) st.notify(st.memberIds(gid), pushType, m, r.userId, st.groupJson(gid, true));
        else st.notify(st.memberIds(gid), pushType, m.deepCopy().put("firstId", gid).put("secondId", r.v("userId")), r.userId);
        // the app changes its local copy of the role only on these messages (GroupMemberOptionsClickListener)
        r.message = (pushType.startsWith("NEW_") ? "Granted " : "Revoked ")
                + (pushType.contains("SUPERADMIN") ? "superadmin" : "admin") + " access";
    }

    private void group(BackendServer s) {
        s.on("POST", "/api/core/group", true, r -> {
            ObjectNode b = r.obj();
            String cid = text(b, "companyId");
            if (text(b, "name") == null || text(b, "name").trim().isEmpty()) throw error(400, "A group name is required");
            if (cid != null) requireCompany(r, cid);
            ObjectNode g = obj().put("groupId", newId()).put("name", text(b, "name")).put("type", b.path("type").asText("OPEN"))
                    .put("companyId", cid).put("about", text(b, "about")).put("createdBy", r.userId)
                    .put("createdByName", st.account(r.userId).user.path("name").asText()).put("createdOn", now());
            String gid = g.get("groupId").asText();
            st.groups.put(gid, g);
            st.addMember(gid, r.userId, "SUPERADMIN");
            for (JsonNode u : b.path("membersToBeAdded")) st.addMember(gid, u.asText(), "USER");
            ObjectNode full = st.groupJson(gid, true);
            // the app's GroupJoinReceiver reads the new group from the notification's miscellaneous
            st.notify(st.memberIds(gid), "GROUP_CREATED", full, r.userId, full);
            return full;
        });
        s.on("PUT", "/api/core/groups", true, r -> {
            ObjectNode b = r.obj();
            String gid = text(b, "groupId");
            st.requireAdmin(gid, r.userId);
            ObjectNode g = st.group(gid);
            for (String f : new String[]{"name", "about", "imageUrl", "type", "groupSettings", "groupMetaInfo", "localisationMap", "modules", "tags"}) {
                if (b.has(f)) g.set(f, b.get(f));
            }
            ObjectNode full = st.groupJson(gid, true);
            st.notifyGroup(gid, r.userId, "GROUP_UPDATED", full);
            return full;
        });
        s.on("GET", "/api/core/group/{groupId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            return st.groupJson(r.v("groupId"), true);
        });
        s.on("POST", "/api/core/group/member", true, r -> {
            ObjectNode b = r.obj();
            if (b.hasNonNull("tag")) return joinByTag(r, text(b, "tag"), text(b, "password"));
            String gid = text(b, "groupId");
            st.requireAdmin(gid, r.userId);
            String uid = text(b, "userId");
            if (uid == null && text(b, "userPhone") != null) {
                Account a = st.byPhone(text(b, "userPhone"));
                if (a == null) throw new ApiError(404, 4042, "No user with this phone number");
                uid = a.id();
            }
            ObjectNode m = st.addMember(gid, uid, b.path("role").asText("USER"));
            if (text(b, "alias") != null) m.put("alias", text(b, "alias"));
            st.notify(st.memberIds(gid), "MEMBER_ADDED", m, r.userId, st.groupJson(gid, true));
            return m;
        });
        s.on("POST", "/api/core/group/member/{groupId}/{userId}", true, r -> {
            String gid = r.v("groupId");
            st.requireAdmin(gid, r.userId);
            ObjectNode m = st.addMember(gid, r.v("userId"), "USER");
            st.notify(st.memberIds(gid), "MEMBER_ADDED", m, r.userId, st.groupJson(gid, true));
            return m;
        });
        s.on("DELETE", "/api/core/group/member/{groupId}/{userId}", true, r -> {
            String gid = r.v("groupId");
            if (!r.v("userId").equals(r.userId)) st.requireAdmin(gid, r.userId);
            ObjectNode m = st.requireMember(gid, r.v("userId"));
            List<String> before = st.memberIds(gid);
            st.members.get(gid).remove(r.v("userId"));
            st.notify(before, r.v("userId").equals(r.userId) ? "MEMBER_LEFT" : "MEMBER_REMOVED", m, r.userId);
            return m;
        });
        s.on("DELETE", "/api/core/group/member/{groupId}", true, r -> {
            // Leaving a group: the caller's own membership ends.
            String gid = r.v("groupId");
            ObjectNode m = st.requireMember(gid, r.userId);
            List<String> before = st.memberIds(gid);
            st.members.get(gid).remove(r.userId);
            st.notify(before, "MEMBER_LEFT", m, r.userId);
            return m;
        });
        s.on("PUT", "/api/core/group/member", true, r -> {
            ObjectNode b = r.obj();
            String gid = text(b, "groupId"), uid = b.path("userId").asText(r.userId);
            if (!uid.equals(r.userId)) st.requireAdmin(gid, r.userId);
            ObjectNode m = st.requireMember(gid, uid);
            if (b.has("alias")) m.set("alias", b.get("alias"));
            if (b.has("deviceName")) m.set("deviceName", b.get("deviceName"));
            st.notify(st.memberIds(gid), "MEMBER_EDITED", m, r.userId);
            return m;
        });
        s.on("POST", "/api/core/group/admin/{groupId}/{userId}", true, r -> {
            changeRole(r, "ADMIN", "NEW_ADMIN");
            return st.member(r.v("groupId"), r.v("userId"));
        });
        s.on("DELETE", "/api/core/group/admin/{groupId}/{userId}", true, r -> {
            changeRole(r, "USER", "ADMIN_REMOVED");
            return st.member(r.v("groupId"), r.v("userId"));
        });
        s.on("POST", "/api/core/group/superadmin/{groupId}/{userId}", true, r -> {
            changeRole(r, "SUPERADMIN", "NEW_SUPERADMIN");
            return st.member(r.v("groupId"), r.v("userId"));
        });
        s.on("DELETE", "/api/core/group/superadmin/{groupId}/{userId}", true, r -> {
            changeRole(r, "ADMIN", "SUPERADMIN_REMOVED");
            return st.member(r.v("groupId"), r.v("userId"));
        });
        s.on("POST", "api/core/tag", true, r -> {
            ObjectNode b = r.obj();
            String tag = text(b, "tag"), gid = text(b, "groupId");
            if (tag == null || tag.trim().isEmpty()) throw error(400, "A tag is required");
            st.requireAdmin(gid, r.userId);
            ObjectNode t = st.tags.computeIfAbsent(tag.toLowerCase(), k -> obj().put("tag", tag));
            ArrayNode gs = t.withArray("groups");
            if (!contains(gs, gid)) gs.add(gid);
            if (text(b, "password") != null) t.put("password", text(b, "password"));
            st.group(gid).withArray("tags").add(tag);
            st.notify(st.memberIds(gid), "TAG_ASSOCIATED_WITH_GROUP", obj().put("tag", tag).put("groupId", gid), r.userId);
            return tagView(t);
        });
        s.on("DELETE", "/api/core/tag/group/{tag}/{groupId}", true, r -> {
            String gid = r.v("groupId");
            st.requireAdmin(gid, r.userId);
            ObjectNode t = tag(r.v("tag"));
            remove(t.withArray("groups"), gid);
            remove(st.group(gid).withArray("tags"), t.path("tag").asText());
            st.notify(st.memberIds(gid), "TAG_DISSOCIATED_FROM_GROUP", obj().put("tag", t.path("tag").asText()).put("groupId", gid), r.userId);
            return tagView(t);
        });
        s.on("POST", "/api/core/tag/password", true, r -> {
            ObjectNode b = r.obj();
            ObjectNode t = tag(text(b, "tag"));
            requireTagAdmin(r, t, text(b, "groupId"));
            t.put("password", text(b, "password"));
            return tagView(t);
        });
        s.on("DELETE", "/api/core/tag/password/{tag}", true, r -> {
            ObjectNode t = tag(r.v("tag"));
            requireTagAdmin(r, t, r.q("groupId"));
            t.remove("password");
            return tagView(t);
        });
        s.on("HEAD", "/api/core/tag/password/{tag}", true, r -> {
            // Answers whether the tag is protected by a password: 200 yes, 404 no; the app reads the answer from this header.
            if (!tag(r.v("tag")).hasNonNull("password")) throw error(404, "The tag has no password");
            r.outHeaders.put("X-Callevik-Password-Protected", "true");
            return null;
        });
        s.on("POST", "api/core/group/profile/image", true, r -> {
            ObjectNode b = r.obj();
            String gid = text(b, "groupId");
            st.requireAdmin(gid, r.userId);
            st.group(gid).put("imageUrl", text(b, "fileName"));
            ObjectNode g = st.groupJson(gid, false);
            // the app's GroupImageReceiver reads the image as "url"
            st.notifyGroup(gid, r.userId, "NEW_GROUP_IMAGE", g.deepCopy().put("url", text(g, "imageUrl")));
            return g;
        });
    }

    /** Joining by tag: the caller becomes a member of every group carrying the tag (password checked). */
    private ArrayNode joinByTag(Req r, String tagName, String password) {
        ObjectNode t = tag(tagName);
        // the app's JoinTagActivity reads envelope status 401 as "this tag needs its password" (it shows the password field)
        if (t.hasNonNull("password") && password == null) throw error(401, "This tag is protected by a password");
        if (t.hasNonNull("password") && !text(t, "password").equals(password)) throw error(401, "The tag's password is not correct");
        ArrayNode out = arr();
        for (JsonNode g : t.path("groups")) {
            String gid = g.asText();
            if (!st.groups.containsKey(gid)) continue;
            boolean isNew = st.member(gid, r.userId) == null;
            ObjectNode m = st.addMember(gid, r.userId, "USER");
            if (isNew) st.notify(st.memberIds(gid), "MEMBER_ADDED", m, r.userId, st.groupJson(gid, true));
            out.add(st.groupJson(gid, true));
        }
        r.message = "You have joined " + out.size() + (out.size() == 1 ? " group" : " groups") + " tagged " + text(t, "tag");
        return out;
    }

    private ObjectNode tag(String tag) {
        ObjectNode t = tag == null ? null : st.tags.get(tag.toLowerCase());
        if (t == null) throw error(404, "No such tag");
        return t;
    }

    private void requireTagAdmin(Req r, ObjectNode t, String groupId) {
        if (groupId != null) {
            st.requireAdmin(groupId, r.userId);
            return;
        }
        for (JsonNode g : t.path("groups")) if (Store.isAdmin(st.member(g.asText(), r.userId))) return;
        throw error(403, "Only an admin of a tagged group may do this");
    }

    private static ObjectNode tagView(ObjectNode t) {
        ObjectNode v = t.deepCopy();
        v.remove("password");
        v.put("passwordProtected", t.hasNonNull("password"));
        return v;
    }

    static boolean contains(ArrayNode a, String v) {
        for (JsonNode n : a) if (v.equals(n.asText())) return true;
        return false;
    }

    static void remove(ArrayNode a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) if (v.equals(a.get(i).asText())) a.remove(i);
    }

    // ================================================================ ChatApi2

    private ObjectNode newChat(Req r, ObjectNode params) {
        ObjectNode c = obj();
        for (String f : new String[]{"text", "type", "mode", "groupId", "toUserId", "hash", "formattedText", "parentChat", "media",
                "recipients", "possibleDuplicate", "companyId"}) {
            if (params.has(f) && !params.get(f).isNull()) c.set(f, params.get(f));
        }
        if (!c.has("type")) c.put("type", "TEXT");
        // the app sends a photo, video, recording or document as a TEXT chat with the uploaded media; it is typed by the media
        String media = c.path("media").path(0).hasNonNull("url") ? c.path("media").path(0).path("contentType").asText("") : null;
        if ("TEXT".equals(text(c, "type")) && media != null) {
            c.put("type", media.startsWith("image") ? "IMAGE" : media.startsWith("video") ? "VIDEO" : media.startsWith("audio") ? "AUDIO" : "FILE");
        }
        Account me = st.account(r.userId);
        c.put("chatId", newId());
        c.put("hash", c.path("hash").asText(text(c, "chatId")));   // a chat always has a hash: its own id where the poster sent none
        c.put("fromUserId", r.userId);
        c.put("senderName", me.user.path("name").asText(null));
        c.put("senderPhone", me.user.path("phone").asText(null));
        c.put("timestamp", now());
        c.put("status", "SENT");
        c.put("commentCount", 0);
        return c;
    }

    /** A repeated send (same sender, same hash) returns the chat stored the first time. */
    private ObjectNode byHash(String userId, String hash) {
        if (hash == null) return null;
        for (ObjectNode c : st.chats.values()) if (hash.equals(text(c, "hash")) && userId.equals(text(c, "fromUserId"))) return c;
        return null;
    }

    private ObjectNode pollView(String pollId, String userId) {
        ObjectNode p = st.polls.get(pollId);
        if (p == null) throw error(404, "Poll not found");
        ObjectNode v = p.deepCopy();
        v.remove(java.util.Arrays.asList("chatId", "groupId", "createdBy"));   // kept for the server's own checks
        Map<String, ObjectNode> vs = st.votes.getOrDefault(pollId, new LinkedHashMap<>());
        v.put("totalVotes", vs.size());
        // the poll chat every member gets (userId null) carries no one's vote and no results: the app shows results
        // in place of the options whenever they are there, and takes them from the vote and results answers
        if (userId == null) return v;
        v.set("results", results(pollId));
        if (vs.containsKey(userId)) v.set("vote", vs.get(userId));
        return v;
    }

    /** Votes per option: every value of a vote's answer map counts once for that option. */
    private ObjectNode results(String pollId) {
        TreeMap<String, Integer> counts = new TreeMap<>();
        for (ObjectNode vote : st.votes.getOrDefault(pollId, new LinkedHashMap<>()).values()) {
            JsonNode ans = vote.has("answer") ? vote.get("answer") : vote.path("answers");
            for (JsonNode value : ans) {
                if (value.isArray()) for (JsonNode x : value) counts.merge(x.asText(), 1, Integer::sum);
                else counts.merge(value.asText(), 1, Integer::sum);
            }
        }
        ObjectNode out = obj();
        counts.forEach(out::put);
        return out;
    }

    private ObjectNode castVote(Req r, boolean update) {
        ObjectNode b = r.obj();
        String pollId = text(b, "pollId");
        ObjectNode poll = st.polls.get(pollId);
        if (poll == null) throw error(404, "Poll not found");
        st.requireMember(text(poll, "groupId"), r.userId);
        if (poll.path("stop").asBoolean()) throw error(400, "The poll is closed");
        long ttl = poll.path("ttl_timestamp").asLong(0);
        if (ttl > 0 && ttl < now()) throw error(400, "The poll has expired");
        LinkedHashMap<String, ObjectNode> vs = st.votes.computeIfAbsent(pollId, k -> new LinkedHashMap<>());
        ObjectNode vote = vs.get(r.userId);
        if (update && vote == null) throw error(404, "You have not voted in this poll yet");
        if (!update && vote != null) throw error(409, "You have already voted in this poll");
        if (vote == null) vote = obj().put("voteId", newId()).put("userId", r.userId);
        vote.put("userName", st.account(r.userId).user.path("name").asText(null));
        vote.set("answer", b.has("answer") ? b.get("answer") : b.path("answers"));
        vote.put("timestamp", now());
        vs.put(r.userId, vote);
        ObjectNode view = pollView(pollId, r.userId);
        ObjectNode chat = st.chats.get(text(poll, "chatId"));
        if (chat != null) {
            chat.set("poll", pollView(pollId, null));
            st.notifyGroup(text(poll, "groupId"), null, "GROUP_CHAT_UPDATED", chat);
        }
        return view;
    }

    private static ArrayNode toArray(List<ObjectNode> list) {
        ArrayNode out = arr();
        list.forEach(out::add);
        return out;
    }

    private ArrayNode chatList(List<ObjectNode> list) {
        list.sort(Comparator.comparingLong(c -> c.path("timestamp").asLong()));
        ArrayNode out = arr();
        list.forEach(out::add);
        return out;
    }

    private static boolean chatMatches(ObjectNode c, JsonNode q, ObjectNode answer) {
        String key = q.path("key").asText("text");
        JsonNode value = key.equals("text") || key.equals("type") || key.equals("status") || key.equals("fromUserId")
                ? c.path(key) : answer == null ? c.path(key) : answer.path("answer").has(key) ? answer.path("answer").path(key) : answer.path(key);
        if (value.isMissingNode() || value.isNull()) return false;
        String op = q.path("operator").asText("CONTAINS");
        List<String> strings = new ArrayList<>();
        for (JsonNode s : q.path("stringValues")) strings.add(s.asText().toLowerCase());
        if (!strings.isEmpty()) {
            String v = value.asText().toLowerCase();
            for (String s : strings) if (op.equals("EQUALS") ? v.equals(s) : v.contains(s)) return true;
            return false;
        }
        if (q.path("numberValues").size() > 0) {
            for (JsonNode n : q.path("numberValues")) if (value.asDouble() == n.asDouble()) return true;
            return false;
        }
        double v = value.asDouble();
        if (q.hasNonNull("from") && v < q.get("from").asDouble()) return false;
        return !(q.hasNonNull("to") && v > q.get("to").asDouble());
    }

    private void chat(BackendServer s) {
        s.on("GET", "/api/core/groups/chats/{GROUP_ID}/{CHAT_ID}", true, r -> {
            st.requireMember(r.v("GROUP_ID"), r.userId);
            ObjectNode c = st.chat(r.v("CHAT_ID"));
            if (!r.v("GROUP_ID").equals(text(c, "groupId"))) throw error(404, "Chat not found");
            return c;
        });
        s.on("GET", "api/core/entityDeliveryStatus/{entityId}", true, r -> {
            String gid = r.q("groupId");
            if (gid != null) st.requireMember(gid, r.userId);
            Map<String, ObjectNode> seen = st.deliveries.getOrDefault(r.v("entityId"), new LinkedHashMap<>());
            ArrayNode out = arr();
            for (String uid : gid != null ? st.memberIds(gid) : new ArrayList<>(seen.keySet())) {
                ObjectNode e = seen.get(uid);
                Account a = st.accounts.get(uid);
                ObjectNode row = obj().put("entityId", r.v("entityId")).put("entityType", r.q("entityType")).put("groupId", gid)
                        .put("status", e == null ? "SENT" : e.path("status").asText());
                if (e != null) row.set("timestamp", e.get("timestamp"));
                row.putObject("userIdentifier").put("userId", uid).put("name", a == null ? null : a.user.path("name").asText(null))
                        .put("phone", a == null ? null : a.user.path("phone").asText(null));
                out.add(row);
            }
            return out;
        });
        s.on("POST", "/api/core/entityDeliveryStatus", true, r -> {
            ObjectNode b = r.obj();
            String entityId = text(b, "entityId");
            if (entityId == null) throw error(400, "entityId is required");
            LinkedHashMap<String, ObjectNode> seen = st.deliveries.computeIfAbsent(entityId, k -> new LinkedHashMap<>());
            ObjectNode prev = seen.get(r.userId);
            String status = b.path("status").asText("DELIVERED");
            // READ is never taken back to DELIVERED
            if (prev == null || !"READ".equals(text(prev, "status"))) {
                ObjectNode e = obj().put("status", status).put("timestamp", b.path("timestamp").asLong(now()));
                seen.put(r.userId, e);
            }
            return seen.get(r.userId);
        });
        s.on("POST", "/api/core/polls/votes", true, r -> castVote(r, false));
        s.on("PUT", "/api/core/polls/votes", true, r -> castVote(r, true));
        s.on("GET", "/api/core/polls/votes/{pollId}", true, r -> {
            ObjectNode poll = st.polls.get(r.v("pollId"));
            if (poll == null) throw error(404, "Poll not found");
            st.requireMember(text(poll, "groupId"), r.userId);
            ArrayNode out = arr();
            st.votes.getOrDefault(r.v("pollId"), new LinkedHashMap<>()).values().forEach(out::add);
            return out;
        });
        s.on("GET", "/api/core/polls/results/{pollId}", true, r -> {
            ObjectNode poll = st.polls.get(r.v("pollId"));
            if (poll == null) throw error(404, "Poll not found");
            st.requireMember(text(poll, "groupId"), r.userId);
            return pollView(r.v("pollId"), r.userId);
        });
        s.on("PATCH", "/api/core/polls/{pollId}", true, r -> {
            ObjectNode poll = st.polls.get(r.v("pollId"));
            if (poll == null) throw error(404, "Poll not found");
            if (!r.userId.equals(text(poll, "createdBy")) && !Store.isAdmin(st.member(text(poll, "groupId"), r.userId)))
                throw error(403, "Only the poll's author or an admin may stop it");
            poll.put("stop", true);
            ObjectNode view = pollView(r.v("pollId"), r.userId);
            ObjectNode chat = st.chats.get(text(poll, "chatId"));
            if (chat != null) {
                chat.set("poll", pollView(r.v("pollId"), null));
                st.notifyGroup(text(poll, "groupId"), null, "POLL_STOPPED", chat);
            }
            return view;
        });
        s.on("POST", "api/core/tasks/creator/{companyId}", true, r -> {
            requireCompany(r, r.v("companyId"));
            List<ObjectNode> mine = new ArrayList<>();
            for (ObjectNode t : st.tasks.values()) {
                if (r.userId.equals(text(t, "createdBy")) && r.v("companyId").equals(text(t, "companyId"))) mine.add(t);
            }
            // each task with the chats of the answers made for it (task instances) under "groupChats", as CreatedTaskInstancesPresenter reads them
            JsonNode b = r.json();
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode t : mine) {
                if (b.path("taskIds").size() > 0 && !contains((ArrayNode) b.get("taskIds"), text(t, "taskId"))) continue;
                List<ObjectNode> chats = new ArrayList<>();
                for (ObjectNode a : st.answers.values()) {
                    if (!a.path("archived").asBoolean() && text(t, "taskId").equals(text(a, "taskId")) && st.answerChat(a) != null) chats.add(st.answerChat(a));
                }
                ObjectNode entry = t.deepCopy();
                entry.set("groupChats", toArray(taskFilter(r, chats)));
                out.add(entry);
            }
            return pageOf(r, toArray(out));
        });
        s.on("POST", "api/core/tasks/user/{companyId}", true, r -> {
            requireCompany(r, r.v("companyId"));
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode a : st.answers.values()) {
                if (a.path("archived").asBoolean() || !contains(a.withArray("currentAssignees"), r.userId)) continue;
                ObjectNode f = st.forms.get(text(a, "formId"));
                if (f != null && r.v("companyId").equals(text(f, "companyId")) && st.answerChat(a) != null) out.add(st.answerChat(a).deepCopy().put("assignedToMe", true));
            }
            return pageOf(r, toArray(taskFilter(r, out)));
        });
        s.on("POST", "/api/core/groups/chats/assignees/{groupId}/{chatId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            ObjectNode c = st.chat(r.v("chatId"));
            ArrayNode ids = arr();
            for (JsonNode a : r.json()) ids.add(a.path("assignee").asText());
            c.set("selectedAssigneeList", r.json());
            c.set("currentAssignees", ids);
            ObjectNode ans = st.answers.get(r.v("chatId"));
            if (ans != null) ans.set("currentAssignees", ids);
            st.notifyGroup(r.v("groupId"), r.userId, "GROUP_CHAT_UPDATED", c);
            return c;
        });
        s.on("DELETE", "/api/core/chats/{chatId}", true, r -> {
            ObjectNode c = st.chat(r.v("chatId"));
            if (!r.userId.equals(text(c, "fromUserId"))) throw error(403, "Only the sender may delete a message");
            c.put("deleted", true).put("archived", true);   // the app's ModelChat shows a deleted message as archived
            st.notify(Collections.singletonList(text(c, "toUserId")), "USER_CHAT_DELETED", c, r.userId);
            return c;
        });
        s.on("DELETE", "/api/core/chats/{groupId}/{chatId}", true, r -> {
            ObjectNode m = st.requireMember(r.v("groupId"), r.userId);
            ObjectNode c = st.chat(r.v("chatId"));
            if (!r.v("groupId").equals(text(c, "groupId"))) throw error(404, "Chat not found");
            if (!r.userId.equals(text(c, "fromUserId")) && !Store.isAdmin(m)) throw error(403, "Only the sender or an admin may delete a message");
            c.put("deleted", true).put("archived", true);
            st.notifyGroup(r.v("groupId"), r.userId, "GROUP_CHAT_DELETED", c);
            return c;
        });
        s.on("GET", "/api/core/groups/chats/{GROUP_ID}", true, r -> {
            String gid = r.v("GROUP_ID");
            st.requireMember(gid, r.userId);
            long since = r.q("timestamp") == null ? 0 : Long.parseLong(r.q("timestamp"));
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode c : st.chats.values()) {
                if (!gid.equals(text(c, "groupId")) || c.path("deleted").asBoolean() || c.path("timestamp").asLong() <= since) continue;
                if (c.has("recipients") && c.get("recipients").size() > 0 && !r.userId.equals(text(c, "fromUserId"))
                        && !contains((ArrayNode) c.get("recipients"), r.userId)) continue;
                out.add("FORM".equals(text(c, "type")) && st.answers.containsKey(text(c, "chatId")) ? st.answerChat(st.answers.get(text(c, "chatId"))) : c);
            }
            return chatList(out);
        });
        s.on("POST", "/api/core/chat/comment", true, r -> {
            ObjectNode b = r.obj();
            ObjectNode c = st.chat(text(b, "chatId"));
            String gid = text(c, "groupId");
            if (gid != null) st.requireMember(gid, r.userId);
            ObjectNode comment = newComment(r, b, text(c, "chatId"), "CHAT");
            comment.put("chatId", text(c, "chatId"));
            comment.put("groupId", gid);
            c.put("commentCount", c.path("commentCount").asInt() + 1);
            c.put("latestComment", text(comment, "commentText"));
            if (gid != null) st.notifyGroup(gid, r.userId, "GROUP_CHAT_COMMENT", comment);
            return comment;
        });
        s.on("POST", "/api/core/chat", true, r -> {
            ObjectNode b = r.obj();
            String to = text(b, "toUserId");
            st.account(to);
            ObjectNode prev = byHash(r.userId, text(b, "hash"));
            if (prev != null) return prev;
            ObjectNode c = newChat(r, b);
            st.chats.put(text(c, "chatId"), c);
            st.notify(Collections.singletonList(to), "USER_CHAT", c, r.userId);
            return c;
        });
        s.on("POST", "/api/core/chat/group", true, r -> {
            ObjectNode b = r.obj();
            String gid = text(b, "groupId");
            st.requireMember(gid, r.userId);
            if ("FORM".equals(text(b, "type"))) throw error(400, "Form answers are sent to api/core/forms/answers");
            ObjectNode prev = byHash(r.userId, text(b, "hash"));
            if (prev != null) return prev;
            ObjectNode c = newChat(r, b);
            if (b.path("poll").isObject()) {
                ObjectNode poll = b.get("poll").deepCopy();
                poll.put("pollId", poll.path("pollId").asText(newId()));
                poll.put("groupId", gid).put("chatId", text(c, "chatId")).put("createdBy", r.userId).put("stop", false);
                st.polls.put(text(poll, "pollId"), poll);
                c.set("poll", pollView(text(poll, "pollId"), null));
            }
            st.chats.put(text(c, "chatId"), c);
            st.notifyGroup(gid, r.userId, "GROUP_CHAT", c);
            return c;
        });
        s.on("DELETE", "/api/core/form/answer/{GROUP_ID}/{FORM_ID}/{ANSWER_ID}", true, r -> {
            ObjectNode m = st.requireMember(r.v("GROUP_ID"), r.userId);
            ObjectNode a = st.answer(r.v("ANSWER_ID"));
            if (!r.userId.equals(text(a, "createdBy")) && !Store.isAdmin(m)) throw error(403, "Only the author or an admin may delete an answer");
            a.put("archived", true);
            ObjectNode c = st.chats.get(r.v("ANSWER_ID"));
            if (c != null) c.put("deleted", true);
            st.notifyGroup(r.v("GROUP_ID"), r.userId, "FORM_ANSWER_ARCHIVED", a);
            return a;
        });
        s.on("GET", "/api/core/chat/all/{CHAT_PARTNER_ID}/{TIME_STAMP_OF_LAST_RECEIVED_CHAT}", true, r -> {
            String other = r.v("CHAT_PARTNER_ID");
            long since = Long.parseLong(r.v("TIME_STAMP_OF_LAST_RECEIVED_CHAT"));
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode c : st.chats.values()) {
                if (c.path("deleted").asBoolean() || c.path("timestamp").asLong() <= since) continue;
                String from = text(c, "fromUserId"), to = text(c, "toUserId");
                if ((r.userId.equals(from) && other.equals(to)) || (other.equals(from) && r.userId.equals(to))) out.add(c);
            }
            return chatList(out);
        });
        s.on("POST", "api/core/groups/chats/search", true, r -> {
            JsonNode b = r.json();
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode c : st.chats.values()) {
                String gid = text(c, "groupId");
                if (gid == null || c.path("deleted").asBoolean() || st.member(gid, r.userId) == null) continue;
                ObjectNode answer = st.answers.get(text(c, "chatId"));
                boolean ok = true;
                for (JsonNode so : b.path("searchQueries")) {
                    JsonNode ref = so.path("resourceReference");
                    for (String f : new String[]{"groupId", "formId", "chatId", "answerId"}) {
                        if (!ref.hasNonNull(f)) continue;
                        String have = f.equals("groupId") ? gid : f.equals("formId") ? (answer == null ? null : text(answer, "formId")) : text(c, "chatId");
                        if (!ref.get(f).asText().equals(have)) ok = false;
                    }
                    if (so.path("searchQuery").isObject() && !chatMatches(c, so.get("searchQuery"), answer)) ok = false;
                }
                if (ok) out.add(answer != null ? st.answerChat(answer) : c);
            }
            out.sort(Comparator.comparingLong((ObjectNode c) -> c.path("timestamp").asLong()).reversed());
            int from = r.q("from") == null ? 0 : Integer.parseInt(r.q("from"));
            int size = r.q("pageSize") == null ? 20 : Integer.parseInt(r.q("pageSize"));
            return page(out, from, size);
        });
    }

    /** An instance of a task: an answer of its form for the task's assignees (users, or the group's users of its role), "Not Started". */
    private void taskInstance(Req r, ObjectNode t) {
        ObjectNode form = st.form(text(t, "formId"));
        JsonNode strategy = t.path("assigningStrategy");
        ArrayNode assignees = arr();
        if ("ROLE".equals(strategy.path("assigneeType").asText())) {
            for (Account a : st.accounts.values()) {
                ObjectNode p = a.profiles.get(text(t, "companyId"));
                if (p != null && st.member(text(t, "groupId"), a.id()) != null && strategy.path("role").asText().equalsIgnoreCase(p.path("role").asText())) assignees.add(a.id());
            }
        } else {
            strategy.path("assignees").forEach(a -> assignees.add(a.asText()));
        }
        ObjectNode a = obj().put("answerId", newId()).put("taskId", text(t, "taskId"));
        ObjectNode fields = a.putObject("answer");
        JsonNode given = t.path("answers").path(0);
        if (given.isObject()) fields.setAll((ObjectNode) given);
        fields.put("$task_status", "Not Started");   // the app reads the task status from this key of the answer
        a.set("currentAssignees", assignees);
        saveAnswer(r, a, form, true);
        st.answerChat(a).put("taskStatus", "Not Started").put("taskName", text(t, "name"));
    }

    /** The task list filters the app sends: groupId, taskIds, taskStatuses, orderBy updatedOn, direction. */
    private List<ObjectNode> taskFilter(Req r, List<ObjectNode> chats) {
        JsonNode b = r.json();
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode c : chats) {
            ObjectNode a = st.answers.get(text(c, "chatId"));
            if (b.hasNonNull("groupId") && !b.get("groupId").asText().equals(text(c, "groupId"))) continue;
            if (b.path("taskIds").size() > 0 && (a == null || !contains((ArrayNode) b.get("taskIds"), a.path("taskId").asText("")))) continue;
            if (b.path("taskStatuses").size() > 0 && !contains((ArrayNode) b.get("taskStatuses"), c.path("taskStatus").asText(""))) continue;
            out.add(c);
        }
        Comparator<ObjectNode> byUpdate = Comparator.comparingLong(c -> {
            ObjectNode a = st.answers.get(text(c, "chatId"));
            return a == null ? c.path("timestamp").asLong() : a.path("updatedOn").asLong();
        });
        out.sort("DESC".equalsIgnoreCase(b.path("direction").asText()) ? byUpdate.reversed() : byUpdate);
        return out;
    }

    private ArrayNode pageOf(Req r, ArrayNode all) {
        int index = r.q("pageIndex") == null ? 0 : Integer.parseInt(r.q("pageIndex"));
        int size = r.q("pageSize") == null ? 20 : Integer.parseInt(r.q("pageSize"));
        List<JsonNode> list = new ArrayList<>();
        all.forEach(list::add);
        return page(list, index * size, size);
    }

    // ================================================================ FormApi

    /** Fills the server-owned fields of an answer and stores it with its FORM chat (chatId = answerId). */
    private ObjectNode saveAnswer(Req r, ObjectNode answer, ObjectNode form, boolean created) {
        Account me = st.account(r.userId);
        String aid = text(answer, "answerId");
        long t = now();
        answer.put("groupId", text(form, "groupId"));
        answer.put("formId", text(form, "formId"));
        answer.put("name", text(form, "name"));
        answer.put("updatedOn", t);
        if (created) {
            answer.put("createdOn", t);
            answer.put("createdOnTimeStamp", t);
            answer.put("createdBy", r.userId);
            answer.put("userId", r.userId);
            answer.put("createdByName", me.user.path("name").asText(null));
            answer.put("createdByPhone", me.user.path("phone").asText(null));
            if (!answer.hasNonNull("status") && form.path("statuses").size() > 0) answer.put("status", form.get("statuses").get(0).asText());
        }
        if (!answer.path("answer").isObject()) answer.putObject("answer");
        JsonNode order = form.path("schema").path("order");
        if (order.size() > 0) {
            String first = order.get(0).asText();
            answer.put("firstField", answer.path("answer").path(first).asText(null));
            // the field's kind (textfield, debit...), as the app names a summary's first field type
            answer.put("firstFieldType", form.path("schema").path("properties").path(first).path("description").asText(null));
        }
        st.answers.put(aid, answer);
        List<ObjectNode> versions = st.answerVersions.computeIfAbsent(aid, k -> new ArrayList<>());
        ObjectNode version = answer.deepCopy();
        version.put("versionNumber", versions.size() + 1);
        version.put("versionId", newId());
        version.put("modifiedBy", r.userId);
        versions.add(version);
        ObjectNode chat = st.chats.get(aid);
        if (chat == null) {
            chat = obj().put("chatId", aid).put("type", "FORM").put("groupId", text(form, "groupId")).put("fromUserId", r.userId)
                    .put("senderName", me.user.path("name").asText(null)).put("senderPhone", me.user.path("phone").asText(null))
                    .put("timestamp", t).put("commentCount", 0).put("hash", answer.path("hash").asText(aid));
            st.chats.put(aid, chat);
        } else {
            chat.put("timestamp", t);
        }
        chat.put("formName", text(form, "name"));
        // the text of a FORM chat is the answer's summary as JSON (ModelFormAnswerSummary), as ChatSender/ChatTextFormatter read it
        ObjectNode summary = obj().put("answerId", aid).put("chatId", aid).put("groupId", text(form, "groupId")).put("formId", text(form, "formId"))
                .put("name", text(form, "name")).put("status", text(answer, "status")).put("priority", text(answer, "priority"))
                .put("createdBy", text(answer, "createdBy")).put("createdByName", text(answer, "createdByName")).put("createdByPhone", text(answer, "createdByPhone"));
        if (order.size() > 0) {
            summary.put("firstField", order.get(0).asText()).put("firstFieldType", text(answer, "firstFieldType"));
            summary.set("firstFieldValue", answer.path("answer").path(order.get(0).asText()).isMissingNode() ? null : answer.path("answer").get(order.get(0).asText()));
        }
        chat.put("text", summary.toString());
        if (answer.hasNonNull("taskId")) chat.put("taskId", text(answer, "taskId"));
        st.answerChat(answer);
        chat.put("status", "SENT");
        ObjectNode res = obj();
        res.set("formAnswer", answer);
        res.set("groupChat", chat);
        ArrayNode cs = res.putArray("comments");
        for (ObjectNode c : st.comments) if (aid.equals(text(c, "entityId"))) cs.add(c);
        st.notifyGroup(text(form, "groupId"), r.userId, created ? "FORM_ANSWER_SUBMITTED" : "FORM_ANSWER_UPDATED", res);
        return res;
    }

    /** An answer must give every field the schema lists as required. */
    private static void validate(ObjectNode form, ObjectNode answer) {
        JsonNode values = answer.path("answer");
        for (JsonNode req : form.path("schema").path("required")) {
            JsonNode v = values.get(req.asText());
            if (v == null || v.isNull() || (v.isTextual() && v.asText().trim().isEmpty()))
                throw error(400, "The field " + req.asText() + " is required");
        }
    }

    private ObjectNode answerInGroup(Req r, String groupId, String formId, String answerId) {
        st.requireMember(groupId, r.userId);
        ObjectNode a = st.answer(answerId);
        if (!groupId.equals(text(a, "groupId")) || !formId.equals(text(a, "formId"))) throw error(404, "Answer not found");
        return a;
    }

    private ObjectNode workflowResult(Req r, ObjectNode answer, String pushType) {
        ObjectNode chat = st.answerChat(answer);
        chat.put("timestamp", now());
        ObjectNode res = obj();
        res.set("formAnswer", answer);
        res.set("groupChat", chat);
        res.putArray("comments");
        st.notifyGroup(text(answer, "groupId"), r.userId, pushType, res);
        return res;
    }

    private void history(ObjectNode answer, Req r, String what, JsonNode value) {
        answer.withArray("history").add(obj().put("by", r.userId).put("timestamp", now()).put("action", what).set("value", value));
    }

    private ArrayNode answersIn(Req r, String gid, String fid, long start, long end, String user) {
        st.requireMember(gid, r.userId);
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode a : st.answers.values()) {
            if (a.path("archived").asBoolean() || !gid.equals(text(a, "groupId")) || !fid.equals(text(a, "formId"))) continue;
            long t = a.path("createdOn").asLong();
            if (t < start || t > end) continue;
            if (user != null && !user.equals(text(a, "createdBy")) && !user.equals(text(a, "createdByPhone"))) continue;
            out.add(a);
        }
        out.sort(Comparator.comparingLong(a -> a.path("createdOn").asLong()));
        ArrayNode arr = arr();
        out.forEach(arr::add);
        return arr;
    }

    private List<ObjectNode> masterRows(String masterId, String key, String value, Long updatedOn) {
        ObjectNode m = st.masters.get(masterId);
        if (m == null) throw error(404, "Master data not found");
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode row : m.path("rows")) {
            if (updatedOn != null && row.path("updatedOn").asLong(0) <= updatedOn && row.has("updatedOn")) continue;
            if (key != null && value != null && !value.isEmpty()) {
                String v = row.path(key).asText("");
                if (!v.toLowerCase().contains(value.toLowerCase())) continue;
            }
            out.add((ObjectNode) row);
        }
        return out;
    }

    private void form(BackendServer s) {
        s.on("POST", "/api/core/form", true, r -> {
            ObjectNode b = r.obj();
            String gid = text(b, "groupId");
            st.requireAdmin(gid, r.userId);
            if (text(b, "name") == null || !b.path("schema").isObject()) throw error(400, "A form needs a name and a schema");
            ObjectNode f = b.deepCopy();
            f.put("formId", newId());
            f.set("companyId", st.group(gid).get("companyId"));
            f.put("createdBy", r.userId);
            f.put("createdOn", now());
            st.forms.put(text(f, "formId"), f);
            // the app's FormReceiver reads the group and the form under "groupId" and "form"
            st.notifyGroup(gid, r.userId, "FORM_ADDED", obj().put("groupId", gid).set("form", f));
            return f;
        });
        s.on("POST", "/api/core/tasks/", true, r -> {
            ObjectNode t = r.obj().deepCopy();
            String gid = text(t, "groupId");
            st.requireAdmin(gid, r.userId);
            st.form(text(t, "formId"));
            t.put("taskId", newId());
            t.put("createdBy", r.userId);
            t.put("createdOn", now());
            t.set("companyId", st.group(gid).get("companyId"));
            if (!t.has("active")) t.put("active", true);
            st.tasks.put(text(t, "taskId"), t);
            if (t.path("taskCriteria").path("readyInstanceNow").asBoolean()) taskInstance(r, t);
            return t;
        });
        s.on("PUT", "/api/core/tasks/", true, r -> {
            ObjectNode b = r.obj();
            ObjectNode t = st.tasks.get(text(b, "taskId"));
            if (t == null) throw error(404, "Task not found");
            if (!r.userId.equals(text(t, "createdBy"))) throw error(403, "Only the task's creator may change it");
            for (String f : new String[]{"name", "detail", "answers", "assigningStrategy", "taskCriteria", "scheduleConfig", "endTime", "active"}) {
                if (b.has(f)) t.set(f, b.get(f));
            }
            return t;
        });
        s.on("DELETE", "/api/core/tasks/{companyId}/{taskId}", true, r -> {
            ObjectNode t = st.tasks.get(r.v("taskId"));
            if (t == null || !r.v("companyId").equals(text(t, "companyId"))) throw error(404, "Task not found");
            if (!r.userId.equals(text(t, "createdBy"))) throw error(403, "Only the task's creator may delete it");
            st.tasks.remove(r.v("taskId"));
            return t;
        });
        s.on("POST", "/api/core/groups/chats/forward/{groupId}/{pickedformId}", true, r -> {
            // Copies an answer (forwardData.answerId or chatId) into a form of the target group.
            ObjectNode b = r.obj();
            String src = b.hasNonNull("answerId") ? text(b, "answerId") : text(b, "chatId");
            ObjectNode orig = st.answer(src);
            st.requireMember(text(orig, "groupId"), r.userId);
            st.requireMember(r.v("groupId"), r.userId);
            ObjectNode target = st.form(r.v("pickedformId"));
            if (!r.v("groupId").equals(text(target, "groupId"))) throw error(404, "Form not found in that group");
            ObjectNode copy = obj().put("answerId", newId());
            copy.set("answer", orig.get("answer").deepCopy());
            copy.putObject("parentAnswerIdentifier").put("formAnswerId", src).put("groupId", text(orig, "groupId"))
                    .put("formSchemaId", text(orig, "formId"));
            ObjectNode res = saveAnswer(r, copy, target, true);
            st.notifyGroup(r.v("groupId"), r.userId, "FORM_ANSWER_FORWARDED", res);
            return res;
        });
        s.on("PUT", "api/core/forms/answers", true, r -> {
            ObjectNode b = r.obj();
            ObjectNode old = st.answer(text(b, "answerId"));
            ObjectNode m = st.requireMember(text(old, "groupId"), r.userId);
            ObjectNode form = st.form(text(old, "formId"));
            if (!r.userId.equals(text(old, "createdBy")) && !Store.isAdmin(m) && !form.path("updatable").asBoolean()
                    && !contains(old.withArray("currentAssignees"), r.userId)) throw error(403, "You may not edit this answer");
            ObjectNode updated = old.deepCopy();
            for (String f : new String[]{"answer", "status", "priority", "attachments", "currentAssignees", "linkedChatIds", "childAnswerIdentifiers"}) {
                if (b.has(f) && !b.get(f).isNull()) updated.set(f, b.get(f));
            }
            validate(form, updated);
            updated.put("formAnswerEdited", true);
            st.drafts.remove(text(old, "answerId"));
            return saveAnswer(r, updated, form, false);
        });
        s.on("PUT", "/api/core/forms/answers/tasks/{groupId}/{formId}/{answerId}", true, r -> {
            ObjectNode a = answerInGroup(r, r.v("groupId"), r.v("formId"), r.v("answerId"));
            ObjectNode b = r.obj();
            if (b.hasNonNull("status")) a.put("status", text(b, "status"));
            if (b.path("answer").isObject()) ((ObjectNode) a.get("answer")).setAll((ObjectNode) b.get("answer"));
            ObjectNode chat = st.answerChat(a);
            chat.put("taskStatus", b.path("value").asText(text(b, "status")));
            ((ObjectNode) a.get("answer")).put("$task_status", text(chat, "taskStatus"));
            history(a, r, "TASK", b);
            return workflowResult(r, a, "FORM_ANSWER_UPDATED");
        });
        s.on("POST", "/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}", true, r -> {
            // A draft: pending changes of an answer, kept apart until the answer is saved.
            ObjectNode a = answerInGroup(r, r.v("groupId"), r.v("formId"), r.v("answerId"));
            ObjectNode draft = st.drafts.computeIfAbsent(r.v("answerId"), k -> obj());
            draft.setAll(r.obj());
            ObjectNode res = obj().put("answerId", r.v("answerId")).put("updatedOn", now()).put("updatedBy", r.userId);
            res.set("changes", draft);
            ObjectNode merged = a.path("answer").deepCopy();
            merged.setAll(draft);
            res.set("answer", merged);
            return res;
        });
        s.on("POST", "api/core/forms/answers", true, r -> {
            ObjectNode b = r.obj().deepCopy();
            ObjectNode form = st.form(text(b, "formId"));
            st.requireMember(text(form, "groupId"), r.userId);
            if (form.path("archived").asBoolean()) throw error(400, "The form is archived");
            if (form.path("adminOnly").asBoolean()) st.requireAdmin(text(form, "groupId"), r.userId);
            // the server gives the answer (and so its chat) its own id; the device's id stays as the hash, which knows a resend
            for (ObjectNode existing : st.answers.values()) {
                if (b.hasNonNull("hash") && text(b, "hash").equals(text(existing, "hash")) && r.userId.equals(text(existing, "createdBy")))
                    return workflowResult(r, existing, "FORM_ANSWER_SUBMITTED");   // a resend of the same answer
            }
            b.put("answerId", newId());
            validate(form, b);
            if ("true".equals(r.q("scheduled"))) b.put("scheduled", true);
            return saveAnswer(r, b, form, true);
        });
        s.on("GET", "api/core/form/answer/html/{groupId}/{formId}/{answerId}", true, r -> {
            ObjectNode a = answerInGroup(r, r.v("groupId"), r.v("formId"), r.v("answerId"));
            ObjectNode form = st.form(r.v("formId"));
            StringBuilder h = new StringBuilder("<html><body><h3>").append(esc(text(form, "name"))).append("</h3><table>");
            JsonNode props = form.path("schema").path("properties");
            List<String> keys = new ArrayList<>();
            form.path("schema").path("order").forEach(k -> keys.add(k.asText()));
            a.path("answer").fieldNames().forEachRemaining(k -> {
                if (!keys.contains(k)) keys.add(k);
            });
            for (String k : keys) {
                JsonNode v = a.path("answer").get(k);
                if (v == null) continue;
                h.append("<tr><th>").append(esc(props.path(k).path("title").asText(k))).append("</th><td>")
                        .append(esc(v.isValueNode() ? v.asText() : v.toString())).append("</td></tr>");
            }
            h.append("</table><p>").append(esc(text(a, "createdByName"))).append(", status ").append(esc(text(a, "status")))
                    .append("</p></body></html>");
            return obj().put("html", h.toString());
        });
        s.on("GET", "/api/core/form/answer/{groupId}/{formId}/{answerId}", true, r ->
                answerInGroup(r, r.v("groupId"), r.v("formId"), r.v("answerId")));
        s.on("GET", "api/core/form/answers/{groupId}/{formId}/{startTime}/{endTime}", true, r ->
                answersIn(r, r.v("groupId"), r.v("formId"), Long.parseLong(r.v("startTime")), Long.parseLong(r.v("endTime")), r.q("user")));
        s.on("GET", "/api/core/form/answer/all/{groupId}/{formId}/{startTimeInMillis}/{endTimeInMillis}", true, r ->
                answersIn(r, r.v("groupId"), r.v("formId"), Long.parseLong(r.v("startTimeInMillis")), Long.parseLong(r.v("endTimeInMillis")), null));
        s.on("GET", "/api/core/forms/answers/changes/{groupId}/{formId}/{answerId}/{versionNumber}", true, r -> {
            answerInGroup(r, r.v("groupId"), r.v("formId"), r.v("answerId"));
            List<ObjectNode> versions = st.answerVersions.getOrDefault(r.v("answerId"), new ArrayList<>());
            int n = Integer.parseInt(r.v("versionNumber"));
            if (n < 1 || n > versions.size()) throw error(404, "No such version");
            return versions.get(n - 1);
        });
        s.on("GET", "/api/core/form/{groupId}/{formId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            ObjectNode f = st.form(r.v("formId"));
            if (!r.v("groupId").equals(text(f, "groupId"))) throw error(404, "Form not found");
            return f;
        });
        s.on("POST", "/api/search/masters/data/{masterId}/{groupId}/{formId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            ObjectNode b = r.obj();
            String key = b.hasNonNull("searchTextKey") ? text(b, "searchTextKey") : text(b, "key");
            String value = b.hasNonNull("searchTextValue") ? text(b, "searchTextValue") : null;
            if (value == null && b.path("value").size() > 0) value = b.get("value").get(0).asText();
            List<ObjectNode> rows = masterRows(r.v("masterId"), key, value, b.hasNonNull("updatedOn") ? b.get("updatedOn").asLong() : null);
            return page(rows, b.path("from").asInt(0), b.path("size").asInt(50));
        });
        s.on("GET", "api/search/master/data/{masterId}/{groupId}/{formId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            List<ObjectNode> rows = masterRows(r.v("masterId"), null, null, r.q("updatedOn") == null ? null : Long.parseLong(r.q("updatedOn")));
            return page(rows, 0, r.q("size") == null ? 1000 : Integer.parseInt(r.q("size")));
        });
        s.on("GET", "/api/search/master/data/filter/{companyId}/{masterId}/{groupId}/{formId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            return masterColumn(r, masterRows(r.v("masterId"), r.q("key"), r.q("value"), null), r.q("columnKey"));
        });
        s.on("GET", "/api/search/master/data/{masterId}/{groupId}/{formId}/{key}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            return masterColumn(r, masterRows(r.v("masterId"), r.v("key"), r.q("value"), null), null);
        });
        s.on("POST", "api/search/aggregate/field", true, r -> aggregate(r, r.obj()));
        s.on("POST", "/api/core/workflows/status/{companyId}/{groupId}/{FormId}/{AnswerId}", true, r -> {
            ObjectNode a = answerInGroup(r, r.v("groupId"), r.v("FormId"), r.v("AnswerId"));
            ObjectNode b = r.obj();
            // the action's value is the status it moves the answer to (the app sends the current one as status)
            String status = b.hasNonNull("value") ? text(b, "value") : text(b, "status");
            if (status == null) throw error(400, "A status is required");
            ObjectNode form = st.form(r.v("FormId"));
            if (form.path("statuses").size() > 0 && !contains((ArrayNode) form.get("statuses"), status))
                throw error(400, "Unknown status " + status);
            // with a workflow, only the actions of the answer's current status may move it on
            if (form.has("workflow")) {
                boolean offered = false;
                for (JsonNode action : form.get("workflow").path(a.path("status").asText(""))) offered |= status.equals(action.path("value").asText());
                if (!offered) throw error(400, "The answer is " + a.path("status").asText() + " and can't be moved to " + status);
            }
            a.put("status", status);
            if (b.path("answer").isObject()) ((ObjectNode) a.get("answer")).setAll((ObjectNode) b.get("answer"));
            a.set("action", b);
            history(a, r, "MODIFY_STATUS", b);
            return workflowResult(r, a, "FORM_ANSWER_UPDATED");
        });
        s.on("POST", "/api/core/workflows/assignees/{companyId}/{groupId}/{FormId}/{AnswerId}", true, r -> {
            ObjectNode a = answerInGroup(r, r.v("groupId"), r.v("FormId"), r.v("AnswerId"));
            ObjectNode b = r.obj();
            ArrayNode ids = arr();
            for (JsonNode as : b.path("assignees")) {
                String uid = as.path("assignee").asText();
                st.requireMember(r.v("groupId"), uid);
                ids.add(uid);
            }
            List<String> before = new ArrayList<>();
            a.withArray("currentAssignees").forEach(n -> before.add(n.asText()));
            a.set("currentAssignees", ids);
            if (b.path("actionValue").hasNonNull("status")) a.put("status", b.get("actionValue").get("status").asText());
            history(a, r, "ASSIGN", b);
            ObjectNode chat = st.answerChat(a);
            chat.set("selectedAssigneeList", b.path("assignees"));
            for (JsonNode n : ids) before.remove(n.asText());
            if (!before.isEmpty()) st.notify(before, "ASSIGNEE_REMOVED", a, r.userId);
            return workflowResult(r, a, "FORM_ANSWER_UPDATED");
        });
        s.on("GET", "/api/core/groups/chats/hierarchy/{groupId}/{formId}/{answerId}", true, r -> {
            ObjectNode a = answerInGroup(r, r.v("groupId"), r.v("formId"), r.v("answerId"));
            ObjectNode root = a;
            for (int guard = 0; guard < 20 && root.path("parentAnswerIdentifier").hasNonNull("formAnswerId"); guard++) {
                ObjectNode p = st.answers.get(root.get("parentAnswerIdentifier").get("formAnswerId").asText());
                if (p == null) break;
                root = p;
            }
            List<ObjectNode> out = new ArrayList<>();
            collect(root, out, 0);
            return chatList(out);
        });
        s.on("GET", "api/core/companies/masters/users/{CompanyId}/{companyMasterId}", true, r -> {
            requireCompany(r, r.v("CompanyId"));
            ArrayNode out = arr();
            for (ObjectNode row : masterRows(r.v("companyMasterId"), null, null, null)) {
                Account a = row.hasNonNull("userId") ? st.accounts.get(text(row, "userId"))
                        : row.hasNonNull("phone") ? st.byPhone(text(row, "phone")) : st.byEmail(text(row, "email"));
                if (a != null && inCompany(a, r.v("CompanyId"))) out.add(st.contact(a, r.v("CompanyId")));
            }
            return out;
        });
        s.on("POST", "api/core/tracker/data/{groupId}/{trackerId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            int stored = 0;
            for (JsonNode d : r.json()) {
                ObjectNode row = ((ObjectNode) d).deepCopy();
                row.put("groupId", r.v("groupId")).put("trackerId", r.v("trackerId")).put("userId", r.userId).put("serverTime", now());
                boolean dup = false;
                for (ObjectNode t : st.trackerData) {
                    if (row.hasNonNull("clientDataId") && text(row, "clientDataId").equals(text(t, "clientDataId"))) dup = true;
                }
                if (!dup) {
                    st.trackerData.add(row);
                    stored++;
                }
            }
            return obj().put("stored", stored);
        });
        s.on("POST", "api/core/tracker/distance/{group_id}/{tracker_id}/{date}/{distance}", true, r -> {
            st.requireMember(r.v("group_id"), r.userId);
            st.trackerDistances.removeIf(d -> r.userId.equals(text(d, "userId")) && r.v("tracker_id").equals(text(d, "trackerId"))
                    && r.v("date").equals(text(d, "date")));
            ObjectNode d = obj().put("groupId", r.v("group_id")).put("trackerId", r.v("tracker_id")).put("userId", r.userId)
                    .put("date", r.v("date")).put("distance", Double.parseDouble(r.v("distance"))).put("points", r.json().size());
            st.trackerDistances.add(d);
            return d;
        });
        s.on("GET", "api/core/tracker/data/{group_id}/{tracker_id}/{user_id}/{startTime}/{endTime}", true, r -> {
            st.requireMember(r.v("group_id"), r.userId);
            long from = Long.parseLong(r.v("startTime")), to = Long.parseLong(r.v("endTime"));
            ArrayNode out = arr();
            for (ObjectNode t : st.trackerData) {
                long when = t.path("serverTime").asLong();
                if (r.v("tracker_id").equals(text(t, "trackerId")) && r.v("user_id").equals(text(t, "userId")) && when >= from && when <= to) out.add(t);
            }
            return out;
        });
    }

    private void collect(ObjectNode answer, List<ObjectNode> out, int depth) {
        ObjectNode chat = st.answerChat(answer);
        if (chat != null && !answer.path("archived").asBoolean()) out.add(chat);
        if (depth > 20) return;
        for (ObjectNode a : st.answers.values()) {
            if (text(answer, "answerId").equals(a.path("parentAnswerIdentifier").path("formAnswerId").asText(null))) collect(a, out, depth + 1);
        }
    }

    private static ArrayNode masterColumn(Req r, List<ObjectNode> rows, String columnKey) {
        ArrayNode out = arr();
        for (ObjectNode row : rows) out.add(columnKey == null ? row : row.path(columnKey));
        return out;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** FormSearchQuery: answers of a form in a date range, grouped by fields, with count/sum/avg/min/max. */
    private ArrayNode aggregate(Req r, ObjectNode q) {
        String gid = text(q, "groupId"), fid = text(q, "formId");
        st.requireMember(gid, r.userId);
        long start = q.path("startDate").asLong(Long.MIN_VALUE), end = q.hasNonNull("endDate") ? q.get("endDate").asLong() : Long.MAX_VALUE;
        List<String> groupBy = new ArrayList<>();
        q.path("groupBy").forEach(n -> groupBy.add(n.asText()));
        List<String> ops = new ArrayList<>();
        q.path("operations").forEach(n -> ops.add(n.asText()));
        if (ops.isEmpty()) ops.add("count");
        Set<String> users = new LinkedHashSet<>();
        q.path("userIds").forEach(n -> users.add(n.asText()));
        Map<String, List<ObjectNode>> buckets = new LinkedHashMap<>();
        for (ObjectNode a : st.answers.values()) {
            if (a.path("archived").asBoolean() || !gid.equals(text(a, "groupId")) || !fid.equals(text(a, "formId"))) continue;
            long t = a.path("createdOn").asLong();
            if (t < start || t > end || (!users.isEmpty() && !users.contains(text(a, "createdBy")))) continue;
            StringBuilder key = new StringBuilder();
            for (String g : groupBy) key.append(fieldOf(a, g).asText("")).append('\u0001');
            buckets.computeIfAbsent(key.toString(), k -> new ArrayList<>()).add(a);
        }
        ArrayNode out = arr();
        for (List<ObjectNode> bucket : buckets.values()) {
            ObjectNode row = obj();
            ObjectNode keys = row.putObject("key");
            for (String g : groupBy) keys.set(g, fieldOf(bucket.get(0), g));
            row.put("count", bucket.size());
            for (String op : ops) {
                String[] p = op.split(":", 2);
                if (p.length < 2) continue;
                double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
                for (ObjectNode a : bucket) {
                    double v = fieldOf(a, p[1]).asDouble(0);
                    sum += v;
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
                double val = p[0].equals("sum") ? sum : p[0].equals("avg") ? sum / bucket.size() : p[0].equals("min") ? min : max;
                row.put(op, val);
            }
            out.add(row);
        }
        return out;
    }

    private static JsonNode fieldOf(ObjectNode answer, String field) {
        if (answer.path("answer").has(field)) return answer.get("answer").get(field);
        return answer.path(field);
    }

    // ================================================================ CommentService (comments, likes, posts)

    private ObjectNode newComment(Req r, ObjectNode b, String entityId, String entityType) {
        String text = text(b, "commentText");
        if (text == null || text.trim().isEmpty()) throw error(400, "A comment needs text");
        String hash = text(b, "hash");
        if (hash != null) {
            for (ObjectNode c : st.comments) if (hash.equals(text(c, "hash")) && r.userId.equals(text(c, "fromUserId"))) return c;
        }
        ObjectNode c = obj().put("commentId", newId()).put("entityId", entityId).put("entityType", entityType).put("commentText", text)
                .put("fromUserId", r.userId).put("fromPhone", st.account(r.userId).user.path("phone").asText(null))
                .put("timestamp", now()).put("status", "SENT").put("hash", hash);
        for (String f : new String[]{"parentCommentId", "parentId", "nodeId", "formattedText", "groupId"}) if (b.has(f)) c.set(f, b.get(f));
        st.comments.add(c);
        return c;
    }

    /** Who may see an entity: the members of its group (chat, answer) or anyone in the company (post). */
    private List<String> audience(String entityId) {
        ObjectNode chat = st.chats.get(entityId);
        if (chat != null && text(chat, "groupId") != null) return st.memberIds(text(chat, "groupId"));
        if (chat != null) return new ArrayList<>(java.util.Arrays.asList(text(chat, "fromUserId"), text(chat, "toUserId")));
        ObjectNode post = st.posts.get(entityId);
        List<String> out = new ArrayList<>();
        if (post != null) {
            for (Account a : st.accounts.values()) if (a.profiles.containsKey(text(post, "companyId"))) out.add(a.id());
        }
        return out;
    }

    private ObjectNode likeInfo(String entityId, String userId) {
        Map<String, ObjectNode> ls = st.likes.getOrDefault(entityId, new LinkedHashMap<>());
        return obj().put("likeCount", ls.size()).put("selfLike", ls.containsKey(userId));
    }

    private ObjectNode postView(ObjectNode p, String userId) {
        ObjectNode v = p.deepCopy();
        v.set("likeInfo", likeInfo(text(p, "postId"), userId));
        v.put("likeFetched", true);
        ArrayNode cs = v.putArray("comments");
        for (ObjectNode c : st.comments) if (text(p, "postId").equals(text(c, "entityId"))) cs.add(c);
        return v;
    }

    private void comments(BackendServer s) {
        s.on("POST", "/api/core/comments", true, r -> {
            ObjectNode b = r.obj();
            String entityId = b.hasNonNull("entityId") ? text(b, "entityId") : text(b, "chatId");
            if (entityId == null) throw error(400, "entityId or chatId is required");
            List<String> who = audience(entityId);
            if (!who.contains(r.userId)) throw error(403, "You cannot comment on this");
            ObjectNode c = newComment(r, b, entityId, b.path("entityType").asText("CHAT"));
            ObjectNode chat = st.chats.get(entityId);
            if (chat != null) {
                chat.put("commentCount", chat.path("commentCount").asInt() + 1);
                chat.put("latestComment", text(c, "commentText"));
                c.put("chatId", entityId);
                c.set("groupId", chat.get("groupId"));
            }
            who.remove(r.userId);
            st.notify(who, "ENTITY_COMMENT_ADDED", c, r.userId);
            return c;
        });
        s.on("GET", "api/core/comments/{entityId}", true, r -> {
            if (!audience(r.v("entityId")).contains(r.userId)) throw error(403, "You cannot see this");
            List<ObjectNode> out = new ArrayList<>();
            for (ObjectNode c : st.comments) {
                if (r.v("entityId").equals(text(c, "entityId")) && (r.q("entityType") == null || r.q("entityType").equalsIgnoreCase(text(c, "entityType"))))
                    out.add(c);
            }
            return chatList(out);
        });
        s.on("GET", "/api/core/likes/{entityId}", true, r -> {
            if (!audience(r.v("entityId")).contains(r.userId)) throw error(403, "You cannot see this");
            ArrayNode out = arr();
            Map<String, ObjectNode> ls = st.likes.getOrDefault(r.v("entityId"), new LinkedHashMap<>());
            for (ObjectNode l : ls.values()) out.add(l.deepCopy().put("totalLikesCount", ls.size()));
            return out;
        });
        s.on("POST", "/api/core/likes", true, r -> {
            ObjectNode b = r.obj();
            String entityId = text(b, "entityId");
            if (entityId == null) throw error(400, "entityId is required");
            List<String> who = audience(entityId);
            if (!who.contains(r.userId)) throw error(403, "You cannot like this");
            LinkedHashMap<String, ObjectNode> ls = st.likes.computeIfAbsent(entityId, k -> new LinkedHashMap<>());
            if (!ls.containsKey(r.userId)) {
                ls.put(r.userId, obj().put("likeId", newId()).put("entityId", entityId).put("entityType", text(b, "entityType"))
                        .put("nodeId", text(b, "nodeId")).put("likeType", b.path("likeType").asText("LIKE")).put("userId", r.userId)
                        .put("userName", st.account(r.userId).user.path("name").asText(null)).put("timestamp", now()));
                who.remove(r.userId);
                st.notify(who, "LIKE_ADDED", ls.get(r.userId).deepCopy().put("totalLikesCount", ls.size()), r.userId);
            }
            // the app reads the reply as its ModelLike: the like, with the entity's like count now
            return ls.get(r.userId).deepCopy().put("totalLikesCount", ls.size());
        });
        s.on("DELETE", "/api/core/likes/{entityId}", true, r -> {
            LinkedHashMap<String, ObjectNode> ls = st.likes.get(r.v("entityId"));
            ObjectNode l = ls == null ? null : ls.remove(r.userId);
            if (l == null) throw error(404, "You have not liked this");
            List<String> who = audience(r.v("entityId"));
            who.remove(r.userId);
            st.notify(who, "LIKE_REMOVED", l.deepCopy().put("totalLikesCount", ls.size()), r.userId);
            return likeInfo(r.v("entityId"), r.userId);
        });
        s.on("GET", "/api/core/feeds/posts/{nodeId}", true, r -> {
            Account me = st.account(r.userId);
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode p : st.posts.values()) {
                if (r.v("nodeId").equals(text(p, "nodeId")) && me.profiles.containsKey(text(p, "companyId"))) list.add(p);
            }
            list.sort(Comparator.comparingLong((ObjectNode p) -> p.path("createdOn").asLong()).reversed());
            int from = 0;
            if (r.q("postId") != null) {
                for (int i = 0; i < list.size(); i++) if (r.q("postId").equals(text(list.get(i), "postId"))) from = i + 1;
            }
            int limit = r.q("limit") == null ? 20 : Integer.parseInt(r.q("limit"));
            ArrayNode out = arr();
            for (JsonNode p : page(list, from, limit)) out.add(postView((ObjectNode) p, r.userId));
            return out;
        });
        s.on("POST", "api/core/feeds/posts", true, r -> {
            ObjectNode b = r.obj();
            String hash = r.header("x-callevik-hash") != null ? r.header("x-callevik-hash") : text(b, "hash");
            if (hash != null) {
                for (ObjectNode p : st.posts.values()) if (hash.equals(text(p, "hash")) && r.userId.equals(text(p, "createdBy"))) return postView(p, r.userId);
            }
            String cid = text(b, "companyId");
            if (cid == null && !st.account(r.userId).profiles.isEmpty()) cid = st.account(r.userId).profiles.keySet().iterator().next();
            requireCompany(r, cid);
            if (text(b, "nodeId") == null) throw error(400, "nodeId is required");
            ObjectNode p = b.deepCopy();
            p.put("postId", newId()).put("companyId", cid).put("hash", hash).put("createdBy", r.userId)
                    .put("createdByName", st.account(r.userId).user.path("name").asText(null)).put("createdOn", now()).put("postState", "PUBLISHED");
            p.remove("comments");
            p.remove("likeInfo");
            if (p.path("poll").isObject()) {
                ObjectNode poll = (ObjectNode) p.get("poll");
                poll.put("pollId", poll.path("pollId").asText(newId()));
                st.polls.put(text(poll, "pollId"), poll.deepCopy().put("createdBy", r.userId).put("stop", false));
            }
            st.posts.put(text(p, "postId"), p);
            List<String> who = audience(text(p, "postId"));
            who.remove(r.userId);
            ObjectNode view = postView(p, r.userId);
            st.notify(who, "POST_ADDED", view, r.userId);
            return view;
        });
        s.on("POST", "/api/core/navigation-nodes/favorites/{nodeId}", true, r -> {
            Account me = st.account(r.userId);
            if (r.q("companyId") != null) requireCompany(r, r.q("companyId"));
            if (r.q("groupId") != null) st.requireMember(r.q("groupId"), r.userId);
            me.favoriteNodes.add(r.v("nodeId"));
            ArrayNode out = arr();
            me.favoriteNodes.forEach(out::add);
            return out;
        });
        s.on("DELETE", "api/core/feeds/posts/{nodeId}/{postId}", true, r -> {
            ObjectNode p = st.posts.get(r.v("postId"));
            if (p == null || !r.v("nodeId").equals(text(p, "nodeId"))) throw error(404, "Post not found");
            if (!r.userId.equals(text(p, "createdBy"))) throw error(403, "Only the author may delete a post");
            List<String> who = audience(r.v("postId"));
            st.posts.remove(r.v("postId"));
            st.likes.remove(r.v("postId"));
            st.notify(who, "POST_DELETED", p, r.userId);
            return p;
        });
    }

    // ================================================================ MediaApi, DirectoryApi, BlobStorageApi

    /** Makes a blob slot: a PUT URL (takes the bytes) and a GET URL, both on this server. */
    private ObjectNode uploadUrls(Req r, ObjectNode pojo) {
        String name = pojo.path("fileName").asText("file");
        String ext = text(pojo, "fileExtension");
        if (ext != null && !name.endsWith("." + ext.replaceAll("^\\.", ""))) name = name + "." + ext.replaceAll("^\\.", "");
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String id = newId();
        Store.Blob blob = new Store.Blob();
        blob.owner = r.userId;
        blob.contentType = pojo.path("contentType").asText("application/octet-stream");
        st.blobs.put(id, blob);
        String url = st.baseUrl + "blob/" + id + "/" + name;
        return obj().put("putUrl", url).put("getUrl", url).put("url", url);
    }

    private void media(BackendServer s) {
        s.on("POST", "/api/core/media/group/profile", true, r -> {
            st.requireAdmin(text(r.obj(), "groupId"), r.userId);
            return uploadUrls(r, r.obj());
        });
        s.on("POST", "/api/core/media/group", true, r -> {
            st.requireMember(text(r.obj(), "groupId"), r.userId);
            return uploadUrls(r, r.obj());
        });
        s.on("POST", "/api/core/media/user", true, r -> uploadUrls(r, r.obj()));
        s.on("POST", "/api/core/media/user/profile", true, r -> uploadUrls(r, r.obj()));
        s.on("POST", "/api/core/media/directory", true, r -> {
            ObjectNode d = directory(text(r.obj(), "directoryId"));
            requireDirectoryMember(r, d);
            return uploadUrls(r, r.obj());
        });
        s.on("POST", "/api/core/media/company/doc", true, r -> {
            requireCompany(r, text(r.obj(), "companyId"));
            return uploadUrls(r, r.obj());
        });
        s.on("POST", "/api/core/directory/media", true, r -> {
            ObjectNode b = r.obj();
            ObjectNode d = directory(text(b, "directoryId"));
            String gid = b.hasNonNull("groupId") ? text(b, "groupId") : text(d, "groupId");
            requireDirectoryMember(r, d);
            ObjectNode m = b.deepCopy();
            m.put("mediaId", newId()).put("groupId", gid).put("addedBy", r.userId).put("addedOn", String.valueOf(now()))
                    .put("date", now()).put("status", "UPLOADED");
            st.media.put(text(m, "mediaId"), m);
            st.notifyGroup(gid, r.userId, "MEDIA_ADDED", m);
            return m;
        });
    }

    private ObjectNode directory(String id) {
        ObjectNode d = id == null ? null : st.directories.get(id);
        if (d == null) throw error(404, "Directory not found");
        return d;
    }

    private void requireDirectoryMember(Req r, ObjectNode d) {
        if (st.member(text(d, "groupId"), r.userId) != null) return;
        for (JsonNode g : d.path("groups")) if (st.member(g.asText(), r.userId) != null) return;
        throw error(403, "You are not a member of this directory's group");
    }

    private void directory(BackendServer s) {
        s.on("POST", "/api/core/directory", true, r -> {
            ObjectNode d = r.obj().deepCopy();
            // the app's AddDirectoryPresenter names the group in "groups" (ModelMediaDirectory.groups)
            if (text(d, "groupId") == null && d.path("groups").size() > 0) d.put("groupId", d.path("groups").get(0).asText());
            String gid = text(d, "groupId");
            st.requireAdmin(gid, r.userId);
            if (text(d, "name") == null) throw error(400, "A directory needs a name");
            d.put("directoryId", newId());
            d.put("createdBy", r.userId);
            d.withArray("groups");
            st.directories.put(text(d, "directoryId"), d);
            st.notifyGroup(gid, r.userId, "DIRECTORY_ADDED", d);
            return d;
        });
        s.on("POST", "/api/core/directory/import/{directoryId}/{groupId}", true, r -> {
            ObjectNode d = directory(r.v("directoryId"));
            st.requireAdmin(r.v("groupId"), r.userId);
            if (!d.path("importable").asBoolean()) throw error(403, "This directory cannot be imported");
            ArrayNode gs = d.withArray("groups");
            if (!contains(gs, r.v("groupId"))) gs.add(r.v("groupId"));
            ObjectNode view = d.deepCopy().put("imported", true);
            st.notifyGroup(r.v("groupId"), r.userId, "DIRECTORY_ADDED", view);
            return view;
        });
        s.on("GET", "/api/core/directory/importable/all/{ownerId}", true, r -> {
            // directories marked importable in the companies of the owner (a company or a group)
            String owner = r.v("ownerId");
            String companyId = st.groups.containsKey(owner) ? text(st.groups.get(owner), "companyId") : owner;
            ArrayNode out = arr();
            for (ObjectNode d : st.directories.values()) {
                ObjectNode g = st.groups.get(text(d, "groupId"));
                if (d.path("importable").asBoolean() && g != null && companyId.equals(text(g, "companyId")) && !owner.equals(text(d, "groupId")))
                    out.add(d);
            }
            return out;
        });
        s.on("GET", "/api/core/directory/media/all/{groupId}/{directoryId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            ObjectNode d = directory(r.v("directoryId"));
            if (!Store.directoryInGroup(d, r.v("groupId"))) throw error(404, "Directory not found in this group");
            ArrayNode out = arr();
            for (ObjectNode m : st.media.values()) if (r.v("directoryId").equals(text(m, "directoryId"))) out.add(m);
            return out;
        });
        s.on("DELETE", "/api/core/directory/media/{groupId}/{directoryId}/{mediaId}", true, r -> {
            ObjectNode mem = st.requireMember(r.v("groupId"), r.userId);
            ObjectNode m = st.media.get(r.v("mediaId"));
            if (m == null || !r.v("directoryId").equals(text(m, "directoryId"))) throw error(404, "Media not found");
            if (!r.userId.equals(text(m, "addedBy")) && !Store.isAdmin(mem)) throw error(403, "Only the uploader or an admin may delete it");
            st.media.remove(r.v("mediaId"));
            st.notifyGroup(r.v("groupId"), r.userId, "MEDIA_REMOVED", m);
            return m;
        });
        s.on("DELETE", "/api/core/directory/{groupId}/{directoryId}", true, r -> {
            st.requireAdmin(r.v("groupId"), r.userId);
            ObjectNode d = directory(r.v("directoryId"));
            if (r.v("groupId").equals(text(d, "groupId"))) {
                st.directories.remove(r.v("directoryId"));
                st.media.values().removeIf(m -> r.v("directoryId").equals(text(m, "directoryId")));
            } else {
                remove(d.withArray("groups"), r.v("groupId"));   // an imported directory is only unlinked
            }
            st.notifyGroup(r.v("groupId"), r.userId, "DIRECTORY_DELETED", d);
            return d;
        });
        s.on("GET", "/api/core/links/preview", true, r -> {
            String url = r.q("url");
            if (url == null || !url.matches("(?i)https?://[^/\\s]+.*")) throw error(400, "Not a web address: " + url);
            java.net.URI u = java.net.URI.create(url.trim().replace(" ", "%20"));
            String host = u.getHost() == null ? "" : u.getHost().replaceFirst("^www\\.", "");
            String path = u.getPath() == null ? "" : u.getPath();
            String last = path.replaceAll("/+$", "");
            last = last.substring(last.lastIndexOf('/') + 1);
            boolean image = last.matches("(?i).+\\.(png|jpe?g|gif|webp)");
            return obj().put("previewType", image ? "IMAGE" : "LINK").put("domain", host)
                    .put("title", last.isEmpty() ? host : last.replaceAll("[-_]", " ").replaceAll("\\.[A-Za-z0-9]+$", ""))
                    .put("description", url).put("imageUrl", image ? url : null);
        });
    }

    private void blob(BackendServer s) {
        s.on("PUT", "/blob/{id}/{name}", false, r -> {
            Store.Blob b = st.blobs.get(r.v("id"));
            if (b == null) throw error(404, "No such upload slot");
            if (b.bytes != null) throw error(409, "This blob is already written");
            b.bytes = r.body;
            if (r.header("content-type") != null) b.contentType = r.header("content-type");
            return new BackendServer.Raw(201, "text/plain", new byte[0]);
        });
        s.on("GET", "/blob/{id}/{name}", false, r -> {
            Store.Blob b = st.blobs.get(r.v("id"));
            if (b == null || b.bytes == null) throw error(404, "No such blob");
            return new BackendServer.Raw(200, b.contentType, b.bytes);
        });
    }

    // ================================================================ InviteApi

    /** An invitation as the app reads it (ActivityContactsList, InvitationReceiver, ContactAcceptedHandler): the other party as relatedUser*. */
    private ObjectNode invitation(Account related) {
        ObjectNode c = st.contact(related, null);
        c.put("relatedUserId", related.id());
        c.put("relatedUserName", related.user.path("name").asText(null));
        c.put("relatedUserPhone", related.user.path("phone").asText(null));
        return c;
    }

    private void invite(BackendServer s) {
        s.on("POST", "/api/core/invite/{USER_PHONE}", true, r -> {
            Account other = st.byPhone(r.v("USER_PHONE"));
            if (other == null) throw new ApiError(404, 4042, "Nobody with this phone number uses the app yet");
            Account me = st.account(r.userId);
            if (other == me) throw error(400, "You cannot invite yourself");
            if (me.friends.contains(other.id())) throw error(409, "Already a contact");
            me.sentInvites.add(other.id());
            other.receivedInvites.add(me.id());
            st.notify(Collections.singletonList(other.id()), "INVITATION", invitation(me), me.id());
            return invitation(other);
        });
        s.on("PUT", "/api/core/invite/{USER_ID}", true, r -> {
            Account me = st.account(r.userId), other = st.account(r.v("USER_ID"));
            if (!me.receivedInvites.remove(other.id())) throw error(404, "No invitation from this user");
            other.sentInvites.remove(me.id());
            me.friends.add(other.id());
            other.friends.add(me.id());
            st.notify(Collections.singletonList(other.id()), "INVITATION_ACCEPT", invitation(me), me.id());
            return invitation(other);
        });
        s.on("DELETE", "/api/core/invite/{USER_ID}", true, r -> {
            Account me = st.account(r.userId), other = st.account(r.v("USER_ID"));
            boolean any = me.sentInvites.remove(other.id()) | me.receivedInvites.remove(other.id());
            other.receivedInvites.remove(me.id());
            other.sentInvites.remove(me.id());
            if (!any) throw error(404, "No invitation between you and this user");
            st.notify(Collections.singletonList(other.id()), "CANCEL_INVITATION", invitation(me), me.id());
            return invitation(other);
        });
        s.on("GET", "/api/core/user/profiles/{userId}", true, r -> {
            // the app's callers read the user's company profiles as "companyDetails"
            ObjectNode u = st.publicUser(st.account(r.v("userId")));
            u.set("companyDetails", u.get("profiles").deepCopy());
            return u;
        });
    }

    // ================================================================ NotificationApi

    private void notifications(BackendServer s) {
        s.on("GET", "/api/core/notifications", true, r -> {
            List<ObjectNode> mine = st.notifications.getOrDefault(r.userId, new ArrayList<>());
            int from = 0;
            String id = r.q("id");
            if (id != null && !id.isEmpty() && !id.equals("null")) {
                for (int i = 0; i < mine.size(); i++) {
                    if (id.equals(text(mine.get(i), "notificationId"))) from = "true".equals(r.q("inclusive")) ? i : i + 1;
                }
            }
            int limit = r.q("limit") == null ? 50 : Integer.parseInt(r.q("limit"));
            return page(mine, from, limit);
        });
        s.on("POST", "/api/core/notifications/tokens", true, r -> {
            String token = r.obj().path("token").asText(null);
            if (token == null) {
                for (JsonNode v : r.obj()) if (v.isTextual()) token = v.asText();
            }
            if (token == null) throw error(400, "A token is required");
            List<String> ts = st.account(r.userId).pushTokens;
            if (!ts.contains(token)) ts.add(token);
            return obj().put("registered", ts.size());
        });
    }

    // ================================================================ ReportApi, PaymentRequest, LedgerApi, LoggerApi

    private ObjectNode payment(String id) {
        ObjectNode p = id == null ? null : st.payments.get(id);
        if (p == null) throw error(404, "Payment not found");
        return p;
    }

    private double ledgerTotal(String groupId, String userId) {
        double total = 0;
        for (ObjectNode e : st.ledger) {
            if (!groupId.equals(text(e, "groupId")) || (userId != null && !userId.equals(text(e, "userId")))) continue;
            total += e.path("amount").asDouble();   // signed, as the app's LedgerResult reads it: a deduction is negative
        }
        return total;
    }

    private ArrayNode ledgerPage(String groupId, String userId, long before) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode e : st.ledger) {
            if (!groupId.equals(text(e, "groupId")) || (userId != null && !userId.equals(text(e, "userId")))) continue;
            if (before > 0 && e.path("timestamp").asLong() >= before) continue;
            list.add(e);
        }
        list.sort(Comparator.comparingLong((ObjectNode e) -> e.path("timestamp").asLong()).reversed());
        return page(list, 0, 20);
    }

    private void misc(BackendServer s) {
        s.on("GET", "/api/core/reports/data/{companyId}/{nodeId}", true, r -> {
            requireCompany(r, r.v("companyId"));
            ObjectNode def = st.reports.get(r.v("nodeId"));
            if (def == null) throw error(404, "Report not found");
            String gid = text(def, "groupId"), fid = text(def, "formId");
            st.requireMember(gid, r.userId);
            ObjectNode form = st.form(fid);
            List<String> keys = new ArrayList<>();
            def.path("columns").forEach(c -> keys.add(c.asText()));
            if (keys.isEmpty()) form.path("schema").path("order").forEach(c -> keys.add(c.asText()));
            long from = r.q("startTime") == null ? Long.MIN_VALUE : Long.parseLong(r.q("startTime"));
            long to = r.q("endTime") == null ? Long.MAX_VALUE : Long.parseLong(r.q("endTime"));
            ObjectNode data = obj().put("reportId", r.v("nodeId")).put("nodeId", r.v("nodeId")).put("title", def.path("title").asText(text(form, "name")))
                    .put("chartType", def.path("chartType").asText("TABLE")).put("lastSyncTimeStamp", now()).put("normalReport", true);
            ArrayNode columns = data.putArray("columns");
            for (String k : keys) {
                JsonNode prop = form.path("schema").path("properties").path(k);
                columns.add(obj().put("key", k).put("title", prop.path("title").asText(k)).put("dataType", prop.path("type").asText("string")));
            }
            ArrayNode rows = data.putArray("rows");
            for (ObjectNode a : st.answers.values()) {
                long t = a.path("createdOn").asLong();
                if (a.path("archived").asBoolean() || !fid.equals(text(a, "formId")) || t < from || t > to) continue;
                ArrayNode row = rows.addArray();
                for (String k : keys) row.add(fieldOf(a, k));
            }
            // the app reads {reportConfig, reportData: [report...]} (ReportPresenter, NodeTileAdapter, SimpleFragmentPresenter)
            ObjectNode res = obj();
            ObjectNode config = res.putObject("reportConfig").put("type", def.path("type").asText("REPORT")).put("scrollable", def.path("scrollable").asBoolean(false));
            // a board or table of form answers opens the answers of its source form (NodeTileAdapter.openReportSource)
            if (text(config, "type").startsWith("FORM_ANSWERS")) config.putArray("sources").addObject().put("groupId", gid).put("formId", fid);
            res.putArray("reportData").add(data);
            return res;
        });
        s.on("POST", "/api/core/payment", true, r -> {
            ObjectNode p = r.obj().deepCopy();
            st.requireMember(text(p, "groupId"), r.userId);
            if (p.path("amount").asDouble(0) <= 0) throw error(400, "The amount must be positive");
            for (ObjectNode old : st.payments.values()) {
                if (p.hasNonNull("hash") && text(p, "hash").equals(text(old, "hash"))) return old;   // a resend
            }
            p.put("amount", p.path("amount").asDouble());
            p.put("paymentId", newId()).put("userId", r.userId).put("timestamp", now());
            if (!p.hasNonNull("status")) p.put("status", "PENDING");
            if (!p.hasNonNull("payerName")) p.put("payerName", st.account(r.userId).user.path("name").asText(null));
            st.payments.put(text(p, "paymentId"), p);
            return p;
        });
        // the seed group's payment portal: a gateway stand-in whose page takes no money, so a payment begun there stays unpaid
        s.on("GET", "/payment/gateway", false, r -> new BackendServer.Raw(200, "text/html",
                "<html><body><p>Payment not received</p></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        s.on("POST", "/api/core/payment/cod/{amount}/{groupId}", true, r -> {
            st.requireMember(r.v("groupId"), r.userId);
            double amount = Double.parseDouble(r.v("amount"));
            if (amount <= 0) throw error(400, "The amount must be positive");
            ObjectNode p = obj().put("paymentId", newId()).put("userId", r.userId).put("groupId", r.v("groupId")).put("amount", amount)
                    .put("mode", "COD").put("status", "PENDING").put("timestamp", now());
            st.payments.put(text(p, "paymentId"), p);
            return p;
        });
        s.on("GET", "/api/core/payment/all/{groupId}/{timestamp}", true, r -> {
            ObjectNode m = st.requireMember(r.v("groupId"), r.userId);
            long before = Long.parseLong(r.v("timestamp"));
            List<ObjectNode> list = new ArrayList<>();
            for (ObjectNode p : st.payments.values()) {
                if (!r.v("groupId").equals(text(p, "groupId")) || (before > 0 && p.path("timestamp").asLong() >= before)) continue;
                if (!Store.isAdmin(m) && !r.userId.equals(text(p, "userId"))) continue;   // members see their own payments
                list.add(p);
            }
            list.sort(Comparator.comparingLong((ObjectNode p) -> p.path("timestamp").asLong()).reversed());
            return page(list, 0, 24);   // PaymentAdapter offers the next page once it holds more than 23
        });
        s.on("PUT", "/api/core/payment", true, r -> {
            ObjectNode b = r.obj();
            ObjectNode p = payment(text(b, "paymentId"));
            if (!r.userId.equals(text(p, "userId")) && !Store.isAdmin(st.member(text(p, "groupId"), r.userId)))
                throw error(403, "You may not change this payment");
            for (String f : new String[]{"status", "pgName", "pgPaymentId", "pg_txn_id", "message", "orderInfo", "additionalProperties"}) {
                if (b.has(f)) p.set(f, b.get(f));
            }
            return p;
        });
        s.on("POST", "/api/core/ledger", true, r -> {
            ObjectNode e = r.obj().deepCopy();
            String gid = text(e, "groupId");
            st.requireMember(gid, r.userId);
            String uid = e.path("userId").asText(r.userId);
            st.requireMember(gid, uid);
            if (e.path("amount").asDouble(0) == 0) throw error(400, "The amount must not be zero");
            for (ObjectNode old : st.ledger) {
                if (e.hasNonNull("hash") && text(e, "hash").equals(text(old, "hash"))) return old;   // a resend
            }
            e.put("amount", e.path("amount").asDouble());
            e.put("ledgerEntryId", newId()).put("userId", uid).put("createdBy", r.userId).put("timestamp", now());
            // the app's LedgerResult: the entry id and who made the entry (creditor) for whom
            e.put("entryId", text(e, "ledgerEntryId")).put("creditorId", r.userId)
                    .put("creditorName", st.account(r.userId).user.path("name").asText(null))
                    .put("creditorPhone", st.account(r.userId).user.path("phone").asText(null))
                    .put("userName", st.account(uid).user.path("name").asText(null));
            st.ledger.add(e);
            e.put("balance", ledgerTotal(gid, uid));
            // an entry made for a payment chat: the chat's payment (its text, ModelPayment) names the entry from now on
            ObjectNode paid = text(e, "chatId") == null ? null : st.chats.get(text(e, "chatId"));
            if (paid != null && "PAYMENT".equals(text(paid, "type")) && gid.equals(text(paid, "groupId"))) {
                ObjectNode payment = (ObjectNode) BackendServer.JSON.readTree(paid.path("text").asText("{}"));
                paid.put("text", payment.put("ledgerEntryId", text(e, "ledgerEntryId")).toString());
                st.notifyGroup(gid, r.userId, "GROUP_CHAT_UPDATED", paid);
            }
            return e;
        });
        s.on("GET", "/api/core/ledger/total/all/{groupId}", true, r -> {
            st.requireAdmin(r.v("groupId"), r.userId);
            return obj().put("groupId", r.v("groupId")).put("total", ledgerTotal(r.v("groupId"), null));
        });
        s.on("GET", "/api/core/ledger/all/{groupId}/{timestamp}", true, r -> {
            st.requireAdmin(r.v("groupId"), r.userId);
            return ledgerPage(r.v("groupId"), null, Long.parseLong(r.v("timestamp")));
        });
        s.on("GET", "/api/core/ledger/total/{groupId}/{userId}", true, r -> {
            if (!r.v("userId").equals(r.userId)) st.requireAdmin(r.v("groupId"), r.userId);
            else st.requireMember(r.v("groupId"), r.userId);
            // LedgerActivity shows the response as the balance (a number)
            return com.fasterxml.jackson.databind.node.DoubleNode.valueOf(ledgerTotal(r.v("groupId"), r.v("userId")));
        });
        s.on("GET", "/api/core/ledger/all/{groupId}/{userId}/{timestamp}", true, r -> {
            if (!r.v("userId").equals(r.userId)) st.requireAdmin(r.v("groupId"), r.userId);
            else st.requireMember(r.v("groupId"), r.userId);
            return ledgerPage(r.v("groupId"), r.v("userId"), Long.parseLong(r.v("timestamp")));
        });
        s.on("POST", "/api/core/logger/clients", true, r -> {
            String text = new String(r.body, StandardCharsets.UTF_8);
            st.clientLogs.add(r.userId + " " + text);
            return obj().put("lines", text.split("\n").length);
        });
    }
}
