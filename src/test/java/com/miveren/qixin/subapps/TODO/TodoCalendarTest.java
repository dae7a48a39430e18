package com.miveren.qixin.subapps.TODO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXTODOManager;
import com.miveren.qixin.subapps.SignedInAccess;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.CalendarItemAdapterV2;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The schedule screen's calendar and day lists. */
@Config(qualifiers = "h1200dp")
public class TodoCalendarTest extends AppTestCase {

    @Test
    public void weeksStartOnMondayAndEachDayListsItsItems() throws Exception {
        Activity screen = TodoScheduleTest.scheduleScreen();
        ViewGroup bar = screen.findViewById(R.id.week_bar_v2);
        List<String> labels = new ArrayList<>();
        // Collects the header labels in child order; they must read Monday through Sunday.
        for (int i = 0; i < bar.getChildCount(); i++) labels.add(((TextView) bar.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("一", "二", "三", "四", "五", "六", "日"), labels);
        GridView grid = screen.findViewById(R.id.todo_gridview);
        Calendar first = Calendar.getInstance();
        // The adapter maps a cell index to a yyyyMMdd key, and index 0, the first cell shown, is
        // parsed to a date here.
        first.setTime(new SimpleDateFormat("yyyyMMdd").parse(((CalendarItemAdapterV2) grid.getAdapter()).getIndexToTimeMap().get(0)));
        assertEquals(Calendar.MONDAY, first.get(Calendar.DAY_OF_WEEK));

        // the seeded items to come, then the day of the one 25 hours on, then an empty day
        assertTrue(AppRun.waitFor(() -> AppRun.texts(screen).containsAll(Arrays.asList("部门周例会", "提交季度总结")), 10000));
        Calendar later = Calendar.getInstance();
        // 1500 minutes is 25 hours. From 10:00 on the 5th this gives 11:00 on the 6th, but from
        // 23:30 it gives 00:30 two days on.
        later.add(Calendar.MINUTE, 1500);
        TodoScheduleTest.tapDay(screen, later);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(screen).contains("提交季度总结"), 5000));
        // Two more days on, the 8th in the example above, where no listed item falls.
        later.add(Calendar.DAY_OF_MONTH, 2);
        TodoScheduleTest.tapDay(screen, later);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(screen).contains("暂无待办"), 5000));
        // The earlier day's item has left the list.
        assertTrue(!AppRun.texts(screen).contains("提交季度总结"));
    }

    @Test
    public void itemsAtOneTimeAreBothListedOfflineAndAnItemNeedsATitle() throws Exception {
        Activity screen = TodoScheduleTest.scheduleScreen();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 3);
        // Three days ahead at 09:00, a time shared by both items below.
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 0);

        Activity create = TodoScheduleTest.newItem(screen);
        // Saving with no title is refused, and the form stays open.
        create.findViewById(R.id.todo_create_done).performClick();
        assertEquals("提醒内容不能为空", AppRun.toast());
        assertTrue(!create.isFinishing());
        assertEquals(2, SignedInAccess.serverList("schedules").split("todo_id").length - 1);
        for (String title : new String[]{"安全检查", "周报汇总"}) {
            // The first pass reuses the form left open above, and later passes open a new one.
            if (create == null) create = TodoScheduleTest.newItem(screen);
            TodoScheduleTest.remindAt(create, at);
            TodoScheduleTest.save(create, title);
            create = null;
        }

        // With the server stopped, the list below comes from the local store alone.
        AppRun.stopServer();
        String day = new SimpleDateFormat("yyyyMMdd").format(at.getTime());
        List<String> titles = new ArrayList<>();
        // Reads the day's items for the signed-in account, with the yyyyMMdd key cut into year,
        // month and day strings.
        for (ScheduleEntity item : RXTODOManager.getInstance(screen).getCurrentDayTodoList(1, 30, RuixinApp.getInstance().getAccountName(),
                day.substring(0, 4), day.substring(4, 6), day.substring(6, 8))) {
            titles.add(item.getTitle());
        }
        // Natural string order puts "周报汇总" before "安全检查", so sorting makes the check independent
        // of storage order.
        titles.sort(null);
        assertEquals(Arrays.asList("周报汇总", "安全检查"), titles);
    }
}
