// Stand-in for the app's backend (which can't be had), written from the app's calls: the in-memory
// state of the stand-in server, seeded from seed.json. Users, sessions, the organisation tree,
// friends, groups, official accounts, sub-apps, backlog, schedules, missions, settings, devices and
// uploaded files live here; every handler reads and changes this state under the store's lock.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

class Store {

    /** A session the server issued at login or renew. */
    static class Session {
        final String token;
        final String extToken;
        final JsonObject user;
        final long expiresAt;

        Session(String token, String extToken, JsonObject user, long expiresAt) {
            this.token = token;
            this.extToken = extToken;
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    /** An uploaded file (or avatar) kept in memory. */
    static class StoredFile {
        final JsonObject meta;
        final byte[] data;

        StoredFile(JsonObject meta, byte[] data) {
            this.meta = meta;
            this.data = data;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final long startTime = System.currentTimeMillis();
    final long tokenLife;

    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> companies = new ArrayList<>();
    final List<JsonObject> orgs = new ArrayList<>();
    /** Friends (the app's "roster"): user -> friends, kept both ways. */
    final Map<String, Set<String>> rosters = new HashMap<>();
    final List<JsonObject> friendRequests = new ArrayList<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    final Map<String, Set<String>> collectOrgs = new HashMap<>();
    final List<JsonObject> nodes = new ArrayList<>();
    final List<JsonObject> pubsubItems = new ArrayList<>();
    final List<JsonObject> subappCategories = new ArrayList<>();
    final JsonObject backlog;
    final List<JsonObject> schedules = new ArrayList<>();
    final List<JsonObject> missions = new ArrayList<>();
    final JsonObject globalSettings;
    final List<JsonObject> versions = new ArrayList<>();
    final int bindMaxNum;
    final Map<String, JsonObject> deviceStatus = new HashMap<>();
    final List<JsonObject> devices = new ArrayList<>();
    /** Mute switches: user -> "type/muteId" -> isMuted. */
    final Map<String, Map<String, Integer>> mutes = new HashMap<>();
    final Map<String, JsonObject> globalNotify = new HashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** SMS codes sent: mobile -> code. */
    final Map<String, String> smsCodes = new HashMap<>();
    final List<String> statisticLogs = new ArrayList<>();
    final List<JsonObject> statisticEvents = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> pubsubReceipts = new ArrayList<>();
    final Map<String, Integer> menuClicks = new HashMap<>();
    private long nextId = 100000;

    Store(JsonObject seed) {
        tokenLife = seed.has("token_life_seconds") ? seed.get("token_life_seconds").getAsLong() : 7200;
        for (JsonObject user : objects(seed, "users")) {
            // only the MD5 of a password is kept, the way the app sends passwords when changing them
            user.addProperty("pwd_md5", md5(user.remove("password").getAsString()));
            users.add(user);
        }
        companies.addAll(objects(seed, "companies"));
        orgs.addAll(objects(seed, "orgs"));
        for (JsonElement pair : array(seed, "rosters")) {
            JsonArray two = pair.getAsJsonArray();
            befriend(two.get(0).getAsString(), two.get(1).getAsString());
        }
        friendRequests.addAll(objects(seed, "friend_requests"));
        for (JsonElement pair : array(seed, "collect_orgs")) {
            JsonArray two = pair.getAsJsonArray();
            collectOrgs.computeIfAbsent(two.get(0).getAsString(), key -> new LinkedHashSet<>()).add(two.get(1).getAsString());
        }
        for (JsonObject group : objects(seed, "groups")) {
            group.addProperty("update_date", startTime);
            groups.put(group.get("group_id").getAsString(), group);
        }
        nodes.addAll(objects(seed, "pubsub_nodes"));
        for (JsonObject item : objects(seed, "pubsub_items")) {
            long published = at(item.remove("published_in_minutes").getAsLong());
            item.addProperty("published_ms", published);
            for (JsonElement entry : item.getAsJsonArray("items")) {
                entry.getAsJsonObject().addProperty("published", pubsubTime(published));
            }
            pubsubItems.add(item);
        }
        subappCategories.addAll(objects(seed, "subapp_categories"));
        backlog = seed.getAsJsonObject("backlog");
        for (JsonElement element : backlog.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty("send_time", clockTime(at(item.remove("sent_in_minutes").getAsLong())));
        }
        for (JsonObject schedule : objects(seed, "schedules")) {
            JsonArray times = new JsonArray();
            for (JsonElement minutes : schedule.remove("notify_in_minutes").getAsJsonArray()) {
                times.add(minuteOf(at(minutes.getAsLong())));
            }
            schedule.addProperty("todo_id", nextId());
            schedule.add("notification_times", times);
            schedule.addProperty("create_time", startTime);
            schedule.addProperty("first_alert_time", times.get(0).getAsLong());
            schedule.addProperty("last_alert_time", times.get(times.size() - 1).getAsLong());
            schedules.add(schedule);
        }
        for (JsonObject mission : objects(seed, "missions")) {
            mission.addProperty("stime", at(mission.remove("start_in_minutes").getAsLong()));
            mission.addProperty("etime", at(mission.remove("end_in_minutes").getAsLong()));
            mission.addProperty("ctime", mission.get("stime").getAsLong());
            missions.add(mission);
        }
        globalSettings = seed.getAsJsonObject("global_settings");
        versions.addAll(objects(seed, "versions"));
        JsonObject mdm = seed.getAsJsonObject("mdm");
        bindMaxNum = mdm.get("bind_max_num").getAsInt();
        for (JsonObject status : objects(mdm, "status")) {
            deviceStatus.put(status.get("jid").getAsString(), status);
        }
        devices.addAll(objects(mdm, "devices"));
    }

    /**
     * The seed: the resource server/seed.json when it is on the class path, otherwise the file
     * stubs/server/seed.json under the working directory (the project root).
     */
    static JsonObject loadSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs", "server", "seed.json"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ users and sessions

    /**
     * The user an id stands for: login id (the app's JID), service user id, e-mail, mobile or
     * staff id. JIDs are read back the way the app builds them: "name____domain" is the mail
     * "name@domain", "13800000001____mobile" the mobile number.
     */
    JsonObject user(String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        String key = id.trim();
        String alt = key;
        int sep = key.indexOf("____");
        if (sep > 0) {
            String domain = key.substring(sep + 4);
            alt = "mobile".equals(domain) || "others".equals(domain) ? key.substring(0, sep) : key.substring(0, sep) + "@" + domain;
        }
        for (JsonObject user : users) {
            for (String field : new String[]{"login_id", "user_id", "email", "mobile", "staff_id"}) {
                String value = str(user, field);
                if (value != null && (value.equalsIgnoreCase(key) || value.equalsIgnoreCase(alt))) {
                    return user;
                }
            }
        }
        return null;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject user : users) {
            if (mobile != null && mobile.equals(str(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    static String loginId(JsonObject user) {
        return user.get("login_id").getAsString();
    }

    Session issue(JsonObject user) {
        Session session = new Session(randomHex(16), randomHex(16), user, System.currentTimeMillis() + tokenLife * 1000);
        sessions.put(session.token, session);
        return session;
    }

    /** The live session of a token, null for a token the server never issued, revoked or expired. */
    Session session(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session != null && session.expiresAt <= System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return session;
    }

    void revokeAll(JsonObject user) {
        sessions.values().removeIf(session -> session.user == user);
    }

    // ------------------------------------------------------------------ organisation

    JsonObject org(String orgId) {
        for (JsonObject org : orgs) {
            if (org.get("org_id").getAsString().equals(orgId)) {
                return org;
            }
        }
        return null;
    }

    List<JsonObject> childOrgs(String orgId) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject org : orgs) {
            if (orgId.equals(str(org, "parent_id"))) {
                children.add(org);
            }
        }
        children.sort((a, b) -> a.get("order_num").getAsInt() - b.get("order_num").getAsInt());
        return children;
    }

    JsonObject company(String companyId) {
        for (JsonObject company : companies) {
            if (company.get("company_id").getAsString().equals(companyId)) {
                return company;
            }
        }
        return null;
    }

    /** The company a user belongs to first (the primary one, changed with primary_org_id). */
    String primaryCompany(JsonObject user) {
        String primary = str(user, "primary_company");
        return primary != null ? primary : org(str(user, "org_id")).get("company_id").getAsString();
    }

    /** Every company of a user: the one of his department, then those of his other roles. */
    Set<String> userCompanies(JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(org(str(user, "org_id")).get("company_id").getAsString());
        for (JsonObject role : objects(user, "roles")) {
            ids.add(role.get("company_id").getAsString());
        }
        return ids;
    }

    /** "Company/Department/..." down to the org. */
    String orgPath(String orgId) {
        JsonObject org = org(orgId);
        if (org == null) {
            return "";
        }
        String parent = str(org, "parent_id");
        String name = org.get("org_name").getAsString();
        return parent == null || parent.isEmpty() ? name : orgPath(parent) + "/" + name;
    }

    List<JsonObject> members(String orgId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : users) {
            if (orgId.equals(str(user, "org_id"))) {
                list.add(user);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ friends

    Set<String> roster(String loginId) {
        return rosters.computeIfAbsent(loginId, key -> new LinkedHashSet<>());
    }

    void befriend(String a, String b) {
        roster(a).add(b);
        roster(b).add(a);
    }

    void unfriend(String a, String b) {
        roster(a).remove(b);
        roster(b).remove(a);
    }

    // ------------------------------------------------------------------ helpers

    synchronized long nextId() {
        return ++nextId;
    }

    /** The time that many minutes after the server's start. */
    long at(long minutes) {
        return startTime + minutes * 60_000L;
    }

    /** Whole minutes, the precision of the app's schedule times. */
    static long minuteOf(long millis) {
        return millis / 60_000L * 60_000L;
    }

    static String pubsubTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String clockTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static String randomCode() {
        return String.format("%06d", RANDOM.nextInt(1_000_000));
    }

    static String str(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objects(JsonObject object, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array(object, key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray array, String value) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
            }
        }
    }
}
