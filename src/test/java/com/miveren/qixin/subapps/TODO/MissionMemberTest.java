/*
 * Creates a mission from the schedule screen and chooses its executor. The more menu's popup opens
 * the mission form, and the executor field starts the member chooser, which the test starts by
 * hand and whose result it feeds back to the form. The test checks that confirming with nobody
 * chosen is refused, that a contact can be ticked, and that a search result outside the contacts
 * only raises a friend-request prompt. It then checks that the saved mission reaches the server's
 * missions list with the chosen executor. tapItem and shows find a list row by its text in any
 * nested text view.
 */
package com.miveren.qixin.subapps.TODO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.subapps.SignedInAccess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Choosing members: the executors of a new mission, from the user's contacts; others found in the company must be asked first. */
@Config(qualifiers = "h1200dp")
public class MissionMemberTest extends AppTestCase {

    /** The row of a list that shows this text, tapped; false when there is none. */
    private static boolean tapItem(AdapterView<?> list, String text) {
        // Looks only at child views that are laid out, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                // The child index counts from the first visible row, so the adapter position adds
                // getFirstVisiblePosition. For example, the third child (i = 2) with first visible
                // position 4 is position 6.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                AppRun.idle();
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        // Searches every child of a group depth first and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void executorsChosenFromContactsAreKeptOnTheMission() throws Exception {
        Activity screen = TodoScheduleTest.scheduleScreen();
        screen.findViewById(R.id.rl_todo_main_more).performClick();
        // The more button shows a popup window, and its mission entry is clicked through the
        // latest popup Robolectric recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.todo_main_more_mission).performClick();
        Activity create = AppRun.follow(screen, 5000);
        create.findViewById(R.id.mission_create_executor).performClick();
        Intent chooseIntent = AppRun.nextStarted(create);
        // The chooser's intent is captured rather than started, so the test starts it itself and
        // later hands its result back.
        Activity choose = AppRun.start(chooseIntent);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(choose).contains("李娜"), 5000));
        // The confirm label counts the chosen members, and with none the toast refuses.
        assertTrue(AppRun.tap(choose, "确定(0)"));
        assertEquals("请至少选择一位执行人", AppRun.toast());
        assertTrue(tapItem(choose.findViewById(R.id.contact_pager_list), "李娜"));

        // someone found in the company who is not a contact yet must be asked first
        ((EditText) choose.findViewById(R.id.choose_member_search_edit_text)).setText("王芳");
        AppRun.idle();
        // Tapping the search-result header shows the result list.
        choose.findViewById(R.id.search_result_text).performClick();
        AdapterView<?> results = choose.findViewById(R.id.search_result_list);
        // The results arrive asynchronously, so the tap is retried until the row exists.
        assertTrue(AppRun.waitFor(() -> tapItem(results, "王芳"), 10000));
        assertTrue(AppRun.texts(choose).contains("您需要申请加对方为好友才能发起会话"));
        // Cancelling the prompt leaves the count at one, as the next label shows.
        assertTrue(AppRun.tap(choose, "取消"));

        assertTrue(AppRun.tap(choose, "确定(1)"));
        assertTrue(choose.isFinishing());
        // Gives the form the chooser's result code and intent, as the system would on return.
        shadowOf(create).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(AppRun.texts(create).toString(), AppRun.texts(create).contains("执行人：李娜"));

        ((EditText) create.findViewById(R.id.mission_create_edit_text_subject)).setText("整理年度台账");
        create.findViewById(R.id.mission_create_done).performClick();
        assertTrue(AppRun.waitFor(create::isFinishing, 10000));
        String missions = SignedInAccess.serverList("missions");
        assertTrue(missions, missions.contains("\"subject\":\"整理年度台账\"")
                && missions.contains("\"executors\":[\"lina____cnpc.com.cn\"]"));
    }
}
