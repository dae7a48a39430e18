package com.miveren.qixin.subapps.TODO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.subapps.SignedInAccess;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.CalendarItemAdapterV2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Schedule items (to-dos): made, edited and deleted from the schedule screen, kept by the server and the system calendar. */
@Config(qualifiers = "h1200dp")
public class TodoScheduleTest extends AppTestCase {

    /** The schedule screen the office tab's schedule card opens ("全部"). */
    static Activity scheduleScreen() throws Exception {
        Activity main = SignedInAccess.mainScreen();
        AppRun.tap(main, "办公");
        // The schedule card appears once the office tab has loaded.
        assertTrue(AppRun.waitFor(() -> main.findViewById(R.id.layout_enter_schedule) != null, 10000));
        main.findViewById(R.id.layout_enter_schedule).performClick();
        return AppRun.follow(main, 5000);
    }

    /** Taps a day on the month page shown. */
    static void tapDay(Activity screen, Calendar day) {
        // Cells are matched by the same yyyyMMdd key that the adapter keeps for each position.
        String key = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        List<GridView> grids = new ArrayList<>();
        // Collects every calendar grid with some part visible on screen.
        find(screen.getWindow().getDecorView(), grids);
        for (GridView grid : grids) {
            CalendarItemAdapterV2 adapter = (CalendarItemAdapterV2) grid.getAdapter();
            for (int position = 0; position < adapter.getCount(); position++) {
                if (key.equals(adapter.getIndexToTimeMap().get(position))) {
                    // The position also serves as the item id passed to the click.
                    grid.performItemClick(grid.getChildAt(position), position, position);
                    // A never-true condition makes this a 1.5 s pause in which the day list can
                    // reload.
                    AppRun.waitFor(() -> false, 1500);
                    return;
                }
            }
        }
        // Fails when no shown grid has the date, for example a day of the next month while this
        // month is displayed.
        throw new AssertionError("no day " + key);
    }

