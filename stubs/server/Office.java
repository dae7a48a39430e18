// Stand-in for the app's backend (which can't be had), written from the app's calls: the requests
// that are not RuixinHttp actions, or that share one path - schedules (RXTODOManager through
// ScheduleApi, App.Schedule_v2_CURD.*) and missions (MissionApi, App.Tasks_CURD.*) on biz/towork/,
// the backlog platform of PlatformApi (client/...) and of the backlog sub-app's ServiceEngine
// (umapp/...), the statistics event upload (CommonApi through
// PlatformApi.statisticReport), file upload and download of FileTransfer (core/rxfilex/...), the
// IAM staff-id sign-in of LoginTask and password change of PasswordManager (daltalix RestClient),
// HSE reports (biz/hse), and the client SDK config RXMailServiceEngine probes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static server.Actions.isEmpty;
import static server.Actions.nullToEmpty;
import static server.Actions.number;
import static server.Actions.object;
import static server.Actions.page;
import static server.StubServer.fail;
import static server.StubServer.invalidSession;
import static server.StubServer.ok;
import static server.StubServer.restful;
import static server.Store.array;
import static server.Store.loginId;
import static server.Store.str;

/**
 * Answers StubServer's requests for schedules, missions, the backlog platform and sub-app,
 * statistics events, HSE reports, files, IAM and the SDK config, keeping records in the shared
 * Store given to the constructor so later requests see earlier changes. Most entry points first
 * resolve the caller's token to a Store.Session and refuse the request without one; hse, iam,
 * sdkConfig and downloads of public files skip that check. Each then dispatches on a service name
 * from the path, query or body and answers in its caller's envelope: ok/fail, restful
 * code/message/data, the HSE status envelope or upload result codes.
 */
class Office {

    /**
     * The one Store every handler reads and changes in place: schedules and missions are added,
     * removed and edited as JsonObjects, so a later request sees what an earlier one did.
     */
    private final Store store;

    Office(Store store) {
        this.store = store;
    }

    // ================================================================== biz/towork/

    /**
     * The service is named in the query (RequestMethodRouter's task URLs) or in request_data
     * (RXTODOManager); the session comes in the form's rx_token, or in request_data's.
     */
    StubServer.Reply towork(StubServer.Request request) {
        // request_data is read for every service; a service name in the query takes precedence
        // over one in it, and when both are missing the null becomes "" in the switch and ends in
        // the default 103001 reply.
        JsonObject data = request.data();
        String service = request.query.get("service");
        if (service == null) {
            service = str(data, "service");
        }
        // The form's rx_token is tried first and request_data's only when that gives no session;
        // no session from either answers invalidSession before any service runs.
        Store.Session session = store.session(request.form("rx_token"));
        if (session == null) {
            session = store.session(str(data, "rx_token"));
        }
        if (session == null) {
            return invalidSession();
        }
        // me is the session's user object; records below are tied to it by loginId, stored as
        // account_id on schedules and as admin_id, executors or copies on missions.
        JsonObject me = session.user;
        switch (nullToEmpty(service)) {
            case "App.Schedule_v2_CURD.Insert":
                return saveSchedule(data, me, null);
            case "App.Schedule_v2_CURD.Update": {
                JsonObject schedule = schedule(str(data, "todo_id"), me);
                return schedule == null ? fail("103004", "日程不存在") : saveSchedule(data, me, schedule);
            }
            case "App.Schedule_v2_CURD.Delete": {
                JsonObject schedule = schedule(str(data, "todo_id"), me);
                if (schedule == null) {
                    return fail("103004", "日程不存在");
                }
                store.schedules.remove(schedule);
                return ok(new JsonObject());
            }
            case "App.Schedule_v2_CURD.GetList":
                return dayList(data, me);
            case "App.Schedule_v2_CURD.GetHomeList":
                return homeList(data, me);
            case "App.Tasks_CURD.GetList":
                return missionList(me);
            case "App.Tasks_CURD.Get": {
                JsonObject mission = mission(str(data, "task_id"), me);
                return mission == null ? fail("103004", "任务不存在") : ok(missionBean(mission, me));
            }
            case "App.Tasks_CURD.Insert":
                return createMission(data, me);
            case "App.Tasks_CURD.UpdateComplete":
                return completeMission(data, me);
            default:
                return fail("103001", "不支持的服务: " + service);
        }
    }

    // ------------------------------------------------------------------ schedules

