/*
 * Exercises the database managers that the login, sub-app, conversation, backlog and schedule code
 * rely on. It checks that rows are kept per account id, that an insert with an existing key
 * replaces the row, and the order and filters of their queries. Some tests log in and wait while
 * app code fills the tables from the server; the rest insert rows directly. The map helper turns a
 * result list into one field per row, so one assertEquals checks both members and order. The into
 * helper turns an IResultCallback into a one-slot array that AppRun.waitFor polls.
 */
package com.miveren.qixin.storage.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.BacklogResult;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** The DB managers' rules the jobs rest on: rows by account, insert-or-replace, order and filters. */
public class DBManagersTest extends AppTestCase {

    /**
     * Stored account ids, which differ from the login names. Rows in these tables are keyed by
     * these ids, not by login name.
     */
    private static final String ZHANGWEI = "zhangwei____cnpc.com.cn";
    private static final String LINA = "lina____cnpc.com.cn";

    /**
     * Keeps the list's order, so the toString comparisons also check ordering.
     */
    private static <T> List<String> map(List<T> items, Function<T, String> f) {
        List<String> out = new ArrayList<>();
        for (T item : items) out.add(f.apply(item));
        return out;
    }

    /**
     * An error writes "code msg" into the slot, so a wait still ends and the following assertion
     * prints the error text.
     */
    private static <T> IResultCallback<T> into(Object[] result) {
        return new IResultCallback<T>() {
            @Override
            public void onResult(T value) {
                result[0] = value;
            }

            @Override
            public void onError(int code, String msg) {
                // The slot is only ever set here or in onResult, so a null slot means the call has
                // not answered yet.
                result[0] = code + " " + msg;
            }
        };
    }

    @Test
    public void accountsAreOnePerLoginNameAndCompaniesFollowTheMajorOne() {
        Context context = RuixinApp.getContext();
        AppRun.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        UserMultiCompanyManager companies = RuixinInstance.getInstance().getUserMultiCompanyManager();
        UserMultiCompanyDBManager companyDb = UserMultiCompanyDBManager.getInstance();
        // Companies are stored asynchronously after login, so the test waits up to 10000 ms for
        // both rows.
        AppRun.waitFor(() -> companyDb.queryEntitiesWithJid(ZHANGWEI).size() == 2, 10000);
        assertEquals("[c100, c200]", map(companyDb.queryEntitiesWithJid(ZHANGWEI), UserMultiCompany::getCompanyId).toString());
        assertEquals("c100", companyDb.queryMajorEntityWithJid(ZHANGWEI).getCompanyId());
        UserMultiCompany institute = companies.getCompanies().get(1);
        Object[] switched = new Object[1];
        // Switches the major company to the second one in the manager's list.
        companies.setCompanyToMajor(institute, into(switched));
        AppRun.waitFor(() -> switched[0] != null, 10000);
        // Success puts true in the slot. An error leaves a string there, and the assertion then
        // fails showing it.
        assertEquals(true, switched[0]);
        assertEquals("c200", companyDb.queryMajorEntityWithJid(ZHANGWEI).getCompanyId());
        // The switch moves only the major flag, so both rows remain and the other account still
        // has none.
        assertEquals(2, companyDb.queryEntitiesWithJid(ZHANGWEI).size());
        assertTrue(companyDb.queryEntitiesWithJid(LINA).isEmpty());

        // as LoginTask saves the signed-in account: one row per login name, the others removed
        RuixinAccountDBManager accounts = RuixinAccountDBManager.getInstance(context);
        accounts.insertOrUpdateAccount(new RuixinAccount(null, "qixin", LINA, "lina@cnpc.com.cn", "", "s1", "im", "", true, 7, "", ""));
        long first = accounts.insertOrUpdateAccount(new RuixinAccount(null, "qixin", ZHANGWEI, "zhangwei@cnpc.com.cn", "", "s2", "im", "", true, 7, "", ""));
        // Called before the last insert. Afterwards only the row inserted next remains, with
        // password s3, and the other account's row is gone as well.
        accounts.deleteRedundancyAccount("zhangwei@cnpc.com.cn");
        long second = accounts.insertOrUpdateAccount(new RuixinAccount(null, "qixin", ZHANGWEI, "zhangwei@cnpc.com.cn", "", "s3", "im", "", true, 7, "", ""));
        // The insert returns the row id, and a larger id shows a new row rather than an update of
        // the first.
        assertTrue(second > first);
        assertEquals("[zhangwei@cnpc.com.cn s3]", map(accounts.queryAllAccount(), a -> a.getLoginName() + " " + a.getPassword()).toString());
        // The update is keyed by the row id returned above.
        accounts.updateAccountMajorCompany(second, "c200", "梦想云研究院");
        RuixinAccount stored = accounts.queryLoginAccount(ZHANGWEI);
        assertEquals("c200 梦想云研究院 7", stored.getCompanyId() + " " + stored.getCompanyName() + " " + stored.getAccountType());
        // The auto-login account is the row that was kept.
        assertEquals(ZHANGWEI, accounts.queryAutoLoginAccount().getUniqName());
    }

