package com.miveren.qixin.mxcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.mxcloud.fragment.BacklogFragment;
import com.miveren.qixin.mxcloud.widget.ScheduleView;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The main screen's tabs (jobs B2 to B14): what each shows of the user's data and where it leads. */
@Config(qualifiers = "h1600dp")
public class MainTabsTest extends AppTestCase {

    /** B2: the conversations with messages, the latest first; a row opens its conversation. */
    @Test
    public void chatListShowsTheConversations() throws Exception {
        MainRun run = MainRun.main();
        run.tap("通讯录").waitText("李娜").tap("李娜");
        run.next();
        run.tap("发消息");
        send(run, "明天开会");
        run.back();
        run.back();
        run.tap("文件传输助手");
        send(run, "周报已提交");
        run.back();
        run.tap("消息").waitText("周报已提交").waitText("明天开会");
        List<String> texts = AppRun.texts(run.top());
        assertTrue(texts.toString(), texts.indexOf("周报已提交") < texts.indexOf("明天开会"));
        run.tap("周报已提交");
        Activity again = run.next();
        assertTrue(AppRun.texts(again).contains("周报已提交"));
        assertEquals("文件传输助手", again.getIntent().getStringExtra("displayName"));
    }

    private static void send(MainRun run, String text) throws Exception {
        Activity chat = run.next();
        ((EditText) chat.findViewById(R.id.input_content)).setText(text);
        chat.findViewById(R.id.submit_btn).performClick();
        AppRun.idle();
    }

