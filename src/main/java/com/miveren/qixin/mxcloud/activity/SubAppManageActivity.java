/*
 * Lets the user edit which sub-apps appear in their "my apps" grid. onCreate fills the shared
 * indexSelect list from the cached display set. It then builds the category list of every other
 * app into menuList, and a recent row of frequently used apps that are not already chosen. The add
 * and delete methods move entries between these lists, rewrite the "mySubappTemp" cache snapshot,
 * and refresh the adapters. The finish button calls postMenu, which passes that snapshot to
 * MySubApplicationManager. Call order matters: views are bound first, companyId is set before
 * initData, and subAppModuleManager is assigned before the loaders run.
 */
package com.miveren.qixin.mxcloud.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.module.model.SubAppManageEntity;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.adapter.AllSubAppManagerParentAdapter;
import com.miveren.qixin.ui.adapter.MySubAppAdapter;
import com.miveren.qixin.mxcloud.adapter.RecentSubAppAdapter;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.manager.SubAppDBManager;
import com.miveren.qixin.subapps.MySubApplicationManager;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.mxcloud.widget.MyGridView;
import com.miveren.qixin.ui.widget.drag.DragCallback;
import com.miveren.qixin.ui.widget.drag.DragForScrollView;
import com.miveren.qixin.ui.widget.drag.DragGridView;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.qixin.utils.util.CommonUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The list fields are static, so every instance of this screen shares them, and
 * getMySubAppsSize reads them without an instance.
 */
