/*
 * Checks that every listed RuixinCoreManager key resolves to a module manager, then signs in
 * through the screens, opens two tabs and reads back what the managers stored locally: roster, new
 * friends, groups, subscriptions, profile, companies, departments, sub-apps and notification
 * switches. Because the managers store on their own threads, list results go through waitFor,
 * which polls until a minimum size is reached.
 */
package com.miveren.qixin.service.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.qixin.storage.db.manager.SubAppDBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Supplier;

/** Every module manager is made at start, and the login fans out to them: they bring the user's data in. */
public class RuixinCoreManagerTest extends AppTestCase {

    /**
     * The user id of the account toMain logs in with; it keys the local queries.
     */
    private static final String ME = "zhangwei____cnpc.com.cn";

    @Test
    public void loginBringsTheServersDataIntoEveryManager() throws Exception {
        RuixinInstance app = RuixinInstance.getInstance();
        RuixinCoreManager core = app.getCoreManager();
        for (String key : new String[]{RuixinCoreManager.CORE_DB_MANAGER, RuixinCoreManager.USER_MULTI_COMPANY_MANAGER,
                RuixinCoreManager.GLOBAL_CONFIG_MANAGER, RuixinCoreManager.CUSTOM_CONFIG_MANAGER, RuixinCoreManager.MDM_MANAGER,
                RuixinCoreManager.SUBAPP_MODULE_MANAGER, RuixinCoreManager.RECENT_MANAGER, RuixinCoreManager.ROSTER_MANAGER,
                RuixinCoreManager.CONTACT_MANAGER, RuixinCoreManager.VCARD_MANAGER, RuixinCoreManager.CHAT_MANAGER,
                RuixinCoreManager.GROUP_MANAGER, RuixinCoreManager.PUBSUB_MANAGER, RuixinCoreManager.FRIENDS_MANAGER,
                RuixinCoreManager.VOIP_MANAGER, RuixinCoreManager.UNREAD_NUMBER_MANAGER, RuixinCoreManager.FILE_TRANSFER_MANAGER,
                RuixinCoreManager.AVATAR_MANAGER, RuixinCoreManager.FILE_MANAGER, RuixinCoreManager.STATISTIC_REPORT_MANAGER,
                RuixinCoreManager.DEPARTMENTS_MANAGER, RuixinCoreManager.MULTI_COMPANY_DEPARTMENT_MANAGER,
                RuixinCoreManager.COMMON_MANAGER, RuixinCoreManager.NOTIFICATION_SENDER, RuixinCoreManager.MISSION_MANAGER,
                RuixinCoreManager.RMMAIL_MANAGER, RuixinCoreManager.CUSTOM_PAGE_MANAGER}) {
            // The key is the failure message, naming the manager that was not made.
            assertNotNull(key, core.getModuleManager(key));
        }

        // the user opens the contacts and office tabs, which load departments and sub-apps
        android.app.Activity main = SignIn.toMain("zhangwei@cnpc.com.cn", "Zw@123456");
        // Tapping the two tab labels starts the department and sub-app loads.
        AppRun.tap(main, "通讯录");
        AppRun.tap(main, "办公");

        // At least one roster entry is awaited, and the first one in getRosters order is checked.
        List<RosterEntity> rosters = waitFor(() -> app.getRosterManager().getRosters(), 1);
        assertEquals("李娜", rosters.get(0).getRealname());
        assertEquals("LINA", rosters.get(0).getSortKey());
        assertEquals(1, app.getFriendsManager().getNewFriendNumberFromLocal());
        assertEquals("g1001", waitFor(() -> app.getGroupManager().searchGroup("信息"), 1).get(0).getGroup_id());
        assertEquals("移动服务", waitFor(() -> app.getPubSubManager().getAttentionList(), 1).get(0).getAttentionNodeName());
        assertEquals("张伟", app.getVCardManager().getUserFromDB(ME).getRealName());
        // Two companies, and one default department counted for each.
        assertEquals(2, app.getUserMultiCompanyManager().getCompanies().size());
        OrganizationBean major = app.getMultiCompanyDepartmentManager().localMultiCoMajorDefaultDept();
        assertEquals("梦想云科技有限公司", major.getOrg_name());
        assertEquals("1", major.getShowType());
        assertEquals(2, app.getMultiCompanyDepartmentManager().localMultiCoDefaultDeptCount());
        // Waits up to 10 s for five sub-apps stored for this user.
        assertEquals(5, waitFor(() -> SubAppDBManager.getInstance(RuntimeEnvironment.getApplication()).queryAll(ME), 5).size());
        // the notification switches the user keeps on the server (全部, 消息, 公众号)
        List<MsgNotificationEntity> notify = waitFor(() -> MsgNotificationDBManager.getInstance(RuntimeEnvironment.getApplication()).queryAllNotification(ME), 3);
        assertTrue(notify.stream().anyMatch(n -> "pubsub".equals(n.getConversationId()) && n.getNotificationEnabled() == 1));
    }

    /** Waits until the list holds at least n entries (the managers store on their own threads). */
    private static <T> List<T> waitFor(Supplier<List<T>> list, int n) {
        // The supplier is called up to twice per poll, so it must be repeatable without side
        // effects.
        AppRun.waitFor(() -> list.get() != null && list.get().size() >= n, 10000);
        List<T> result = list.get();
        // After the 10 s timeout the list itself is the failure message.
        assertTrue(String.valueOf(result), result != null && result.size() >= n);
        return result;
    }
}
