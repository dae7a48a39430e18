/*
 * Shows the work tab: a search box that opens the search screen, a grid of the user's own
 * sub-apps, a swipeable banner of company pictures with dot indicators, and an always-expanded
 * list of sub-app categories. onResume reads the major company, then loadData fills the grid from
 * the cached shown list and rebuilds the category groups from local storage, fetching them
 * remotely when none exist. Remote fetches are gated by the static isRefresh flag, which
 * subAppsHandler clears on the main thread when a result or error arrives. The static handler and
 * currentFragment let SubApplicationManager trigger storage reloads only between onStart and
 * onPause.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.module.eventbus.SubapplicationEventBus;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.module.model.SubAppGroupEntity;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudKeDaXunFeiActivity;
import com.miveren.qixin.mxcloud.activity.SubAppManageActivity;
import com.miveren.qixin.mxcloud.adapter.SubAppMineAdapter;
import com.miveren.qixin.mxcloud.adapter.SubappFragmentParentAdapter;
import com.miveren.qixin.mxcloud.adapter.WorkPicAdapter;
import com.miveren.qixin.mxcloud.widget.ClearEditText;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.storage.db.entity.CompanySetting;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.SubApplicationUnreadManager;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as click listener for the search box and both more-apps views, and as the
 * pull-to-refresh listener.
 */