    private static void find(View view, List<GridView> grids) {
        // getGlobalVisibleRect returns false for a view with no part on screen, which leaves
        // off-screen grids out.
        if (view instanceof GridView && view.getId() == R.id.todo_gridview && view.getGlobalVisibleRect(new Rect())) grids.add((GridView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), grids);
        }
    }

    /** The "+" of the schedule screen: the popup's to-do entry. */
    static Activity newItem(Activity screen) throws Exception {
        screen.findViewById(R.id.rl_todo_main_more).performClick();
        // The more button opens a popup window, and its to-do entry is clicked through the latest
        // popup Robolectric recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.todo_main_more_todo).performClick();
        return AppRun.follow(screen, 5000);
    }

    /** Sets the first reminder with its date and time pickers. */
    static void remindAt(Activity create, Calendar at) {
        // Row 0 is the first reminder row.
        remindAt(create, 0, at);
    }

    /** Sets the reminder of this row (the row after the last adds one) with its date and time pickers. */
    static void remindAt(Activity create, int row, Calendar at) {
        ((ViewGroup) create.findViewById(R.id.todo_create_recycler_view)).getChildAt(row).performClick();
        // Clicking the row shows a date dialog, and confirming it shows a time dialog; each is
        // taken as the latest dialog shown.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, which is what updateDate expects, so it passes through
        // unchanged.
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the date callback run and show the time dialog before it is fetched.
        AppRun.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    static void save(Activity create, String title) {
        ((EditText) create.findViewById(R.id.todo_create_edit_text_title)).setText(title);
        create.findViewById(R.id.todo_create_done).performClick();
        // The form closes once the save completes; waitFor polls for up to 10 s.
        assertTrue(AppRun.waitFor(create::isFinishing, 10000));
    }

    /** Events of the system calendar with this title, as "start". */
    static List<String> calendarEvents(String title) {
        List<String> events = new ArrayList<>();
        // Selects the DTSTART of events whose TITLE equals title, bound as a parameter, and adds
        // each start as text.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART}, CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            while (cursor.moveToNext()) events.add(cursor.getString(0));
        }
        return events;
    }

    @Test
    public void anItemIsMadeShownOnItsDayEditedAndDeleted() throws Exception {
        Activity screen = scheduleScreen();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        // Seconds and milliseconds are zeroed because the dialogs set only the date, hour and
        // minute, so millis can match the stored reminder exactly.
        at.set(Calendar.MILLISECOND, 0);
        // The reminder as epoch milliseconds in text, the form that both the server list and the
        // calendar events use.
        String millis = String.valueOf(at.getTimeInMillis());

        Activity create = newItem(screen);
        remindAt(create, at);
        save(create, "方案评审会");
        assertEquals("创建成功", AppRun.toast());
        assertTrue(SignedInAccess.serverList("schedules").contains("\"方案评审会\"")
                && SignedInAccess.serverList("schedules").contains("[" + millis + "]"));
        assertEquals(List.of(millis), calendarEvents("方案评审会"));

        tapDay(screen, at);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(screen).contains("方案评审会"), 5000));
        // The day list shows the reminder's time as 10:30.
        assertTrue(AppRun.texts(screen).contains("10:30"));

        assertTrue(AppRun.tap(screen, "方案评审会"));
        Activity edit = AppRun.follow(screen, 5000);
        save(edit, "方案评审会（延期）");
        // Editing replaces the old title rather than adding an item, and the calendar event moves
        // to the new title with the same start.
        assertFalse(SignedInAccess.serverList("schedules").contains("\"方案评审会\""));
        assertTrue(SignedInAccess.serverList("schedules").contains("方案评审会（延期）"));
        assertEquals(List.of(), calendarEvents("方案评审会"));
        assertEquals(List.of(millis), calendarEvents("方案评审会（延期）"));
        tapDay(screen, at);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(screen).contains("方案评审会（延期）"), 5000));

        assertTrue(AppRun.tap(screen, "方案评审会（延期）"));
        Activity delete = AppRun.follow(screen, 5000);
        delete.findViewById(R.id.todo_create_delete).performClick();
        // Deleting removes the item from the server and its event from the calendar.
        assertTrue(AppRun.waitFor(delete::isFinishing, 10000));
        assertFalse(SignedInAccess.serverList("schedules").contains("方案评审会"));
        assertEquals(List.of(), calendarEvents("方案评审会（延期）"));
        tapDay(screen, at);
        assertTrue(AppRun.waitFor(() -> !AppRun.texts(screen).contains("方案评审会（延期）"), 5000));
    }

    @Test
    public void anItemWithTwoRemindersIsSavedOnce() throws Exception {
        Activity screen = scheduleScreen();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 9);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        Calendar second = (Calendar) first.clone();
        // The clone keeps the day and the zeroed minutes, and only the hour moves to 15.
        second.set(Calendar.HOUR_OF_DAY, 15);

        Activity create = newItem(screen);
        remindAt(create, 0, first);
        // Row 1 comes after the last filled row, so setting it adds a second reminder.
        remindAt(create, 1, second);
        save(create, "季度总结会");
        tapDay(screen, first);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(screen).contains("季度总结会"), 5000));
        String schedules = SignedInAccess.serverList("schedules");
        // A limit of -1 keeps trailing empty pieces, so pieces minus one counts matches even at
        // the end of the text; 1 means the item is saved once.
        assertEquals(1, schedules.split("\"季度总结会\"", -1).length - 1);
        // Both reminders in order, joined by a comma with no space, as they appear inside the
        // server list's brackets.
        String times = first.getTimeInMillis() + "," + second.getTimeInMillis();
        assertTrue(schedules.contains("[" + times + "]"));
        // The calendar holds one event for each reminder, with these two starts.
        assertEquals(List.of(times.split(",")), calendarEvents("季度总结会"));
    }
}
