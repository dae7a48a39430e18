// Stand-in for the app's backend (which can't be had), written from the app's calls: a small
// working replacement on the JDK HttpServer, bound to 127.0.0.1 on the port the caller gives, with
// in-memory state seeded from seed.json. It serves the requests the app sends:
// - RuixinHttp actions: a form {app_key, method, rx_token, sign, timestamp, request_data} posted to
//   RequestMethodRouter.methodMap[method] (getRestfulUrl() + path); answered
//   {"success","err_code","err_msg","result_data"} (Actions); a form whose sign is not
//   MD5(secret + request_data + its length) gets err_code 103001;
// - the backlog platform (client/... and umapp/...), the statistics event upload (Restful2
//   Connection, answered {"code","message","data"}), schedules and missions (biz/towork/), file
//   upload and download (core/rxfilex/...), HSE reports (biz/hse), the IAM sign-in and password
//   change, and the client SDK config the mail engine probes (Office);
// - the pages of stubs/server/h5 (h5/..., and the office home page pb/index.html), which the in-app
//   browsers open;
// - the device-management console's command (biz/mdm/admin/command {jid, operation}), which sets
//   the lock or clean the app reads on its next start or login.
// Each answer is computed from the request and the state. A token the server did not issue (or
// revoked, or let expire) gets err_code 103003 (ErrCodeConstants.ILLEGAL_TOKEN).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Where the app posts each RuixinHttp action: the paths of RequestMethodRouter.methodMap under
     * getRestfulUrl(). The sub-app list has two, one per EVIROMENT.
     */
    private static final Map<String, List<String>> ACTION_PATHS = new HashMap<>();

    /** The secret RuixinHttp signs with (its placeholder). */
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    static {
        String pubsub = "/core/officialaccount/V1/";
        route("ruixin.pubsub.node.list", pubsub + "node/list");
        route("ruixin.pubsub.node.info", pubsub + "node/get");
        route("ruixin.pubsub.node.histhory", pubsub + "item/list");
        route("ruixin.pubsub.node.isfollow", pubsub + "subscription/modify");
        route("ruixin.pubsub.node.keyinteraction", pubsub + "interaction/list");
        route("ruixin.pubsub.node.receipt", pubsub + "notification/receipt");
        route("ruixin.pubsub.node.click", pubsub + "click/create");
        route("ruixin.pubsub.node.menulist", pubsub + "item/listformenu");
        route("ruixin.pubsub.node.menuget", pubsub + "menu/get");

        String file = "/core/rxfilex/";
        route("ruixin.file.propertyset", file + "set/V1");
        route("ruixin.file.list", file + "list/V1");
        route("ruixin.file.delete_single", file + "delete/V1");

        String contact = "/core/contact/V2/";
        route("ruixin.contacts.user.getusersByName", contact + "userinfo/list");
        route("ruixin.contacts.user.getusersByOrgid", contact + "userinfo/list");
        route("ruixin.contacts.user.getuserinfoByEmails", contact + "userinfo/list");
        route("ruixin.contacts.user.getusersByid", contact + "userinfo/get");
        route("ruixin.contacts.user.userinfo.modify", contact + "userinfo/modify");
        route("ruixin.contacts.user.getCollectOrgs", contact + "usercollectorg/list");
        route("ruixin.contacts.user.addCollectOrg", contact + "usercollectorg/create");
        route("ruixin.contacts.user.delCollectOrg", contact + "usercollectorg/remove");
        route("ruixin.contacts.user.getdefaultorgsByUserid", contact + "orginfo/list");
        route("ruixin.contacts.user.getorgsByOrgid", contact + "orginfo/list");
        route("ruixin.contacts.user.getcombyorgid", contact + "orginfo/get");
        route("ruixin.contacts.user.getvcard", contact + "uservcard/get");
        route("ruixin.contacts.user.updatevcard", contact + "uservcard/modify");
        route("ruixin.contacts.user.getfriends", contact + "userfriend/list");
        route("ruixin.contacts.user.applyfriend", contact + "userfriend/modify");
        route("ruixin.contacts.user.addfriend", contact + "userfriend/create");
        route("ruixin.contacts.user.delfriend", contact + "userfriend/remove");
        route("ruixin.contacts.user.getroster", contact + "userroster/list");
        route("ruixin.contacts.user.addroster", contact + "userroster/add");
        route("ruixin.contacts.user.delroster", contact + "userroster/remove");
        route("ruixin.im.user.update.password", contact + "userlogin/updateUserPwd");
        route("ruixin.im.user.update.mobile.password", contact + "userlogin/resetMobile");
        route("ruixin.im.user.reset.password", contact + "userlogin/resetpwd");
        route("ruixin.im.user.get.verification.code", contact + "message/getCode");
        route("ruixin.im.user.verify.verification.code", contact + "message/validateCode");
        route("ruixin.im.user.get.token", contact + "userlogin/imToken");
        route("pb.im.user.get.verification.code", contact + "message/pb/getCode");
        route("pb.im.user.update.password", contact + "userlogin/pb/updatePwd");
        route("pb.im.user.reset.password", contact + "userlogin/pb/resetpwd");

        String config = "/biz/customconfig/";
        route("ruixin.authentication.user.company_image", config + "welcomepage/get");
        route("ruixin.authentication.user.global_setting", config + "settings/get");
        route("ruixin.authentication.user.version", "/portal/v1/package/check_version");
        route("notify.get", config + "notify/get");
        route("notify.set", config + "notify/set");
        route("notify.global.get", config + "notify/global/get");
        route("notify.global.set", config + "notify/global/set");
        route("company.setting", config + "company/settings/get");

        route("ruixin.subapps.user.getlist", "/core/subappV2/company/app/list");
        route("ruixin.subapps.user.getlist", "/middlewhat-subapp/subApplication/company/app/list");

        String mdm = "/biz/mdm/device/";
        route("ruixin.mdm.user.getdevicestatus", mdm + "status/get");
        route("ruixin.mdm.user.updatedevicestatus", mdm + "status/update");
        route("ruixin.mdm.user.syncdeviceinfo", mdm + "info/sync");
        route("ruixin.mdm.user.syncdeviceinfo.anonymous", mdm + "info/sync/anonymous");
        route("ruixin.mdm.user.getdevicelist", mdm + "list/all");
        route("ruixin.mdm.user.binddevice", mdm + "bindDevice");
        route("ruixin.mdm.user.unbinddevice", mdm + "unbindDevice");

        route("ruixin.feedback.content.upload", "/biz/feedback/content");
        route("ruixin.companyid.config.info_all", "/Contact-Management/mobile/frame/config/v1/getCfgInfo");

        String auth = "/core/authentication/V1/user/";
        route("ruixin.authentication.user.login", auth + "login");
        route("ruixin.authentication.user.renew", auth + "renew");
        route("ruixin.authentication.user.logout", auth + "logout");

        String group = "/core/group/V1/";
        route("ruixin.group.create", group + "group/create");
        route("ruixin.group.group_invite", group + "group/invite");
        route("ruixin.group.join", group + "group/join");
        route("ruixin.group.quit", group + "group/quit");
        route("ruixin.group.dismiss", group + "group/dismiss");
        route("ruixin.group.getList", group + "group/list");
        route("ruixin.group.refresh", group + "group/refresh");
        route("ruixin.group.group_members", group + "member/list");
        route("ruixin.group.groupinfo", group + "group/get");
        route("ruixin.group.modify_managers", group + "manager/modify");
        route("ruixin.group.modify_members", group + "member/modify");
        route("ruixin.group.mention_auth", group + "mention/auth");
        route("ruixin.group.mention_all", group + "mention/all");

        route("statistic", "/biz/statistic/log/upload");
    }

    private static void route(String action, String path) {
        ACTION_PATHS.computeIfAbsent(action, key -> new ArrayList<>()).add(path);
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Actions actions;
    private final Office office;

    private StubServer(int port) throws IOException {
        store = new Store(Store.loadSeed());
        actions = new Actions(store);
        office = new Office(store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server with fresh state on 127.0.0.1:port.
     */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The statistics the server holds (for tests): the uploaded log lines and events. */
    public List<String> statistics() {
        synchronized (store) {
            List<String> held = new ArrayList<>(store.statisticLogs);
            for (JsonObject event : store.statisticEvents) {
                held.add(GSON.toJson(event));
            }
            return held;
        }
    }

    /**
     * Publishes a release of the app (for tests): the package is served without a session and the
     * version check offers it, with its size and MD5; a forced one raises the supported version too.
     */
    public void publishVersion(String version, boolean force, byte[] apk) throws Exception {
        synchronized (store) {
            String fileId = "f" + store.nextId();
            JsonObject meta = new JsonObject();
            meta.addProperty("file_id", fileId);
            meta.addProperty("file_name", version + ".apk");
            meta.addProperty("public", true);
            store.files.put(fileId, new Store.StoredFile(meta, apk));
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(apk)) {
                md5.append(String.format("%02x", b));
            }
            JsonObject offered = store.versions.get(0);
            offered.addProperty("current_version", version);
            if (force) {
                offered.addProperty("supported_version", version);
            }
            offered.addProperty("download_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/core/rxfilex/download?fileid=" + fileId);
            offered.addProperty("md5", md5.toString());
            offered.addProperty("size", String.valueOf(apk.length));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("[StubServer] listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(Request.read(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request request) {
        String path = request.path;
        synchronized (store) {
            switch (path) {
                case "/core/rxfilex/upload":
                    return office.upload(request);
                case "/core/rxfilex/download":
                    return office.download(request);
                case "/biz/towork/":
                    return office.towork(request);
                case "/biz/statistic/event/upload":
                    return office.statisticEvent(request);
                case "/biz/hse":
                    return office.hse(request);
                case "/ngiam-rst/v1/sdk/client/oauth2/getToken":
                case "/ngiam-rst/v1/sdk/client/pwd":
                    return office.iam(request);
                case "/biz/mdm/admin/command":
                    return actions.mdmCommand(request.form("jid"), request.form("operation"));
                case "/portal/v1/package/download":
                    return actions.packageFile(request);
                case "/pb/index.html": // the office home page (GlobalConfig.HOME_PAGE_URL)
                    return page("home.html");
                default:
                    break;
            }
            if (path.matches("/sdk/ruixin/v_[0-9_]+/config\\.json")) {
                return office.sdkConfig(request, path.substring("/sdk/ruixin/v_".length(), path.lastIndexOf('/')));
            }
            if (path.startsWith("/h5/")) {
                return page(path.substring("/h5/".length()));
            }
            if (path.startsWith("/client/")) {
                return office.platform(request, path.substring("/client/".length()));
            }
            if (path.startsWith("/umapp/")) {
                return office.umapp(request, path.substring("/umapp/".length()));
            }
            String action = request.form("method");
            if (action != null && ACTION_PATHS.containsKey(action) && ACTION_PATHS.get(action).contains(path)) {
                // RuixinHttp signs request_data: MD5(secret + request_data + its length)
                String data = request.rawData();
                if (!Store.md5(SIGN_SECRET + data + data.length()).equalsIgnoreCase(String.valueOf(request.form("sign")))) {
                    return fail("103001", "签名错误");
                }
                return actions.handle(action, request);
            }
        }
        return new Reply(404, "text/plain; charset=utf-8", ("no such request: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** The pages of stubs/server/h5 (resources server/h5 when on the class path), for the in-app browsers. */
    private static Reply page(String name) {
        Path file = Paths.get("stubs", "server", "h5", name);
        try (InputStream in = StubServer.class.getResourceAsStream("h5/" + name)) {
            if (!name.contains("/") && !name.contains("..") && (in != null || Files.isRegularFile(file))) {
                return new Reply(200, "text/html; charset=utf-8", in != null ? in.readAllBytes() : Files.readAllBytes(file));
            }
        } catch (IOException e) {
            return new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(404, "text/plain; charset=utf-8", ("no such page: " + name).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ replies

    /** An HTTP answer. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(JsonElement element) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    /** A RuixinHttp answer; result_data is "" when there is none. */
    static Reply envelope(boolean success, String code, String message, JsonElement data) {
        JsonObject object = new JsonObject();
        object.addProperty("success", success ? "true" : "false");
        object.addProperty("err_code", code);
        object.addProperty("err_msg", message);
        object.add("result_data", data == null ? new JsonPrimitive("") : data);
        return json(object);
    }

    static Reply ok(JsonElement data) {
        return envelope(true, "0", "", data);
    }

    static Reply fail(String code, String message) {
        return envelope(false, code, message, null);
    }

    static Reply invalidSession() {
        return fail("103003", "非法token");
    }

    /** A Restful2 answer {"code","message","data"}. */
    static Reply restful(int code, String message, JsonElement data) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("message", message);
        object.add("data", data == null ? new JsonPrimitive("") : data);
        return json(object);
    }

    // ------------------------------------------------------------------ requests

    /** A request as read: path, query, form fields or multipart parts, and the server's root URL. */
    static class Request {
        String path;
        String root;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        byte[] body;
        private Headers headers;

        static Request read(HttpExchange exchange) throws IOException {
            Request request = new Request();
            request.headers = exchange.getRequestHeaders();
            request.path = nullToEmpty(exchange.getRequestURI().getRawPath());
            String host = exchange.getRequestHeaders().getFirst("Host");
            request.root = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
            parseForm(exchange.getRequestURI().getRawQuery(), request.query);
            request.body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(request.body, StandardCharsets.UTF_8), request.form);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                request.parseMultipart(type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
            }
            return request;
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String form(String key) {
            String value = form.get(key);
            if (value == null && parts.containsKey(key)) {
                value = new String(parts.get(key).data, StandardCharsets.UTF_8);
            }
            return value != null ? value : query.get(key);
        }

        /** request_data as sent (some actions send a bare token or id instead of JSON). */
        String rawData() {
            String data = form("request_data");
            return data != null ? data : "";
        }

        /** request_data as a JSON object, an empty one when it is not an object. */
        JsonObject data() {
            return object(rawData());
        }

        static JsonObject object(String text) {
            try {
                JsonElement element = JsonParser.parseString(text);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        private static String nullToEmpty(String text) {
            return text == null ? "" : text;
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(key), decode(value));
            }
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                return text;
            }
        }

        private void parseMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0 || headersStart > body.length) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = attribute(headers, "name");
                part.filename = attribute(headers, "filename");
                // the part's data ends with the CRLF before the next delimiter
                part.data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                if (part.name != null) {
                    parts.put(part.name, part);
                }
                start = next;
            }
        }

        private static String attribute(String headers, String name) {
            String key = " " + name + "=\"";
            int at = headers.indexOf(key);
            if (at < 0) {
                key = ";" + name + "=\"";
                at = headers.indexOf(key);
            }
            if (at < 0) {
                return null;
            }
            int from = at + key.length();
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** One part of a multipart body. */
    static class Part {
        String name;
        String filename;
        byte[] data;
    }
}
