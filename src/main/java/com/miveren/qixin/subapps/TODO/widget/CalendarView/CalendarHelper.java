package com.miveren.qixin.subapps.TODO.widget.CalendarView;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 月历的日期格式与格子尺寸
 */
public class CalendarHelper {

    /**
     * 日期键，如 20200131
     */
    public static final SimpleDateFormat YEAR_MONTH_DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");

    /**
     * 年月，如 202001
     */
    public static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyyMM");

    /**
     * 月历显示的行数，每行一周，共 NUM_ROWS * 7 个格子
     */
    public static final int NUM_ROWS = 6;

    /**
     * 日期格子的宽、高（px），宽为屏幕宽度的七分之一
     */
    public static int mItemWidth;
    public static int mItemHeight;

    /**
     * 选中块的边长（px）
     */
    public static int mClickBackgroundDimen;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        mItemWidth = dm.widthPixels / 7;
        mItemHeight = (int) (48 * dm.density + 0.5f);
        mClickBackgroundDimen = (int) (36 * dm.density + 0.5f);
    }

    /**
     * 两个时间是否在同一天
     */
    public static boolean areEqualDays(long timeMill1, long timeMill2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeMill1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeMill2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 日期在它所在月的月历表格中的位置。
     * 表格与 CalendarViewV2 一样以周一开头；date 为 yyyyMMdd，只有 yyyyMM 时按该月1号算
     */
    public static int getClickPositionFromDate(String date) {
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = date.length() >= 8 ? Integer.parseInt(date.substring(6, 8)) : 1;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        //该月1号前面显示的上月天数
        int firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (firstWeekDay < 0) firstWeekDay = 6;
        return firstWeekDay + day - 1;
    }
}