    private JsonObject schedule(String todoId, JsonObject me) {
        for (JsonObject schedule : store.schedules) {
            if (schedule.get("todo_id").getAsString().equals(todoId) && loginId(me).equals(str(schedule, "account_id"))) {
                return schedule;
            }
        }
        return null;
    }

    /**
     * Insert or update from RXTODOManager's map: values are strings, notification_array the JSON
     * array of reminder times (milliseconds); times may also come as yyyyMMddHHmm.
     */
    private StubServer.Reply saveSchedule(JsonObject data, JsonObject me, JsonObject schedule) {
        // Every element of notification_array goes through millis; a value that is not a JSON
        // array, an element that is not a primitive, or text millis cannot read throws a
        // RuntimeException that the catch turns into one format error.
        JsonArray times = new JsonArray();
        try {
            for (JsonElement time : JsonParser.parseString(nullToEmpty(str(data, "notification_array"))).getAsJsonArray()) {
                times.add(millis(time.getAsString()));
            }
        } catch (RuntimeException e) {
            return fail("103001", "提醒时间格式错误");
        }
        // An array "[]" parses but stops here, as does a missing title.
        if (times.size() == 0 || isEmpty(str(data, "title"))) {
            return fail("103001", "日程缺少标题或提醒时间");
        }
        if (schedule == null) {
            schedule = new JsonObject();
            schedule.addProperty("todo_id", store.nextId());
            schedule.addProperty("create_time", isEmpty(str(data, "create_time")) ? System.currentTimeMillis() : millis(str(data, "create_time")));
            store.schedules.add(schedule);
        }
        // From here on, insert and update write alike: account_id is set to the caller each time,
        // and notification_times replaces the whole earlier list.
        schedule.addProperty("account_id", loginId(me));
        schedule.add("notification_times", times);
        // Without explicit first or last alert times they are the first and last entries in the
        // order sent, not the smallest and largest: times [300, 100] give first_alert_time 300 and
        // last_alert_time 100.
        schedule.addProperty("first_alert_time", isEmpty(str(data, "first_alert_time")) ? times.get(0).getAsLong() : millis(str(data, "first_alert_time")));
        schedule.addProperty("last_alert_time", isEmpty(str(data, "last_alert_time")) ? times.get(times.size() - 1).getAsLong() : millis(str(data, "last_alert_time")));
        // These numbers are stored through number with 0 as its fallback.
        schedule.addProperty("type", number(str(data, "type"), 0));
        schedule.addProperty("content_id", number(str(data, "content_id"), 0));
        schedule.addProperty("enable_outer_share", number(str(data, "enable_outer_share"), 0));
        // These text fields are written only when the request has the key, so an update that
        // leaves out remark keeps the stored remark.
        for (String field : new String[]{"task_time_range", "title", "source", "pubsub_name", "share_summary", "share_pic",
                "pubsub_avatar", "meeting_id", "event_id_array", "remark"}) {
            if (data.has(field)) {
                schedule.addProperty(field, str(data, field));
            }
        }
        return ok(scheduleBean(schedule));
    }

    /** A schedule as RXTODOManager reads it; notification_array is a bracketed list. */
    private static JsonObject scheduleBean(JsonObject schedule) {
        // Numeric fields not set on a schedule come out as 0, and notification_array is sent as
        // the text of the stored array, for example "[100,200]", not as a JSON array.
        JsonObject bean = object(
                "todo_id", schedule.get("todo_id").getAsLong(),
                "type", schedule.has("type") ? schedule.get("type").getAsInt() : 0,
                "first_alert_time", schedule.get("first_alert_time").getAsLong(),
                "content_id", schedule.has("content_id") ? schedule.get("content_id").getAsInt() : 0,
                "create_time", schedule.get("create_time").getAsLong(),
                "notification_array", schedule.getAsJsonArray("notification_times").toString(),
                "last_alert_time", schedule.get("last_alert_time").getAsLong(),
                "account_id", str(schedule, "account_id"),
                "enable_outer_share", schedule.has("enable_outer_share") ? schedule.get("enable_outer_share").getAsInt() : 0);
        // Each text field is sent even when the schedule never had it, with nullToEmpty turning a
        // null from str into "".
        for (String field : new String[]{"task_time_range", "title", "source", "pubsub_name", "share_summary", "share_pic",
                "pubsub_avatar", "meeting_id", "event_id_array", "remark"}) {
            bean.addProperty(field, nullToEmpty(str(schedule, field)));
        }
        return bean;
    }