public class SubAppManageActivity extends BaseFingerprintActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Group name passed to loadCacheShowSubappList to read the cached "my apps" set for the
     * company.
     */
    private static final String RUIXIN_SUBAPP_GROUP_NAME = "app";
    /**
     * Current "my apps" list, backing the drag grid adapter and given to RecentSubAppAdapter. It
     * is cleared and refilled in place, so the adapters holding this reference see each change.
     */
    private static List<SubApplication> indexSelect = new ArrayList<>();
    private MySubAppAdapter mySubAppAdapter;
    /**
     * Category groups, each holding child entries for apps not yet in indexSelect; it backs the
     * expandable list adapter.
     */
    private static List<SubAppManageEntity> menuList = new ArrayList<>();
    private AllSubAppManagerParentAdapter menuParentAdapter;
    private DragGridView dragGridView;
    private RecentSubAppAdapter recentSubApp;
    private String companyId;
    private DragForScrollView dragForScrollView;
    private TextView tv_cancel;
    private TextView tv_finish;
    /**
     * Per-instance list of frequent apps shown in the recent row; initRecentSubapp clears and
     * refills it in place so recentSubApp keeps seeing it.
     */
    private List<SubApplication> listRecent = new ArrayList<>();
    /**
     * Group filter from the launching intent, used for the category query, the remote reload and
     * the final upload.
     */
    private String displayGroups;
    private String displayGroupsName;
    private ISubAppModuleManager subAppModuleManager;
    private MyGridView recnet;
    private TextView tv_recent;
    private ExpandableListView expandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_app_manager);
        initView();
        // companyId must be set before initData, because every loader and the recent query are
        // keyed by it.
        companyId = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
        initData();
        // The starting list is cached at once, so postMenu uploads the unchanged list even if the
        // user edits nothing.
        CacheUtils.getInstance("mySubappTemp").put("mySubappTemp", (Serializable) indexSelect);
        tv_cancel.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // Every adapter starts in edit mode, which is what makes a tap in the grid delete instead
        // of open an app.
        mySubAppAdapter.setEdit();
        recentSubApp.setEdit();
        if (menuParentAdapter != null) {
            menuParentAdapter.setEdit();
        }

    }

    private void initView() {
        dragGridView = findViewById(R.id.gridview);
        dragForScrollView = findViewById(R.id.sv_index);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_finish = findViewById(R.id.tv_finish);

        expandableListView = findViewById(R.id.expandableListView);
        recnet = findViewById(R.id.recnet);
        tv_recent = findViewById(R.id.tv_recent);

    }

    private void initData() {

        displayGroups = getIntent().getStringExtra("displayGroups");//常用子应用类型
        displayGroupsName = getIntent().getStringExtra("displayGroupsName");

        // Assigned before loadMyApps and loadAllApps, which both read it.
        subAppModuleManager = RuixinInstance.getInstance().getSubAppModuleManager();
        //我的子应用
        loadMyApps();
        initMyAppsView();
        //全部子应用
        loadAllApps();
        initAllAppsView();

        // Runs after loadMyApps because it filters against indexSelect; the recent adapter is
        // built afterwards so it receives the filled listRecent.
        initRecentSubapp();
        recentSubApp = new RecentSubAppAdapter(this, listRecent, indexSelect);

        recnet.setNumColumns(4);
        recnet.setGravity(Gravity.CENTER);
        recnet.setAdapter(recentSubApp);
    }

    private void initRecentSubapp() {
        listRecent.clear();
        // Frequent apps for the current user and company, reduced below by removing anything
        // already in my apps.
        List<SubApplication> subApplicationList = SubAppDBManager.getInstance(this).queryFrequentUsedSubApps(
                RuixinInstance.getInstance().getRuixinAccount().userId(), companyId);
        // For each chosen app, the first frequent entry with the same id is removed. With my apps
        // A, B and frequent A, C, B, D, the result is C, D.
        for (int i = 0; i < indexSelect.size(); i++) {
            Iterator<SubApplication> iterator = subApplicationList.iterator();
            while (iterator.hasNext()) {
                SubApplication subApplication = iterator.next();
                if (indexSelect.get(i).getSubAppId().equals(subApplication.getSubAppId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Capped at 8: if 11 frequent apps remain after filtering, only the first 8 are shown.
        if (subApplicationList.size() > 8) {
            listRecent.addAll(subApplicationList.subList(0, 8));
        } else {
            listRecent.addAll(subApplicationList);
        }
        // The recent header is hidden when nothing is left to show.
        if (listRecent.size() > 0){
            tv_recent.setVisibility(View.VISIBLE);
        }else {
            tv_recent.setVisibility(View.GONE);
        }
    }

    private void loadMyApps() {
        // Cleared and refilled rather than replaced, so adapters keep a valid reference; a null
        // cache result leaves the list empty.
        indexSelect.clear();
        Set<SubApplication> myApps = subAppModuleManager.loadCacheShowSubappList(companyId, RUIXIN_SUBAPP_GROUP_NAME);
        if (myApps != null) {
            indexSelect.addAll(myApps);
        }
    }

    private void initMyAppsView() {
        mySubAppAdapter = new MySubAppAdapter(this, indexSelect);
        dragGridView.setAdapter(mySubAppAdapter);
        recnet.setAdapter(recentSubApp);
        // Drag start and end positions are forwarded to the enclosing scroll view so it can scroll
        // along with the drag.
        dragGridView.setDragCallback(new DragCallback() {
            @Override
            public void startDrag(int position) {
                LogUtils.i("start drag at ", position + "");
                dragForScrollView.startDrag(position);
            }

            @Override
            public void endDrag(int target) {
                LogUtils.i("end drag at ", target + "");
                dragForScrollView.endDrag(target);
            }
        });

        // A long press gives haptic feedback plus a 100 ms vibration, then starts the drag.
        // Returning true consumes the press so no click follows.
        dragGridView.setOnItemLongClickListener((parent, view, position, id) -> {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(100L);
            dragGridView.startDrag(position);
            return true;
        });


        dragGridView.setOnItemClickListener((parent, view, position, id) -> {
            //判断是否处于删除状态 判断我的常用数量
            if (mySubAppAdapter.getEditStatue()) {
                // Counts the shared static list, which is the same list that position indexes
                // below.
                int mySubAppsSize = getMySubAppsSize();
                // In edit mode, a tap removes the app unless 3 or fewer remain, so this path never
                // takes my apps below 3.
                if (mySubAppsSize <= 3) {
                    RFToast.show(this, getString(R.string.sub_app_del_tip));
                } else {
                    // The position is used directly on indexSelect because the grid adapter is
                    // built on that list. The cache is rewritten afterwards because this delEntity
                    // overload does not write it.
                    delEntity(indexSelect.get(position));
                    CacheUtils.getInstance("mySubappTemp").put("mySubappTemp", (Serializable) indexSelect);
                }
            } else {

                // Outside edit mode, rapid repeat taps are ignored. The tapped app is opened only
                // if SubApplicationManager has an implementation registered for its id.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                ISubApplication subApplication = SubApplicationManager.getInstance().getISubApplication(indexSelect.get(position).getSubAppId());
                if (subApplication != null) {
                    subApplication.enterSubApplication(this);
                }

            }
        });
    }

    private void loadAllApps() {
        // Categories are limited to the displayGroups filter from the intent.
        List<SubApplicationCategory> subApplicationCategoryList = subAppModuleManager.getCategoriesByGroup(companyId, displayGroups);
        expandableListView.setGroupIndicator(null);
        // Cleared before the rebuild so a refresh does not duplicate groups.
        menuList.clear();
        try {
            if (subApplicationCategoryList != null) {
                for (SubApplicationCategory subApplication : subApplicationCategoryList) {
                    SubAppManageEntity entity = new SubAppManageEntity();
                    entity.setTitle(subApplication.getSubAppCategoryName());
                    // The group entity gets the category's group id, while children get sub-app
                    // ids.
                    entity.setId(subApplication.getSubAppGroupId());

                    List<SubApplication> mSubAppList2 = subAppModuleManager.getSubAppsByCategoryId(companyId, subApplication.getSubAppCategoryId());
                    if (mSubAppList2 != null) {
                        List<SubAppManageEntity> newSubAppManageEntities = new ArrayList<>();
                        for (SubApplication newApp : mSubAppList2) {
                            //党建版本中屏蔽部分应用，已在我的子应用中的不再显示
                            if (!AppConfig.APP_EVIROMENT_PARTY || !(GlobalConfig.DJDB_SUBAPP_ID.equals(newApp.getSubAppId()) || GlobalConfig.DJXX_SUBAPP_ID.equals(newApp.getSubAppId()) || GlobalConfig.DJGG_SUBAPP_ID.equals(newApp.getSubAppId()))) {
                                // Apps already in my apps are skipped, which relies on
                                // SubApplication equality rather than an id comparison.
                                if (!indexSelect.contains(newApp)) {
                                    SubAppManageEntity item = new SubAppManageEntity();
                                    item.setId(newApp.getSubAppId());
                                    item.setTitle(newApp.getSubAppName());
                                    item.setSort("" + newApp.getSubAppIndex());
                                    item.setSubAppIconUrl(newApp.getSubAppIcon());
                                    // The select flag comes from the module manager's own record
                                    // of my apps, not from indexSelect.
                                    if (subAppModuleManager.isMySubapps(companyId, newApp.getSubAppId())) {
                                        item.setSelect(true);
                                    } else {
                                        item.setSelect(false);
                                    }
                                    newSubAppManageEntities.add(item);
                                }
                            }
                        }
                        entity.setChilds(newSubAppManageEntities);
                    }
                    // A category is added even when its app query returns null, in which case its
                    // children are never set.
                    menuList.add(entity);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and menuList keeps the groups added before the failure.
            LogUtils.e(e);
        }
    }

    private void initAllAppsView() {
        menuParentAdapter = new AllSubAppManagerParentAdapter(this, menuList);
        expandableListView.setAdapter(menuParentAdapter);


        // Every category is expanded up front.
        for (int i = 0; i < menuParentAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);

        }
        // Returning true consumes group clicks, so the expanded groups cannot be collapsed.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            SubAppManageEntity subAppManageEntity = menuList.get(groupPosition);
            return true;
        });
    }

    /**
     * Static so callers can read the shared list without an instance; -1 is returned only when the
     * list is null.
     */
    public static int getMySubAppsSize() {
        if (indexSelect != null) {
            return indexSelect.size();
        }
        return -1;
    }

    public void delEntity(SubApplication entity) {
        // Moves the app back to the category list: a new child entry is added under every group
        // whose title equals the app's category name. Its select flag is left unset.
        indexSelect.remove(entity);
        for (int i = 0; i < menuList.size(); i++) {
            if (entity.getCategory().getSubAppCategoryName().equals(menuList.get(i).getTitle())) {
                SubAppManageEntity subAppManageEntity = new SubAppManageEntity();
                subAppManageEntity.setId(entity.getSubAppId());
                subAppManageEntity.setTitle(entity.getSubAppName());
                subAppManageEntity.setSort("" + entity.getSubAppIndex());
                subAppManageEntity.setSubAppIconUrl(entity.getSubAppIcon());
                menuList.get(i).getChilds().add(subAppManageEntity);
            }
        }
        if (menuParentAdapter != null) {
            menuParentAdapter.notifyDataSetChanged();
        }
        mySubAppAdapter.notifyDataSetChanged();
        // The recent row is rebuilt because the removed app may now qualify as a frequent app.
        initRecentSubapp();
        recentSubApp.notifyDataSetChanged();

    }

    /**
     * Removes my-app entries whose id matches, writes the snapshot and refreshes the grid and
     * category adapters. It does not touch menuList or the recent row.
     */
    public void delEntity(SubAppManageEntity entity) {
        for (int i = 0; i < indexSelect.size(); i++) {
            if (entity.getId().equals(indexSelect.get(i).getSubAppId())) {
                indexSelect.remove(i);
            }
        }
        CacheUtils.getInstance("mySubappTemp").put("mySubappTemp", (Serializable) indexSelect);
        if (menuParentAdapter != null) {
            menuParentAdapter.notifyDataSetChanged();
        }
        mySubAppAdapter.notifyDataSetChanged();


    }

    public void addEntity(SubAppManageEntity entity) {
        // Looks up the full SubApplication by user, id and company. An unknown id returns with
        // nothing changed, so no cache write happens.
        SubApplication subApplication = SubAppDBManager.getInstance(RuixinApp.getContext()).querySubAppByIdAndCompany
                (RuixinInstance.getInstance().getRuixinAccount().userId(), entity.getId(), companyId);
        if (subApplication == null) {
            return;
        }
        indexSelect.add(subApplication);
        CacheUtils.getInstance("mySubappTemp").put("mySubappTemp", (Serializable) indexSelect);


        // only the first match across all categories is removed
        outer:
        for (int i = 0; i < menuList.size(); i++) {
            Iterator<SubAppManageEntity> iterator = menuList.get(i).getChilds().iterator();
            while (iterator.hasNext()) {
                SubAppManageEntity entity1 = iterator.next();
                // Matching here is by title, unlike the id match in the SubApplication overload.
                if (entity1.getTitle().equals(entity.getTitle())) {
                    iterator.remove();
                    break outer;
                }
            }
        }
        // The recent row is rebuilt so the newly chosen app drops out of it.
        initRecentSubapp();
        recentSubApp.notifyDataSetChanged();
        menuParentAdapter.notifyDataSetChanged();
        mySubAppAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the given object directly, without the database lookup the entity overload does, then
     * removes its category entry by id.
     */
    public void addEntity(SubApplication entity) {
        indexSelect.add(entity);
        CacheUtils.getInstance("mySubappTemp").put("mySubappTemp", (Serializable) indexSelect);

        // only the first match across all categories is removed
        outer:
        for (int i = 0; i < menuList.size(); i++) {
            Iterator<SubAppManageEntity> iterator = menuList.get(i).getChilds().iterator();
            while (iterator.hasNext()) {
                SubAppManageEntity entity1 = iterator.next();
                if (entity1.getId().equals(entity.getSubAppId())) {
                    iterator.remove();
                    break outer;
                }
            }
        }
        initRecentSubapp();
        recentSubApp.notifyDataSetChanged();
        menuParentAdapter.notifyDataSetChanged();
        mySubAppAdapter.notifyDataSetChanged();

    }

    protected void postMenu() {
        try {
            //页面最后上传保存修改
            List addStrList = (List) CacheUtils.getInstance("mySubappTemp").getSerializable("mySubappTemp");
            MySubApplicationManager.getInstance().updateMySubapps(this, addStrList, displayGroups, companyId);
            CacheUtils.getInstance("mySubappTemp").clear();
            this.finish();
        } catch (Exception e) {
            // If the upload call or cache read throws, the error is logged and the screen stays
            // open.
            LogUtils.e(e);
        }
    }

    @Override
    public void onRefresh() {
        getSubApplicationData();

    }

    private void getSubApplicationData() {
        // Reloads the remote list for this company and group. On success, both the my-apps and
        // category lists are rebuilt from the module manager, and the adapters are notified on the
        // main thread. The recent row is not rebuilt, and errors are ignored.
        RuixinInstance.getInstance().getSubAppModuleManager().loadRemoteSubappList(companyId, displayGroups, new IResultCallback<Map<String, List<SubApplication>>>() {
            @Override
            public void onResult(Map<String, List<SubApplication>> result) {
                loadMyApps();
                loadAllApps();
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    if (mySubAppAdapter != null) {
                        mySubAppAdapter.notifyDataSetChanged();
                    }
                    if (menuParentAdapter != null) {
                        menuParentAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back closes the screen without posting changes and returns false instead of
            // delegating to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Cancel closes without uploading, while finish uploads the snapshot through postMenu.
        if (viewId == R.id.tv_cancel) {
            finish();
        } else if (viewId == R.id.tv_finish) {
            postMenu();

        }
    }
}
