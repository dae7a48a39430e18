package com.miveren.qixin.storage.db.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.listener.NetWorkCallBack;
import com.miveren.qixin.service.listener.StorageListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.ScheduleApi;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds one Activity for its content resolver and database helper. It also holds one static
 * preferences handle that getInstance sets up.
 */
public class RXTODOManager {
    private ExecutorService threadPools = Executors.newFixedThreadPool(5);
    /**
     * The single shared instance, created on the first getInstance call and returned by every
     * later one.
     */
    private static RXTODOManager rxtodoManager;
    /**
     * Only stores the Activity. Unlike getInstance, it does not load calendarSp, so an object
     * built here relies on getInstance having run at some point.
     */
    public RXTODOManager(Activity activity){
        this.mActivity = activity;
    }
    private Activity mActivity;
    /**
     * The Activity passed on later calls is ignored, so the instance keeps the Activity and
     * preferences from the first call for as long as the process lives.
     */
    public static RXTODOManager getInstance(Activity activity){
        if(rxtodoManager==null){
            rxtodoManager = new RXTODOManager(activity);
            // Private preferences file whose "calID" long names the system calendar that every
            // inserted event goes into. The field is static, so all instances share it.
            calendarSp = activity.getSharedPreferences("TODO",Activity.MODE_PRIVATE);
        }
        return rxtodoManager;
    }
    /**
     * Each call goes through RXDBTODOManager.getInstance with the stored Activity instead of
     * caching the helper here.
     */
    public RXDBTODOManager getRxdbtodoManager(){
        return RXDBTODOManager.getInstance(mActivity);
    }
    public void getTodo(Map<String,String> map){

    }
    public void addTodo(final ScheduleEntity entity, final NetWorkCallBack netWorkCallBack){
                Map<String,String> map = new HashMap<>();
                map.put("type", String.valueOf(entity.getType()));
                map.put("first_alert_time",String.valueOf(entity.getFirstAlertTime()));

                map.put("content_id",String.valueOf(entity.getContentID()));
                map.put("create_time", String.valueOf(entity.getCreateTime()));
                map.put("notification_array",entity.getNotificationArray());
                map.put("task_time_range",entity.getTaskTimeRange());
                map.put("title",entity.getTitle());
                map.put("source",entity.getSource());
                map.put("pubsub_name",entity.getPubsubName());
                map.put("share_summary",entity.getShareSummary());
                map.put("share_pic",entity.getSharePic());
                map.put("pubsub_avatar",entity.getPubsubAvatar());
                map.put("meeting_id",entity.getMeetingID());
                map.put("last_alert_time", String.valueOf((entity.getLastAlertTime())));

                map.put("remark",entity.getRemark());
                map.put("account_id",entity.getJid());
                map.put("enable_outer_share", String.valueOf(entity.getEnableOuterShare()));
                // The current account's token goes with every request. The "service" entry names
                // the server action, here Insert.
                map.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
                map.put("service","App.Schedule_v2_CURD.Insert");
                String json= JSONUtils.parseMapToJSONSting(map);
                String result = ScheduleApi.getInstance().addTodo(json);
                // An empty or null reply counts as failure, and no parsing is tried.
                if(TextUtils.isEmpty(result)){
                    netWorkCallBack.failure();
                }else{
                    JSONObject jsonObject = JSON.parseObject(result);
                    ScheduleEntity tentity = new ScheduleEntity();
                    tentity.setTodoID(jsonObject.getIntValue("todo_id"));
                    tentity.setType(jsonObject.getIntValue("type"));
                    tentity.setFirstAlertTime(jsonObject.getLong("first_alert_time"));
                    tentity.setContentID(jsonObject.getIntValue("content_id"));
                    tentity.setCreateTime(String.valueOf(jsonObject.getLong("create_time")));
                    // Drops the first and last character of the reply's array text, so "[100,200]"
                    // becomes "100,200". That is the comma list that later split(",") calls
                    // expect. The field must be present and at least two characters long, or
                    // substring throws.
                    tentity.setNotificationArray(jsonObject.getString("notification_array").substring(1,jsonObject.getString("notification_array").length()-1));
                    tentity.setTaskTimeRange(jsonObject.getString("task_time_range"));
                    tentity.setTitle(jsonObject.getString("title"));
                    tentity.setSource(jsonObject.getString("source"));
                    tentity.setPubsubName(jsonObject.getString("pubsub_name"));
                    tentity.setShareSummary(jsonObject.getString("share_summary"));
                    tentity.setSharePic(jsonObject.getString("share_pic"));
                    tentity.setPubsubAvatar(jsonObject.getString("pubsub_avatar"));
                    tentity.setMeetingID(jsonObject.getString("meeting_id"));
                    tentity.setEventIDArray(jsonObject.getString("event_id_array"));
                    tentity.setLastAlertTime(jsonObject.getLong("last_alert_time"));
                    tentity.setRemark(jsonObject.getString("remark"));
                    tentity.setJid(jsonObject.getString("account_id"));
                    tentity.setEnableOuterShare(jsonObject.getIntValue("enable_outer_share"));
                    // The callback receives the whole rebuilt entity serialized by fastjson, not
                    // the raw server reply.
                    netWorkCallBack.success(JSON.toJSONString(tentity));
                }
    }
    public void modifyTodo(final ScheduleEntity entity, final NetWorkCallBack netWorkCallBack){
        Map map = new HashMap<>();
        map.put("todo_id", entity.getTodoID());
        map.put("type", entity.getType());
        map.put("first_alert_time",entity.getFirstAlertTime());
        map.put("content_id",String.valueOf(entity.getContentID()));
        map.put("create_time", String.valueOf(entity.getCreateTime()));
        map.put("notification_array",entity.getNotificationArray());
        map.put("task_time_range",entity.getTaskTimeRange());
        map.put("title",entity.getTitle());
        map.put("source",entity.getSource());
        map.put("pubsub_name",entity.getPubsubName());
        map.put("share_summary",entity.getShareSummary());
        map.put("share_pic",entity.getSharePic());
        map.put("pubsub_avatar",entity.getPubsubAvatar());
        map.put("meeting_id",entity.getMeetingID());
        map.put("event_id_array",entity.getEventIDArray());
        map.put("last_alert_time", String.valueOf((entity.getLastAlertTime())));
        map.put("remark",entity.getRemark());
        map.put("account_id",entity.getJid());
        map.put("enable_outer_share", String.valueOf(entity.getEnableOuterShare()));
        map.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
        map.put("service","App.Schedule_v2_CURD.Update");
        String json= JSONUtils.parseMapToJSONSting(map);
        String result = ScheduleApi.getInstance().modifyTodo(json);
        // An empty reply calls failure and leaves the entity passed in unchanged.
        if(TextUtils.isEmpty(result)){
            netWorkCallBack.failure();
        }else{
            JSONObject jsonObject = JSON.parseObject(result);
            ScheduleEntity tentity = new ScheduleEntity();
            tentity.setTodoID(jsonObject.getIntValue("todo_id"));
            tentity.setType(jsonObject.getIntValue("type"));
            tentity.setFirstAlertTime(jsonObject.getLong("first_alert_time"));
            tentity.setContentID(jsonObject.getIntValue("content_id"));
            tentity.setCreateTime(String.valueOf(jsonObject.getLong("create_time")));
            tentity.setNotificationArray(jsonObject.getString("notification_array").substring(1,jsonObject.getString("notification_array").length()-1));
            tentity.setTaskTimeRange(jsonObject.getString("task_time_range"));
            tentity.setTitle(jsonObject.getString("title"));
            tentity.setSource(jsonObject.getString("source"));
            tentity.setPubsubName(jsonObject.getString("pubsub_name"));
            tentity.setShareSummary(jsonObject.getString("share_summary"));
            tentity.setSharePic(jsonObject.getString("share_pic"));
            tentity.setPubsubAvatar(jsonObject.getString("pubsub_avatar"));
            tentity.setMeetingID(jsonObject.getString("meeting_id"));
            tentity.setEventIDArray(jsonObject.getString("event_id_array"));
            tentity.setLastAlertTime(jsonObject.getLong("last_alert_time"));
            tentity.setRemark(jsonObject.getString("remark"));
            tentity.setJid(jsonObject.getString("account_id"));
            tentity.setEnableOuterShare(jsonObject.getIntValue("enable_outer_share"));
            netWorkCallBack.success(JSON.toJSONString(tentity));
        }

    }
    public void delTodo(final ScheduleEntity entity, final NetWorkCallBack netWorkCallBack){
        Map map = new HashMap<>();
        map.put("todo_id", entity.getTodoID());
        map.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
        map.put("service","App.Schedule_v2_CURD.Delete");
        String json= JSONUtils.parseMapToJSONSting(map);
        boolean result = ScheduleApi.getInstance().delTodo(json);
        if(result){
            netWorkCallBack.success("");
        }else{
            netWorkCallBack.failure();
        }
    }
    /**
     * Shared formatter used by getCurrentDayTodoList's online branch and by getDefaultListTodo to
     * turn server millis into twelve-digit year-month-day-hour-minute text. The offline branch and
     * getDefaultListTodoWithMonth declare their own local formatters, which shadow this field.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
    /**
     * Set only inside getInstance. The list methods read "calID" from it, with -1 when the key was
     * never stored.
     */
    private static SharedPreferences calendarSp;
    @SuppressLint("MissingPermission")
    public ArrayList<ScheduleEntity> getCurrentDayTodoList(int page, int perPage, final String jid, String year, String month, String day){
        Map map = new HashMap<>();
        map.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
        map.put("page",page);
        map.put("perpage",perPage);
        map.put("service","App.Schedule_v2_CURD.GetList");
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so "03" parses to 3 and becomes index 2. The hour, minute
        // and second stay at the current time of day, and the calendar is also handed to the
        // database query later on.
        calendar.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day));
        // local midnight at the end of the selected day
        Calendar endOfDay = (Calendar) calendar.clone();
        endOfDay.set(Calendar.HOUR_OF_DAY,0);
        endOfDay.set(Calendar.MINUTE,0);
        endOfDay.set(Calendar.SECOND,0);
        endOfDay.set(Calendar.MILLISECOND,0);
        endOfDay.add(Calendar.DAY_OF_MONTH,1);
        long last_alert_time = endOfDay.getTimeInMillis();
        // The bound above is a copy of the selected date set to local midnight and moved on by one
        // day, so it is local midnight at the end of the selected day in any time zone.
        map.put("last_alert_time", last_alert_time);
        String json= JSONUtils.parseMapToJSONSting(map);
        String result = ScheduleApi.getInstance().getListTodo(json);
        ArrayList<ScheduleEntity> scheduleList = new ArrayList<>();
        // The reply "fail" switches to the local database. Any other non-empty reply is parsed as
        // JSON. An empty reply skips both branches and returns an empty list, leaving the database
        // and calendar untouched.
        if("fail".equals(result)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            Calendar calendar1 = Calendar.getInstance();
            List<ScheduleEntity> totalScheduleList = new ArrayList<>();
            List<String> timeList = new ArrayList<>();
            Map<String,ScheduleEntity> temp =  new HashMap<>();
            // The database query for the day is narrowed again below, by checking each entity's
            // notification times against the requested date.
            List<ScheduleEntity> list = getRxdbtodoManager().queryTODOFromTargetDay(jid,calendar);
            for(int i=0;i<list.size();i++){
                ScheduleEntity entity =list.get(i);
                // Each entry is epoch millis. It is formatted in the device time zone as
                // yyyyMMddHHmm, so characters 0–4 are the year, 4–6 the month and 6–8 the day.
                String[] timeArray = entity.getNotificationArray().split(",");
                for(int j = 0;j<timeArray.length;j++){
                    String time = timeArray[j];
                    // Long.parseLong throws on any non-numeric entry. Nothing catches that here,
                    // so the whole method fails.
                    calendar1.setTimeInMillis(Long.parseLong(time));
                    String today = sdf.format(calendar1.getTime());
                    String todayYear = today.substring(0,4);
                    String todayMonth = today.substring(4,6);
                    String todayDay = today.substring(6,8);
                    if(year.equals(todayYear)){
                        if(month.equals(todayMonth)){
                            if(day.equals(todayDay)){
                                // Keyed by the time plus the entity's index, so two entities
                                // with the same time are both kept.
                                timeList.add(time + "_" + i);
                                temp.put(time + "_" + i,entity);
                                // Stops at the first matching time, so an entity with several
                                // alerts on that day is listed only once, under its earliest
                                // matching entry.
                                break;
                            }
                        }
                    }
                }
            }
            // String sorting puts keys in time order only while every time has the same number of
            // digits. For example, "1500_0" sorts before "1600_1".
            Collections.sort(timeList);
            // Rebuilds the entities in sorted key order through the temp map. An entity with no
            // time on the requested date never gets a key and so is dropped.
            for(int i = 0;i<timeList.size();i++){
                totalScheduleList.add(temp.get(timeList.get(i)));
            }
            scheduleList.addAll(totalScheduleList);

        }else{
            if(!TextUtils.isEmpty(result)){
                JSONObject jsonObject = JSON.parseObject(result);
                // Each element of "items" becomes one ScheduleEntity. A missing "items" array
                // makes array.size() throw.
                JSONArray array = jsonObject.getJSONArray("items");
                for(int i = 0;i<array.size();i++){
                    ScheduleEntity scheduleEntity = new ScheduleEntity();
                    JSONObject object = array.getJSONObject(i);
                    scheduleEntity.setType(object.getIntValue("type"));
                    scheduleEntity.setTodoID(object.getIntValue("todo_id"));
                    // Stores the formatted text parsed back into a long, so this field holds
                    // twelve digits of year, month, day, hour and minute rather than millis. The
                    // last alert time gets the same treatment below.
                    scheduleEntity.setFirstAlertTime(Long.parseLong(sdf.format(object.getLong("first_alert_time"))));
                    scheduleEntity.setContentID(object.getIntValue("content_id"));
                    // Here the create time is kept as millis text. getDefaultListTodo stores the
                    // formatted twelve-digit text instead.
                    scheduleEntity.setCreateTime(String.valueOf(object.getLong("create_time")));
                    scheduleEntity.setNotificationArray(object.getString("notification_array").substring(1,object.getString("notification_array").length()-1));
                    scheduleEntity.setTaskTimeRange(object.getString("task_time_range"));
                    scheduleEntity.setTitle(object.getString("title"));
                    scheduleEntity.setSource(object.getString("source"));
                    scheduleEntity.setPubsubName(object.getString("pubsub_name"));
                    scheduleEntity.setShareSummary(object.getString("share_summary"));
                    scheduleEntity.setSharePic(object.getString("share_pic"));
                    scheduleEntity.setPubsubAvatar(object.getString("pubsub_avatar"));
                    scheduleEntity.setMeetingID(object.getString("meeting_id"));
                    scheduleEntity.setEventIDArray(object.getString("event_id_array"));
                    scheduleEntity.setLastAlertTime(Long.parseLong(sdf.format(object.getLong("last_alert_time"))));
                    scheduleEntity.setRemark(object.getString("remark"));
                    scheduleEntity.setJid(object.getString("account_id"));
                    scheduleEntity.setEnableOuterShare(object.getIntValue("enable_outer_share"));
                    scheduleList.add(scheduleEntity);
                }
                List<ScheduleEntity> list = getRxdbtodoManager().queryTODOFromTargetDay(jid,calendar);
                for(ScheduleEntity entity:list){
                    boolean isExist = true;
                    for(int i=0;i<scheduleList.size();i++){
                        if(entity.getTodoID()==scheduleList.get(i).getTodoID()){
                            isExist = false;
                            break;
                        }
                    }
                    if(isExist){
                        // The stored row is fetched again by calendar id so its saved event ids
                        // can be deleted before the row goes. queryTODO must return at least one
                        // row, because get(0) here sits outside any try.
                        deleteSystemCalendarAlarmWithOutHandler(getRxdbtodoManager().queryTODO(entity.getCalendarID()).get(0));
                        getRxdbtodoManager().deleteTODO(entity.getCalendarID());
                    }
                }
                // Each server item has its own try, so an exception for one item is logged and the
                // loop carries on with the next. Events already inserted for the failed item stay
                // in the system calendar.
                for(int i = 0;i<scheduleList.size();i++){
                    try {
                        List<Long> ids = new ArrayList<>();
                        ScheduleEntity entity = scheduleList.get(i);
                        // The calendar that receives the events, or -1 when no "calID" was ever
                        // saved.
                        long id = calendarSp.getLong("calID", -1);
                        ContentResolver cr = mActivity.getContentResolver();
                        // Despite its name, this array holds the notification times, one new
                        // calendar event per entry.
                        String[] eventIdArray = entity.getNotificationArray().split(",");
                        String title = entity.getTitle();
                        long eventID = -1;
                        for(int j = 0;j<eventIdArray.length;j++){
                            String sd = eventIdArray[j];
                            long sTime = Long.parseLong(sd);
                            // Each event is one minute long: 1 × 60 × 1000 = 60000 ms. For
                            // example, a start of 1000 gives an end of 61000.
                            long eTime = sTime + 1 * 60 * 1000;
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.TITLE,title);
                            values.put(CalendarContract.Events.CALENDAR_ID, id);
                            values.put(CalendarContract.Events.DTSTART, sd);
                            values.put(CalendarContract.Events.DTEND, eTime);
                            // The device's default zone is written on every event, and the start
                            // and end times are stored as given.
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                            // The provider returns the new event's URI, and its last path segment
                            // is the row id used for the reminder and kept in ids.
                            eventID = Long.parseLong(uri.getLastPathSegment());
                            values.clear();
                            ContentValues reminders = new ContentValues();
                            // A reminder of 0 minutes fires at the event start, using the alert
                            // method.
                            reminders.put(CalendarContract.Reminders.MINUTES,0);
                            reminders.put(CalendarContract.Reminders.EVENT_ID,eventID);
                            reminders.put(CalendarContract.Reminders.METHOD,CalendarContract.Reminders.METHOD_ALERT);
                            cr.insert(CalendarContract.Reminders.CONTENT_URI,reminders);
                            ids.add(eventID);
                            reminders.clear();
                        }
                        long calendarID = -1;
                        ScheduleEntity scheduleEntity = getRxdbtodoManager().getBeanWithTodoId(entity.getTodoID());
                        if(scheduleEntity!=null){
                             calendarID = scheduleEntity.getCalendarID();
                        }

                        // Old events are removed after the new ones exist but before updateTODO
                        // overwrites the stored event ids. Reversing the order would lose the old
                        // ids and leave their events in the calendar.
                        if(calendarID!=-1){
                            deleteSystemCalendarAlarmWithOutHandler(getRxdbtodoManager().queryTODO(calendarID).get(0));
                        }
                        StringBuilder eventArray = new StringBuilder();
                        // Joins the ids with commas and no trailing comma, so [11, 12] becomes
                        // "11,12". deleteSystemCalendarAlarmWithOutHandler later splits this form.
                        for(int k = 0;k<ids.size();k++){
                            eventArray.append(ids.get(k));
                            if(k!=ids.size()-1){
                                eventArray.append(",");
                            }
                        }
                        entity.setEventIDArray(eventArray.toString());
                        // Reusing the existing calendar id makes updateTODO hit the same row.
                        // Without a match the entity is inserted as a new row.
                        if(calendarID!=-1){
                            entity.setCalendarID(calendarID);
                            getRxdbtodoManager().updateTODO(entity);
                        }else{
                            getRxdbtodoManager().insertTODO(entity);
                        }
                    }catch (Exception e){
                        LogUtils.eTag("data_error", "RXTODOManager__getCurrentDayTodoList", e);
                    }

                }
            }
        }
        return scheduleList;
    }
   @SuppressLint("MissingPermission")
    public ArrayList<ScheduleEntity> getDefaultListTodo(final String jid){
       Map<String,String> map = new HashMap<>();
       map.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
       map.put("service","App.Schedule_v2_CURD.GetHomeList");
       String json= JSONUtils.parseMapToJSONSting(map);
       String result = ScheduleApi.getInstance().getDefaultListTodo(json);
       final ArrayList<ScheduleEntity> scheduleList = new ArrayList<>();
       // With the reply "fail", local rows are returned as stored, with no re-filtering or
       // sorting.
       if("fail".equals(result)){
           scheduleList.addAll(getRxdbtodoManager().queryTODOAfterNow(jid));
       }else{
           if(!TextUtils.isEmpty(result)){
               JSONObject jsonObject = JSON.parseObject(result);
               JSONArray array = jsonObject.getJSONArray("items");
               for(int i = 0;i<array.size();i++){
                   ScheduleEntity scheduleEntity = new ScheduleEntity();
                   JSONObject object = array.getJSONObject(i);
                   scheduleEntity.setType(object.getIntValue("type"));
                   scheduleEntity.setTodoID(object.getIntValue("todo_id"));
                   scheduleEntity.setFirstAlertTime(Long.parseLong(sdf.format(object.getLong("first_alert_time"))));
                   scheduleEntity.setContentID(object.getIntValue("content_id"));
                   // Unlike the day list, the create time is stored as formatted twelve-digit text
                   // rather than raw millis.
                   scheduleEntity.setCreateTime(sdf.format(object.getLong("create_time")));
                   scheduleEntity.setNotificationArray(object.getString("notification_array").substring(1,object.getString("notification_array").length()-1));
                   scheduleEntity.setTaskTimeRange(object.getString("task_time_range"));
                   scheduleEntity.setTitle(object.getString("title"));
                   scheduleEntity.setSource(object.getString("source"));
                   scheduleEntity.setPubsubName(object.getString("pubsub_name"));
                   scheduleEntity.setShareSummary(object.getString("share_summary"));
                   scheduleEntity.setSharePic(object.getString("share_pic"));
                   scheduleEntity.setPubsubAvatar(object.getString("pubsub_avatar"));
                   scheduleEntity.setMeetingID(object.getString("meeting_id"));
                   scheduleEntity.setEventIDArray(object.getString("event_id_array"));
                   scheduleEntity.setLastAlertTime(Long.parseLong(sdf.format(object.getLong("last_alert_time"))));
                   scheduleEntity.setRemark(object.getString("remark"));
                   scheduleEntity.setJid(object.getString("account_id"));
                   scheduleEntity.setEnableOuterShare(object.getIntValue("enable_outer_share"));
                   scheduleList.add(scheduleEntity);
               }
                // The server items are compared only with local rows from queryTODOAfterNow, so
                // older rows are never removed here.
                List<ScheduleEntity> list = getRxdbtodoManager().queryTODOAfterNow(jid);
                for(ScheduleEntity entity:list){
                    boolean isExist = true;
                    for(int i=0;i<scheduleList.size();i++){
                        if(entity.getTodoID()==scheduleList.get(i).getTodoID()){
                            isExist = false;
                            break;
                        }
                    }
                    if(isExist){
                        deleteSystemCalendarAlarmWithOutHandler(getRxdbtodoManager().queryTODO(entity.getCalendarID()).get(0));
                        getRxdbtodoManager().deleteTODO(entity.getCalendarID());
                    }
                }


                // Rebuilds calendar events per server item exactly as in the day list. A failure
                // on one item is logged under this method's tag and skipped.
                for(int i = 0;i<scheduleList.size();i++){
                    try {
                        List<Long> ids = new ArrayList<>();
                        ScheduleEntity entity = scheduleList.get(i);
                        long id = calendarSp.getLong("calID", -1);
                        ContentResolver cr = mActivity.getContentResolver();
                        String[] eventIdArray = entity.getNotificationArray().split(",");
                        String title = entity.getTitle();
                        long eventID = -1;
                        for(int j = 0;j<eventIdArray.length;j++){
                            String sd = eventIdArray[j];
                            long sTime = Long.parseLong(sd);
                            long eTime = sTime + 1 * 60 * 1000;
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.TITLE,title);
                            values.put(CalendarContract.Events.CALENDAR_ID, id);
                            values.put(CalendarContract.Events.DTSTART, sd);
                            values.put(CalendarContract.Events.DTEND, eTime);
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                            eventID = Long.parseLong(uri.getLastPathSegment());
                            values.clear();
                            ContentValues reminders = new ContentValues();
                            reminders.put(CalendarContract.Reminders.MINUTES,0);
                            reminders.put(CalendarContract.Reminders.EVENT_ID,eventID);
                            reminders.put(CalendarContract.Reminders.METHOD,CalendarContract.Reminders.METHOD_ALERT);
                            cr.insert(CalendarContract.Reminders.CONTENT_URI,reminders);
                            ids.add(eventID);
                            reminders.clear();
                        }
                        long calendarID = -1;
                        ScheduleEntity scheduleEntity = getRxdbtodoManager().getBeanWithTodoId(entity.getTodoID());
                        if(scheduleEntity!=null){
                            calendarID = scheduleEntity.getCalendarID();
                        }

                        // The old event ids must be read and deleted before updateTODO stores the
                        // new list on the same row.
                        if(calendarID!=-1){
                            deleteSystemCalendarAlarmWithOutHandler(getRxdbtodoManager().queryTODO(calendarID).get(0));
                        }
                        StringBuilder eventArray = new StringBuilder();
                        for(int k = 0;k<ids.size();k++){
                            eventArray.append(ids.get(k));
                            if(k!=ids.size()-1){
                                eventArray.append(",");
                            }
                        }
                        entity.setEventIDArray(eventArray.toString());
                        if(calendarID!=-1){
                            entity.setCalendarID(calendarID);
                            getRxdbtodoManager().updateTODO(entity);
                        }else{
                            getRxdbtodoManager().insertTODO(entity);
                        }
                    }catch (Exception e){
                        LogUtils.eTag("data_error", "RXTODOManager__getDefaultListTodo", e);
                    }

                }
           }
       }
        return scheduleList;
    }
    @SuppressLint("MissingPermission")
    public ArrayList<ScheduleEntity> getDefaultListTodoWithMonth(final String jid,String notificationArray ,final StorageListener storageListener){
        Map<String,String> map = new HashMap<>();
        map.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
        map.put("service","App.Schedule_v2_CURD.GetHomeList");
        map.put("notification_array",notificationArray);
        String json= JSONUtils.parseMapToJSONSting(map);
        String result = ScheduleApi.getInstance().getDefaultListTodo(json);
        final ArrayList<ScheduleEntity> scheduleList = new ArrayList<>();
        // Needs at least one element that parses as a long. Otherwise getString(0) or
        // Long.parseLong throws before either branch runs.
        JSONArray array1 = JSONArray.parseArray(notificationArray);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(array1.getString(0)));
        // The first time, formatted as yyyyMMddHHmm, whose first six characters give year and
        // month as the key for queryTODOByMonth.
        String yearMonth = sdf.format(calendar.getTime());
        // The offline branch returns early, so storageListener is never told about it. Only the
        // online path reaches the callback below.
        if("fail".equals(result)){
            scheduleList.addAll(getRxdbtodoManager().queryTODOByMonth(jid,yearMonth.substring(0,6)));
            return scheduleList;
        }else{
            if(!TextUtils.isEmpty(result)){
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray array = jsonObject.getJSONArray("items");
                for(int i = 0;i<array.size();i++){
                    ScheduleEntity scheduleEntity = new ScheduleEntity();
                    JSONObject object = array.getJSONObject(i);
                    scheduleEntity.setType(object.getIntValue("type"));
                    scheduleEntity.setTodoID(object.getIntValue("todo_id"));
                    scheduleEntity.setFirstAlertTime(Long.parseLong(sdf.format(object.getLong("first_alert_time"))));
                    scheduleEntity.setContentID(object.getIntValue("content_id"));
                    scheduleEntity.setCreateTime(sdf.format(object.getLong("create_time")));
                    scheduleEntity.setNotificationArray(object.getString("notification_array").substring(1,object.getString("notification_array").length()-1));
                    scheduleEntity.setTaskTimeRange(object.getString("task_time_range"));
                    scheduleEntity.setTitle(object.getString("title"));
                    scheduleEntity.setSource(object.getString("source"));
                    scheduleEntity.setPubsubName(object.getString("pubsub_name"));
                    scheduleEntity.setShareSummary(object.getString("share_summary"));
                    scheduleEntity.setSharePic(object.getString("share_pic"));
                    scheduleEntity.setPubsubAvatar(object.getString("pubsub_avatar"));
                    scheduleEntity.setMeetingID(object.getString("meeting_id"));
                    scheduleEntity.setEventIDArray(object.getString("event_id_array"));
                    scheduleEntity.setLastAlertTime(Long.parseLong(sdf.format(object.getLong("last_alert_time"))));
                    scheduleEntity.setRemark(object.getString("remark"));
                    scheduleEntity.setJid(object.getString("account_id"));
                    scheduleEntity.setEnableOuterShare(object.getIntValue("enable_outer_share"));
                    scheduleList.add(scheduleEntity);
                }
                // Reconciliation here covers only local rows in the same year and month as the
                // first requested time.
                List<ScheduleEntity> list = getRxdbtodoManager().queryTODOByMonth(jid,yearMonth.substring(0,6));
                for(ScheduleEntity entity:list){
                    boolean isExist = true;
                    for(int i=0;i<scheduleList.size();i++){
                        if(entity.getTodoID()==scheduleList.get(i).getTodoID()){
                            isExist = false;
                            break;
                        }
                    }
                    if(isExist){
                        deleteSystemCalendarAlarmWithOutHandler(getRxdbtodoManager().queryTODO(entity.getCalendarID()).get(0));
                        getRxdbtodoManager().deleteTODO(entity.getCalendarID());
                    }
                }

                // Same per-item rebuild as the other list methods: insert the new events, remove
                // the old ones, then save the new event ids.
                for(int i = 0;i<scheduleList.size();i++){
                    try {
                        List<Long> ids = new ArrayList<>();
                        ScheduleEntity entity = scheduleList.get(i);
                        long id = calendarSp.getLong("calID", -1);
                        ContentResolver cr = mActivity.getContentResolver();
                        String[] eventIdArray = entity.getNotificationArray().split(",");
                        String title = entity.getTitle();
                        long eventID = -1;
                        for(int j = 0;j<eventIdArray.length;j++){
                            String sd = eventIdArray[j];
                            long sTime = Long.parseLong(sd);
                            long eTime = sTime + 1 * 60 * 1000;
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.TITLE,title);
                            values.put(CalendarContract.Events.CALENDAR_ID, id);
                            values.put(CalendarContract.Events.DTSTART, sd);
                            values.put(CalendarContract.Events.DTEND, eTime);
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                            eventID = Long.parseLong(uri.getLastPathSegment());
                            values.clear();
                            ContentValues reminders = new ContentValues();
                            reminders.put(CalendarContract.Reminders.MINUTES,0);
                            reminders.put(CalendarContract.Reminders.EVENT_ID,eventID);
                            reminders.put(CalendarContract.Reminders.METHOD,CalendarContract.Reminders.METHOD_ALERT);
                            cr.insert(CalendarContract.Reminders.CONTENT_URI,reminders);
                            ids.add(eventID);
                            reminders.clear();
                        }
                        long calendarID = -1;
                        ScheduleEntity scheduleEntity = getRxdbtodoManager().getBeanWithTodoId(entity.getTodoID());
                        if(scheduleEntity!=null){
                            calendarID = scheduleEntity.getCalendarID();
                        }

                        // Deleting before updateTODO keeps the old event ids readable from the
                        // stored row.
                        if(calendarID!=-1){
                            deleteSystemCalendarAlarmWithOutHandler(getRxdbtodoManager().queryTODO(calendarID).get(0));
                        }
                        StringBuilder eventArray = new StringBuilder();
                        for(int k = 0;k<ids.size();k++){
                            eventArray.append(ids.get(k));
                            if(k!=ids.size()-1){
                                eventArray.append(",");
                            }
                        }
                        entity.setEventIDArray(eventArray.toString());
                        if(calendarID!=-1){
                            entity.setCalendarID(calendarID);
                            getRxdbtodoManager().updateTODO(entity);
                        }else{
                            getRxdbtodoManager().insertTODO(entity);
                        }
                    }catch (Exception e){
                        LogUtils.eTag("data_error","RXTODOManager__getDefaultListTodoWithWeek", e);
                    }

                }
            }
        }
        // Runs after the online branch, including when the reply was empty and nothing was synced.
        if(storageListener!=null){
            storageListener.onSuccess();
        }

        return scheduleList;
    }
    /**
     * Takes the entity's comma-separated event ids. For each one it removes the calendar event and
     * every reminder linked to that event id. Each entry must parse as a long, or
     * NumberFormatException stops the loop and leaves the remaining events in place.
     */
    public void deleteSystemCalendarAlarmWithOutHandler(ScheduleEntity entity){
        ContentResolver cr = mActivity.getContentResolver();
        String[] eventIdArray;
        eventIdArray = entity.getEventIDArray().split(",");
        for(int i=0;i<eventIdArray.length;i++){
            long eventID = Long.parseLong(eventIdArray[i]);
            // Deletes the event by its id URI, then deletes reminders with a matching EVENT_ID
            // selection, so both tables are cleared for that id.
            cr.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,eventID),null,null);
            cr.delete(CalendarContract.Reminders.CONTENT_URI,CalendarContract.Reminders.EVENT_ID+"=?",new String[]{String.valueOf(eventID)});
        }
    }

}
