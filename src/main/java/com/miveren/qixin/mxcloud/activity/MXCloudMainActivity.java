/*
 * Main screen. It builds a list of MainTab entries from the home page configuration and inflates
 * one bottom bar item per entry. Switching tabs shows or hides fragments tagged "main_tab_" plus
 * the tab's position, and each fragment is created only on first selection. The selected position
 * survives recreation through the saved state. In the home frame a drawer holds
 * MXCloudMineFragment and toggleSlide opens it; in the other frame the drawer is locked closed.
 * While started, it also handles the sticky version check event and offers a download.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.qixin.module.eventbus.CheckVersionEventBus;
import com.miveren.qixin.module.manager.InitializtionManager;
import com.miveren.qixin.module.manager.home.IHomePageCustomManager;
import com.miveren.qixin.module.model.VersionBean;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.fragment.MXCloudChatListFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudMainFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudMineFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudNeedDealFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudOAMainFragment;
import com.miveren.qixin.mxcloud.fragment.MXCloudSchebuleFragment;
import com.miveren.qixin.mxcloud.fragment.OfficeWorkFragment;
import com.miveren.qixin.mxcloud.fragment.WebFragment;
import com.miveren.qixin.mxcloud.fragment.WorkFragment;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;
import com.miveren.qixin.subapps.version.VersionDownloadIntentService;
import com.miveren.qixin.subapps.version.VersionManager;
import com.miveren.qixin.ui.base.BaseMainActivity;
import com.miveren.qixin.ui.widget.UpdateVersionDialog;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 梦想云主界面：底部页签切换各功能页，登录后统一初始化（InitializtionManager）。
 * 页签由当前用户主单位的首页配置决定（HomePageCustomManager）：
 * <li>首页框架类型 1：消息、通讯录、首页（办公主页网页）、办公（待办与应用，其菜单按钮打开侧滑的"更多"）、日程</li>
 * <li>首页框架类型 0：消息、通讯录、工作台（新 UI 为 WorkFragment，旧 UI 为 MXCloudMainFragment）、待办、更多</li>
 * 单位自定义的页面：工作台页面（类型 "0"）给应用页签命名，其余页面以网页页签加在最后一个页签之前。
 */
@Route(path = "/mxcloud/activity/main")
public class MXCloudMainActivity extends BaseMainActivity {

    private static final String KEY_CURRENT_TAB = "current_tab";
    private static final String TAG_TAB = "main_tab_";
    private static final String TAG_SLIDE_MENU = "main_slide_menu";
    /**
     * 首页框架类型：1 首页框架（办公），0 工作台框架
     */
    private static final int FRAME_TYPE_HOME = 1;
    /**
     * 工作台的显示方式：1 新 UI
     */
    private static final int SUBAPP_TYPE_NEW = 1;
    /**
     * 自定义页面类型："0" 工作台，其它为网页
     */
    private static final String PAGE_TYPE_WORKBENCH = "0";

    /**
     * 应用页签（办公/工作台）的图标，OfficeWorkFragment 随头部折叠切换
     */
    public ImageView appsTab;
    /**
     * 应用页签上的子应用未读数
     */
    public TextView unreadSubAppsText;

    private DrawerLayout drawerLayout;
    /**
     * Set by initTabs and read by initSlideMenu and toggleSlide, so initTabs must run before them.
     */
    private boolean hasSlideMenu;
    /**
     * A tab's position in this list is both its place in the bar and the number in its fragment
     * tag. The list is built only in initTabs, before the bar exists.
     */
    private final List<MainTab> tabs = new ArrayList<>();
    /**
     * When a workbench page renames the apps tab, this field is replaced rather than changed. The
     * bar, selectTab and initTabs compare it by identity, so it must always point at the entry in
     * the list.
     */
    private MainTab appsMainTab;
    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the same-index check.
     */
    private int currentIndex = -1;

    /**
     * 一个页签：标题、页面类及参数、底部的页签视图
     */
    private static class MainTab {
        final String title;
        final Class<? extends Fragment> fragmentClass;
        final Bundle arguments;
        ImageView icon;
        TextView text;

