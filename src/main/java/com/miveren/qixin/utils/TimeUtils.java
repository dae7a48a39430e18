/*
 * Formats and parses wall-clock times for message lists and converts the UTC published timestamps
 * of pubsub items. Display helpers use Calendar in the device's default time zone. formatDate
 * picks a pattern by how far back the time lies, formatDateWithCompare decides whether a separator
 * shows at all, and getPubSubTime parses a published string and passes the result to formatDate.
 * Each formatter is created per call.
 */
package com.miveren.qixin.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间的获取、格式化与解析
 */
public class TimeUtils {

    /**
     * 默认的时间格式
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * 公众号消息 published 字段的格式（UTC）
     */
    private static final String PUBSUB_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * 两条消息间隔超过该时长才显示时间分隔
     */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static long getInstanceTime() {
        // Gives the same epoch milliseconds as getNowMills, read through a default-zone Calendar.
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowString() {
        return millis2String(getNowMills(), new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static Date parseTimeStringToDate(String time) throws ParseException {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time);
    }

    public static boolean isToday(long millis) {
        // Compares year and day of year in the default time zone, so a time just after local
        // midnight counts as today.
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 距现在的时长（现在减去 millis），unit 为单位的毫秒数，例如 1 为毫秒、1000 为秒
     */
    public static long getTimeSpanByNow(long millis, int unit) {
        // Integer division truncates: a time 90 seconds ago with unit 60000 gives 1, and a future
        // time gives a negative span.
        return (getNowMills() - millis) / unit;
    }

    /**
     * 消息列表的时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String formatDate(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        String pattern;
        // Checks run from nearest to farthest, so a future time on a later day of this year falls
        // into the MM-dd HH:mm case.
        if (isToday(millis)) {
            pattern = "HH:mm";
        } else if (isYesterday(now, target)) {
            pattern = "昨天 HH:mm";
        } else if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(target.getTime());
    }

    /**
     * 消息之间的时间分隔：第一条消息，或与前一条相隔超过 5 分钟时返回 formatDate 的结果，否则返回空字符串
     */
    public static String formatDateWithCompare(long currentMillis, long previousMillis, boolean isFirst) {
        // The gap must exceed 300000 ms. Times exactly five minutes apart give an empty string,
        // and the order of the two times does not matter.
        if (isFirst || Math.abs(currentMillis - previousMillis) > SHOW_TIME_INTERVAL) {
            return formatDate(currentMillis);
        }
        return "";
    }

    /**
     * published 字段转为毫秒，无法解析时返回 0
     */
    public static long getPubSubTimeMillis(String published) {
        if (published == null || published.isEmpty()) {
            return 0;
        }
        try {
            // A string that does not fit the pattern throws ParseException, which maps to 0. The
            // epoch itself also parses to 0, so getPubSubTime treats it as unparsable.
            return pubSubFormat().parse(published).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 生成 published 字段的时间文字
     */
    public static String getPubSubTimeFormatFromMillis(Date date) {
        return pubSubFormat().format(date);
    }

    /**
     * published 字段转为显示的时间，无法解析时返回空字符串
     */
    public static String getPubSubTime(String published) {
        long millis = getPubSubTimeMillis(published);
        return millis == 0 ? "" : formatDate(millis);
    }

    private static SimpleDateFormat pubSubFormat() {
        // Locale.US and an explicit UTC zone keep parsing and output independent of the device's
        // language and time zone. The quoted 'Z' is matched as a literal, not read as a zone.
        SimpleDateFormat format = new SimpleDateFormat(PUBSUB_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static boolean isYesterday(Calendar now, Calendar target) {
        Calendar yesterday = (Calendar) now.clone();
        // Calendar.add rolls across the year boundary, so on January 1 this gives December 31 of
        // the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return yesterday.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }
}
