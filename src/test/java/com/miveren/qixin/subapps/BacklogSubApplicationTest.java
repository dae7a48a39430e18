/*
 * Drives the app's screens to check the backlog sub-app. From the main screen it opens the backlog
 * list and checks which items appear. It then builds a sub-app record by hand, registers it, and
 * enters it with different remarks JSON. SignedIn.mainScreen supplies a signed-in main activity,
 * and AppRun taps views, follows to the next activity, and reads texts and toasts, each within a
 * timeout.
 */
package com.miveren.qixin.subapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.BacklogActivityV2;
import com.miveren.qixin.subapps.reimburse.activity.ReimburseMainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The backlog sub-app: it logs in to the umapp platform with the user's account and opens the backlog its remarks name. */
public class BacklogSubApplicationTest extends AppTestCase {

    @Test
    public void backlogLogsInAndListsTheUsersItemsOfItsPlatform() throws Exception {
        Activity main = SignedIn.mainScreen();
        AppRun.tap(main, "办公");
        // The entry appears only after the tab's content loads, so the test waits before tapping
        // it.
        assertTrue(AppRun.waitFor(() -> AppRun.viewWithText(main, "待办") != null, 10000));
        assertTrue(AppRun.tap(main, "待办"));
        // Returns the activity started by the tap, waiting up to 10000 ms.
        Activity backlog = AppRun.follow(main, 10000);
        assertEquals(BacklogActivityV2.class, backlog.getClass());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(backlog).contains("季度工作例会"), 10000));
        assertTrue(AppRun.texts(backlog).containsAll(Arrays.asList("信息技术部发文审核", "关于做好年度安全生产工作的通知")));
        // This item is expected to be absent from the signed-in user's list.
        assertTrue(!AppRun.texts(backlog).contains("办公用品领用审批"));
    }

    /** The sub-app of these remarks, as the registry makes it from the server's list, entered from the main screen. */
    private static Activity enter(Activity main, String remarks) throws Exception {
        SubApplication app = new SubApplication();
        app.setSubAppId("sa301");
        app.setSubAppName("报销");
        app.setSubAppInterfaceType(3);
        app.setRemarks(remarks);
        // The sub-app belongs to the current account's id.
        app.setAccount(RuixinInstance.getInstance().getRuixinAccount().userId());
        // Registering has to come before getISubApplication, which looks the implementation up by
        // sub-app id.
        SubApplicationManager.getInstance().createSubApplicationImplements(Collections.singletonList(app));
        SubApplicationManager.getInstance().getISubApplication("sa301").enterSubApplication(main);
        // Null when no activity starts within 5000 ms, which the failing cases below expect.
        return AppRun.follow(main, 5000);
    }

    @Test
    public void remarksChooseTabsAndAWrongPlatformOrNoRemarksOpenNothing() throws Exception {
        Activity main = SignedIn.mainScreen();
        // A platform code with isHasTab "YES" opens the tabbed screen, which shows two office
        // tabs.
        Activity tabs = enter(main, "{\"platformCode\":\"ZHBGOA\",\"isHasTab\":\"YES\"}");
        assertEquals(ReimburseMainActivity.class, tabs.getClass());
        assertTrue(AppRun.waitFor(() -> AppRun.texts(tabs).containsAll(Arrays.asList("综合办公", "科研办公")), 10000));
        tabs.finish();

        // An unknown platform code opens nothing and shows the login-failure toast.
        assertNull(enter(main, "{\"platformCode\":\"XXOA\"}"));
        assertEquals("待办登录失败，请稍后重试", AppRun.toast());

        // Empty remarks open nothing and show the empty-remarks toast.
        assertNull(enter(main, ""));
        assertEquals("备注不能为空", AppRun.toast());
    }
}