    /** B3: the "+" menu of the chat list opens the groups, official accounts and scan screens. */
    @Test
    public void chatListMenuOpensItsScreens() throws Exception {
        MainRun run = MainRun.main();
        // the group list shows the groups that the login's sync has stored
        assertTrue(AppRun.waitFor(() -> !GroupInfoDBManager.getInstance(RuntimeEnvironment.getApplication())
                .queryGroups(RuixinInstance.getInstance().getRuixinAccount().userId()).isEmpty(), 10000));
        String[][] entries = {{"群组", "GroupListActivity"}, {"公众号", "PubSubAttentionActivity"}, {"扫一扫", "ScanActivity"}};
        for (String[] entry : entries) {
            run.click(R.id.rl_create_chats);
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ArrayList<View> found = new ArrayList<>();
            menu.findViewsWithText(found, entry[0], View.FIND_VIEWS_WITH_TEXT);
            ((View) found.get(0).getParent()).performClick();
            assertEquals(entry[1], run.next().getClass().getSimpleName());
            if (entry[1].equals("GroupListActivity")) run.waitText("信息技术部");
            run.back();
        }
        // no conference calls on this build: the menu hides its row
        assertEquals(View.GONE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.qixin_phone_meet).getVisibility());
    }

    /** B4: contacts: new friends, accounts, the file assistant, the company with a kept department, the friends. */
    @Test
    public void contactsTabShowsContactsAndDepartments() throws Exception {
        MainRun run = MainRun.main();
        run.tap("通讯录").waitText("李娜").waitText("信息技术部");
        List<String> texts = AppRun.texts(run.top());
        int company = texts.indexOf("梦想云科技有限公司");
        assertTrue(texts.toString(), texts.indexOf("新的朋友") < texts.indexOf("公众号") && company > 0
                && company < texts.indexOf("常用部门") && texts.indexOf("信息技术部") < texts.indexOf("李娜"));
        run.tap("李娜");
        Activity card = run.next();
        assertTrue(AppRun.waitFor(() -> String.join(" ", AppRun.texts(card)).contains("手机：13800000002"), 8000));
        run.back();
        run.tap("信息技术部");
        assertEquals("d110", run.next().getIntent().getStringExtra("orgId"));
        run.back();
        run.tap("新的朋友");
        run.next();
        run.waitText("接受");
        run.back();
        run.click(R.id.mine_iv);
        assertEquals("MXCloudMeAcitivity", run.next().getClass().getSimpleName());
    }

    /** B5: the mobile-service home: the latest three items of the service account and the user's apps. */
    @Test
    public void mobileServiceHomeShowsAccountHistoryAndApps() throws Exception {
        MainRun run = MainRun.mainOfCompany("c100");
        run.tap("工作台").waitText("移动办公平台上线通知").waitText("移动服务");
        List<String> texts = AppRun.texts(run.top());
        assertTrue(texts.toString(), texts.indexOf("系统维护通知") < texts.indexOf("待办审批使用说明")
                && texts.indexOf("待办审批使用说明") < texts.indexOf("移动办公平台上线通知") && texts.contains("待办"));
        run.click(R.id.et_search_mxcloud);
        assertEquals("MXCloudKeDaXunFeiActivity", run.next().getClass().getSimpleName());
    }

    /** B6: the workbench: the company's app groups, its banner (a picture opens its page), app management. */
    @Test
    public void workbenchShowsAppGroupsAndBanner() throws Exception {
        MainRun run = MainRun.mainOfCompany("c200");
        run.tap("工作台").waitText("科研应用").waitText("更多应用");
        List<String> texts = AppRun.texts(run.top());
        assertTrue(texts.toString(), texts.indexOf("我的应用") < texts.indexOf("企业新闻")
                && texts.indexOf("企业新闻") < texts.indexOf("科研应用"));
        RecyclerView banner = run.top().findViewById(R.id.rv_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, banner.getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) run.top().findViewById(R.id.layout_indicator)).getChildCount());
        banner.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic).performClick();
        assertServed(run.started().getStringExtra("path"), "/h5/news.html");
        run.click(R.id.iv_more_app_setting);
        assertEquals("SubAppManageActivity", run.next().getClass().getSimpleName());
    }

    /** B7: office work: the backlog by tag (a row opens its page, or alerts when unavailable), the apps strip, the scanner. */
    @Test
    public void officeWorkShowsBacklogAppsAndScan() throws Exception {
        MainRun run = MainRun.main();
        run.tap("办公").waitText("季度工作例会").scrollToEnd(R.id.rv_subapp).waitText("更多应用");
        assertEquals(3, backlogRows(run.top(), 0));
        run.tap("公文");
        AppRun.waitFor(() -> backlogRows(run.top(), 1) == 2, 5000);
        assertEquals(2, backlogRows(run.top(), 1));
        run.waitText(" | 王芳委托").tap("关于做好年度安全生产工作的通知");
        assertServed(run.started().getStringExtra("path"), "/h5/backlog.html?instance_id=b1001");
        run.tap("信息技术部发文审核");
        ArrayList<View> alert = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(alert, "该待办请在电脑端办理", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, alert.size());
        ShadowDialog.getLatestDialog().dismiss();
        run.click(R.id.iv_scan);
        assertEquals("ScanActivity", run.next().getClass().getSimpleName());
    }

    /** B8 and B9: the backlog tab: its tags from the server, a tag's items, the flow pop-up that starts a flow. */
    @Test
    public void backlogTabShowsItemsByTagAndFlows() throws Exception {
        MainRun run = MainRun.mainOfCompany("c100");
        run.tap("待办").waitText("全部").waitText("会议");
        AppRun.waitFor(() -> backlogRows(run.top(), 0) == 3, 5000);
        run.tap("会议");
        AppRun.waitFor(() -> backlogRows(run.top(), 2) == 1, 5000);
        assertEquals(1, backlogRows(run.top(), 2));
        run.click(R.id.import_content_btn);
        View flows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = flows.findViewById(R.id.rv_backlog_flow);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        Intent flow = run.started();
        assertServed(flow.getStringExtra("path"), "/h5/fw.html");
    }

    /** B8: a tag's list asks for its next page at its end, but not before its first page has come. */
    @Test
    public void backlogLoadsNoNextPageBeforeTheFirst() throws Exception {
        MainRun run = MainRun.mainOfCompany("c100");
        // a tag without a module code asks for no first page, so its placeholders stay
        RecyclerView list = backlogTag(run, "").getBacklogXListView();
        for (RecyclerView.OnScrollListener listener : scrollListeners(list)) {
            listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        }
        AppRun.waitFor(() -> false, 2000);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** B8: a tag left before its page fails to come shows no network tip. */
    @Test
    public void backlogLeftBeforeItsPageFailedShowsNoTip() throws Exception {
        MainRun run = MainRun.mainOfCompany("c100");
        Dialog shown = ShadowDialog.getLatestDialog();
        AppRun.stopServer();
        BacklogFragment tag = backlogTag(run, "GW");
        ((FragmentActivity) run.top()).getSupportFragmentManager().beginTransaction().remove(tag).commitNow();
        AppRun.waitFor(() -> false, 3000);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** B10: the office home page: the home page the server's setting (or the default) names. */
    @Test
    public void officeHomeLoadsTheHomePage() throws Exception {
        MainRun run = MainRun.main();
        run.tap("首页");
        // AppConfig.URLWithoutToken: the address goes without the token
        assertServed(loadedUrl(run.top()), "/pb/index.html");
    }

    /** B11: a company page of the page configuration becomes a web tab with its address. */
    @Test
    public void companyPageTabLoadsItsAddress() throws Exception {
        MainRun run = MainRun.mainOfCompany("c200");
        run.tap("门户");
        assertServed(loadedUrl(run.top()), "/h5/portal.html");
    }

    /** B12: the schedule tab: the user's tasks, the schedule items from now on, the "+" menu. */
    @Test
    public void scheduleTabShowsTasksAndSchedule() throws Exception {
        MainRun run = MainRun.main();
        run.tap("日程").waitText("完成移动办公平台验收").waitText("部门周例会");
        run.click(R.id.rl_todo_main_more);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.todo_main_more_todo).performClick();
        assertEquals("TODOCreateActivity", run.next().getClass().getSimpleName());
    }

    /** B13: the week strip marks the days with schedule items; a day's dialog lists them, day by day. */
    @Test
    public void weekStripOpensTheDayWithItsItems() throws Exception {
        MainRun run = MainRun.main();
        run.tap("日程").waitText("部门周例会");
        run.tap("办公");
        // the seeded items: "部门周例会" 2 hours after the server's start, "提交季度总结" 25 hours after
        int meeting = daysFromToday(120);
        int summary = daysFromToday(1500);
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        ScheduleView week = run.top().findViewById(R.id.schedule);
        int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5, R.id.dot6, R.id.dot7};
        assertEquals(meeting == 0 ? View.VISIBLE : View.GONE, week.findViewById(dots[today]).getVisibility());
        int[] cells = {R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7};
        week.findViewById(cells[today]).performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        day.onWindowFocusChanged(true);
        for (int i = 0; i < meeting; i++) day.findViewById(R.id.next).performClick();
        run.waitText("部门周例会");
        for (int i = meeting; i < summary; i++) day.findViewById(R.id.next).performClick();
        run.waitText("提交季度总结");
        day.findViewById(R.id.next).performClick();
        run.waitText("暂无日程");
    }

    private static int daysFromToday(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        Calendar today = Calendar.getInstance();
        int days = 0;
        while (today.get(Calendar.DATE) != at.get(Calendar.DATE)) {
            today.add(Calendar.DATE, 1);
            days++;
        }
        return days;
    }

    /** B14: "Mine" shows the user and the major company and opens its screens. */
    @Test
    public void mineShowsTheUserAndLeadsOn() throws Exception {
        MainRun run = MainRun.main();
        run.tap("办公");
        run.click(R.id.iv_menu);
        AppRun.waitFor(() -> "张伟".contentEquals(((TextView) run.top().findViewById(R.id.contact_info_person_name)).getText()), 5000);
        assertEquals("梦想云科技有限公司", ((TextView) run.top().findViewById(R.id.contact_info_company_name)).getText().toString());
        int[] entries = {R.id.qr_code_layout, R.id.favourite_layout, R.id.shake_layout, R.id.feedback_layout,
                R.id.about_qixin, R.id.setting_layout, R.id.contact_info_company_name, R.id.contact_userhead_img};
        String[] screens = {"MyQrCodeActivity", "MyFavouriteActivity", "ShakeActivity", "FeedbackActivity",
                "AboutActivity", "MXCloudSettingActivity", "MajorUserMultiCompanyActivity", "PersonalInfoActivity"};
        for (int i = 0; i < entries.length; i++) {
            run.click(entries[i]);
            assertEquals(screens[i], run.next().getClass().getSimpleName());
            run.back();
        }
    }

    /** The address is this page of the server, and the server answers it. */
    private static void assertServed(String url, String page) throws Exception {
        assertEquals(System.getProperty("mxcloud.server") + page, url);
        assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** The address the web view of the shown web tab loaded last. */
    private static String loadedUrl(Activity main) {
        WebView[] web = new WebView[1];
        AppRun.waitFor(() -> (web[0] = webView(main.getWindow().getDecorView())) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null, 5000);
        return shadowOf(web[0]).getLastLoadedUrl();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A backlog tag's page of the platform ZHBGOA, shown on the main screen. */
    private static BacklogFragment backlogTag(MainRun run, String moduleCode) {
        BacklogTagVo tag = new BacklogTagVo();
        tag.setPlatformCode("ZHBGOA");
        tag.setModuleCode(moduleCode);
        Bundle args = new Bundle();
        args.putSerializable("tabInfo", tag);
        BacklogFragment fragment = new BacklogFragment();
        fragment.setArguments(args);
        ((FragmentActivity) run.top()).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnScrollListener> scrollListeners(RecyclerView list) throws Exception {
        java.lang.reflect.Field field = RecyclerView.class.getDeclaredField("mScrollListeners");
        field.setAccessible(true);
        return new ArrayList<>((List<RecyclerView.OnScrollListener>) field.get(list));
    }

    /** The number of items the backlog page at this index of the shown backlog pager lists. */
    private static int backlogRows(Activity main, int page) {
        ViewPager pager = main.findViewById(R.id.backlog_viewpager);
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView list = view == null ? null : view.findViewById(R.id.backlog_listview);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
