package com.miveren.qixin.module.manager.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.work.WorkManager;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivityTest;
import com.miveren.qixin.storage.db.manager.StatisticReportDBManager;

import org.junit.Test;

/** Usage statistics: kept in the local tables and uploaded by the workers StatisticReportManager starts. */
public class StatisticReportManagerTest extends AppTestCase {

    /**
     * Counts the server's stored entries that contain the text, so 100 means a hundred uploaded
     * records of that event.
     */
    private static long held(String text) {
        return AppRun.server().statistics().stream().filter(s -> s.contains(text)).count();
    }

    /**
     * An empty list counts as finished, since allMatch holds on no elements; a failed lookup
     * returns false so waitFor keeps polling.
     */
    private static boolean finished(WorkManager workManager, String uniqueName) {
        try {
            return workManager.getWorkInfosForUniqueWork(uniqueName).get().stream().allMatch(info -> info.getState().isFinished());
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void openedSubAppIsUploadedByThePeriodicWorkerOfTheNextStart() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        StatisticReportDBManager db = StatisticReportDBManager.getInstance(main);
        AppRun.tap(main, main.getString(R.string.main_tab_office));
        AppRun.waitFor(() -> AppRun.viewWithText(main, "移动服务") != null, 10000);
        assertTrue(AppRun.tap(main, "移动服务"));
        // One local record for the opened sub-app, and the check below shows none has been
        // uploaded yet.
        assertTrue(AppRun.waitFor(() -> db.ruixinReportSize() == 1, 10000));
        assertEquals(0, held("ClickMXYSubapp"));

        // the next start logs in with the saved session and schedules the 6-hourly upload, which runs at once
        AppRun.stopAll();
        // Starts whatever the launcher activity opens next, giving the saved session up to 30 s to
        // log in.
        AppRun.follow(AppRun.launch(), 30000);
        assertTrue(AppRun.waitFor(() -> held("ClickMXYSubapp") == 1, 30000));
        // The uploaded entries also carry the account in this form.
        assertTrue(held("zhangwei____cnpc.com.cn") >= 1);
        assertTrue(AppRun.waitFor(() -> db.ruixinReportSize() == 0, 5000));
    }

    @Test
    public void hundredthRecordUploadsAtOnceEmptiesTheTableAndTheCountStartsAgain() throws Exception {
        Activity main = MXCloudLoginActivityTest.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        StatisticReportDBManager db = StatisticReportDBManager.getInstance(main);
        AppRun.tap(main, main.getString(R.string.main_tab_contacts));
        for (int i = 0; i < 99; i++) {
            main.findViewById(R.id.mine_iv).performClick();
        }
        assertTrue(AppRun.waitFor(() -> db.reportSize() == 99, 10000));
        // A condition that never holds just turns the looper for a second, so an early upload
        // would have time to show up before the count is checked.
        AppRun.waitFor(() -> false, 1000);
        assertEquals(0, held("ClickMXYTab4"));

        main.findViewById(R.id.mine_iv).performClick();
        assertTrue(AppRun.waitFor(() -> held("ClickMXYTab4") == 100, 30000));
        assertTrue(AppRun.waitFor(() -> db.reportSize() == 0, 5000));

        // once the upload has finished the count starts again: the next record waits for the next hundred
        WorkManager workManager = WorkManager.getInstance(main);
        // The next record is made only after the "max" work is over and a 3 s pause, so it cannot
        // belong to the upload of the hundred.
        assertTrue(AppRun.waitFor(() -> finished(workManager, "max"), 10000));
        AppRun.waitFor(() -> false, 3000);
        main.findViewById(R.id.mine_iv).performClick();
        assertTrue(AppRun.waitFor(() -> db.reportSize() == 1, 10000));
        AppRun.waitFor(() -> false, 2000);
        // Still 100 on the server and one local row: the new record began a new count.
        assertEquals(100, held("ClickMXYTab4"));
        assertEquals(1, db.reportSize());
    }
}