    /** The user's schedules with a reminder in [from, to), by their first such reminder. */
    private List<JsonObject> schedulesBetween(JsonObject me, long from, long to) {
        // list and keys stay parallel: keys holds each kept schedule's sort time, and a new
        // schedule is inserted after every key less than or equal to its own, so the list stays
        // ascending and equal times keep store order.
        List<JsonObject> list = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        for (JsonObject schedule : store.schedules) {
            if (!loginId(me).equals(str(schedule, "account_id"))) {
                continue;
            }
            // Only the first reminder in array order that falls in [from, to) counts, and the
            // break keeps a schedule from appearing twice: times [500, 200] with range [0, 1000)
            // sort that schedule at 500, not 200.
            for (JsonElement time : schedule.getAsJsonArray("notification_times")) {
                long at = time.getAsLong();
                if (at >= from && at < to) {
                    int index = 0;
                    while (index < keys.size() && keys.get(index) <= at) {
                        index++;
                    }
                    keys.add(index, at);
                    list.add(index, schedule);
                    break;
                }
            }
        }
        return list;
    }

    /** GetList: the day that ends at last_alert_time, perpage to a page (page counts from 1). */
    private StubServer.Reply dayList(JsonObject data, JsonObject me) {
        long end;
        try {
            // last_alert_time must be a whole number of milliseconds; a missing or non-numeric
            // value gives the 103001 reply.
            end = Long.parseLong(nullToEmpty(str(data, "last_alert_time")));
        } catch (NumberFormatException e) {
            return fail("103001", "缺少日期");
        }
        // The day is the 86 400 000 ms before end with end itself excluded, so end = 86 400 000
        // covers reminders 0 through 86 399 999.
        List<JsonObject> day = schedulesBetween(me, end - 24 * 3600_000L, end);
        JsonArray items = new JsonArray();
        // page is 1-based in the request and turned into the 0-based index page() takes, never
        // below 0; perpage defaults to 20, and total counts the whole day, not the page.
        for (JsonObject schedule : page(day, Math.max(number(str(data, "page"), 1) - 1, 0), number(str(data, "perpage"), 20))) {
            items.add(scheduleBean(schedule));
        }
        return ok(object("items", items, "total", day.size()));
    }

    /**
     * GetHomeList: with notification_array, the month of its first time; without, what is to
     * come from today on.
     */
    private StubServer.Reply homeList(JsonObject data, JsonObject me) {
        // from starts as now and only moves in the notification_array case; to is the exclusive
        // end of the window.
        Calendar from = Calendar.getInstance();
        Calendar to;
        if (!isEmpty(str(data, "notification_array"))) {
            JsonArray times = JsonParser.parseString(str(data, "notification_array")).getAsJsonArray();
            // The month comes from the first element only: a time on day 17 moves from to day 1 of
            // that month, and to becomes midnight of day 1 of the following month.
            from.setTimeInMillis(times.get(0).getAsLong());
            from.set(Calendar.DAY_OF_MONTH, 1);
            to = startOfDay(from);
            to.add(Calendar.MONTH, 1);
        } else {
            to = Calendar.getInstance();
            // Without a given time the window runs from midnight today to this moment 100 years
            // ahead, in effect everything from today on.
            to.add(Calendar.YEAR, 100);
        }
        JsonArray items = new JsonArray();
        // startOfDay trims from to midnight here; in the first branch from is already on day 1 and
        // to was built from that same midnight.
        for (JsonObject schedule : schedulesBetween(me, startOfDay(from).getTimeInMillis(), to.getTimeInMillis())) {
            items.add(scheduleBean(schedule));
        }
        return ok(object("items", items));
    }

