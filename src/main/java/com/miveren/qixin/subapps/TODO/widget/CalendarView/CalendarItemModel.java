package com.miveren.qixin.subapps.TODO.widget.CalendarView;

/**
 * 月历中一天的格子
 */
public class CalendarItemModel {

    public enum Status {
        /**
         * 选中的日期
         */
        SELECTED
    }

    /**
     * 这一天的时间（毫秒）
     */
    private long timeMill;

    /**
     * 是否属于当前显示的月份
     */
    private boolean currentMonth;

    /**
     * 几号
     */
    private String dayNumber;

    /**
     * 是否为周末
     */
    private boolean holiday;

    private Status status;

    private boolean today;

    public long getTimeMill() {
        return timeMill;
    }

    public void setTimeMill(long timeMill) {
        this.timeMill = timeMill;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public String getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
