/*
 * Static helpers that mirror a schedule's reminders into the system calendar.
 * addSystemCalenderAlarm inserts one event and one reminder per reminder time and returns the new
 * event IDs as one string, which the caller stores as the schedule's eventIDArray.
 * deleteSystemCalendarAlarm later reads that string and removes the same events and their
 * reminders.
 */
package com.miveren.qixin.subapps.TODO.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;

import java.util.TimeZone;

/**
 * 日程在系统日历中的提醒：每个提醒时间是瑞信日历账户（SharedPreferences "TODO" 的 calID）中的一个一分钟事件，
 * 带一个准点提醒
 */
public class AlarmUtils {

    /**
     * 按日程的提醒时间（以逗号分隔的毫秒数）添加事件和提醒
     *
     * @return 以逗号分隔的事件ID，保存为日程的 eventIDArray
     */
    @SuppressLint("MissingPermission")
    public static String addSystemCalenderAlarm(ScheduleEntity scheduleEntity) {
        Context context = RuixinApp.getContext();
        ContentResolver cr = context.getContentResolver();
        // Gives -1 when no calID has been stored, and that value is written into each event as is.
        long calendarID = context.getSharedPreferences("TODO", Context.MODE_PRIVATE).getLong("calID", -1);
        String[] notifications = scheduleEntity.getNotificationArray().split(",");
        StringBuilder eventIDArray = new StringBuilder();
        for (int i = 0; i < notifications.length; i++) {
            // A non-numeric entry throws NumberFormatException to the caller, after the events for
            // any earlier entries have already been inserted.
            long startTime = Long.parseLong(notifications[i]);
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, scheduleEntity.getTitle());
            event.put(CalendarContract.Events.CALENDAR_ID, calendarID);
            event.put(CalendarContract.Events.DTSTART, startTime);
            // Each event lasts one minute: a start of 1,000,000 ms gives an end of 1,060,000 ms.
            event.put(CalendarContract.Events.DTEND, startTime + 60 * 1000);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // The ID of the new row is the last path segment of the URI returned by the insert.
            long eventID = Long.parseLong(cr.insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());

            //提前0分钟，即在事件开始时提醒
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder);

            // A comma goes only between IDs, so three reminder times give "id1,id2,id3".
            if (i != 0) {
                eventIDArray.append(",");
            }
            eventIDArray.append(eventID);
        }
        return eventIDArray.toString();
    }

    /**
     * 删除日程 eventIDArray 中的事件及其提醒
     */
    public static void deleteSystemCalendarAlarm(ScheduleEntity scheduleEntity) {
        String eventIDArray = scheduleEntity.getEventIDArray();
        // A null or empty string means no events were recorded, so nothing is deleted.
        if (TextUtils.isEmpty(eventIDArray)) {
            return;
        }
        ContentResolver cr = RuixinApp.getContext().getContentResolver();
        for (String eventID : eventIDArray.split(",")) {
            // The event's reminders are removed by event ID first, then the event row itself.
            cr.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?", new String[]{eventID});
            cr.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventID)), null, null);
        }
    }
}