public class WorkFragment extends DisposableFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "WorkFragment";

    /**
     * Message codes for subAppsHandler; the static handler uses its own literal codes 1 to 3
     * instead.
     */
    private static final int SUCC = 2;
    private static final int NO_SUB_APPS = 3;
    private static final int REFRESH_SUCC = 5;
    private static final int REFRESH_FAIL = 6;


    private ClearEditText mEd;
    private ImageView iv_more_app_setting;
    private ImageView tv_more_app;
    private ExpandableListView expandableListView;
    private GridView gv_app_usually;
    private RecyclerView rvBbanner;
    private LinearLayout layout_indicator;
    private SimpleDraweeView simpleDraweeView;
    private RelativeLayout layout_loading;
    private SwipeRefreshLayout refreshLayout;

    private SubAppMineAdapter appMineAdapter;
    private SubappFragmentParentAdapter parentAdapter;
    private UserMultiCompanyManager userMultiCompanyManager;
    private ISubAppModuleManager subAppModuleManager;

    private List<UserMultiCompany> companies;
    private String companyId;
    /**
     * Set to false by a failed fetch and back to true by a fetch that returns groups.
     */
    private boolean isFirstError = true;
    /**
     * Sub-apps shown in the user's own grid; both group builders leave these out of the category
     * groups, so an app in the grid is not repeated under a category.
     */
    private List<SubApplication> myAppList = new ArrayList<>();
    private static final String RUIXIN_SUBAPP_GROUP_NAME = "app";
    /**
     * Index of the selected banner dot; loadBanner does not reset it, so it survives reloads.
     */
    private int indicatorNum = 0;
    /**
     * Set in onStart and onResume, cleared in onPause; the static handler acts on the fragment
     * only while this is non-null.
     */
    private static WorkFragment currentFragment;
    /**
     * Replaced by a new LinkedHashSet on each reloadDBSubappsData call, so groups keep category
     * order; remote fetches add to it.
     */
    private Set<SubAppGroupEntity> subAppGroupEntities;

    /**
     * Static so it can be handed to SubApplicationManager in bindFragment; it reaches the live
     * fragment through currentFragment rather than holding its own reference.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (currentFragment != null) {
                        currentFragment.reloadDBSubappsData();
                    }
                    // fall through: message 2 reloads once more like message 1
                case 1:
                    if (currentFragment != null) {
                        currentFragment.reloadDBSubappsData();
                    }
                    break;
                case 3:
                    if (currentFragment != null) {
                        currentFragment.reloadDBSubappsData();
                    }
                    break;
                default:
                    break;
            }
            // After any message, unknown codes included, the adapter gets a fresh list copy of the
            // current groups.
            if (currentFragment != null && currentFragment.parentAdapter != null) {
                List<SubAppGroupEntity> parents = new LinkedList<>();
                parents.addAll(currentFragment.subAppGroupEntities);
                currentFragment.parentAdapter.setNewData(parents);
                currentFragment.parentAdapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Static, so one flag is shared by every instance; getSubApplicationData sets it and every
     * subAppsHandler message clears it.
     */
    public static boolean isRefresh = false;//判断是否正在刷新
    /**
     * Bound to the main looper, so the view changes below run on the UI thread whichever thread
     * posts the message.
     */
    Handler subAppsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCC:
                    isRefresh = false;
                    expandableListView.setVisibility(View.VISIBLE);
                    break;
                case REFRESH_SUCC:
                    isRefresh = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;

                case REFRESH_FAIL:
                    isRefresh = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case NO_SUB_APPS:
                    isRefresh = false;
                    expandableListView.setVisibility(View.GONE);
                    break;
                default:
                    isRefresh = false;
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_work, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_more_app.setOnClickListener(this);
        iv_more_app_setting.setOnClickListener(this);
        mEd.setOnClickListener(this);

        // The loading view plays an animated drawable: a res-scheme URI whose path is the resource
        // id lets Fresco load it, and autoplay starts the animation. The views were looked up in
        // onViewCreated, which runs before this.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.loading))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(controller);
    }

    @Override
    public void onClick(View view) {
        // The search box and the two more-apps views open different screens; the manage screen
        // receives the group name as the displayGroups extra.
        int id = view.getId();
        //跳到搜索界面。。
        if (id == R.id.et_search_mxcloud) {
            RuixinInstance.getInstance().getStatisticReportManager().report("ClickMXYSmartSearch");
            startActivity(new Intent(getActivity(), MXCloudKeDaXunFeiActivity.class));
        } else if (id == R.id.iv_more_app_setting || id == R.id.tv_more_app) {
            Intent intent = new Intent();
            intent.putExtra("displayGroups", RUIXIN_SUBAPP_GROUP_NAME);
            intent.setClass(getActivity(), SubAppManageActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh_view);
        expandableListView = view.findViewById(R.id.application_expandable_listview);
        mEd = view.findViewById(R.id.et_search_mxcloud);
        iv_more_app_setting = view.findViewById(R.id.iv_more_app_setting);
        tv_more_app = view.findViewById(R.id.tv_more_app);
        gv_app_usually = view.findViewById(R.id.rv_app_usually);
        rvBbanner = view.findViewById(R.id.rv_banner);
        layout_indicator = view.findViewById(R.id.layout_indicator);
        simpleDraweeView = view.findViewById(R.id.loading);
        layout_loading = view.findViewById(R.id.layout_loading);

        refreshLayout.setOnRefreshListener(this);

        userMultiCompanyManager = RuixinInstance.getInstance().getUserMultiCompanyManager();


        // Together with the click listener set in onActivityCreated, the search box acts as a
        // button that opens the search screen.
        mEd.setInputType(InputType.TYPE_NULL);// 设置属性不弹出软键盘
        // Without a major company, companyId stays null and loadBanner later returns early.
        if (userMultiCompanyManager != null) {
            if (userMultiCompanyManager.getMajorCompany() != null) {
                companyId = userMultiCompanyManager.getMajorCompany().getCompanyId();
            }
            companies = userMultiCompanyManager.getCompanies();
        }
    }

    /**
     * Runs on every onResume: fills the grid from cache, rebuilds groups from local storage,
     * creates a new parentAdapter, and shows the banner.
     */
    private void loadData() {
        subAppModuleManager = RuixinInstance.getInstance().getSubAppModuleManager();
        Set<SubApplication> cacheShowSubApps = subAppModuleManager.loadCacheShowSubappList(companyId, RUIXIN_SUBAPP_GROUP_NAME);
        // With no cached list, appMineAdapter keeps its old value, which is null on the first
        // load.
        if (cacheShowSubApps != null) {
            myAppList.clear();
            myAppList.addAll(cacheShowSubApps);
            appMineAdapter = new SubAppMineAdapter(myAppList, getActivity());
        }
        gv_app_usually.setNumColumns(4);
        gv_app_usually.setGravity(Gravity.CENTER);
        gv_app_usually.setAdapter(appMineAdapter);

        // Must run before the copy below, which reads subAppGroupEntities.
        reloadDBSubappsData();

        List<SubAppGroupEntity> groupEntityList = new LinkedList<>();
        groupEntityList.addAll(subAppGroupEntities);
        parentAdapter = new SubappFragmentParentAdapter(getActivity(), groupEntityList);
        expandableListView.setAdapter(parentAdapter);
        layout_loading.setVisibility(View.GONE);
        // Every group starts expanded, since the category list has no collapse step.
        for (int i = 0; i < parentAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);//设置显示数据
        }
        // Returning true consumes group clicks, so a group cannot be collapsed by tapping its
        // header.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        // An empty local result falls back to a remote fetch, which fills the adapter when it
        // returns.
        if (groupEntityList.size() == 0) {
            getSubApplicationData();
        }
        // The major company's banner; nothing called loadBanner, so the banner never showed.
        loadBanner();
    }


    private void loadBanner() {
        List<String> urlList = new ArrayList<>();
        // Returns before any view is touched, so the banner keeps whatever state it had.
        if (companyId == null) {
            return;
        }
        CompanySetting companySetting = userMultiCompanyManager.getLocalCompanySetting(companyId);
        if (companySetting == null) {
            rvBbanner.setVisibility(View.GONE);
            return;
        }
        layout_indicator.removeAllViews();
        //解析pics字段获取单位版本配置的图片url
        JSONArray pics = JSONArray.parseArray(companySetting.getPics());
        // One dot per picture; each picture entry is passed to WorkPicAdapter as its JSON text.
        // Example: three entries give three dots and show both banner and dots; a single entry
        // shows the banner but hides the dots.
        for (int i = 0; i < pics.size(); i++) {
            urlList.add(pics.getJSONObject(i).toJSONString());
            //小圆点
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.indicator, layout_indicator, false);
            layout_indicator.addView(view);
        }
        if (pics.size() > 0) {
            rvBbanner.setVisibility(View.VISIBLE);
            if (pics.size() > 1) {
                layout_indicator.setVisibility(View.VISIBLE);
            } else {
                layout_indicator.setVisibility(View.GONE);
            }
        } else {
            rvBbanner.setVisibility(View.GONE);
            layout_indicator.setVisibility(View.GONE);
        }

        // Marks the dot at indicatorNum; if that index is past the last dot, no dot is selected.
        initSupappIndicator();

        WorkPicAdapter workPicAdapter = new WorkPicAdapter(urlList, getActivity());
        rvBbanner.setHasFixedSize(true);
        rvBbanner.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        // loadBanner runs on every onResume, and PagerSnapHelper.attachToRecyclerView throws if
        // the view already has a fling listener, so old listeners are removed before attaching
        // again.
        rvBbanner.clearOnScrollListeners();
        rvBbanner.setOnFlingListener(null);
        // When scrolling settles, the snapped page's position becomes the
        // selected dot. Earlier listeners are cleared above, so only one is active.
        rvBbanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View view = snapHelper.findSnapView(layoutManager);
                if (view != null) {
                    int position = layoutManager.getPosition(view);
                    // Only the idle state updates the dot, so it moves once per settled swipe
                    // rather than during a drag.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LogUtils.e("position",position+"");
                        indicatorNum = position;
                        initSupappIndicator();

                    }
                }
            }
        });
        snapHelper.attachToRecyclerView(rvBbanner);
        rvBbanner.setAdapter(workPicAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again always asks for a remote fetch, subject to the isRefresh gate.
        if (!hidden) {
            getSubApplicationData();
        }
    }

    /**
     * 初始化indicator 选中点样式
     */

    private void initSupappIndicator() {
        // The selected dot is 18dp wide and the others 6dp, converted with the system display
        // metrics and truncated; at density 1.5 that gives 27 px and 9 px.
        for (int i = 0; i < layout_indicator.getChildCount(); i++) {
            ViewGroup.LayoutParams params = layout_indicator.getChildAt(i).getLayoutParams();
            if (i == indicatorNum) {
                layout_indicator.getChildAt(i).setSelected(true);
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, Resources.getSystem().getDisplayMetrics());
            } else {
                layout_indicator.getChildAt(i).setSelected(false);
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, Resources.getSystem().getDisplayMetrics());
            }
            layout_indicator.getChildAt(i).setLayoutParams(params);
        }
    }

    @Override
    public void onStart() {
        // On the first start parentAdapter is still null, so reloadDataIfNeeded does nothing;
        // onResume then builds it through loadData.
        currentFragment = this;
        this.reloadDataIfNeeded();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SubApplicationManager.getInstance().bindFragment(this, handler);
        super.onStart();
    }

    @Override
    public void onResume() {

        // companyId is read again here, so a change of major company since the view was created
        // reaches loadData and loadBanner.
        if (userMultiCompanyManager != null) {
            if (userMultiCompanyManager.getMajorCompany() != null) {
                companyId = userMultiCompanyManager.getMajorCompany().getCompanyId();
            }
            companies = userMultiCompanyManager.getCompanies();
        }
        loadData();

        currentFragment = this;
        // parentAdapter is non-null here because loadData always creates it.
        parentAdapter.notifyDataSetChanged();
        SubApplicationManager.getInstance().bindFragment(this, handler);
        super.onResume();
    }

    @Override
    public void onPause() {
        // With currentFragment cleared, static-handler messages arriving while paused skip both
        // the reload and the adapter update.
        currentFragment = null;
        SubApplicationManager.getInstance().unbindFragment();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the registration in onStart, so events sent while stopped are not delivered
        // here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads categories and their sub-apps from local storage for the major company; needs
     * subAppModuleManager, which loadData sets. A null category list leaves an empty set. Apps
     * with no registered ISubApplication are skipped, and a category whose apps are all skipped
     * still becomes an empty group.
     */
    public void reloadDBSubappsData() {
        subAppGroupEntities = new LinkedHashSet<>();
        List<SubApplicationCategory> categoryList = subAppModuleManager.getCategoriesByGroup(companyId, RUIXIN_SUBAPP_GROUP_NAME);
        if (categoryList != null) {
            // Hides the list's default expand arrow.
            expandableListView.setGroupIndicator(null);
            for (SubApplicationCategory category : categoryList) {
                Set<ISubApplication> iSubApplicationSet = new LinkedHashSet<>();
                SubAppGroupEntity subAppGroupEntity = new SubAppGroupEntity();
                List<SubApplication> itemSubAppList = subAppModuleManager.getSubAppsByCategoryId(companyId, category.getSubAppCategoryId());
                for (SubApplication subApplication : itemSubAppList) {
                    if (!myAppList.contains(subApplication)) {
                        ISubApplication application = SubApplicationManager.getInstance().getISubApplication(subApplication.getSubAppId());
                        if (application == null) {
                            continue;
                        }
                        iSubApplicationSet.add(application);
                    }
                }


                subAppGroupEntity.setTableId(category.getTableId());
                subAppGroupEntity.setSubAppCategoryId(category.getSubAppCategoryId());
                subAppGroupEntity.setSubAppCategoryName(category.getSubAppCategoryName());
                subAppGroupEntity.setSubAppCategoryIndex(category.getSubAppCategoryIndex());
                subAppGroupEntity.setSubAppGroupId(category.getSubAppGroupId());
                subAppGroupEntity.setSubApps(iSubApplicationSet);

                subAppGroupEntities.add(subAppGroupEntity);
            }
        }
    }

    /**
     * Does nothing until loadData has created the adapter; with no groups it fetches remotely,
     * otherwise it rebuilds from local storage.
     */
    public void reloadDataIfNeeded() {
        if (parentAdapter != null) {
            if (subAppGroupEntities == null || subAppGroupEntities.size() == 0) {
                getSubApplicationData();
            } else {
                reloadDBSubappsData();
                List<SubAppGroupEntity> parents = new LinkedList<>();
                parents.addAll(subAppGroupEntities);
                parentAdapter.setNewData(parents);
            }

            if (parentAdapter != null) {
                parentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获得微应用分组列表
     */
    private void getSubApplicationData() {
        // Only one fetch at a time: the flag is shared by all instances and cleared when
        // subAppsHandler handles the result or error message.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        RuixinInstance.getInstance().getSubAppModuleManager().loadRemoteSubAppGroupMap(companyId, RUIXIN_SUBAPP_GROUP_NAME, new IResultCallback<Map<SubApplicationCategory, List<SubApplication>>>() {
            @Override
            public void onResult(final Map<SubApplicationCategory, List<SubApplication>> map) {
                // SUCC, which shows the list, is sent only for a non-empty result; REFRESH_SUCC
                // below is sent either way and clears the flag.
                if (map != null && !map.isEmpty()) {
                    subAppsHandler.sendEmptyMessage(SUCC);
                }
                if (map != null && map.size() > 0) {
                    // This local list shadows the field; the field is updated from it further
                    // down.
                    List<SubAppGroupEntity> subAppGroupEntities = new LinkedList<>();
                    for (Map.Entry<SubApplicationCategory, List<SubApplication>> mapEntry : map.entrySet()) {
                        SubAppGroupEntity subAppGroupEntity = new SubAppGroupEntity();
                        List<ISubApplication> children = new LinkedList<>();
                        Set<ISubApplication> childrenSet = new HashSet<>();
                        for (SubApplication subApplication : mapEntry.getValue()) {
                            if (!myAppList.contains(subApplication)) {
                                ISubApplication application = SubApplicationManager.getInstance().getISubApplication(subApplication.getSubAppId());
                                if (application == null) {
                                    continue;
                                }
                                // Each wrapper gets the fetched record before it is added.
                                application.setSubApplication(subApplication);
                                children.add(application);
                            }
                        }
                        // The HashSet drops duplicate wrappers but does not keep the fetch order.
                        childrenSet.addAll(children);

                        subAppGroupEntity.setTableId(mapEntry.getKey().getTableId());
                        subAppGroupEntity.setSubAppCategoryId(mapEntry.getKey().getSubAppCategoryId());
                        subAppGroupEntity.setSubAppCategoryName(mapEntry.getKey().getSubAppCategoryName());
                        subAppGroupEntity.setSubAppCategoryIndex(mapEntry.getKey().getSubAppCategoryIndex());
                        subAppGroupEntity.setSubAppGroupId(mapEntry.getKey().getSubAppGroupId());
                        subAppGroupEntity.setSubApps(childrenSet);

                        subAppGroupEntities.add(subAppGroupEntity);
                    }
                    // Merged into the field so reloadDataIfNeeded sees groups; the adapter gets
                    // the fetched list directly.
                    WorkFragment.this.subAppGroupEntities.addAll(subAppGroupEntities);
                    parentAdapter.setNewData(subAppGroupEntities);
                    isFirstError = true;
                }
                parentAdapter.notifyDataSetChanged();

                for (int i = 0; i < parentAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);//设置显示数据
                }
                subAppsHandler.sendEmptyMessage(REFRESH_SUCC);
                // The grid refreshes from cache only after the groups are built, so the exclusion
                // above used the grid's previous contents.
                Set<SubApplication> cacheShowSubApps = subAppModuleManager.loadCacheShowSubappList(companyId, RUIXIN_SUBAPP_GROUP_NAME);
                if (cacheShowSubApps != null) {
                    myAppList.clear();
                    myAppList.addAll(cacheShowSubApps);
                    appMineAdapter.setNewData(myAppList);
                }


            }

            @Override
            public void onError(int errorCode, String msg) {
                if (isFirstError) {
                    isFirstError = false;
                }
                // REFRESH_FAIL clears isRefresh and stops the spinner; groups already shown are
                // kept.
                subAppsHandler.sendEmptyMessage(REFRESH_FAIL);
            }
        });
    }

    @Override
    public void onRefresh() {
        // When parseRuleMap returns false no fetch runs, and the two messages still show the list
        // and stop the spinner. If a fetch is already running, getSubApplicationData returns at
        // once and that fetch's own message stops the spinner.
        if (SubApplicationManager.getInstance().parseRuleMap()) {
            LogUtils.i("onRefresh", "getSubApplicationData");
            getSubApplicationData();//刷新微应用
        } else {
            subAppsHandler.sendEmptyMessage(SUCC);
            subAppsHandler.sendEmptyMessage(REFRESH_SUCC);
        }
        LogUtils.i("onRefresh");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubapplicationEventBus subapplicationEventBus) {
        // Any non-null event of this type triggers the same reload as a resume.
        if (subapplicationEventBus == null) {
            return;
        }
        reloadDataIfNeeded();
    }

    //获取未读数量
    private void updateSubAppsUnread() {
        // Reads unread counts on an IO thread and delivers the first two as boxed values on the
        // main thread; the subscription is kept in disposableList from DisposableFragment.
        disposableList.add(Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                int[] numbers = SubApplicationUnreadManager.getInstance(getContext()).filterAllAppUnReadNum();
                Integer[] counts = new Integer[numbers.length];
                counts[0] = numbers[0];
                counts[1] = numbers[1];
                emitter.onNext(counts);
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                }));
    }
}