    private static Calendar startOfDay(Calendar calendar) {
        // Works on a clone so the caller's Calendar keeps its time; without it, to.add(MONTH) in
        // homeList would move from as well.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** Milliseconds, or yyyyMMddHHmm as TODOCreateActivity formats some times. */
    private static long millis(String text) {
        // After trimming, exactly 12 characters are read as yyyyMMddHHmm in the default time zone;
        // anything else must be a plain long or Long.parseLong throws NumberFormatException, so a
        // 12-digit millisecond count is taken as the date form.
        String value = text.trim();
        if (value.length() == 12) {
            try {
                return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse(value).getTime();
            } catch (ParseException e) {
                // Rethrown unchecked so saveSchedule's RuntimeException catch turns it into the
                // format error.
                throw new IllegalArgumentException(e);
            }
        }
        return Long.parseLong(value);
    }

    // ------------------------------------------------------------------ missions

    private JsonObject mission(String taskId, JsonObject me) {
        // Matches task_id as text and only among missions the caller is involved in, so other
        // users' missions read as not existing.
        for (JsonObject mission : store.missions) {
            if (mission.get("task_id").getAsString().equals(taskId) && involved(mission, me)) {
                return mission;
            }
        }
        return null;
    }

    private static boolean involved(JsonObject mission, JsonObject me) {
        // Involved means creator (admin_id), executor or copy recipient, each checked against
        // loginId(me).
        return loginId(me).equals(str(mission, "admin_id")) || Store.contains(array(mission, "executors"), loginId(me))
                || Store.contains(array(mission, "copies"), loginId(me));
    }

    /** A mission as MissionApi reads it, seen by the given user. */
    private JsonObject missionBean(JsonObject mission, JsonObject me) {
        JsonArray executors = array(mission, "executors");
        JsonArray completed = array(mission, "completed_by");
        boolean creator = loginId(me).equals(str(mission, "admin_id"));
        boolean executor = Store.contains(executors, loginId(me));
        // A mission with no task_state reads as STATE_UNDONE.
        String state = nullToEmpty(str(mission, "task_state")).isEmpty() ? "STATE_UNDONE" : str(mission, "task_state");
        // An executor sees his own part in is_complete, everyone else the mission's state: with
        // executors [a, b] and completed_by [a], a sees STATE_COMPLETED, b STATE_UNDONE and a
        // creator who is not an executor the task_state; members_complete_total is then the text
        // {"members":2,"completed":1}.
        String mine = executor ? (Store.contains(completed, loginId(me)) ? "STATE_COMPLETED" : "STATE_UNDONE") : state;
        return object(
                "task_id", mission.get("task_id").getAsLong(),
                "subject", str(mission, "subject"),
                "admin_id", str(mission, "admin_id"),
                "admin_username", str(store.user(str(mission, "admin_id")), "real_name"),
                "task_type_name", str(mission, "task_type_name"),
                "task_type_alias", str(mission, "task_type_alias"),
                "task_state", state,
                "major_alias", nullToEmpty(str(mission, "major_alias")),
                "is_complete", mine,
                "members_complete_total", object("members", executors.size(), "completed", completed.size()).toString(),
                "members_dynamic_total", String.valueOf(number(str(mission, "dynamics"), 0)),
                "view_source", nullToEmpty(str(mission, "view_source")),
                "stime", mission.get("stime").getAsLong(),
                "etime", mission.get("etime").getAsLong(),
                "ctime", mission.get("ctime").getAsLong(),
                "is_creator", creator,
                "is_executor", executor);
    }

    private StubServer.Reply missionList(JsonObject me) {
        // Every mission the caller is involved in, in store order, with no paging.
        JsonArray items = new JsonArray();
        for (JsonObject mission : store.missions) {
            if (involved(mission, me)) {
                items.add(missionBean(mission, me));
            }
        }
        return ok(object("items", items));
    }

    /** A new mission of the user, a week long, run by the executors given (login ids of users). */
    private StubServer.Reply createMission(JsonObject data, JsonObject me) {
        if (isEmpty(str(data, "subject"))) {
            return fail("103001", "任务主题不能为空");
        }
        JsonArray executors = new JsonArray();
        // Each executor must name an existing user; the first unknown one ends the request before
        // anything is stored, and known ones are stored by their loginId, whatever key store.user
        // matched them by.
        for (JsonElement executor : array(data, "executors")) {
            JsonObject user = store.user(executor.getAsString());
            if (user == null) {
                return fail("103017", "用户不存在: " + executor.getAsString());
            }
            executors.add(loginId(user));
        }
        // An alias other than TYPE_TASK doubles as the type name; TYPE_TASK is named 任务.
        String alias = isEmpty(str(data, "task_type_alias")) ? "TYPE_TASK" : str(data, "task_type_alias");
        long now = System.currentTimeMillis();
        // stime and ctime are now and etime is 7 × 86 400 000 = 604 800 000 ms later; copies and
        // completed_by start empty and dynamics at 0.
        JsonObject mission = object("task_id", store.nextId(), "subject", str(data, "subject"), "admin_id", loginId(me),
                "task_type_alias", alias, "task_type_name", "TYPE_TASK".equals(alias) ? "任务" : alias,
                "major_alias", "", "view_source", "", "stime", now, "etime", now + 7 * 24 * 3600_000L, "ctime", now,
                "executors", executors, "copies", new JsonArray(), "completed_by", new JsonArray(), "dynamics", 0);
        store.missions.add(mission);
        return ok(missionBean(mission, me));
    }

    /** The creator sets the mission's state, an executor his own part of it. */
    private StubServer.Reply completeMission(JsonObject data, JsonObject me) {
        JsonObject mission = mission(str(data, "task_id"), me);
        if (mission == null) {
            return fail("103004", "任务不存在");
        }
        String state = str(data, "is_complete");
        // is_complete must be exactly STATE_COMPLETED or STATE_UNDONE.
        if (!"STATE_COMPLETED".equals(state) && !"STATE_UNDONE".equals(state)) {
            return fail("103001", "完成状态错误");
        }
        JsonArray completed = mission.getAsJsonArray("completed_by");
        // The creator branch is checked first, so a creator who is also an executor changes
        // task_state and not his own entry in completed_by.
        if (loginId(me).equals(str(mission, "admin_id"))) {
            mission.addProperty("task_state", state);
        } else if (Store.contains(array(mission, "executors"), loginId(me))) {
            // completed_by holds each executor at most once: completing again adds nothing, and
            // undoing removes the entry.
            if ("STATE_COMPLETED".equals(state) && !Store.contains(completed, loginId(me))) {
                completed.add(loginId(me));
            } else if ("STATE_UNDONE".equals(state)) {
                Store.remove(completed, loginId(me));
            }
        } else {
            // Copy recipients can read the mission but are refused here.
            return fail("103001", "抄送人不能修改任务状态");
        }
        // dynamics goes up by one on every accepted call, also when the state did not change, and
        // missionBean reports it as members_dynamic_total.
        mission.addProperty("dynamics", number(str(mission, "dynamics"), 0) + 1);
        return ok(missionBean(mission, me));
    }

    // ================================================================== client/ (backlog platform)

    /**
     * PlatformApi's form: rx_token, user_id, platform_code (several joined by ","), module_code,
     * category_code, page_no (from 0), page_size. Answered {"code":0,"message":"","data":{...}}.
     */
    StubServer.Reply platform(StubServer.Request request, String what) {
        // A missing or unknown rx_token gives code 103003 with null data, in the restful envelope
        // this section uses.
        Store.Session session = store.session(request.form("rx_token"));
        if (session == null) {
            return restful(103003, "非法token", null);
        }
        JsonObject me = session.user;
        // in the order named: callers take the first successful one
        Set<String> platforms = new LinkedHashSet<>(Arrays.asList(nullToEmpty(request.form("platform_code")).split(",")));
        String module = request.form("module_code");
        String category = request.form("category_code");
        JsonObject backlog = store.backlog;
        switch (what) {
            case "user/login": {
                JsonArray successful = new JsonArray();
                JsonArray failed = new JsonArray();
                // The set has already dropped repeated codes, so "a,b,a" is answered for a and b
                // once each.
                for (String code : platforms) {
                    JsonObject platform = find(backlog, "platforms", "platform_code", code);
                    if (platform == null) {
                        failed.add(object("platform_code", code, "platform_name", "", "message", "平台不存在"));
                    } else {
                        // instance_count counts the caller's items on that platform across every
                        // module and category.
                        successful.add(object("platform_code", code, "platform_name", str(platform, "platform_name"),
                                "instance_count", backlogOf(me, code, null, null).size()));
                    }
                }
                // Code 1 only when no named platform exists; some found and some not gives code 0
                // with both lists.
                if (successful.size() == 0) {
                    return restful(1, "没有可登录的平台", null);
                }
                return restful(0, "", object("successful_platforms", successful, "failed_platforms", failed));
            }
            case "backlog": {
                // Only the first named platform is listed; module_code and category_code narrow
                // the items when given.
                List<JsonObject> items = backlogOf(me, first(platforms), module, category);
                JsonArray list = new JsonArray();
                int size = number(request.form("page_size"), 20);
                // page_no counts from 0 and page_size defaults to 20; page_all is the count of all
                // matching items, not of the page.
                for (JsonObject item : page(items, number(request.form("page_no"), 0), size)) {
                    // Beans are deep copies, so dropping the owner, module_code and category_code
                    // keys and rewriting page_url leave the stored item as it was; the owner
                    // reappears as loginid.
                    JsonObject bean = item.deepCopy();
                    bean.remove("owner");
                    bean.remove("module_code");
                    bean.remove("category_code");
                    bean.addProperty("loginid", str(item, "owner"));
                    // a page_url "{root}..." is a page of this server
                    bean.addProperty("page_url", str(item, "page_url").replace("{root}", request.root));
                    list.add(bean);
                }
                return restful(0, "", object("backlog_list", list, "page_all", items.size()));
            }
            case "flow": // a flow_url "{root}..." is a page of this server
                // The selected entries are turned into text, every {root} in them is replaced, and
                // the text is parsed back, so the replacement reaches any field, not only
                // flow_url.
                return restful(0, "", object("flow_list", JsonParser.parseString(select(backlog, "flows", platforms, module, category,
                        "flow_icon", "flow_name", "flow_url").toString().replace("{root}", request.root))));
            case "module":
                // Modules are filtered by platform only; module and category are passed as null.
                return restful(0, "", object("module_list", select(backlog, "modules", platforms, null, null,
                        "module_id", "module_code", "module_name", "module_order", "platform_code")));
            default:
                return restful(404, "no such request: client/" + what, null);
        }
    }

    /** The user's backlog items on a platform, newest first, filtered by module and category. */
    private List<JsonObject> backlogOf(JsonObject me, String platform, String module, String category) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : store.backlog.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            // A null platform is compared as "", and an empty module or category accepts any item.
            if (loginId(me).equals(str(item, "owner")) && nullToEmpty(platform).equals(str(item, "platform_code"))
                    && (isEmpty(module) || module.equals(str(item, "module_code")))
                    && (isEmpty(category) || category.equals(str(item, "category_code")))) {
                items.add(item);
            }
        }
        // send_time is compared as text, descending, which is newest first only when the values
        // share one fixed-width format; List.sort is stable, so equal times keep store order.
        items.sort((a, b) -> str(b, "send_time").compareTo(str(a, "send_time")));
        return items;
    }

    /** Entries of a backlog list on the platforms (null: all) and module, with the given fields. */
    private static JsonArray select(JsonObject backlog, String list, Set<String> platforms, String module, String category, String... fields) {
        JsonArray result = new JsonArray();
        for (JsonElement element : backlog.getAsJsonArray(list)) {
            JsonObject entry = element.getAsJsonObject();
            // platforms null accepts every platform and an empty module or category any entry;
            // each named field is copied through str and the String form of addProperty.
            if ((platforms == null || platforms.contains(str(entry, "platform_code")))
                    && (isEmpty(module) || module.equals(str(entry, "module_code")))
                    && (isEmpty(category) || category.equals(str(entry, "category_code")))) {
                JsonObject bean = new JsonObject();
                for (String field : fields) {
                    bean.addProperty(field, str(entry, field));
                }
                result.add(bean);
            }
        }
        return result;
    }

    private static JsonObject find(JsonObject owner, String list, String field, String value) {
        // Returns the first entry whose field, read as text, equals value; no match gives null.
        for (JsonElement element : owner.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String first(Set<String> values) {
        // The first code in the order given.
        return values.isEmpty() ? "" : values.iterator().next();
    }

    // ================================================================== umapp/ (backlog sub-app)

    /** RXEncryptKeyUtils' seed: the key for index r is MD5(seed + r), its first 24 characters. */
    private static final String ENCRYPT_KEY_SEED = "YOUR_ENCRYPT_KEY_SEED";

    /**
     * The backlog sub-app's services (umapp.engine.ServiceEngine): the form of PlatformApi plus
     * each service's fields, answered {"code","message","data"}.
     */
    StubServer.Reply umapp(StubServer.Request request, String service) {
        // The token only has to belong to some session; which user it names is not used, and login
        // checks account and password on its own.
        if (store.session(request.form("rx_token")) == null) {
            return restful(103003, "非法token", null);
        }
        JsonObject backlog = store.backlog;
        switch (service) {
            case "login": {
                // the password is 3DES with the key of index r (CoreService.login)
                String key = Store.md5(ENCRYPT_KEY_SEED + nullToEmpty(request.form("r"))).substring(0, 24);
                String password = Actions.openText(key, request.form("password"));
                JsonObject user = store.user(request.form("account"));
                // A password openText cannot recover (null), an unknown account and an MD5
                // mismatch with pwd_md5 all give the same 103010 reply.
                if (user == null || password == null || !Store.md5(password).equals(str(user, "pwd_md5"))) {
                    return restful(103010, "账号或密码错误", null);
                }
                JsonObject platform = find(backlog, "platforms", "platform_code", nullToEmpty(request.form("platform_code")));
                if (platform == null) {
                    return restful(103004, "平台不存在", null);
                }
                // permittedPlats names only the one platform asked for.
                return restful(0, "", object("UserName", str(user, "real_name"), "hintMsg", "",
                        "permittedPlats", str(platform, "platform_code")));
            }
            case "tabInfo": {
                // The account must exist, but the list holds every platform, the same for each
                // user.
                JsonObject user = store.user(request.form("account"));
                if (user == null) {
                    return restful(103017, "用户不存在", null);
                }
                return restful(0, "", object("platforms", select(backlog, "platforms", null, null, null,
                        "platform_code", "platform_name")));
            }
            case "serviceInfo": {
                // the services whose version differs from the one the app has
                JsonArray known = new JsonArray();
                try {
                    // A missing or malformed services field leaves known empty, so every offered
                    // service is returned.
                    known = JsonParser.parseString(nullToEmpty(request.form("services"))).getAsJsonArray();
                } catch (RuntimeException e) {
                    // no services reported
                }
                JsonArray services = new JsonArray();
                for (JsonElement element : array(backlog, "services")) {
                    JsonObject offered = element.getAsJsonObject();
                    boolean current = false;
                    // A service counts as current when any reported entry has the same serviceCode
                    // and version: with the app reporting a at version 2, offered a at 2 and b at
                    // 1 give only b.
                    for (JsonElement have : known) {
                        current |= str(offered, "serviceCode").equals(str(have.getAsJsonObject(), "serviceCode"))
                                && str(offered, "version").equals(str(have.getAsJsonObject(), "version"));
                    }
                    if (!current) {
                        services.add(offered.deepCopy());
                    }
                }
                return restful(0, "", object("services", services));
            }
            default:
                return restful(404, "no such request: umapp/" + service, null);
        }
    }

    // ================================================================== statistics

    /** CommonApi.uploadStatisticReportRX: form fields with "event", the JSON array of events. */
    StubServer.Reply statisticEvent(StubServer.Request request) {
        // Only a valid rx_token is required; login_id, device_sn and client_type are stored as the
        // form gives them, not taken from the session.
        if (store.session(request.form("rx_token")) == null) {
            return restful(103003, "非法token", null);
        }
        JsonArray events;
        try {
            // A missing field or a value other than a JSON array gives 103001 and stores nothing.
            events = JsonParser.parseString(nullToEmpty(request.form("event"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return restful(103001, "event 格式错误", null);
        }
        // Each array element becomes one record; the reply's count is the size of all stored
        // events across requests, not of this batch.
        for (JsonElement event : events) {
            JsonObject record = object("login_id", request.form("login_id"), "device_sn", request.form("device_sn"),
                    "client_type", request.form("rx_client_type"), "event", event);
            store.statisticEvents.add(record);
        }
        return restful(0, "", object("count", store.statisticEvents.size()));
    }

    // ================================================================== biz/hse

    /**
     * HseMiddleWhatServiceHttpPost: a JSON envelope {"reqId","actionId","status","message","body":
     * {"interface","parameters"}} with the serviceName and deviceIdentifier headers; answered in
     * the same envelope, status "0" for success. A "report" needs a picture (fileData, BASE64).
     */
    StubServer.Reply hse(StubServer.Request request) {
        JsonObject body;
        try {
            // No session is checked here; the raw body is read as UTF-8 JSON and its body object
            // taken, and text that is not a JSON object gives status "1".
            body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("body");
        } catch (RuntimeException e) {
            return hseReply("1", "请求格式错误", null);
        }
        // serviceName is only copied into the stored report; dispatch goes by body.interface, and
        // only report is handled.
        String service = request.header("serviceName");
        if (!"report".equals(str(body, "interface"))) {
            return hseReply("1", "no such interface: " + str(body, "interface"), null);
        }
        JsonObject parameters = body.getAsJsonObject("parameters");
        byte[] data;
        try {
            // Text that is not valid BASE64 is treated as no picture, so it and a missing fileData
            // end in the same failure.
            data = Base64.getDecoder().decode(nullToEmpty(str(parameters, "fileData")));
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        if (data.length == 0) {
            return hseReply("1", "请选择图片或视频", null);
        }
        // The stored report is a copy of the parameters with fileData replaced by its decoded
        // size, so the picture bytes are not kept.
        JsonObject report = parameters.deepCopy();
        report.remove("fileData");
        report.addProperty("fileSize", data.length);
        report.addProperty("serviceName", service);
        report.addProperty("deviceIdentifier", request.header("deviceIdentifier"));
        report.addProperty("reportId", store.nextId());
        store.hseReports.add(report);
        return hseReply("0", "", object("reportId", report.get("reportId")));
    }

    private static StubServer.Reply hseReply(String status, String message, JsonElement body) {
        // reqId and actionId are 0 in every reply rather than taken from the request; a null body
        // is sent as {}.
        return StubServer.json(object("reqId", 0, "actionId", 0, "status", status, "message", message,
                "body", body == null ? new JsonObject() : body));
    }

    // ================================================================== files

    /**
     * FileTransfer.httpUpload: multipart with sessionid (the token), receiver, receivertype,
     * filetype, sender and the file. Answers {"result":0,"fileid":...}; result 1 is a refused
     * session, 3 a missing file.
     */
    StubServer.Reply upload(StubServer.Request request) {
        // The session comes from the multipart field sessionid; result 1 means no session, 3 no
        // part named file with a filename.
        Store.Session session = store.session(request.form("sessionid"));
        if (session == null) {
            return StubServer.json(object("result", 1, "message", "权限验证失败"));
        }
        StubServer.Part file = request.parts.get("file");
        if (file == null || file.filename == null) {
            return StubServer.json(object("result", 3, "message", "参数错误"));
        }
        String fileId = "f" + store.nextId();
        // A file_name field overrides the part's filename, and file_type is the text after the
        // last dot: a.b.pdf gives pdf, a name with no dot gives "".
        String name = isEmpty(request.form("file_name")) ? file.filename : request.form("file_name");
        // The URL is built on the root this request came to and names the new id, f followed by
        // the nextId value.
        String url = request.root + "core/rxfilex/download?fileid=" + fileId;
        // meta gets no public key, so download asks for a session for every uploaded file;
        // file_size is text here but a number in the reply.
        JsonObject meta = object(
                "file_id", fileId,
                "file_name", name,
                "file_size", String.valueOf(file.data.length),
                "file_type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "",
                "receiver", request.form("receiver"),
                "receivertype", request.form("receivertype"),
                "sender", loginId(session.user),
                "upload_time", Store.clockTime(System.currentTimeMillis()),
                "expiration", "90",
                "download_url", url,
                "thumbnail_url", url + "&thumbnail=thumbnail",
                "remark", "",
                "shared", nullToEmpty(request.form("shared")));
        store.files.put(fileId, new Store.StoredFile(meta, file.data));
        return StubServer.json(object("result", 0, "fileid", fileId, "filename", name,
                "filesize", file.data.length, "url", url));
    }

    /**
     * FileTransfer.download posts fileid and sessionid (a form); avatars are fetched by URL with no
     * session.
     */
    StubServer.Reply download(StubServer.Request request) {
        // A missing or unknown fileid gives 404 before any session check.
        Store.StoredFile file = store.files.get(nullToEmpty(request.form("fileid")));
        if (file == null) {
            return new StubServer.Reply(404, "text/plain; charset=utf-8", "no such file".getBytes());
        }
        // Only a file whose meta has public set to true is served without a session; otherwise an
        // unknown sessionid gives 403.
        boolean open = file.meta.has("public") && file.meta.get("public").getAsBoolean();
        if (!open && store.session(request.form("sessionid")) == null) {
            return new StubServer.Reply(403, "text/plain; charset=utf-8", "session refused".getBytes());
        }
        return new StubServer.Reply(200, "application/octet-stream", file.data);
    }

    // ================================================================== IAM

    /**
     * The IAM staff-id sign-in (LoginTask -> RestClient -> authUrl()) and password change
     * (PasswordManager.resetIAMPBPassword -> RestClient -> .../client/pwd). RestClient seals the
     * body with an AES key that it encrypts with the RSA public key in RestClient_; the private key
     * is not to be had, so no stand-in can read who signs in or with what password. This stand-in
     * refuses what it cannot verify: every request gets the IAM failure reply its callers handle
     * (code not SUCCESS, data.errorCode/errorMsg), and staff ids cannot sign in here.
     */
    StubServer.Reply iam(StubServer.Request request) {
        // The request is not read at all: sign-in and password change both get this same fixed
        // reply.
        JsonObject reply = object("code", "FAIL", "message", "credential cannot be verified",
                "data", object("errorCode", "IAM-APP-0002", "errorMsg", "统一身份认证服务无法校验该凭证"));
        return StubServer.json(reply);
    }

    // ================================================================== client SDK config

    /**
     * The client SDK's config file (sdk/ruixin/v_2_1_0/config.json), which RXMailServiceEngine
     * fetches to learn whether the inner network is reachable: the version named in the path and
     * the server root the request came to.
     */
    StubServer.Reply sdkConfig(StubServer.Request request, String version) {
        // Underscores in the version become dots, so 2_1_0 is reported as 2.1.0, next to the root
        // this request came to.
        return StubServer.json(object("sdk_version", version.replace('_', '.'), "restful_url", request.root));
    }
}
