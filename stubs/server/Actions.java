// Stand-in for the app's backend (which can't be had), written from the app's calls: the
// RuixinHttp actions (RequestMethodRouter names) of AuthApi, PasswordManager, ContactApi,
// PubSubApi, RuixinGroupApi, CommonApi, CompanyApi, CustomConfigApi, HomePageCustomApi, MDMApi,
// SubApplicationApi and FeedbackApi. Each reads request_data the way its sender writes it and
// answers the fields its caller reads back.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static server.StubServer.envelope;
import static server.StubServer.fail;
import static server.StubServer.invalidSession;
import static server.StubServer.ok;
import static server.Store.array;
import static server.Store.loginId;
import static server.Store.objects;
import static server.Store.str;

/**
 * Turns each action name into a StubServer.Reply by reading request_data and reading or changing
 * the shared Store. Handlers build their answers with ok, fail, envelope or invalidSession, and
 * return a failure reply rather than throwing for unknown ids and wrong owners.
 */
class Actions {

    /** The passphrase CipherUtil seals login credentials with. */
    private static final String CREDENTIAL_KEY = "YOUR_CREDENTIAL_KEY";

    /**
     * Actions answered without a session: sign-in and password recovery, and those the app sends
     * as before-login requests (version, global settings, statistics, the MDM device calls, which
     * name their user in request_data).
     */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "ruixin.authentication.user.login",
            "ruixin.authentication.user.renew",
            "ruixin.authentication.user.logout",
            "ruixin.authentication.user.version",
            "ruixin.authentication.user.global_setting",
            "ruixin.im.user.get.verification.code",
            "ruixin.im.user.verify.verification.code",
            "ruixin.im.user.reset.password",
            "pb.im.user.get.verification.code",
            "pb.im.user.reset.password",
            "pb.im.user.update.password",
            "statistic",
            "ruixin.mdm.user.getdevicestatus",
            "ruixin.mdm.user.updatedevicestatus",
            "ruixin.mdm.user.syncdeviceinfo.anonymous",
            "ruixin.mdm.user.getdevicelist",
            "ruixin.mdm.user.binddevice",
            "ruixin.mdm.user.unbinddevice"));

    /**
     * Holds all state. Handlers change the JsonObjects they get from it in place (for example
     * me.addProperty), so a change is seen by every later request without being saved back.
     */
    private final Store store;

    Actions(Store store) {
        this.store = store;
    }

    /**
     * The session comes from the rx_token form field. For syncdeviceinfo it can also come from
     * device_push. Unless the action is in OPEN or is the account check, a request without a live
     * session ends in invalidSession before any handler runs. An OPEN action sent with a live
     * token still gets its user as me.
     */
    StubServer.Reply handle(String action, StubServer.Request request) {
        JsonObject data = request.data();
        Store.Session session = store.session(request.form("rx_token"));
        // The fallback is tried only when rx_token gave no session, so a live rx_token always wins
        // over device_push.
        if (session == null && "ruixin.mdm.user.syncdeviceinfo".equals(action)) {
            // sent right after sign-in, with the new token in device_push
            session = store.session(str(data, "device_push"));
        }
        // getusersByid that carries login_name is the account-existence check. It is let through
        // without a session and answered by accountExists, not userById.
        boolean accountCheck = "ruixin.contacts.user.getusersByid".equals(action) && data.has("login_name");
        // The gate for every action that needs a user. After this line, me can be null only for an
        // OPEN action or the account check, and those handlers take a null me.
        if (session == null && !OPEN.contains(action) && !accountCheck) {
            return invalidSession();
        }
        JsonObject me = session == null ? null : session.user;
        // Actions that share a handler pick its variant from the action name's suffix, for example
        // endsWith("set") or endsWith("join").
        switch (action) {
            // ---------------------------------------------------------- sign-in
            case "ruixin.authentication.user.login":
                return login(data);
            case "ruixin.authentication.user.renew":
                return renew(data);
            case "ruixin.authentication.user.logout":
                return logout(data, request.form("rx_token"));
            case "ruixin.im.user.get.token":
                return imToken(data, me);
            case "ruixin.authentication.user.version":
                return version(data, request.root);
            case "ruixin.authentication.user.global_setting":
                return globalSetting(data);
            case "ruixin.authentication.user.company_image":
                return companyImage(request, me);
            // ---------------------------------------------------------- passwords
            case "ruixin.im.user.get.verification.code":
                return sendCode(data, me);
            case "ruixin.im.user.verify.verification.code":
                // RegisterActivity reads the status from err_msg (S000 right, F005 wrong) and hands
                // result_data, the code, on to the password screen
                return checkCode(str(data, "mobile"), str(data, "code"))
                        ? envelope(true, "0", "S000", new JsonPrimitive(str(data, "code"))) : envelope(false, "-1", "F005", null);
            case "ruixin.im.user.reset.password":
                return resetPassword(str(data, "mobile"), str(data, "code"), str(data, "password"));
            case "ruixin.im.user.update.password":
                return updatePassword(data);
            case "ruixin.im.user.update.mobile.password":
                return updateMobile(data, me);
            case "pb.im.user.get.verification.code":
                return sendPbCode(data);
            // Unlike the ruixin reset, the mobile, code and new password all come from inside a
            // credential sealed with CREDENTIAL_KEY. They are then checked by the same
            // resetPassword.
            case "pb.im.user.reset.password": {
                JsonObject credential = open(CREDENTIAL_KEY, str(data, "credential"));
                if (credential == null) {
                    return fail("103001", "凭证无法解析");
                }
                return resetPassword(str(credential, "mobile"), str(credential, "code"), str(credential, "password"));
            }
            case "pb.im.user.update.password":
                return updatePbPassword(data);
            // ---------------------------------------------------------- contacts
            case "ruixin.contacts.user.getusersByName":
                return usersByName(str(data, "name"), me);
            case "ruixin.contacts.user.getusersByOrgid":
                return usersByOrg(str(data, "org_id"), str(data, "page"), me);
            case "ruixin.contacts.user.getuserinfoByEmails":
                return usersByEmails(str(data, "emails"));
            case "ruixin.contacts.user.getusersByid":
                return accountCheck ? accountExists(data) : userById(data, me);
            case "ruixin.contacts.user.userinfo.modify":
                return modifyUser(data, me);
            case "ruixin.contacts.user.getCollectOrgs":
                return collectOrgs(me);
            case "ruixin.contacts.user.addCollectOrg":
                return collectOrg(me, str(data, "org_id"), true);
            case "ruixin.contacts.user.delCollectOrg":
                return collectOrg(me, str(data, "org_id"), false);
            case "ruixin.contacts.user.getdefaultorgsByUserid":
                return defaultOrgs(me);
            case "ruixin.contacts.user.getorgsByOrgid":
                return childOrgs(str(data, "org_id"), me);
            case "ruixin.contacts.user.getcombyorgid":
                return companyOfOrg(str(data, "org_id"));
            case "ruixin.contacts.user.getvcard":
                return vcard(str(data, "user_ids"), request.root);
            case "ruixin.contacts.user.updatevcard":
                return updateVcard(data, me, request.root);
            case "ruixin.contacts.user.getfriends":
                return friendRequests(me);
            case "ruixin.contacts.user.applyfriend":
            case "ruixin.contacts.user.addfriend":
                return applyFriend(me, str(data, "friend_id"), str(data, "comment"));
            case "ruixin.contacts.user.delfriend":
                return delFriend(me, str(data, "friend_id"));
            case "ruixin.contacts.user.getroster":
                return roster(me);
            case "ruixin.contacts.user.addroster":
            case "ruixin.contacts.user.delroster":
                // One handler serves both actions: a name ending in "addroster" adds the members,
                // any other name removes them.
                return changeRoster(me, array(data, "members"), action.endsWith("addroster"));
            // ---------------------------------------------------------- official accounts
            case "ruixin.pubsub.node.list":
                // Each pubsub handler reads its parameters from the "special" object, not from
                // request_data itself.
                return nodeList(special(data), me);
            case "ruixin.pubsub.node.info":
                return nodeInfo(str(special(data), "node_id"), me);
            case "ruixin.pubsub.node.histhory":
                return history(special(data), request.root);
            case "ruixin.pubsub.node.isfollow":
                return follow(special(data), me);
            case "ruixin.pubsub.node.keyinteraction":
                return keyword(special(data), request.root);
            case "ruixin.pubsub.node.menulist":
                // Both menu actions go through menuItems. menulist passes group_ids and menuget
                // passes menu_id, and each is split on commas and matched against the items'
                // groupId.
                return menuItems(str(special(data), "group_ids"), request.root);
            case "ruixin.pubsub.node.menuget":
                return menuItems(str(special(data), "menu_id"), request.root);
            case "ruixin.pubsub.node.receipt": {
                // The receipt is a deep copy of the parameters, so adding "user" does not change
                // request_data. The copy is kept in pubsubReceipts for the life of the Store.
                JsonObject receipt = special(data).deepCopy();
                receipt.addProperty("user", loginId(me));
                store.pubsubReceipts.add(receipt);
                return ok(new JsonObject());
            }
            case "ruixin.pubsub.node.click": {
                // Clicks are counted per "nodeId/menuId". The first click on a menu answers count
                // 1 and the second answers 2, because merge adds 1 to the stored total.
                String key = str(special(data), "node_id") + "/" + str(special(data), "menu_id");
                store.menuClicks.merge(key, 1, Integer::sum);
                return ok(object("count", store.menuClicks.get(key)));
            }
            // ---------------------------------------------------------- groups and group files
            case "ruixin.group.create":
                return createGroup(data, me);
            case "ruixin.group.group_invite":
            case "ruixin.group.join":
                // Both actions add the listed users. Only invite (join false) requires the
                // operator to be a member already.
                return joinGroup(data, me, action.endsWith("join"));
            case "ruixin.group.quit":
                return quitGroup(data, me);
            case "ruixin.group.dismiss":
                return dismissGroup(data, me);
            case "ruixin.group.refresh":
                return renameGroup(data, me);
            case "ruixin.group.getList":
                return groupList(me);
            case "ruixin.group.group_members":
                return groupMembers(str(data, "gid"));
            case "ruixin.group.groupinfo":
                return groupInfo(str(data, "gid"));
            case "ruixin.group.modify_managers":
                return modifyManagers(data, me);
            case "ruixin.group.modify_members":
                return modifyMembers(data, me);
            case "ruixin.group.mention_auth":
            case "ruixin.group.mention_all":
                return mention(str(data, "gid"), me, action.endsWith("mention_all"));
            case "ruixin.file.list":
                return fileList(data);
            case "ruixin.file.delete_single":
                return deleteFile(str(data, "file_id"), me);
            case "ruixin.file.propertyset":
                return fileExpiration(str(data, "file_id"), str(data, "expiration_interval"), me);
            // ---------------------------------------------------------- settings
            case "notify.get":
            case "notify.set":
                return mute(data, me, action.endsWith("set"));
            case "notify.global.get":
            case "notify.global.set":
                return globalNotify(data, me, action.endsWith("set"));
            case "company.setting":
                return companySettings(me, request.root);
            case "ruixin.companyid.config.info_all":
                return homePage(str(data, "org_id"), me, request.root);
            case "ruixin.subapps.user.getlist":
                return subApps(data, me, request.root);
            case "statistic": {
                // Every element of logs is kept as a string. The count answered is the total kept
                // across all requests so far, not the size of this batch.
                JsonArray logs = array(data, "logs");
                for (JsonElement log : logs) {
                    store.statisticLogs.add(log.getAsString());
                }
                return ok(object("count", store.statisticLogs.size()));
            }
            case "ruixin.feedback.content.upload": {
                // The feedback record takes its time from this server's clock, not from the app.
                JsonObject feedback = object("user_id", loginId(me), "content", str(data, "content"), "time", System.currentTimeMillis());
                store.feedbacks.add(feedback);
                return ok(new JsonObject());
            }
            // ---------------------------------------------------------- device management
            case "ruixin.mdm.user.getdevicestatus":
                return deviceStatus(str(data, "jid"), str(data, "device_sn"));
            case "ruixin.mdm.user.updatedevicestatus":
                return updateDeviceStatus(data);
            case "ruixin.mdm.user.syncdeviceinfo":
                return syncDevice(data, me);
            case "ruixin.mdm.user.syncdeviceinfo.anonymous":
                // The anonymous variant passes a null user, so syncDevice files the device under
                // the jid "" and never binds it.
                return syncDevice(data, null);
            case "ruixin.mdm.user.getdevicelist":
                return deviceList(str(data, "jid"), str(data, "device_sn"));
            case "ruixin.mdm.user.binddevice":
            case "ruixin.mdm.user.unbinddevice":
                // The dot matters: "unbinddevice" also ends with "binddevice", so only
                // ".binddevice" tells a bind from an unbind.
                return bindDevice(str(data, "jid"), str(data, "device_id"), action.endsWith(".binddevice"));
            default:
                // Any action not listed fails with 103001 and names the action.
                return fail("103001", "不支持的请求: " + action);
        }
    }

    // ================================================================== sign-in

    /**
     * The credential is CipherUtil's: Base64 of 3DES (key from "YOUR_CREDENTIAL_KEY") over
     * {user_name, device_id, password, mobile, timestamp[, iam_token, app_code]}.
     */
    private StubServer.Reply login(JsonObject data) {
        // A credential that cannot be opened or parsed as a JSON object gives null here. It is
        // then refused before any user is looked up.
        JsonObject credential = open(CREDENTIAL_KEY, str(data, "credential"));
        if (credential == null) {
            return fail("103001", "凭证无法解析");
        }
        // A non-empty iam_token takes the SSO path, and user_name and password are then never
        // checked.
        if (!isEmpty(str(credential, "iam_token"))) {
            // SSO: the IAM stand-in issues no tokens (it refuses every sign-in), so the ticket it
            // accepts is a live token it issued itself; a name sent with it must be that user's
            Store.Session ticket = store.session(str(credential, "iam_token"));
            String name = str(credential, "user_name");
            // && binds tighter than ||, so this fails when the ticket is not live, or when a name
            // is given that resolves to a different user object than the ticket's.
            if (ticket == null || !isEmpty(name) && store.user(name) != ticket.user) {
                return fail("103014", "统一身份认证令牌无效");
            }
            // A new session is issued for the ticket's user. The ticket session itself stays live.
            return ok(authResponse(ticket.user, store.issue(ticket.user)));
        }
        JsonObject user = store.user(str(credential, "user_name"));
        if (user == null) {
            return fail("103017", "用户不存在");
        }
        // The stored pwd_md5 is compared with the MD5 of the plain password, and a missing
        // password is hashed as "". A wrong password therefore gives 103010 before the
        // initial-password check below.
        if (!Store.md5(nullToEmpty(str(credential, "password"))).equals(str(user, "pwd_md5"))) {
            return fail("103010", "密码错误");
        }
        // This check runs only after the password matched, so 103019 tells the app that the
        // credentials were right.
        if (isInitial(user)) {
            // the administrator's password has to be replaced first (LoginTask: AccountEventBus 5)
            return fail("103019", "初始密码需要修改后才能登录");
        }
        return ok(authResponse(user, store.issue(user)));
    }

    /** renew: the token sent must be live and belong to user_name; it is replaced by a new one. */
    private StubServer.Reply renew(JsonObject data) {
        // Renewal needs the old token to be live and to belong to the very user object user_name
        // resolves to. A wrong pairing answers invalidSession, not a specific failure.
        Store.Session old = store.session(str(data, "token"));
        JsonObject user = store.user(str(data, "user_name"));
        if (old == null || user == null || old.user != user) {
            return invalidSession();
        }
        // The old token is dropped before the new session is issued, so the same old token cannot
        // be renewed twice.
        store.sessions.remove(old.token);
        return ok(authResponse(user, store.issue(user)));
    }

    private StubServer.Reply logout(JsonObject data, String rxToken) {
        // A token in request_data takes precedence; the rx_token form field is used only when
        // request_data has none.
        String token = !isEmpty(str(data, "token")) ? str(data, "token") : rxToken;
        if (store.session(token) == null) {
            return invalidSession();
        }
        store.sessions.remove(token);
        return ok(new JsonObject());
    }

    /** What AuthResponse, LoginTask and UserMultiCompanyManager (root_list) read back. */
    private JsonObject authResponse(JsonObject user, Store.Session session) {
        String primary = store.primaryCompany(user);
        // expire_time is the remaining lifetime in whole seconds, rounded down. A session expiring
        // 3,600,500 ms from now gives 3600.
        JsonObject response = object(
                "token", session.token,
                "expire_time", (session.expiresAt - System.currentTimeMillis()) / 1000,
                "ext_token", session.extToken,
                "login_id", loginId(user),
                "user_id", str(user, "user_id"),
                "username", str(user, "real_name"),
                "email", str(user, "email"),
                "org_id", str(user, "org_id"),
                "root_org_id", primary,
                "company", store.company(primary).get("company_name").getAsString());
        JsonArray roots = new JsonArray();
        // root_list has one entry per company of the user. major is 1 only for the primary
        // company.
        for (String companyId : store.userCompanies(user)) {
            roots.add(object("company_id", companyId,
                    "company_name", store.company(companyId).get("company_name").getAsString(),
                    "major", companyId.equals(primary) ? 1 : 0));
        }
        response.add("root_list", roots);
        return response;
    }

    /**
     * The IM token for the RongCloud stand-in: "<userId>@<random>", the user being the text before
     * the first '@'. Only for the signed-in user himself.
     */
    private StubServer.Reply imToken(JsonObject data, JsonObject me) {
        // Users are compared as objects, so userId must resolve to the very user of the session.
        // An unknown userId gives null and is refused as well.
        if (store.user(str(data, "userId")) != me) {
            return fail("103001", "只能获取本人的IM令牌");
        }
        // RongIMClient.connect takes the text before the first '@' as the user id. A token built
        // this way therefore connects as loginId(me), and the random tail makes each token
        // different.
        return ok(object("token", loginId(me) + "@" + Store.randomHex(8), "userId", loginId(me)));
    }

    /** The version on the server, with its package: where to download it, its MD5 and size. */
    private StubServer.Reply version(JsonObject data, String root) {
        // The first stored version whose app_id, channel and platform all equal the request's is
        // answered. If none match, the request ends in 103004.
        for (JsonObject version : store.versions) {
            if (version.get("app_id").getAsString().equals(str(data, "app_id"))
                    && version.get("channel").getAsString().equals(str(data, "channel"))
                    && version.get("platform").getAsString().equals(str(data, "platform"))) {
                // Working on a deep copy lets the three match keys be removed from the answer
                // while the stored version keeps them.
                JsonObject result = version.deepCopy();
                result.remove("app_id");
                result.remove("channel");
                result.remove("platform");
                if (!version.has("download_url")) {   // a package published through StubServer.publishVersion keeps its own
                    String content = packageContent(version);
                    // The URL points to packageFile on the root the app used. It carries the
                    // app_id, channel and current_version that packageFile matches on.
                    result.addProperty("download_url", root + "portal/v1/package/download?app_id=" + str(version, "app_id")
                            + "&channel=" + str(version, "channel") + "&version=" + str(version, "current_version"));
                    // md5 and size are computed over the same text packageFile sends. A client
                    // that checks the download against them therefore finds a match. size is the
                    // UTF-8 byte count, sent as a string.
                    result.addProperty("md5", Store.md5(content));
                    result.addProperty("size", String.valueOf(content.getBytes(StandardCharsets.UTF_8).length));
                }
                return ok(result);
            }
        }
        return fail("103004", "没有该应用的版本信息");
    }

    /** GET portal/v1/package/download?app_id=&channel=&version=: the installation package of a version. */
    StubServer.Reply packageFile(StubServer.Request request) {
        // This matches on current_version against the query's version; platform plays no part
        // here, unlike in version. A request with no match gets a plain-text 404.
        for (JsonObject version : store.versions) {
            if (str(version, "app_id").equals(request.query.get("app_id")) && str(version, "channel").equals(request.query.get("channel"))
                    && str(version, "current_version").equals(request.query.get("version"))) {
                return new StubServer.Reply(200, "application/vnd.android.package-archive",
                        packageContent(version).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StubServer.Reply(404, "text/plain; charset=utf-8", "no such package".getBytes(StandardCharsets.UTF_8));
    }

    /** No build of the app can be had: a version's package is a stand-in file that names it. */
    private static String packageContent(JsonObject version) {
        // The body names the version it was made for. Its MD5 and size are therefore fixed for
        // each app_id, channel and version.
        return "stand-in package " + str(version, "app_id") + " " + str(version, "channel") + " " + str(version, "current_version");
    }

    /** Global settings; a token in request_data must be a live one. */
    private StubServer.Reply globalSetting(JsonObject data) {
        // The token here is optional: a missing or empty rx_token in request_data passes, and only
        // a non-empty dead token is refused.
        String token = str(data, "rx_token");
        if (!isEmpty(token) && store.session(token) == null) {
            return invalidSession();
        }
        // A deep copy is answered, so the Store's settings are never handed out to be changed.
        return ok(store.globalSettings.deepCopy());
    }

    /** The cover of the user's primary company; request_data is the login id, bare or in JSON. */
    private StubServer.Reply companyImage(StubServer.Request request, JsonObject me) {
        // request_data may be a JSON object with login_id or just the login id as raw text. The
        // raw body is used whenever the parsed data has no login_id field.
        String loginId = request.data().has("login_id") ? str(request.data(), "login_id") : request.rawData();
        JsonObject user = store.user(loginId);
        // The login id has to resolve to the session's own user object. Any other user, or an
        // unknown one (null), is refused.
        if (user != me) {
            return fail("103001", "只能获取本人单位的欢迎页");
        }
        JsonObject company = store.company(store.primaryCompany(user));
        // cover_url is "" when the company has none, never JSON null.
        return ok(object("company_id", str(company, "company_id"), "cover_url", nullToEmpty(str(company, "cover_url"))));
    }

    // ================================================================== passwords

    /**
     * ruixin.im.user.get.verification.code; the status goes back in err_msg (S000 sent, F002 no
     * account for the number, F003 already registered, F006 not registered). With a session (changing one's own mobile) any
     * number not taken by someone else gets a code.
     */
    private StubServer.Reply sendCode(JsonObject data, JsonObject me) {
        String mobile = str(data, "mobile");
        JsonObject owner = store.userByMobile(mobile);
        String status;
        // An empty mobile gives F001 before any other check, and no code is sent.
        if (isEmpty(mobile)) {
            status = "F001";
        } else if (me != null) {
            status = owner != null && owner != me ? "F003" : "S000";
        } else if ("activate_mobile".equals(str(data, "action"))) {
            // registering activates an account the administrator opened for this number
            status = owner == null ? "F002" : isInitial(owner) ? "S000" : "F003";
        } else {
            // Without a session and without activate_mobile, a code goes only to a number some
            // user owns (password recovery).
            status = owner == null ? "F006" : "S000";
        }
        if ("S000".equals(status)) {
            sms(mobile);
        }
        // Only S000 counts as success, with code "0". Every other status is a failure with "-1",
        // and the status itself travels in err_msg.
        return envelope("S000".equals(status), "S000".equals(status) ? "0" : "-1", status, new JsonObject());
    }

    /** pb.im.user.get.verification.code: the account and the mobile must belong together. */
    private StubServer.Reply sendPbCode(JsonObject data) {
        JsonObject user = store.user(str(data, "user_name"));
        if (user == null) {
            return fail("103017", "用户不存在");
        }
        // The sent mobile must equal the stored one exactly; a missing mobile is compared as "".
        if (!nullToEmpty(str(data, "mobile")).equals(str(user, "mobile"))) {
            return fail("103001", "手机号与账号不符");
        }
        // The code goes to the mobile on record, which the check above made equal to the one sent.
        sms(str(user, "mobile"));
        return ok(new JsonObject());
    }

    /** An account whose password the administrator set and the user has not replaced yet. */
    private static boolean isInitial(JsonObject user) {
        // A user without the initial_password field counts as not initial.
        return user.has("initial_password") && user.get("initial_password").getAsBoolean();
    }

    /** No SMS gateway: the code is printed where the tester can read it. */
    private void sms(String mobile) {
        // Each new code for a mobile replaces the last one in smsCodes, so only the latest code
        // sent is accepted.
        String code = Store.randomCode();
        store.smsCodes.put(mobile, code);
        System.out.println("[StubServer] SMS to " + mobile + ": " + code);
    }

    private boolean checkCode(String mobile, String code) {
        // Checking does not use the code up. verify.verification.code can pass, and the same code
        // can still be used by reset.password or update.mobile.password, which remove it on
        // success.
        return mobile != null && code != null && code.equals(store.smsCodes.get(mobile));
    }

    private StubServer.Reply resetPassword(String mobile, String code, String password) {
        // The checks run in this order: owner of the mobile, code, non-empty password. The first
        // that fails decides the answer.
        JsonObject user = store.userByMobile(mobile);
        if (user == null) {
            return fail("103009", "用户不存在");
        }
        if (!checkCode(mobile, code)) {
            return fail("103001", "验证码错误");
        }
        if (isEmpty(password)) {
            return fail("103018", "密码格式错误");
        }
        // The code is removed only once every check has passed, so a failed attempt can be retried
        // with the same code.
        store.smsCodes.remove(mobile);
        user.addProperty("pwd_md5", Store.md5(password));
        // Clearing the flag lets login accept the new password without the 103019 refusal.
        user.remove("initial_password");
        // After the password changes, the user is handed to store.revokeAll.
        store.revokeAll(user);
        return ok(new JsonObject());
    }

    /**
     * ruixin.im.user.update.password: data is 3DES (keyed from the token) over {login_id, old_pwd,
     * new_pwd, timestamp}, both passwords MD5. ModifyPasswordActivity looks for err_msg "success".
     */
    private StubServer.Reply updatePassword(JsonObject data) {
        // The token read here is the one in request_data. handle has already checked rx_token,
        // since this action is not in OPEN.
        Store.Session session = store.session(str(data, "token"));
        if (session == null) {
            return invalidSession();
        }
        // The session token itself is the passphrase for the sealed data. A body sealed under any
        // other token fails to open.
        JsonObject body = open(session.token, str(data, "data"));
        if (body == null) {
            return fail("103001", "参数无法解析");
        }
        JsonObject user = session.user;
        // The comparison ignores case, so an upper-case MD5 from the app matches the stored
        // digest.
        if (!nullToEmpty(str(body, "old_pwd")).equalsIgnoreCase(str(user, "pwd_md5"))) {
            return fail("103010", "原密码错误");
        }
        if (isEmpty(str(body, "new_pwd"))) {
            return fail("103018", "密码格式错误");
        }
        // The new MD5 is stored lower-cased, in the same case as the digests that login compares
        // against.
        user.addProperty("pwd_md5", str(body, "new_pwd").toLowerCase());
        return envelope(true, "0", "success", new JsonObject());
    }

    /**
     * pb.im.user.update.password: a login credential whose password is the new password and whose
     * mobile is the old one (AuthApi.updatePBPassword's argument order).
     */
    private StubServer.Reply updatePbPassword(JsonObject data) {
        // The credential is read with its fields swapped: "mobile" holds the old password in plain
        // text and "password" holds the new one.
        JsonObject credential = open(CREDENTIAL_KEY, str(data, "credential"));
        if (credential == null) {
            return fail("103001", "凭证无法解析");
        }
        JsonObject user = store.user(str(credential, "user_name"));
        if (user == null) {
            return fail("103017", "用户不存在");
        }
        // The old password is checked as the MD5 of the plain text in the credential's mobile
        // field.
        if (!Store.md5(nullToEmpty(str(credential, "mobile"))).equals(str(user, "pwd_md5"))) {
            return fail("103010", "原密码错误");
        }
        if (isEmpty(str(credential, "password"))) {
            return fail("103018", "密码格式错误");
        }
        // Unlike resetPassword, this path removes no SMS code and passes nothing to
        // store.revokeAll.
        user.addProperty("pwd_md5", Store.md5(str(credential, "password")));
        user.remove("initial_password");
        return ok(new JsonObject());
    }

    /** ContactApi.updateMobile: the code sent to the new number, then the number is the user's. */
    private StubServer.Reply updateMobile(JsonObject data, JsonObject me) {
        // The code is checked against the new number, the one the user asked a code for while
        // signed in.
        String mobile = str(data, "mobile");
        if (!checkCode(mobile, str(data, "code"))) {
            return fail("103001", "验证码错误");
        }
        JsonObject owner = store.userByMobile(mobile);
        // A number owned by nobody or by the user himself is accepted.
        if (owner != null && owner != me) {
            return fail("103008", "手机号已被使用");
        }
        store.smsCodes.remove(mobile);
        // The code is dropped and the user object is changed in place, so every later lookup by
        // mobile finds this user.
        me.addProperty("mobile", mobile);
        return ok(new JsonObject());
    }

    // ================================================================== contacts

    /** A ContactBean as ContactApi parses it. */
    private JsonObject contact(JsonObject user, JsonObject me) {
        // The org comes from the user's org_id and the company from that org's company_id, so the
        // company shown is that of the user's department.
        JsonObject org = store.org(str(user, "org_id"));
        return object(
                "id", loginId(user),
                "login_id", loginId(user),
                "name", str(user, "real_name"),
                "orgname", str(org, "org_name"),
                "company", str(store.company(str(org, "company_id")), "company_name"),
                "email", str(user, "email"),
                "mobile", str(user, "mobile"),
                "position", str(user, "position"),
                "isActive", "1",
                "friend_permit", user.get("friend_permit").getAsInt(),
                "isFriend", me != null && store.roster(loginId(me)).contains(loginId(user)) ? "true" : "false",
                "isSuper", "false");
    }

    private StubServer.Reply usersByName(String name, JsonObject me) {
        JsonArray list = new JsonArray();
        // The key is trimmed and lower-cased and then searched as a substring of four fields,
        // ignoring case. A blank key matches nobody.
        String key = nullToEmpty(name).trim().toLowerCase();
        for (JsonObject user : store.users) {
            for (String field : new String[]{"real_name", "login_id", "email", "mobile"}) {
                if (!key.isEmpty() && nullToEmpty(str(user, field)).toLowerCase().contains(key)) {
                    list.add(contact(user, me));
                    // The break adds each user once, even when the key matches several fields. For
                    // example, "li" found in both the name and the email of one user adds that
                    // user once.
                    break;
                }
            }
        }
        return ok(object("list", list));
    }

    /** Direct members of an org, 20 to a page (page counts from 1). */
    private StubServer.Reply usersByOrg(String orgId, String page, JsonObject me) {
        if (store.org(orgId) == null) {
            return fail("103004", "机构不存在");
        }
        List<JsonObject> members = store.members(orgId);
        JsonArray list = new JsonArray();
        // The page parameter counts from 1 and page() counts from 0. Page "2" therefore gives
        // members 20 to 39, and a missing page gives the first 20.
        for (JsonObject user : page(members, number(page, 1) - 1, 20)) {
            list.add(contact(user, me));
        }
        // total counts all direct members of the org, not just those on the page returned.
        return ok(object("list", list, "page", number(page, 1), "total", members.size()));
    }

    private StubServer.Reply usersByEmails(String emails) {
        JsonArray list = new JsonArray();
        // Each comma-separated entry is trimmed and looked up on its own; unknown entries are
        // skipped, not refused.
        for (String email : nullToEmpty(emails).split(",")) {
            JsonObject user = store.user(email.trim());
            // The user found must also have exactly that email, ignoring case. An entry that
            // matched the user some other way is left out.
            if (user != null && email.trim().equalsIgnoreCase(str(user, "email"))) {
                list.add(vcardOf(user, null));
            }
        }
        return ok(object("list", list));
    }

    private StubServer.Reply userById(JsonObject data, JsonObject me) {
        // Only the first id of a comma-separated user_ids is looked up.
        JsonObject user = store.user(first(str(data, "user_ids")));
        return user == null ? fail("103004", "联系人不存在") : ok(contact(user, me));
    }

    /** ContactApi.isLoginAccount: whether the account can sign in. */
    private StubServer.Reply accountExists(JsonObject data) {
        return ok(object("exist", store.user(str(data, "login_name")) != null));
    }

    private StubServer.Reply modifyUser(JsonObject data, JsonObject me) {
        // Like the other self-only actions, user_id must resolve to the session's own user object.
        if (store.user(str(data, "user_id")) != me) {
            return fail("103001", "只能修改本人的信息");
        }
        // friend_permit is written before primary_org_id is checked. A request that fails on the
        // company has already changed friend_permit.
        if (data.has("friend_permit")) {
            me.addProperty("friend_permit", data.get("friend_permit").getAsInt());
        }
        if (data.has("primary_org_id")) {
            String companyId = str(data, "primary_org_id");
            // The primary company can only be one the user already belongs to.
            if (!store.userCompanies(me).contains(companyId)) {
                return fail("103001", "不属于该单位");
            }
            me.addProperty("primary_company", companyId);
        }
        return ok(new JsonObject());
    }

    /** An OrganizationBean (and the multi-company fields getMultiOrgsByUserid reads). */
    private JsonObject orgBean(JsonObject org, JsonObject me) {
        // The company's name is sent under both juName and ju_name. has_child is the string "true"
        // or "false", and major is a JSON boolean that is false when there is no user.
        String companyId = str(org, "company_id");
        String companyName = str(store.company(companyId), "company_name");
        return object(
                "org_id", str(org, "org_id"),
                "org_name", str(org, "org_name"),
                "has_child", store.childOrgs(str(org, "org_id")).isEmpty() ? "false" : "true",
                "juName", companyName,
                "ju_name", companyName,
                "orderNum", org.get("order_num").getAsInt(),
                "company_id", companyId,
                "major", me != null && companyId.equals(store.primaryCompany(me)),
                "member_count", store.members(str(org, "org_id")).size());
    }

    private StubServer.Reply collectOrgs(JsonObject me) {
        JsonArray list = new JsonArray();
        // getOrDefault leaves the Store unchanged for a user who never collected an org. The
        // LinkedHashSet keeps the orgs in the order they were added.
        for (String orgId : store.collectOrgs.getOrDefault(loginId(me), new LinkedHashSet<>())) {
            list.add(orgBean(store.org(orgId), me));
        }
        return ok(object("list", list));
    }

    private StubServer.Reply collectOrg(JsonObject me, String orgId, boolean add) {
        if (store.org(orgId) == null) {
            return fail("103004", "机构不存在");
        }
        // computeIfAbsent makes the user's set on first use. Adding an org twice, or removing one
        // that is not there, changes nothing and still answers success.
        Set<String> collected = store.collectOrgs.computeIfAbsent(loginId(me), key -> new LinkedHashSet<>());
        if (add) {
            collected.add(orgId);
        } else {
            collected.remove(orgId);
        }
        return ok(new JsonObject());
    }

    /** The default orgs of a user: the top org of each of his companies, the primary one first. */
    private StubServer.Reply defaultOrgs(JsonObject me) {
        JsonArray list = new JsonArray();
        // The primary company is moved to the front. Companies [c2, c1] with primary c1 become
        // [c1, c2], and a primary missing from the list is put first anyway.
        List<String> companies = new ArrayList<>(store.userCompanies(me));
        companies.remove(store.primaryCompany(me));
        companies.add(0, store.primaryCompany(me));
        for (String companyId : companies) {
            // The top org is looked up with the company id itself as its org id.
            list.add(orgBean(store.org(companyId), me));
        }
        return ok(object("list", list));
    }

    private StubServer.Reply childOrgs(String orgId, JsonObject me) {
        if (store.org(orgId) == null) {
            return fail("103004", "机构不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject child : store.childOrgs(orgId)) {
            list.add(orgBean(child, me));
        }
        return ok(object("list", list));
    }

    private StubServer.Reply companyOfOrg(String orgId) {
        JsonObject org = store.org(orgId);
        if (org == null) {
            return fail("103004", "机构不存在");
        }
        JsonObject company = store.company(str(org, "company_id"));
        return ok(object("org_id", orgId, "org_name", str(org, "org_name"),
                "company_id", str(company, "company_id"), "company_name", str(company, "company_name")));
    }

    /** A UserInfo (the vcard) as VCardManager stores it. */
    private JsonObject vcardOf(JsonObject user, String root) {
        // The vcard's org and company are those of the user's department; companies reached
        // through other roles appear only in multiCompanyList.
        JsonObject org = store.org(str(user, "org_id"));
        JsonObject company = store.company(str(org, "company_id"));
        JsonArray companies = new JsonArray();
        for (String companyId : store.userCompanies(user)) {
            JsonArray roles = new JsonArray();
            // Each company lists the department role when it owns the user's org, followed by
            // every role entry of the user in that company.
            if (companyId.equals(str(org, "company_id"))) {
                roles.add(object("role_department", str(org, "org_name"), "role_position", str(user, "position")));
            }
            for (JsonObject role : objects(user, "roles")) {
                if (companyId.equals(str(role, "company_id"))) {
                    roles.add(object("role_department", str(store.org(str(role, "org_id")), "org_name"), "role_position", str(role, "position")));
                }
            }
            companies.add(object("company_id", companyId, "company_name", str(store.company(companyId), "company_name"), "multi_roles", roles));
        }
        JsonArray logins = new JsonArray();
        String email = str(user, "email");
        // LoginDomain 3 (SAP) is the account with its password (pb.im.user.update.password, the
        // mxcloud screens' default), 13 the mobile one
        logins.add(object("im_id", loginId(user), "domain_id", 3));
        // The mobile login is the user's mobile followed by "____mobile", under domain 13.
        logins.add(object("im_id", str(user, "mobile") + "____mobile", "domain_id", 13));
        String avatar = str(user, "avatar_file");
        // orgList, multiCompanyList and loginInfoList are JSON text inside string fields, not
        // nested arrays. avatarUrl is "" when there is no avatar file or no root, so lookups made
        // with a null root never carry a link.
        return object(
                "uid", str(user, "user_id"),
                "loginid", loginId(user),
                "username", loginId(user),
                "realName", str(user, "real_name"),
                "nickName", nullToEmpty(str(user, "nick_name")),
                "orgId", str(org, "org_id"),
                "orgList", orgIds(user).toString(),
                "multiCompanyList", companies.toString(),
                "loginInfoList", logins.toString(),
                "department", str(org, "org_name"),
                "position", str(user, "position"),
                "email", email,
                "telephone", str(user, "telephone"),
                "cellphone", str(user, "mobile"),
                "juName", str(company, "company_name"),
                "juCode", str(company, "company_id"),
                "isActive", "1",
                "friendPermit", user.get("friend_permit").getAsInt(),
                "avatarUrl", avatar == null || root == null ? "" : root + "core/rxfilex/download?fileid=" + avatar,
                "orgPathName", store.orgPath(str(org, "org_id")),
                "remark", nullToEmpty(str(user, "remark")));
    }

    /** The orgs a user is in: his department and those of his other roles. */
    private static JsonArray orgIds(JsonObject user) {
        // The department comes first, then one entry for each role, without removing duplicates.
        JsonArray ids = new JsonArray();
        ids.add(str(user, "org_id"));
        for (JsonObject role : objects(user, "roles")) {
            ids.add(str(role, "org_id"));
        }
        return ids;
    }

    private StubServer.Reply vcard(String ids, String root) {
        // As in userById, only the first of the comma-separated ids is used.
        JsonObject user = store.user(first(ids));
        return user == null ? fail("103004", "联系人不存在") : ok(vcardOf(user, root));
    }

    /**
     * updatevcard: fields [{field, value}]; an avatar (Base64 JPEG) is kept as a file the vcard
     * links to, other fields are the vcard's own.
     */
    private StubServer.Reply updateVcard(JsonObject data, JsonObject me, String root) {
        // Fields are applied in order. A field that is refused ends the request, but the fields
        // before it have already been changed.
        for (JsonObject field : objects(data, "fields")) {
            String name = str(field, "field");
            String value = str(field, "value");
            if ("avatar".equals(name)) {
                byte[] image;
                try {
                    // The MIME decoder skips line breaks in the Base64. Anything else it cannot
                    // decode fails with 103001.
                    image = Base64.getMimeDecoder().decode(nullToEmpty(value));
                } catch (IllegalArgumentException e) {
                    return fail("103001", "头像数据无法解析");
                }
                // Every upload gets a new file id from store.nextId. The previous avatar file is
                // removed, so a user keeps at most one avatar file.
                String fileId = "avatar" + store.nextId();
                JsonObject meta = object("file_id", fileId, "file_name", fileId + ".jpg", "file_size", String.valueOf(image.length),
                        "file_type", "jpg", "sender", loginId(me), "public", true);
                String old = str(me, "avatar_file");
                if (old != null) {
                    store.files.remove(old);
                }
                store.files.put(fileId, new Store.StoredFile(meta, image));
                me.addProperty("avatar_file", fileId);
            } else if (Arrays.asList("nick_name", "telephone", "position", "remark").contains(name)) {
                me.addProperty(name, value);
            } else {
                return fail("103001", "不能修改的字段: " + name);
            }
        }
        return ok(vcardOf(me, root));
    }

    /** The "new friends": requests to the user, with their state (wait, accepted). */
    private StubServer.Reply friendRequests(JsonObject me) {
        JsonArray list = new JsonArray();
        // Only requests sent to this user are listed, with the sender's name looked up again for
        // each answer.
        for (JsonObject request : store.friendRequests) {
            if (loginId(me).equals(str(request, "to"))) {
                JsonObject from = store.user(str(request, "from"));
                list.add(object("login_id", str(request, "from"), "name", str(from, "real_name"),
                        "status", str(request, "status"), "comment", str(request, "comment")));
            }
        }
        return ok(object("list", list));
    }

    /**
     * Asking to be friends: a request waiting for the other side, or, when the other side has
     * asked already, the two become friends.
     */
    private StubServer.Reply applyFriend(JsonObject me, String friendId, String comment) {
        JsonObject friend = store.user(friendId);
        // Asking to befriend oneself or an unknown id fails the same way, with 103004.
        if (friend == null || friend == me) {
            return fail("103004", "联系人不存在");
        }
        String mine = loginId(me);
        String theirs = loginId(friend);
        // Users who are already friends get "accepted" without any request being stored.
        if (store.roster(mine).contains(theirs)) {
            return ok(object("status", "accepted"));
        }
        // A waiting request in the opposite direction makes both users friends at once. For
        // example, A asks B (wait), then B asks A: A's request turns accepted and befriend links
        // the two.
        for (JsonObject request : store.friendRequests) {
            if (theirs.equals(str(request, "from")) && mine.equals(str(request, "to")) && "wait".equals(str(request, "status"))) {
                request.addProperty("status", "accepted");
                store.befriend(mine, theirs);
                return ok(object("status", "accepted"));
            }
        }
        // Any earlier request from this user to the same person is replaced. Asking again updates
        // the comment and resets the status to wait.
        store.friendRequests.removeIf(request -> mine.equals(str(request, "from")) && theirs.equals(str(request, "to")));
        store.friendRequests.add(object("from", mine, "to", theirs, "status", "wait", "comment", nullToEmpty(comment)));
        return ok(object("status", "wait"));
    }

    private StubServer.Reply delFriend(JsonObject me, String friendId) {
        JsonObject friend = store.user(friendId);
        if (friend == null) {
            return fail("103004", "联系人不存在");
        }
        String mine = loginId(me);
        String theirs = loginId(friend);
        // The friendship is removed in both directions, and so are the requests either way. Either
        // user can then start over with a fresh request.
        store.unfriend(mine, theirs);
        store.friendRequests.removeIf(request -> (mine.equals(str(request, "from")) && theirs.equals(str(request, "to")))
                || (theirs.equals(str(request, "from")) && mine.equals(str(request, "to"))));
        return ok(new JsonObject());
    }

    /** The user's contacts (RosterEntity: username, realname, isActive). */
    private StubServer.Reply roster(JsonObject me) {
        JsonArray list = new JsonArray();
        // One entry per roster id, with the real name read from the current user record.
        for (String id : store.roster(loginId(me))) {
            JsonObject friend = store.user(id);
            list.add(object("username", id, "realname", str(friend, "real_name"), "isActive", "1"));
        }
        return ok(object("list", list));
    }

    private StubServer.Reply changeRoster(JsonObject me, JsonArray members, boolean add) {
        // Every member is checked before anything changes, so one unknown id or the user himself
        // leaves the roster untouched.
        for (JsonElement member : members) {
            JsonObject user = store.user(member.getAsString());
            if (user == null || user == me) {
                return fail("103004", "联系人不存在: " + member.getAsString());
            }
        }
        for (JsonElement member : members) {
            // Each entry is stored by the login id of the user it resolves to, not by the raw text
            // sent.
            String id = loginId(store.user(member.getAsString()));
            if (add) {
                store.befriend(loginId(me), id);
            } else {
                store.unfriend(loginId(me), id);
            }
        }
        return ok(new JsonObject());
    }

    // ================================================================== official accounts

    /** PubSubApi wraps its parameters: {"special": {...}, "common": {signature, client_id}}. */
    private static JsonObject special(JsonObject data) {
        // A missing or non-object "special" becomes an empty object. Every parameter read from it
        // is then absent instead of failing.
        JsonElement special = data.get("special");
        return special != null && special.isJsonObject() ? special.getAsJsonObject() : new JsonObject();
    }

    private JsonObject node(String nodeId) {
        // A linear search by node_id; null when no node has it.
        for (JsonObject node : store.nodes) {
            if (node.get("node_id").getAsString().equals(nodeId)) {
                return node;
            }
        }
        return null;
    }

    /** A node as PubSubApi.parseListItem2Entity reads it, with the user's subscription state. */
    private JsonObject nodeBean(JsonObject node, JsonObject me) {
        // The subscriber list is taken off a deep copy and replaced by sub_count and by sub_state
        // for the asking user (1 when he follows), so the app never sees who else follows.
        JsonObject bean = node.deepCopy();
        JsonArray subscribers = bean.remove("subscribers").getAsJsonArray();
        bean.addProperty("sub_count", subscribers.size());
        bean.addProperty("sub_state", Store.contains(subscribers, loginId(me)) ? 1 : 0);
        return bean;
    }

    /**
     * The list, filtered as PubSubReqListNew asks: sub_state 1 followed, 0 not followed (with a
     * search key: any), 100 any; category_id (0: every category), node_type and key (in the name)
     * when given; page -1
     * is every node, other pages count from 1.
     */
    private StubServer.Reply nodeList(JsonObject query, JsonObject me) {
        // sub_state defaults to 100 when it is missing or unparsable, which keeps followed and
        // unfollowed nodes alike.
        int subState = number(str(query, "sub_state"), 100);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject node : store.nodes) {
            boolean followed = Store.contains(node.getAsJsonArray("subscribers"), loginId(me));
            // sub_state 0 drops followed nodes only when there is no search key. With a key, a
            // search for not-followed nodes also returns followed ones.
            if ((subState == 1 && !followed) || (subState == 0 && followed && !query.has("key"))) {
                continue;
            }
            // category 0 is every category (the followed list asks for it)
            if (number(str(query, "category_id"), 0) != 0 && !str(query, "category_id").equals(str(node, "category_id"))) {
                continue;
            }
            if (query.has("node_type") && !str(query, "node_type").equals(str(node, "node_type"))) {
                continue;
            }
            // The key is matched as a case-sensitive substring of the node's name.
            if (query.has("key") && !str(node, "name").contains(str(query, "key"))) {
                continue;
            }
            matched.add(node);
        }
        // Without a page every matched node is returned. Page 0 and page 1 both give the first
        // page_size nodes, 10 by default.
        int page = number(str(query, "page"), -1);
        if (page >= 0) {
            matched = page(matched, Math.max(page - 1, 0), number(str(query, "page_size"), 10));
        }
        JsonArray list = new JsonArray();
        for (JsonObject node : matched) {
            list.add(nodeBean(node, me));
        }
        return ok(object("list", list));
    }

    private StubServer.Reply nodeInfo(String nodeId, JsonObject me) {
        // An unknown node gives an empty list rather than a failure.
        JsonObject node = node(nodeId);
        JsonArray list = new JsonArray();
        if (node != null) {
            list.add(nodeBean(node, me));
        }
        return ok(object("list", list));
    }

    /** A pushed message (one groupId with its articles) as PubSubConvert.parseMsgJson2BaseChatMsg reads it. */
    private static JsonObject message(JsonObject item, String root) {
        // Links are rewritten on a deep copy, so the stored articles keep their relative links.
        JsonArray articles = item.getAsJsonArray("items").deepCopy();
        for (JsonElement article : articles) {
            // a link to a page of this server ("/h5/...") is given under the root the app asked
            String link = str(article.getAsJsonObject(), "link");
            // Only links that start with "/" are rewritten: the root replaces the leading slash,
            // so "/h5/a" becomes the root followed by "h5/a". This expects the root to end with
            // "/".
            if (link != null && link.startsWith("/") && root != null) {
                article.getAsJsonObject().addProperty("link", root + link.substring(1));
            }
        }
        return object("groupId", item.get("groupId").getAsLong(), "type", item.get("type").getAsInt(),
                "enableOuterShare", "0", "items", articles);
    }

    /** Messages of a node, newest first; page 0 and 1 are both the first page. */
    private StubServer.Reply history(JsonObject query, String root) {
        String nodeId = str(query, "node_id");
        if (node(nodeId) == null) {
            return fail("103004", "公众号不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : store.pubsubItems) {
            if (nodeId.equals(str(item, "node_id"))) {
                items.add(item);
            }
        }
        // Items are sorted by published_ms, largest first, so the newest message is on page 1.
        items.sort((a, b) -> Long.compare(b.get("published_ms").getAsLong(), a.get("published_ms").getAsLong()));
        JsonArray data = new JsonArray();
        // A page of 0, 1 or none is the first page; page_size defaults to 10.
        for (JsonObject item : page(items, Math.max(number(str(query, "page"), 1) - 1, 0), number(str(query, "page_size"), 10))) {
            data.add(message(item, root));
        }
        return ok(object("content", object("data", object("nodeId", nodeId, "itemsData", data))));
    }

    private StubServer.Reply follow(JsonObject query, JsonObject me) {
        JsonObject node = node(str(query, "node_id"));
        if (node == null) {
            return fail("103004", "公众号不存在");
        }
        JsonArray subscribers = node.getAsJsonArray("subscribers");
        // A missing state counts as 0 and unfollows. Following twice adds the user once, and any
        // state other than 0 or 1 changes nothing.
        int state = number(str(query, "state"), 0);
        if (state == 1 && !Store.contains(subscribers, loginId(me))) {
            subscribers.add(loginId(me));
        } else if (state == 0) {
            Store.remove(subscribers, loginId(me));
        }
        JsonArray list = new JsonArray();
        // The answer reports whether the user follows the node after the change, not the state
        // that was asked for.
        list.add(object("node_id", str(node, "node_id"), "state", Store.contains(subscribers, loginId(me)) ? 1 : 0));
        return ok(object("list", list));
    }

    /** A keyword sent to a node: its messages whose articles mention it, or a text saying none do. */
    private StubServer.Reply keyword(JsonObject query, String root) {
        String nodeId = str(query, "node_id");
        if (node(nodeId) == null) {
            return fail("103004", "公众号不存在");
        }
        String key = nullToEmpty(str(query, "key"));
        JsonArray content = new JsonArray();
        for (JsonObject item : store.pubsubItems) {
            // An empty key skips every item, so the reply is always the not-found text.
            if (!nodeId.equals(str(item, "node_id")) || key.isEmpty()) {
                continue;
            }
            for (JsonObject article : objects(item, "items")) {
                // The key is searched in each article's title and summary. The break adds each
                // item at most once, however many of its articles match.
                if (nullToEmpty(str(article, "title")).contains(key) || nullToEmpty(str(article, "summary")).contains(key)) {
                    JsonArray data = new JsonArray();
                    data.add(message(item, root));
                    // menuType is the item's own type, sent as text.
                    content.add(object("menuType", str(item, "type"), "data", object("nodeId", nodeId, "itemsData", data)));
                    break;
                }
            }
        }
        if (content.size() == 0) {
            // With no match, the reply is a single text entry of menuType "3" that quotes the key.
            content.add(object("menuType", "3", "data", object("nodeId", nodeId, "msgContentType", "3",
                    "msgContent", object("text", "没有找到与“" + key + "”相关的内容"))));
        }
        return ok(object("content", content));
    }

    /** The messages of the given groupIds (comma separated). */
    private StubServer.Reply menuItems(String groupIds, String root) {
        // A null groupIds becomes "" and matches no item that has a groupId.
        Set<String> ids = new HashSet<>(Arrays.asList(nullToEmpty(groupIds).split(",")));
        JsonArray data = new JsonArray();
        String nodeId = "";
        for (JsonObject item : store.pubsubItems) {
            if (ids.contains(str(item, "groupId"))) {
                data.add(message(item, root));
                // nodeId ends up as the node of the last matching item, and stays "" when nothing
                // matched.
                nodeId = str(item, "node_id");
            }
        }
        return ok(object("content", object("data", object("nodeId", nodeId, "itemsData", data))));
    }

    // ================================================================== groups

    private JsonObject groupBean(JsonObject group) {
        // Members are listed with their real names as a JSON string in userListJson; count is the
        // number of members.
        JsonArray users = new JsonArray();
        for (JsonElement member : group.getAsJsonArray("members")) {
            users.add(object("id", member.getAsString(), "name", str(store.user(member.getAsString()), "real_name")));
        }
        return object("group_id", str(group, "group_id"), "group_name", str(group, "group_name"),
                "creator", str(group, "creator"), "count", users.size(), "update_date", group.get("update_date").getAsLong(),
                "managers", group.getAsJsonArray("managers").deepCopy(), "userListJson", users.toString());
    }

    private JsonObject group(String gid) {
        // A missing gid gives null without touching the map.
        return gid == null ? null : store.groups.get(gid);
    }

    private static boolean isMember(JsonObject group, JsonObject user) {
        return Store.contains(group.getAsJsonArray("members"), loginId(user));
    }

    private static boolean isManager(JsonObject group, JsonObject user) {
        // The creator counts as a manager even when missing from the managers list.
        return loginId(user).equals(str(group, "creator")) || Store.contains(group.getAsJsonArray("managers"), loginId(user));
    }

    private void touch(JsonObject group) {
        group.addProperty("update_date", System.currentTimeMillis());
    }

    /** Adds the ids that stand for users; false when one does not. */
    private boolean addMembers(JsonArray into, JsonArray ids) {
        // Ids may be plain strings or objects with an "id". All are resolved before any is added,
        // so one unknown id leaves the array unchanged and gives false.
        List<String> found = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject user = store.user(id.isJsonObject() ? str(id.getAsJsonObject(), "id") : id.getAsString());
            if (user == null) {
                return false;
            }
            found.add(loginId(user));
        }
        for (String id : found) {
            // Users already in the array are skipped, so repeats in the request add nobody twice.
            if (!Store.contains(into, id)) {
                into.add(id);
            }
        }
        return true;
    }

    private StubServer.Reply createGroup(JsonObject data, JsonObject me) {
        if (isEmpty(str(data, "name"))) {
            return fail("103001", "群名称不能为空");
        }
        JsonArray members = new JsonArray();
        // The creator is always the first member and a manager, whatever the lists sent.
        members.add(loginId(me));
        JsonArray managers = new JsonArray();
        managers.add(loginId(me));
        // Both lists are local until the group is stored, so a failure here leaves no group
        // behind.
        if (!addMembers(members, array(data, "member_ids")) || !addMembers(managers, array(data, "manager_ids"))) {
            return fail("103004", "联系人不存在");
        }
        // Group ids are "g" followed by store.nextId(), the same counter that numbers avatar
        // files.
        String gid = "g" + store.nextId();
        JsonObject group = object("group_id", gid, "group_name", str(data, "name"), "creator", loginId(me),
                "managers", managers, "members", members, "update_date", System.currentTimeMillis());
        store.groups.put(gid, group);
        return ok(object("group_id", gid, "group_name", str(data, "name")));
    }

    /** Invite (a member brings others in) and join (the list may be the operator himself). */
    private StubServer.Reply joinGroup(JsonObject data, JsonObject me, boolean join) {
        JsonObject group = group(str(data, "gid"));
        if (group == null) {
            return fail("103004", "群不存在");
        }
        // Join accepts the listed users without the operator being a member; invite requires the
        // operator to be one.
        if (!join && !isMember(group, me)) {
            return fail("103001", "不是群成员");
        }
        if (!addMembers(group.getAsJsonArray("members"), array(data, "data"))) {
            return fail("103004", "联系人不存在");
        }
        touch(group);
        return ok(groupBean(group));
    }

    private StubServer.Reply quitGroup(JsonObject data, JsonObject me) {
        JsonObject group = group(str(data, "gid"));
        if (group == null || !isMember(group, me)) {
            return fail("103004", "不是群成员");
        }
        // The user leaves both lists. The creator field is not changed by quitting.
        Store.remove(group.getAsJsonArray("members"), loginId(me));
        Store.remove(group.getAsJsonArray("managers"), loginId(me));
        touch(group);
        return ok(new JsonObject());
    }

    private StubServer.Reply dismissGroup(JsonObject data, JsonObject me) {
        JsonObject group = group(str(data, "gid"));
        if (group == null) {
            return fail("103004", "群不存在");
        }
        // Only the creator can dismiss. Managers get the same refusal as other members.
        if (!loginId(me).equals(str(group, "creator"))) {
            return fail("103001", "只有群主可以解散群");
        }
        store.groups.remove(str(group, "group_id"));
        return ok(new JsonObject());
    }

    private StubServer.Reply renameGroup(JsonObject data, JsonObject me) {
        JsonObject group = group(str(data, "gid"));
        // Any member may rename; non-members and unknown groups both get 103004.
        if (group == null || !isMember(group, me)) {
            return fail("103004", "不是群成员");
        }
        if (isEmpty(str(data, "name"))) {
            return fail("103001", "群名称不能为空");
        }
        group.addProperty("group_name", str(data, "name"));
        touch(group);
        return ok(groupBean(group));
    }

    private StubServer.Reply groupList(JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonObject group : store.groups.values()) {
            // Only groups the user is a member of are listed, in the map's iteration order.
            if (isMember(group, me)) {
                list.add(groupBean(group));
            }
        }
        return ok(object("groupList", list));
    }

    private StubServer.Reply groupMembers(String gid) {
        JsonObject group = group(gid);
        if (group == null) {
            return fail("103004", "群不存在");
        }
        // The member list is parsed back out of groupBean's JSON string, so it matches groupinfo's
        // userListJson.
        return ok(object("data", JsonParser.parseString(str(groupBean(group), "userListJson"))));
    }

    private StubServer.Reply groupInfo(String gid) {
        JsonObject group = group(gid);
        return group == null ? fail("103004", "群不存在") : ok(groupBean(group));
    }

    private StubServer.Reply modifyManagers(JsonObject data, JsonObject me) {
        JsonObject group = group(str(data, "gid"));
        if (group == null) {
            return fail("103004", "群不存在");
        }
        if (!loginId(me).equals(str(group, "creator"))) {
            return fail("103001", "只有群主可以设置管理员");
        }
        JsonArray managers = group.getAsJsonArray("managers");
        // Additions are checked first. An unknown id fails the request before any removal happens.
        if (!addMembers(managers, array(data, "managers_add"))) {
            return fail("103004", "联系人不存在");
        }
        // Unknown ids in managers_remove are ignored instead of refused.
        for (JsonElement id : array(data, "managers_remove")) {
            JsonObject user = store.user(id.getAsString());
            if (user != null) {
                Store.remove(managers, loginId(user));
            }
        }
        touch(group);
        return ok(new JsonObject());
    }

    private StubServer.Reply modifyMembers(JsonObject data, JsonObject me) {
        JsonObject group = group(str(data, "gid"));
        if (group == null) {
            return fail("103004", "群不存在");
        }
        // Managers and the creator may change members; plain members may not.
        if (!isManager(group, me)) {
            return fail("103001", "只有群主和管理员可以修改成员");
        }
        JsonArray members = group.getAsJsonArray("members");
        if (!addMembers(members, array(data, "members_add"))) {
            return fail("103004", "联系人不存在");
        }
        for (JsonElement id : array(data, "members_remove")) {
            JsonObject user = store.user(id.getAsString());
            // The creator can never be removed. A removed member also loses his place among the
            // managers.
            if (user != null && !loginId(user).equals(str(group, "creator"))) {
                Store.remove(members, loginId(user));
                Store.remove(group.getAsJsonArray("managers"), loginId(user));
            }
        }
        touch(group);
        return ok(new JsonObject());
    }

    /** Only the owner and the managers may mention everyone. */
    private StubServer.Reply mention(String gid, JsonObject me, boolean send) {
        JsonObject group = group(gid);
        if (group == null || !isMember(group, me)) {
            return fail("103004", "不是群成员");
        }
        // authority is 1 for the creator and managers, 0 for other members. Only mention_all
        // (send) turns a 0 into a refusal.
        boolean allowed = isManager(group, me);
        if (send && !allowed) {
            return fail("103001", "没有@所有人的权限");
        }
        return ok(object("authority", allowed ? 1 : 0));
    }

    // ================================================================== group files

    /** Files uploaded to a receiver (group), newest first; page counts from 1. */
    private StubServer.Reply fileList(JsonObject data) {
        String receiver = str(data, "receiver");
        List<JsonObject> list = new ArrayList<>();
        for (Store.StoredFile file : store.files.values()) {
            if (receiver != null && receiver.equals(str(file.meta, "receiver"))) {
                // Each match is put in front of the ones found before, so the list runs in the
                // reverse of the files map's iteration order.
                list.add(0, file.meta);
            }
        }
        JsonArray files = new JsonArray();
        // Pages count from 1 (0 or none is the first); page_size defaults to 20. total counts
        // every matching file before paging.
        for (JsonObject meta : page(list, Math.max(number(str(data, "page"), 1) - 1, 0), number(str(data, "page_size"), 20))) {
            files.add(meta.deepCopy());
        }
        // The entries are deep copies of the stored metadata.
        return ok(object("file_list", files, "total", list.size()));
    }

    private StubServer.Reply deleteFile(String fileId, JsonObject me) {
        Store.StoredFile file = fileId == null ? null : store.files.get(fileId);
        if (file == null) {
            return fail("103004", "文件不存在");
        }
        // Only the uploader, recorded as sender, may delete a file or change its expiration.
        if (!loginId(me).equals(str(file.meta, "sender"))) {
            return fail("103001", "只能删除自己上传的文件");
        }
        store.files.remove(fileId);
        return ok(new JsonObject());
    }

    private StubServer.Reply fileExpiration(String fileId, String days, JsonObject me) {
        Store.StoredFile file = fileId == null ? null : store.files.get(fileId);
        if (file == null) {
            return fail("103004", "文件不存在");
        }
        if (!loginId(me).equals(str(file.meta, "sender"))) {
            return fail("103001", "只能修改自己上传的文件");
        }
        // The interval is read as a number, with the fraction dropped and 90 when missing or
        // unparsable, and stored as text.
        file.meta.addProperty("expiration", String.valueOf(number(days, 90)));
        return ok(new JsonObject());
    }

    // ================================================================== settings

    /** notify.get / notify.set: a mute switch per chat (type + muteId); code 200 on success. */
    private StubServer.Reply mute(JsonObject data, JsonObject me, boolean set) {
        if (store.user(str(data, "userId")) != me) {
            return fail("103001", "只能设置本人的消息提醒");
        }
        // Mutes are kept per user under "type/muteId", so the same muteId under two types is two
        // switches.
        String key = str(data, "type") + "/" + str(data, "muteId");
        Map<String, Integer> mutes = store.mutes.computeIfAbsent(loginId(me), id -> new HashMap<>());
        if (set) {
            mutes.put(key, number(str(data, "isMuted"), 0));
            return ok(object("code", 200));
        }
        // A chat never set reads as 0, not muted.
        return ok(object("code", 200, "isMuted", mutes.getOrDefault(key, 0)));
    }

    /** notify.global.*: global, groupChat, normalChat, subscription (1 = muted). */
    private StubServer.Reply globalNotify(JsonObject data, JsonObject me, boolean set) {
        if (store.user(str(data, "userId")) != me) {
            return fail("103001", "只能设置本人的消息提醒");
        }
        // A user's first request, get or set, creates the record with all four switches at 0.
        JsonObject settings = store.globalNotify.computeIfAbsent(loginId(me),
                id -> object("global", 0, "groupChat", 0, "normalChat", 0, "subscription", 0));
        if (set) {
            // A set writes all four keys, and each missing one becomes 0. Sending only global=1
            // therefore turns the other three back to 0.
            for (String key : new String[]{"global", "groupChat", "normalChat", "subscription"}) {
                settings.addProperty(key, number(str(data, key), 0));
            }
        }
        // The copy carries code 200 without adding it to the stored settings.
        JsonObject result = settings.deepCopy();
        result.addProperty("code", 200);
        return ok(result);
    }

    /** company.setting: the settings (CompanySetting) of each of the user's companies ({root}: this server). */
    private StubServer.Reply companySettings(JsonObject me, String root) {
        JsonArray companies = new JsonArray();
        for (String companyId : store.userCompanies(me)) {
            JsonObject company = store.company(companyId);
            companies.add(object("company_id", companyId, "company_name", str(company, "company_name"),
                    "show_type", company.get("show_type").getAsInt(), "pics", str(company, "pics").replace("{root}", root)));
        }
        return ok(object("companys", companies));
    }

    /** A company's home page config; HomePageCustomApi saves it only with err_code S000. */
    private StubServer.Reply homePage(String companyId, JsonObject me, String root) {
        JsonObject company = store.company(companyId);
        // The company must exist and be one of the user's. A missing company and a foreign company
        // give the same 103004.
        if (company == null || !store.userCompanies(me).contains(companyId)) {
            return fail("103004", "单位不存在");
        }
        if (!company.has("home_page")) {
            return fail("103004", "单位没有首页配置");
        }
        // The config is turned into text, "{root}" is replaced everywhere and the text is parsed
        // again. This gives a fresh object, so the stored home_page keeps its placeholders.
        JsonObject config = JsonParser.parseString(company.getAsJsonObject("home_page").toString().replace("{root}", root)).getAsJsonObject();
        config.addProperty("org_id", companyId);
        // The second argument carries err_code S000, the only code HomePageCustomApi saves; the
        // message is left empty.
        return envelope(true, "S000", "", config);
    }

    /** The sub-apps of a company's group, by category (SubApplicationCategory with its "apps"); web apps' pages are here. */
    private StubServer.Reply subApps(JsonObject data, JsonObject me, String root) {
        String companyId = str(data, "company_id");
        if (!store.userCompanies(me).contains(companyId)) {
            return fail("103001", "不属于该单位");
        }
        JsonArray categories = new JsonArray();
        for (JsonObject category : store.subappCategories) {
            // A category is returned only when both company_id and group_id match. A missing
            // group_id in the request is compared as "".
            if (companyId.equals(str(category, "company_id")) && nullToEmpty(str(data, "group_id")).equals(str(category, "group_id"))) {
                JsonObject bean = category.deepCopy();
                bean.remove("company_id");
                bean.remove("group_id");
                bean.addProperty("subAppGroupId", str(category, "group_id"));
                for (JsonElement app : bean.getAsJsonArray("apps")) {
                    if (app.getAsJsonObject().has("subAppUrl")) {
                        // Only apps with a subAppUrl get the root put in front of it; the rest are
                        // copied as stored.
                        app.getAsJsonObject().addProperty("subAppUrl", root + str(app.getAsJsonObject(), "subAppUrl"));
                    }
                }
                categories.add(bean);
            }
        }
        return ok(object("categories", categories));
    }

    // ================================================================== device management

    private JsonObject device(String jid, String deviceId) {
        for (JsonObject device : store.devices) {
            // A device matches only when both its id and its jid match, so one device id can be on
            // record once for each user.
            if (deviceId != null && deviceId.equals(str(device, "device_id")) && jid.equals(str(device, "jid"))) {
                return device;
            }
        }
        return null;
    }

    private int boundCount(String jid) {
        int count = 0;
        for (JsonObject device : store.devices) {
            // Only devices with bind_state 1 count toward the limit; 2 means not bound.
            if (jid.equals(str(device, "jid")) && device.get("bind_state").getAsInt() == 1) {
                count++;
            }
        }
        return count;
    }

    /** Lock and clean commands of a user, and whether this device is bound to him (1) or not (2). */
    private StubServer.Reply deviceStatus(String jid, String deviceSn) {
        JsonObject user = store.user(jid);
        if (user == null) {
            return fail("103017", "用户不存在");
        }
        // The first status request for a user creates his record with no lock or clean command
        // pending (0).
        JsonObject status = store.deviceStatus.computeIfAbsent(loginId(user),
                id -> object("jid", id, "lock_status", 0, "clean_status", 0));
        JsonObject device = device(loginId(user), deviceSn);
        JsonObject result = object(
                "lock_status", status.get("lock_status").getAsInt(),
                "lock_session_id", nullToEmpty(str(status, "lock_session_id")),
                "clean_status", status.get("clean_status").getAsInt(),
                "clean_session_id", nullToEmpty(str(status, "clean_session_id")),
                "bind_status", device != null ? device.get("bind_state").getAsInt() : 2,
                "bind_session_id", nullToEmpty(str(status, "bind_session_id")));
        return ok(result);
    }

    /** The app reports the commands it carried out by their session ids. */
    private StubServer.Reply updateDeviceStatus(JsonObject data) {
        // Every user's record is scanned, and the session id alone picks the command. Lock 1 (lock
        // asked) becomes 2, unlock 3 becomes 0, and clean goes back to 0.
        for (JsonObject status : store.deviceStatus.values()) {
            String lock = str(status, "lock_session_id");
            // The two lock checks cannot both fire: after 1 turns into 2, the check for 3 no
            // longer matches.
            if (!isEmpty(lock) && lock.equals(str(data, "lock_session_id")) && status.get("lock_status").getAsInt() == 1) {
                status.addProperty("lock_status", 2);
            }
            if (!isEmpty(lock) && lock.equals(str(data, "lock_session_id")) && status.get("lock_status").getAsInt() == 3) {
                status.addProperty("lock_status", 0);
            }
            String clean = str(status, "clean_session_id");
            if (!isEmpty(clean) && clean.equals(str(data, "clean_session_id"))) {
                status.addProperty("clean_status", 0);
            }
        }
        return ok(new JsonObject());
    }

    /**
     * The administrator's command for a user's devices (the MDM console, not the app): lockDevice
     * asks for a lock (1), unlockDevice for an unlock (3), deleteData for a clean (1); each under a
     * new session id, which the app reports back when it has carried the command out.
     */
    StubServer.Reply mdmCommand(String jid, String operation) {
        JsonObject user = store.user(jid);
        if (user == null) {
            return fail("103017", "用户不存在");
        }
        JsonObject status = store.deviceStatus.computeIfAbsent(loginId(user),
                id -> object("jid", id, "lock_status", 0, "clean_status", 0));
        // Each command gets a new UUID, so a report for an older command of the same kind no
        // longer matches.
        String session = java.util.UUID.randomUUID().toString();
        if ("lockDevice".equals(operation) || "unlockDevice".equals(operation)) {
            // A lock or unlock replaces any lock command still pending. Its session id is replaced
            // too, so only the newest can be reported as done.
            status.addProperty("lock_status", "lockDevice".equals(operation) ? 1 : 3);
            status.addProperty("lock_session_id", session);
        } else if ("deleteData".equals(operation)) {
            status.addProperty("clean_status", 1);
            status.addProperty("clean_session_id", session);
        } else {
            return fail("103001", "不支持的操作: " + operation);
        }
        // A copy is returned, so the caller cannot change the stored status.
        return ok(status.deepCopy());
    }

    /** A device the app signed in on; it is bound while the user has fewer than bind_max_num. */
    private StubServer.Reply syncDevice(JsonObject data, JsonObject me) {
        String deviceId = str(data, "device_sn");
        if (isEmpty(deviceId)) {
            return fail("103001", "缺少设备号");
        }
        // Without a user, the device is filed under "" and can never be bound.
        String jid = me != null ? loginId(me) : "";
        JsonObject device = device(jid, deviceId);
        if (device == null) {
            device = object("jid", jid, "device_id", deviceId,
                    "bind_state", me != null && boundCount(jid) < store.bindMaxNum ? 1 : 2);
            store.devices.add(device);
        }
        // Only the fields sent are copied, so a partial sync leaves the earlier values in place.
        for (String field : new String[]{"device_name", "device_brand", "device_model", "device_os", "app_version", "last_login_time"}) {
            if (data.has(field)) {
                device.addProperty(field, str(data, field));
            }
        }
        return ok(new JsonObject());
    }

    /** The user's devices; the asking one is current, and listed unbound when not yet known. */
    private StubServer.Reply deviceList(String jid, String deviceSn) {
        JsonObject user = store.user(jid);
        if (user == null) {
            return fail("103017", "用户不存在");
        }
        JsonArray devices = new JsonArray();
        boolean current = false;
        for (JsonObject device : store.devices) {
            if (loginId(user).equals(str(device, "jid"))) {
                JsonObject bean = device.deepCopy();
                bean.remove("jid");
                // is_current is 1 for the device the request named. The stored jid is taken off
                // the copy.
                bean.addProperty("is_current", str(device, "device_id").equals(deviceSn) ? 1 : 0);
                current |= str(device, "device_id").equals(deviceSn);
                devices.add(bean);
            }
        }
        if (!current && !isEmpty(deviceSn)) {
            // A device the user has no record of is still listed, as current and not bound, so the
            // app can offer to bind it.
            devices.add(object("device_id", deviceSn, "bind_state", 2, "is_current", 1));
        }
        // bind_max_num is sent as a string.
        return ok(object("bind_max_num", String.valueOf(store.bindMaxNum), "devices", devices));
    }

    private StubServer.Reply bindDevice(String jid, String deviceId, boolean bind) {
        JsonObject user = store.user(jid);
        // An empty device id gets the same 103017 as an unknown user.
        if (user == null || isEmpty(deviceId)) {
            return fail("103017", "用户不存在");
        }
        JsonObject device = device(loginId(user), deviceId);
        // Unbinding a device with no record fails, while binding one creates its record below.
        if (device == null && !bind) {
            return fail("103004", "设备不存在");
        }
        boolean bound = device != null && device.get("bind_state").getAsInt() == 1;
        // The limit applies only to binding a device that is not bound yet. Binding an already
        // bound device again succeeds even at the limit.
        if (bind && !bound && boundCount(loginId(user)) >= store.bindMaxNum) {
            return fail("103001", "绑定设备数已达上限");
        }
        if (device == null) {
            device = object("jid", loginId(user), "device_id", deviceId);
            store.devices.add(device);
        }
        // The state is set last, after the limit check, so a refused bind changes nothing.
        device.addProperty("bind_state", bind ? 1 : 2);
        return ok(new JsonObject());
    }

    // ================================================================== helpers

    /**
     * Opens a 3DES text the way the app seals it (SecurityUtils.encrypt): key = the first 24
     * characters of the lower-case MD5 of the passphrase, DESede/ECB/PKCS5Padding, Base64.
     * Null when it is not such a text holding a JSON object.
     */
    static JsonObject open(String passphrase, String sealed) {
        try {
            // Any failure (bad Base64, wrong key, bad padding, bad JSON) is caught and gives null,
            // as does JSON that is not an object.
            JsonElement element = JsonParser.parseString(openText(passphrase, sealed));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The text inside such a 3DES text, null when it is not one. */
    static String openText(String passphrase, String sealed) {
        if (isEmpty(sealed) || passphrase == null) {
            return null;
        }
        try {
            // The 24 hex characters are used directly as the 24 bytes of the DESede key, not
            // decoded from hex.
            byte[] key = Store.md5(passphrase).substring(0, 24).getBytes(StandardCharsets.US_ASCII);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            // The MIME decoder skips line breaks inside the Base64 text.
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** {k1: v1, k2: v2, ...}; values may be JSON elements, strings, numbers, booleans or null. */
    static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        // Arguments are read as key, value pairs: an even count is needed, with String keys.
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else {
                // null is stored as a JSON null. Any other object, for example a Long inside a
                // string, is stored as its toString() text.
                object.addProperty(key, value == null ? null : value.toString());
            }
        }
        return object;
    }

    static <T> List<T> page(List<T> list, int page, int size) {
        // Page counts from 0, and sizes below 1 count as 1. With 45 entries and size 20, page 1
        // gives entries 20 to 39, page 2 gives 40 to 44 and page 3 is empty. The result is a new
        // list, separate from the input.
        int from = Math.min(Math.max(page, 0) * Math.max(size, 1), list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + Math.max(size, 1), list.size())));
    }

    static int number(String text, int fallback) {
        try {
            // The text is trimmed and parsed as a double, and the fraction is dropped, so "2.9"
            // gives 2. Null or non-numeric text gives the fallback.
            return text == null ? fallback : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String first(String ids) {
        // "a, b" gives "a", and text without a comma is returned trimmed.
        return ids == null ? null : ids.split(",")[0].trim();
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