        MainTab(String title, Class<? extends Fragment> fragmentClass, Bundle arguments) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mxcloud_main);
        drawerLayout = findViewById(R.id.main_drawer_layout);

        // Order matters: initTabs fills tabs and hasSlideMenu; initTabBar creates the views that
        // selectTab marks as selected; and unreadSubAppsText exists only after initTabBar, which
        // the unread setup at the end needs.
        initTabs();
        initTabBar();
        initSlideMenu();
        // currentIndex is -1 again after recreation, so the saved position is always applied.
        // selectTab then reuses any fragment the manager restored under that tag.
        selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_TAB, 0));

        // 登录完成后统一初始化
        InitializtionManager initializtionManager = InitializtionManager.getInstance(this);
        initializtionManager.init();
        initializtionManager.initSubApplicationUnread(unreadSubAppsText);
    }

    /**
     * 按首页配置组织页签
     */
    private void initTabs() {
        IHomePageCustomManager homePageManager = RuixinInstance.getInstance().getHomePageCusomManager();
        tabs.add(new MainTab(getString(R.string.xiaoxi), MXCloudChatListFragment.class, null));
        tabs.add(new MainTab(getString(R.string.main_tab_contacts), MXCloudContactsFragment.class, null));
        // Both branches produce five tabs. The apps tab is at position 3 in the home frame and at
        // position 2 in the workbench frame.
        if (homePageManager.getFrameType() == FRAME_TYPE_HOME) {
            hasSlideMenu = true;
            tabs.add(new MainTab(getString(R.string.main_tab_home), MXCloudOAMainFragment.class, null));
            appsMainTab = new MainTab(getString(R.string.main_tab_office), OfficeWorkFragment.class, null);
            tabs.add(appsMainTab);
            tabs.add(new MainTab(getString(R.string.main_tab_schedule), MXCloudSchebuleFragment.class, null));
        } else {
            hasSlideMenu = false;
            Class<? extends Fragment> workbench = homePageManager.getSubApplicationType() == SUBAPP_TYPE_NEW
                    ? WorkFragment.class : MXCloudMainFragment.class;
            appsMainTab = new MainTab(getString(R.string.main_tab_work), workbench, null);
            tabs.add(appsMainTab);
            tabs.add(new MainTab(getString(R.string.main_tab_need_deal), MXCloudNeedDealFragment.class, null));
            tabs.add(new MainTab(getString(R.string.main_tab_mine), MXCloudMineFragment.class, null));
        }

        List<CustomPageEntity> pages = homePageManager.getCustomFragmentContent();
        if (pages == null) {
            return;
        }
        for (CustomPageEntity page : pages) {
            // A workbench page with an empty name changes nothing.
            if (PAGE_TYPE_WORKBENCH.equals(page.getPageType())) {
                if (EmptyUtils.isNotEmpty(page.getPageName())) {
                    // The entry is replaced at the same position with the same fragment class, and
                    // appsMainTab is updated so identity checks still find it.
                    int index = tabs.indexOf(appsMainTab);
                    appsMainTab = new MainTab(page.getPageName(), appsMainTab.fragmentClass, null);
                    tabs.set(index, appsMainTab);
                }
            } else {
                Bundle arguments = new Bundle();
                arguments.putString("url", page.getLinkAddr());
                // Inserting at size() - 1 keeps the last base tab last. With web pages A then B
                // after five base tabs, the first insert at 4 gives [0..3, A, last], and the
                // second at 5 gives [0..3, A, B, last].
                tabs.add(tabs.size() - 1, new MainTab(page.getPageName(), WebFragment.class, arguments));
            }
        }
    }

    private void initTabBar() {
        LinearLayout tabBar = findViewById(R.id.main_tab_bar);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabs.size(); i++) {
            MainTab tab = tabs.get(i);
            View itemView = inflater.inflate(R.layout.item_mxcloud_main_tab, tabBar, false);
            tab.icon = itemView.findViewById(R.id.main_tab_icon);
            tab.text = itemView.findViewById(R.id.main_tab_text);
            tab.text.setText(tab.title);
            // Only the apps tab's icon and unread view are kept in the public fields; the other
            // items' unread views are never referenced.
            if (tab == appsMainTab) {
                appsTab = tab.icon;
                unreadSubAppsText = itemView.findViewById(R.id.main_tab_unread);
            }
            // Each item captures its own list position, and that position is also the fragment tag
            // number used by selectTab.
            final int index = i;
            itemView.setOnClickListener(v -> selectTab(index));
            tabBar.addView(itemView);
        }
    }

    /**
     * 首页框架的侧滑菜单放"更多"，工作台框架的"更多"是页签，没有侧滑菜单
     */
    private void initSlideMenu() {
        if (!hasSlideMenu) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the menu up by tag avoids adding a second menu fragment after recreation, when
        // the manager has already restored one.
        if (fragmentManager.findFragmentByTag(TAG_SLIDE_MENU) == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.main_slide_menu, new MXCloudMineFragment(), TAG_SLIDE_MENU)
                    .commit();
        }
    }

    /**
     * 显示第 index 个页签的页面（首次显示时创建），隐藏其它页面
     */
    private void selectTab(int index) {
        // Ignores a saved position that is out of range, and a tap on the tab that is already
        // current.
        if (index < 0 || index >= tabs.size() || index == currentIndex) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            MainTab tab = tabs.get(i);
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_TAB + i);
            boolean selected = i == index;
            if (selected) {
                if (fragment == null) {
                    // Created by the FragmentFactory from the class name and given the tab's
                    // arguments: the "url" for web tabs, null for the others.
                    fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), tab.fragmentClass.getName());
                    fragment.setArguments(tab.arguments);
                    transaction.add(R.id.main_fragment_container, fragment, TAG_TAB + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                // Unselected pages are hidden, not removed, so each keeps its views and state when
                // the user switches back.
                transaction.hide(fragment);
            }
            tab.icon.setSelected(selected);
            tab.text.setSelected(selected);
        }
        transaction.commit();
        if (appsTab != null) {
            // The apps icon shows its pressed image only while the apps tab is selected, and
            // returns to the default icon otherwise.
            appsTab.setImageResource(tabs.get(index) == appsMainTab ? R.drawable.tab_oa_pressed : R.drawable.main_tab_icon);
        }
        currentIndex = index;
    }

    /**
     * 打开或关闭侧滑菜单（OfficeWorkFragment 的菜单按钮）
     */
    public void toggleSlide() {
        // In the workbench frame there is no menu fragment and the drawer is locked, so the call
        // does nothing.
        if (!hasSlideMenu) {
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only then falls through to the base behaviour.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current position that onCreate reads back after recreation.
        outState.putInt(KEY_CURRENT_TAB, currentIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means a sticky event posted while
        // stopped is still delivered on the next start.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * 登录后的版本检查（CheckVersionTask）发现新版本：提示更新，确定后下载
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckVersion(CheckVersionEventBus event) {
        // Removing the sticky event makes the prompt appear once, instead of again on every later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        VersionBean versionBean = event.getVersionBean();
        if (versionBean == null || !versionBean.isUpdate()) {
            return;
        }
        VersionManager.saveSharePreference(versionBean);
        String title = getString(R.string.app_name_channel) + "v" + versionBean.getPublic_version();
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this);
        // The force flag goes to the dialog. Confirming starts VersionDownloadIntentService with
        // the download URL, current version and the same title.
        updateVersionDialog.setUpdateVersionButton(versionBean.updateDesctipt(), title, versionBean.isForce(), v -> {
            updateVersionDialog.close();
            Intent intent = new Intent(this, VersionDownloadIntentService.class);
            intent.putExtra("downloadUrl", versionBean.downloadUrl());
            intent.putExtra("currentVersion", versionBean.getCurrent_version());
            intent.putExtra("title", title);
            startService(intent);
        }).setCloseButton(v -> updateVersionDialog.close());
        updateVersionDialog.show();
    }
}