    @Test
    public void subAppsOrderByIndexClicksAndRecency() {
        Context context = RuixinApp.getContext();
        AppRun.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        Object[] loaded = new Object[1];
        // Loads the sub-app groups of company c100 asynchronously into the table for the signed-in
        // account.
        RuixinInstance.getInstance().getSubAppModuleManager().loadRemoteSubAppGroupMap("c100", "app", into(loaded));
        AppRun.waitFor(() -> loaded[0] != null, 10000);
        SubAppDBManager apps = SubAppDBManager.getInstance(context);
        List<SubApplication> all = apps.queryAll(ZHANGWEI);
        // The expected order is by index, then clicks, then recency. The other account has no
        // sub-apps.
        assertEquals("[sa101, sa201, sa102, sa103, sa104]", map(all, SubApplication::getSubAppId).toString());
        assertTrue(apps.queryAll(LINA).isEmpty());

        // opening sa102, sa201, sa102 (as opening a sub-app counts it)
        for (String id : new String[]{"sa102", "sa201", "sa102"}) {
            // Each open increases the sub-app's click count, so sa102 ends at two clicks and sa201
            // at one.
            SubApplicationManager.getInstance().statisticsApplicationClickNum(context, apps.queryFirstWhitSubAppId(ZHANGWEI, id));
        }
        // Frequent lists only opened apps, most clicks first. c200 is empty because apps were
        // loaded only for c100.
        assertEquals("[sa102, sa201]", map(apps.queryFrequentUsedSubApps(ZHANGWEI, "c100"), SubApplication::getSubAppId).toString());
        assertTrue(apps.queryFrequentUsedSubApps(ZHANGWEI, "c200").isEmpty());
        // Recent lists sa102 first because it was opened last.
        assertEquals("[sa102, sa201]", map(apps.queryRecentlyUsedSubApps(ZHANGWEI, "c100"), SubApplication::getSubAppId).toString());
        assertTrue(apps.queryRecentlyUsedSubApps(LINA, "c100").isEmpty());
    }

    @Test
    public void recentConversationsNewestFirstAndTopOnesKept() {
        RecentMsgDBManager recent = RecentMsgDBManager.getInstance(RuixinApp.getContext());
        int pubsub = RuixinMessage.ChatType.PUBSUB.getIndex();
        // Each row is account, conversation id and last-message time. The test marks ids that
        // start with "8" as PUBSUB.
        String[][] rows = {{ZHANGWEI, "80000480", "1000"}, {ZHANGWEI, "80000481", "3000"}, {ZHANGWEI, "lina", "2000"}, {LINA, "80000480", "4000"}};
        for (String[] row : rows) {
            RecentMessage message = new RecentMessage();
            message.setAccount(row[0]);
            message.setConversationId(row[1]);
            message.setChatType(row[1].startsWith("8") ? pubsub : RuixinMessage.ChatType.COMMON.getIndex());
            message.setLastMsgTime(Long.parseLong(row[2]));
            message.setLastMsgText("text " + row[2]);
            recent.insertOrUpdateRecentMessage(message);
        }
        RecentMessage top = recent.queryRecentMsgWithId(ZHANGWEI, "80000480");
        top.setTopState(1);
        // Only the 80000480 row of this account is marked top.
        recent.updateEntity(top);
        // a new message updates the row and keeps it on top
        RecentMessage newer = new RecentMessage();
        newer.setAccount(ZHANGWEI);
        newer.setConversationId("80000480");
        newer.setChatType(pubsub);
        newer.setLastMsgTime(5000L);
        newer.setLastMsgText("text 5000");
        // Same account and conversation id, so the existing row is updated. It keeps top state 1
        // although this object never set it.
        recent.insertOrUpdateRecentMessage(newer);
        List<RecentMessage> mine = recent.queryWithCondition(Collections.singletonList(RecentMessageDao.Properties.Account.eq(ZHANGWEI)));
        // The top row comes first, then newest first: 3000 before 2000. The Account filter leaves
        // out the other account's row.
        assertEquals("[80000480 1, 80000481 0, lina 0]", map(mine, m -> m.getConversationId() + " " + m.getTopState()).toString());

        // clearing the official accounts leaves the top one with its text emptied when asked
        recent.deleteRecentMsgByChatType(ZHANGWEI, pubsub);
        // With true, the top row is kept with an empty text, as the expected "80000480 " shows.
        recent.deleteRecentMsgById(ZHANGWEI, "80000480", true);
        mine = recent.queryWithCondition(Collections.singletonList(RecentMessageDao.Properties.Account.eq(ZHANGWEI)));
        assertEquals("[80000480 , lina text 2000]", map(mine, m -> m.getConversationId() + " " + m.getLastMsgText()).toString());
        // The other account's row with the same conversation id is untouched.
        assertEquals("text 4000", recent.queryRecentMsgWithId(LINA, "80000480").getLastMsgText());
    }

