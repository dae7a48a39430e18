/*
 * Date helpers for the step counter, all using a Calendar in the default time zone: today's
 * midnight, adding days, and whole-day differences.
 */
package com.miveren.qixin.ui.widget.stepcounter;

import java.util.Calendar;
import java.util.Date;

/**
 * 计步用到的日期计算
 */
public class TimeUtil {

    private static final long MILLIS_OF_DAY = 24L * 60 * 60 * 1000;

    private TimeUtil() {
    }

    /**
     * 今天零点的毫秒数
     */
    public static long getCurrentDate() {
        // Clears the time fields of the current local time, so 15:42 on some day becomes
        // 00:00:00.000 of that day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * date 加上 days 天（可为负数）
     */
    public static Date datePlus(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries into the month and year as needed, so 3 days after the 30th of a 30-day
        // month is the 3rd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 两个日期相差的天数（date2 - date1）
     */
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        // Integer division truncates toward zero: 36 hours gives 1, and minus 36 hours gives -1.
        return (int) ((date2.getTime() - date1.getTime()) / MILLIS_OF_DAY);
    }
}
