/*
 * Pins TimeUtils formatting against times built relative to now with at, so the expected strings
 * hold on any run date. formatDate shows only the time for today, adds a yesterday prefix for
 * yesterday, and shows the full date for a time a year back. formatDateWithCompare gives a time
 * only for the first message or when the gap to the previous one is over five minutes. The pub-sub
 * helpers write and read UTC ISO timestamps.
 */
package com.miveren.qixin.utils;

import static org.junit.Assert.assertEquals;

import com.miveren.qixin.mxcloud.AppTestCase;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The times the chat, official-account and mail lists show. */
public class TimeUtilsTest extends AppTestCase {

    /**
     * Days are subtracted before years, then hour and minute are set; seconds and milliseconds
     * keep the current clock's values.
     */
    private static long at(int daysAgo, int yearsAgo, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        calendar.add(Calendar.YEAR, -yearsAgo);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void listTimesNameTheDayOnlyWhenItIsNotToday() {
        assertEquals("00:05", TimeUtils.formatDate(at(0, 0, 0, 5)));
        // A time on the previous day gets the yesterday prefix ahead of the hour and minute.
        assertEquals("昨天 23:59", TimeUtils.formatDate(at(1, 0, 23, 59)));
        Calendar lastYear = Calendar.getInstance();
        lastYear.setTimeInMillis(at(0, 1, 8, 30));
        assertEquals(String.format("%d-%02d-%02d 08:30", lastYear.get(Calendar.YEAR), lastYear.get(Calendar.MONTH) + 1,
                lastYear.get(Calendar.DAY_OF_MONTH)), TimeUtils.formatDate(lastYear.getTimeInMillis()));

        // a time between messages only after five minutes, and always above the first
        long first = at(0, 0, 0, 10);
        assertEquals("00:10", TimeUtils.formatDateWithCompare(first, 0, true));
        // Exactly five minutes after the previous message gives an empty string; one second more
        // gives the time, 00:15 here.
        assertEquals("", TimeUtils.formatDateWithCompare(first + 5 * 60 * 1000, first, false));
        assertEquals("00:15", TimeUtils.formatDateWithCompare(first + 5 * 60 * 1000 + 1000, first, false));
    }

    @Test
    public void officialAccountTimesAreUtcAndUnreadableOnesShowNothing() {
        // Milliseconds are cut to whole seconds so the format-then-parse round trip compares
        // equal.
        Date date = new Date(at(0, 0, 9, 0) / 1000 * 1000);
        String published = TimeUtils.getPubSubTimeFormatFromMillis(date);
        assertEquals(date.getTime(), TimeUtils.getPubSubTimeMillis(published));
        assertEquals("09:00", TimeUtils.getPubSubTime(published));
        // 1577934245006 ms formats as that UTC instant with three millisecond digits and a Z
        // suffix.
        assertEquals("2020-01-02T03:04:05.006Z", TimeUtils.getPubSubTimeFormatFromMillis(new Date(1577934245006L)));
        // A string not in the ISO form gives an empty string rather than an error.
        assertEquals("", TimeUtils.getPubSubTime("2020-01-02 03:04"));
    }
}