    @Test
    public void backlogIsCachedPerAccountAndReplacedByInstance() {
        String token = AppRun.logIn("zhangwei@cnpc.com.cn", "Zw@123456");
        String url = UrlConfig.getRestfulUrl().concat("client/backlog");
        // Fetching the backlog caches its items for the account, and the cache matches the page of
        // up to 20 items returned.
        BacklogResult first = RestfulApi.getInstance().getPlatformApi().backlog(url, token, "ZHBGOA", ZHANGWEI, "", "", "0", "20", "", "");
        int count = BackLogInfoDBManager.getInstance().getBacklogInfoListOA(ZHANGWEI).size();
        assertTrue(count > 0);
        assertEquals(first.getBacklogBeanList().size(), count);
        RestfulApi.getInstance().getPlatformApi().backlog(url, token, "ZHBGOA", ZHANGWEI, "", "", "0", "20", "", "");
        // A second identical fetch replaces the rows instead of adding to them, so the count stays
        // the same.
        assertEquals(count, BackLogInfoDBManager.getInstance().getBacklogInfoListOA(ZHANGWEI).size());
        assertTrue(BackLogInfoDBManager.getInstance().getBacklogInfoListOA(LINA).isEmpty());
        // A null account gives null, not an empty list.
        assertNull(BackLogInfoDBManager.getInstance().getBacklogInfoListOA(null));
    }

    @Test
    public void schedulesOfOneDayForTheAccountByFirstAlert() {
        RXDBTODOManager todo = RXDBTODOManager.getInstance(RuixinApp.getContext());
        // Times are numbers in yyyyMMddHHmm form, matching the day set below. The third row is on
        // the next day, and the fourth belongs to the other account.
        Object[][] rows = {{ZHANGWEI, "例会", 202612170930L, 202612171000L}, {ZHANGWEI, "评审", 202612170800L, 202612172359L},
                {ZHANGWEI, "出差", 202612180800L, 202612180900L}, {LINA, "培训", 202612170700L, 202612170800L}};
        for (Object[] row : rows) {
            ScheduleEntity schedule = new ScheduleEntity();
            schedule.setJid((String) row[0]);
            schedule.setTitle((String) row[1]);
            schedule.setFirstAlertTime((Long) row[2]);
            schedule.setLastAlertTime((Long) row[3]);
            todo.insertOrUpdateTODO(schedule);
        }
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 17, 12, 0);
        // Only this account's rows on that day, earliest first alert first: 0800 before 0930.
        List<ScheduleEntity> list = todo.queryTODOFromTargetDay(ZHANGWEI, day);
        assertEquals("[评审, 例会]", map(list, ScheduleEntity::getTitle).toString());
        // the same CalendarID updates the row
        ScheduleEntity moved = list.get(1);
        moved.setLastAlertTime(202612181000L);
        todo.insertOrUpdateTODO(moved);
        // The update replaced the row rather than adding one, so nothing is duplicated.
        assertEquals("[评审]", map(todo.queryTODOFromTargetDay(ZHANGWEI, day), ScheduleEntity::getTitle).toString());
    }

    @Test
    public void schedulesOfOneMonthForTheAccount() {
        RXDBTODOManager todo = RXDBTODOManager.getInstance(RuixinApp.getContext());
        Object[][] rows = {{"验收", 202611300900L, 202611301000L}, {"年终总结", 202612300900L, 202612301000L},
                {"团拜会", 202701040900L, 202701041000L}};
        for (Object[] row : rows) {
            ScheduleEntity schedule = new ScheduleEntity();
            schedule.setJid(ZHANGWEI);
            schedule.setTitle((String) row[0]);
            schedule.setFirstAlertTime((Long) row[1]);
            schedule.setLastAlertTime((Long) row[2]);
            todo.insertOrUpdateTODO(schedule);
        }
        // Month "202612" leaves out the November row and the January row.
        assertEquals("[年终总结]", map(todo.queryTODOByMonth(ZHANGWEI, "202612"), ScheduleEntity::getTitle).toString());
    }
}
