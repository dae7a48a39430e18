package com.miveren.qixin.mxcloud.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.model.SubAppGroupEntity;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudMainActivity;
import com.miveren.qixin.mxcloud.adapter.BacklogPagerAdapter;
import com.miveren.qixin.mxcloud.adapter.SubappAdapter;
import com.miveren.qixin.mxcloud.backlog.BacklogTagItemTouchHelperCallback;
import com.miveren.qixin.mxcloud.backlog.BacklogTagPopupWindow;
import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.mxcloud.backlog.TagChangeListener;
import com.miveren.qixin.mxcloud.backlog.adapter.BackLogFlowAdapter;
import com.miveren.qixin.mxcloud.backlog.adapter.BacklogTagAdapter;
import com.miveren.qixin.mxcloud.listener.RefreshHelperListener;
import com.miveren.qixin.mxcloud.widget.FloatButtonShowView;
import com.miveren.qixin.mxcloud.widget.ScheduleView;
import com.miveren.qixin.plugin.security.encryptutils.RXEncryptKeyUtils;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.BackLogFlowVo;
import com.miveren.qixin.service.network.model.Platforms;
import com.miveren.qixin.service.network.model.RuixinThrowable;
import com.miveren.qixin.storage.db.entity.BacklogModuleVo;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.engine.CacheEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.DBEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.ServiceEngine;
import com.miveren.qixin.subapps.backlog.umapp.eventBus.ServiceInfoEventBus;
import com.miveren.qixin.subapps.backlog.umapp.manager.CommonManager;
import com.miveren.qixin.subapps.backlog.umapp.manager.ResponseAnalysis;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.subapps.backlog.umapp.utils.BacklogUtils;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.utils.CustomHandler;
import com.miveren.qixin.subapps.backlog.umapp.vo.ServiceInfo;
import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;
import com.miveren.qixin.subapps.backlog.utils.BacklogException;
import com.miveren.qixin.subapps.scan.activity.ScanActivity;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OfficeWorkFragment extends DisposableFragment implements TagChangeListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "OfficeWorkFragment";
    public static final String backlog = "backlog";
    private List<Fragment> fragments = new ArrayList<>();
    private BacklogPagerAdapter adapter;
    private TabLayout backlogTab;
    private ViewPager backlogViewpager;
    private List<BacklogTagVo> tabPlatformSelected = new ArrayList<>();
    private List<BacklogTagVo> tabPlatformUnselected = new ArrayList<>();
    private String platformCode = "ZHBGOA";     //默认平台(OA)
    private String platformCodeAll = "ZHBGOA,KTYOA"; //ZHBGOA,KTYOA;目前客户端默认使用ZHBGOA平台,但默认需要同时登录ZHBGOA与KTYOA,
    //所以登录平台时平台的code后要以逗号分割的形式传递ZHBGOA与KTYOA.
    private LinearLayout backlog_none_layout;
    private ImageView backlog_none_imageView;
    private TextView backlog_none_textView;
    private Platforms platforms;
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    public static String selectedTagFilePath = StorageUtils.getAndroidDataDir(backlog).concat("/backlogselected");
    public static String unSelectedTagFilePath = StorageUtils.getAndroidDataDir(backlog).concat("/backlogunselected");
    private Handler mhandler = new Handler();
    private List<BackLogFlowVo> backlogFlowList;  //流管理对象集合
    private ImageButton importantContentBtn;    //重要代办悬浮按钮
    private ImageView iv_setting;//设置列表的按钮

    //PopupWindow组件
    BacklogTagPopupWindow popupWindow;
    ConstraintLayout pop_layout;
    View touch_view;
    View touch_view_top;
    RecyclerView rvTagUnselected;
    RecyclerView rvTagselected;
    TextView tv_tag_modify;
    TextView tv_unselected_title;
    BacklogTagAdapter selectedAdapter;
    BacklogTagAdapter unSelectedAdapter;

    private ImageView iv_scan, iv_menu;
    private AppBarLayout app_bar_layout;
    private SwipeRefreshLayout swipe_layout;
    private ConstraintLayout layout_header;
    private ScheduleView schedule;

    public float appbarOffset;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipe_layout.setRefreshing(false);
        }
    };

    public float height;

    public float headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, Resources.getSystem().getDisplayMetrics());

    private UserMultiCompanyManager userMultiCompanyManager;

    private String companyId;

    private static final String RUIXIN_SUBAPP_GROUP_NAME = "app";

    private SubappAdapter subappAdapter;

    private RecyclerView rv_subapp;

    private LinearLayout tabLocation;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_office_work, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DBEngine.initDbEngine(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        analysisReamrks();
        //设置共用的Activity
        UmappServiceHandler.getInstance().setCurrentActivity(getActivity());
        //设置用于提示信息的Handler
        CustomHandler optHandler = new CustomHandler(getActivity());
        UmappServiceHandler.getInstance().setCustomHandler(optHandler);
        //从存储中加载Map
        CommonManager.storageToMap();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                //解压并还原服务
                BacklogUtils.decompressionZipAndRevertService(getActivity());
                JSONObject jsonData = new JSONObject();
                CoreService.getInstance().getServiceInfo(jsonData);
            }
        });

        //初始化多公司管理对象
        userMultiCompanyManager = RuixinInstance.getInstance().getUserMultiCompanyManager();

        if (userMultiCompanyManager != null && userMultiCompanyManager.getMajorCompany() != null) {
            companyId = userMultiCompanyManager.getMajorCompany().getCompanyId();
        }

        getSubApplicationData();

        rv_subapp.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rv_subapp.setHasFixedSize(true);

        subappAdapter = new SubappAdapter(subappList, getActivity());

        rv_subapp.setAdapter(subappAdapter);
    }

    /**
     * 按模块代码给备选代办排序
     */
    private void sortUnselectedTag() {
        for (int j = 0; j < tabPlatformUnselected.size(); j++) {
            BacklogTagVo backlogTagVo = tabPlatformUnselected.get(j);
            switch (backlogTagVo.getModuleCode()) {
                case "GW":
                    backlogTagVo.setOrder(1);
                    break;
                case "ZB":
                    backlogTagVo.setOrder(2);
                    break;
                case "HY":
                    backlogTagVo.setOrder(3);
                    break;
                case "DB":
                    backlogTagVo.setOrder(4);
                    break;
                case "BM":
                    backlogTagVo.setOrder(5);
                    break;
            }
        }
        Collections.sort(tabPlatformUnselected, (o1, o2) -> o1.getOrder() - o2.getOrder());
    }

    /**
     * 初始化标签栏
     */
    private void initTab(List<BacklogModuleVo> moduleList) {
        if (moduleList != null && moduleList.size() > 0) {
            List<BacklogTagVo> temp = new ArrayList<>();
            for (int i = 0; i < moduleList.size(); i++) {
                BacklogModuleVo backlogModuleVo = moduleList.get(i);
                BacklogTagVo backlogTagVo = new BacklogTagVo();
                backlogTagVo.setOrder(Integer.valueOf(backlogModuleVo.getModule_order()));
                backlogTagVo.setPlatformCode(platforms.getSuccessful_platforms().get(0).getPlatform_code());
                backlogTagVo.setModuleName(backlogModuleVo.getModule_name());
                //模块代码为空时使用ALL，在后面处理逻辑中做区别处理
                if (TextUtils.isEmpty(backlogModuleVo.getModule_code())) {
                    backlogTagVo.setModuleCode("ALL");
                } else {
                    backlogTagVo.setModuleCode(backlogModuleVo.getModule_code());
                }
                temp.add(backlogTagVo);
            }
            tabPlatformSelected.addAll(temp);
        }
        saveTab();
    }

    /**
     * 初始话每个代办模块的fragment
     */
    private void initTagData() {
        for (int i = 0; i < tabPlatformSelected.size(); i++) {
            BacklogFragment backLoggingFragment = new BacklogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabInfo", tabPlatformSelected.get(i));
            backLoggingFragment.setArguments(bundle);
            fragments.add(backLoggingFragment);
        }
        adapter = new BacklogPagerAdapter(getActivity().getSupportFragmentManager(), tabPlatformSelected, fragments);
        backlogViewpager.setOffscreenPageLimit(tabPlatformSelected.size() - 1);
        backlogViewpager.setAdapter(adapter);
        setTabListener();
        backlogTab.setTabIndicatorFullWidth(false);
        backlogTab.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_bottom_bg));
        backlog_none_layout.setVisibility(View.VISIBLE);
        //使用TabLayout ViewPager结合使用方法
        backlogTab.setupWithViewPager(backlogViewpager);
    }

    /**
     * 将初始化完成后的标签栏内容保存到缓存数据中
     */
    private void saveTab() {
        try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(selectedTagFilePath));
             ObjectOutputStream objectOutputStream1 = new ObjectOutputStream(new FileOutputStream(unSelectedTagFilePath));) {
            objectOutputStream.writeObject(tabPlatformSelected);
            //因为在给tabPlatformUnselected赋值前已经按照顺序赋给其order值，所以在存储前再根据order值在排序一次
            Collections.sort(tabPlatformUnselected, (o1, o2) -> o1.getOrder() - o2.getOrder());
            objectOutputStream1.writeObject(tabPlatformUnselected);
            objectOutputStream.flush();
            objectOutputStream1.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地缓存中获取代办标签栏内容(已被选择标签栏，未被选择标签栏内容)
     */
    private void getTabFromLocal() {
        try (ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(selectedTagFilePath));
             ObjectInputStream objectInputStream1 = new ObjectInputStream(new FileInputStream(unSelectedTagFilePath))) {
            tabPlatformSelected = (List<BacklogTagVo>) objectInputStream.readObject();
            tabPlatformUnselected = (List<BacklogTagVo>) objectInputStream1.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        backlogTab = view.findViewById(R.id.backlog_tab);
        backlogViewpager = view.findViewById(R.id.backlog_viewpager);
        importantContentBtn = view.findViewById(R.id.import_content_btn);
        importantContentBtn.setOnClickListener(clickListener);

        backlog_none_layout = view.findViewById(R.id.backlog_none_layout);
        backlog_none_imageView = view.findViewById(R.id.imageView1);
        backlog_none_textView = view.findViewById(R.id.textView1);
        iv_setting = view.findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(clickListener);
        iv_scan = view.findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(clickListener);

        swipe_layout = view.findViewById(R.id.swipe_layout);

        app_bar_layout = view.findViewById(R.id.app_bar_layout);

        schedule = view.findViewById(R.id.schedule);

        tabLocation = view.findViewById(R.id.tabLocation);

        app_bar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (verticalOffset >= 0) {
                swipe_layout.setEnabled(true);
            } else {
                swipe_layout.setEnabled(false);
            }

            if (Math.abs(verticalOffset) >= height) {
                ((MXCloudMainActivity) getActivity()).appsTab.setImageResource(R.drawable.oa_up);
            } else {
                ((MXCloudMainActivity) getActivity()).appsTab.setImageResource(R.drawable.tab_oa_pressed);
            }

            if (height == 0f) {
                height = app_bar_layout.getHeight();
            }

            appbarOffset = verticalOffset;
            if (Math.abs(verticalOffset) >= height - headerHeight) {
                layout_header.setVisibility(View.GONE);
                ((MXCloudMainActivity) getActivity()).appsTab.setImageResource(R.drawable.oa_up);
            } else {
                layout_header.setVisibility(View.VISIBLE);
                ((MXCloudMainActivity) getActivity()).appsTab.setImageResource(R.drawable.tab_oa_pressed);
            }
        });

        swipe_layout.setOnRefreshListener(this);

        layout_header = view.findViewById(R.id.layout_header);

        iv_menu = view.findViewById(R.id.iv_menu);

        rv_subapp = view.findViewById(R.id.rv_subapp);

        iv_menu.setOnClickListener(clickListener);
    }

    private void analysisReamrks() {
        judge();
    }

    View.OnClickListener clickListener = (view -> {
        int id = view.getId();
        if (id == R.id.import_content_btn) {
            //点击标记事件，设置为同步不透明，标记设置图片同时启动延时任务判断是否有操作,如无则设置标记为透明图片
            importantContentBtn.setAlpha(1);
            importantContentBtn.setImageResource(R.drawable.float_image_close);
            FloatButtonShowView floatButtonShowView = new FloatButtonShowView(getActivity(), new BackLogFlowAdapter(backlogFlowList, getActivity()));
            floatButtonShowView.getPopWindow(importantContentBtn).setFloatButtonListener(new FloatButtonShowView.FloatButtonListener() {
                @Override
                public void onDisMiss() {
                    importantContentBtn.setImageResource(R.drawable.float_image_normal);
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            //更新UI需要告诉主线程得handler方式更新
                            handler.post(() -> importantContentBtn.setAlpha(0.5f));
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 3000);
                }

                @Override
                public void onClick() {

                }
            });
        } else if (id == R.id.iv_setting) {
            appBarOffsetChange();
            changeAlpha(0.7f);
            showPopwindow();
            iv_setting.setSelected(true);
        } else if (id == R.id.iv_menu) {
            ((MXCloudMainActivity) getActivity()).toggleSlide();
        } else if (id == R.id.iv_scan) {
            Intent scanIntent = new Intent(getActivity(), ScanActivity.class);
            getActivity().startActivity(scanIntent);
        }
    });

    /**
     * 改变页面透明度
     *
     * @param bgAlpha
     */
    private void changeAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 标签设置popupwindow
     */
    private void showPopwindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.backlog_popwindow, null);
        rvTagUnselected = contentView.findViewById(R.id.rv_tag_unselected);
        rvTagselected = contentView.findViewById(R.id.rv_tag_selected);
        tv_tag_modify = contentView.findViewById(R.id.tv_tag_modify);
        pop_layout = contentView.findViewById(R.id.pop_layout);
        touch_view = contentView.findViewById(R.id.touch_view);
        touch_view_top = contentView.findViewById(R.id.touch_view_top);
        tv_unselected_title = contentView.findViewById(R.id.tv_unselected_title);
        //新建popwindow
        popupWindow = new BacklogTagPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //要为popWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        //设置弹窗位置
        popupWindow.showAsDropDown(tabLocation);
        popupWindow.setOnDismissListener(() -> {
            changeAlpha(1.0f);
            iv_setting.setSelected(false);
        });
        if (tabPlatformUnselected.size() > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv_unselected_title.getLayoutParams();
            params.setMargins(params.leftMargin, (int) (params.topMargin - yDelta), params.rightMargin, params.bottomMargin);
            tv_unselected_title.setLayoutParams(params);
        }
        //设置popupwindow外部事件
        touch_view.setOnTouchListener((v, event) -> {
            //点击事件处理
            popupWindow.dismiss();
            return true;
        });

        touch_view_top.setOnTouchListener((v, event) -> {
            //点击事件处理
            popupWindow.dismiss();
            return true;
        });
        rvTagselected.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        rvTagUnselected.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
        tagSelected.clear();
        tagSelected.addAll(tabPlatformSelected.subList(Math.min(1, tabPlatformSelected.size()), tabPlatformSelected.size()));
        tagUnselected.clear();
        tagUnselected.addAll(tabPlatformUnselected);
        temp.clear();
        temp.addAll(tagSelected);
        selectedAdapter = new BacklogTagAdapter(temp, tagUnselected, true, getActivity());
        unSelectedAdapter = new BacklogTagAdapter(temp, tagUnselected, false, getActivity());
        selectedAdapter.setTagChangeListener(OfficeWorkFragment.this);
        unSelectedAdapter.setTagChangeListener(OfficeWorkFragment.this);
        new ItemTouchHelper(new BacklogTagItemTouchHelperCallback()).attachToRecyclerView(rvTagselected);
        rvTagUnselected.setAdapter(unSelectedAdapter);
        rvTagselected.setAdapter(selectedAdapter);
        tv_tag_modify.setOnClickListener(view -> {
            if (dataIsChange(temp)) {
                tabPlatformUnselected.clear();
                BacklogTagVo all = tabPlatformSelected.get(0);
                tabPlatformSelected.clear();
                tagSelected.clear();
                tagSelected.addAll(temp);
                tabPlatformSelected.add(all);
                tabPlatformSelected.addAll(tagSelected);
                tabPlatformUnselected.addAll(tagUnselected);
                saveTab();
                refreshUI();
                popupWindow.dismiss();
            } else {
                popupWindow.dismiss();
            }
        });
    }

    List<BacklogTagVo> tagSelected = new ArrayList<>();
    List<BacklogTagVo> tagUnselected = new ArrayList<>();
    List<BacklogTagVo> temp = new ArrayList<>();

    private boolean dataIsChange(List<BacklogTagVo> newDatas) {
        if (tagSelected.size() != newDatas.size()) {
            return true;
        } else {
            for (int i = 0; i < tagSelected.size(); i++) {
                if (!tagSelected.get(i).getModuleCode().equals(newDatas.get(i).getModuleCode())) {
                    return true;
                }
            }
            return false;
        }
    }

    private void setTabListener() {
        final int[] count = {0};
        backlogTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                count[0]++;
                if (count[0] <= 1) return;
                appBarOffsetChange();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void appBarReset() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
        CoordinatorLayout.Behavior appBarLayoutBehavior = params.getBehavior();
        if (appBarLayoutBehavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) appBarLayoutBehavior;
            behavior.setTopAndBottomOffset(0);
            BacklogFragment backlogFragment = (BacklogFragment) fragments.get(backlogViewpager.getCurrentItem());
            backlogFragment.getBacklogXListView().scrollToPosition(0);
        }
    }

    private void appBarOffsetChange() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams();
        AppBarLayout.Behavior appBarLayoutBehavior = null;
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
        }
        if (height + appBarLayoutBehavior.getTopAndBottomOffset() > headerHeight) {
            layout_header.setVisibility(View.GONE);
            appBarLayoutBehavior.setTopAndBottomOffset(-(int) (height - headerHeight));
        }
    }

    float yDelta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, Resources.getSystem().getDisplayMetrics());

    private void refreshUI() {
        fragments.clear();
        for (int i = 0; i < tabPlatformSelected.size(); i++) {
            BacklogFragment backLoggingFragment = new BacklogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabInfo", tabPlatformSelected.get(i));
            backLoggingFragment.setArguments(bundle);
            fragments.add(backLoggingFragment);
        }
        adapter.notifyDataSetChanged();
        adapter = new BacklogPagerAdapter(getActivity().getSupportFragmentManager(), tabPlatformSelected, fragments);
        backlogViewpager.setOffscreenPageLimit(tabPlatformSelected.size() - 1);
        backlogViewpager.setAdapter(adapter);
        backlogTab.setTabIndicatorFullWidth(false);
        backlogTab.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_bottom_bg));
        setTabListener();
        backlogTab.setupWithViewPager(backlogViewpager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceInfoEventBus serviceInfoEventBus) {
        if (serviceInfoEventBus != null) {
            if (serviceInfoEventBus.getResponse().isSuccess()) {
                pool.execute(() -> {
                    ServiceResponse response = serviceInfoEventBus.getResponse();
                    if (response != null) {
                        ResponseAnalysis.getInstance().serviceResponseAnalysis(response);
                        if (ServiceEngine.serviceMap.containsKey("ZipResource")) {
                            ServiceInfo zip = ServiceEngine.serviceMap.get("ZipResource");
                            new Thread(() -> {
                                try {
                                    Boolean aBoolean = CoreService.getInstance().updateServiceInfo(zip);
                                    if (aBoolean) {
                                        ServiceEngine.serviceMap.remove("ZipResource");
                                    }
                                } catch (BacklogException e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }
                    }
                });
            } else {
                Message message = new Message();
                message.obj = serviceInfoEventBus.getResponse().getDesc_result();
                UmappServiceHandler.getInstance().getCustomHandler().sendMessage(message);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmappServiceHandler.getInstance().setCurrentActivity(getActivity());
        CustomHandler optHandler = new CustomHandler(getActivity());
        UmappServiceHandler.getInstance().setCustomHandler(optHandler);
        schedule.setDate(Calendar.getInstance());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pool.shutdown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Just delegate the data to pager's current item fragment
        super.onActivityResult(requestCode, resultCode, data);
        // Find current item fragment
        BacklogFragment fragment = adapter.getCurrentFragment();
        if (fragment == null) {
            LogUtils.w("Activity result no fragment exists for index: 0x"
                    + Integer.toHexString(requestCode));
        } else {
            // Just delegate the data to item fragment
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录代办平台
     */
    private void judge() {
        getActivity().isFinishing();
        RuixinInstance.getInstance().getRuixinAccount().selfAccount();
        CoreService.platCode = platformCode;
        Constant.ENCRYPT_KEY = RXEncryptKeyUtils.getEncryptKey(new SecureRandom().nextInt(1000));
        new Thread() {
            @Override
            public void run() {
                try {
                    platforms = RestfulApi.getInstance().getPlatformApi().platformLogin(UrlConfig.getRestfulUrl().concat("client/user/login"),
                            RuixinInstance.getInstance().getRuixinAccount().token(), platformCodeAll, RuixinInstance.getInstance().getRuixinAccount().userId());
                    UserEntity userEntity = CacheEngine.getUserInstance();
                    if (null == userEntity) {
                        userEntity = new UserEntity();
                    }
                    userEntity.setUserName(RuixinApp.getInstance().getRealname());
                    UserEntity cachedUser = CacheEngine.getUserInstance();
                    if (cachedUser != null) {
                        userEntity.setAccount(cachedUser.getAccount());
                    }
                    loginSuccess(
                            userEntity, "", platforms.getSuccessful_platforms().get(0).getPlatform_code(), "");
                } catch (RuixinThrowable e) {
                    LogUtils.e(e);
                    String msg = RuixinExceptionManager.getInstance().errorCodeToMessage("c01001", null, getActivity());
                    loginFailed(msg);
                }
            }
        }.start();
    }

    private void notifyData() {
        //加载每个代办的数据
        for (int i = 0; i < tabPlatformSelected.size(); i++) {
            BacklogFragment backlogFragment = new BacklogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabInfo", tabPlatformSelected.get(i));
            backlogFragment.setArguments(bundle);
            fragments.add(backlogFragment);
        }
        adapter = new BacklogPagerAdapter(getActivity().getSupportFragmentManager(), tabPlatformSelected, fragments);
        backlogViewpager.setOffscreenPageLimit(tabPlatformSelected.size() - 1);
        backlogViewpager.setAdapter(adapter);
        backlogTab.setTabIndicatorFullWidth(false);
        backlogTab.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_bottom_bg));
        setTabListener();
        backlog_none_layout.setVisibility(View.VISIBLE);
        //使用TabLayout ViewPager结合使用方法
        backlogTab.setupWithViewPager(backlogViewpager);
    }

    /**
     * 点击统一登录到登录成功流程处理
     */
    public void loginSuccess(UserEntity userEntity, String platCode, String platformCode, String platform_name) {
        //获取流代办的模块信息
        backlogFlowList = RestfulApi.getInstance().getPlatformApi().backlogFlow(UrlConfig.getRestfulUrl().concat("client/flow"), RuixinInstance.getInstance().getRuixinAccount().token(),
                platformCodeAll, RuixinInstance.getInstance().getRuixinAccount().userId(), "", "");
        //获取默认的下发模块信息
        List<BacklogModuleVo> moduleList = RestfulApi.getInstance().getPlatformApi().getBacklogModule(UrlConfig.getRestfulUrl().concat("client/module"), RuixinInstance.getInstance().getRuixinAccount().token(),
                RuixinInstance.getInstance().getRuixinAccount().userId(), platformCode);
        //本地没有保存的tab时初始化tab,否则与下发模块比对
        getTabFromLocal();
        if (tabPlatformSelected == null || tabPlatformSelected.size() == 0) {
            initTab(moduleList);
        } else {
            compareTag(moduleList);
        }
        sortUnselectedTag();
        mhandler.post(() -> {
            initTagData();
            if (backlogFlowList == null || backlogFlowList.size() == 0) {
                importantContentBtn.setVisibility(View.GONE);
            } else {
                importantContentBtn.setVisibility(View.VISIBLE);
            }
        });
        CacheEngine.setUserInstance(userEntity);
        //在成功登录之后将phoneId和密码存入全局静态属性中
        UserEntity entity = CacheEngine.getUserInstance();
        String account = entity.getAccount();
        String password = entity.getPassword();
        UserEntity userEntity1 = new UserEntity(account, password);
        CacheEngine.setUserInstance(userEntity1);
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            CacheEngine.setPhoneId(telephonyManager.getDeviceId());
        }
        //缓存本地保存
        CoreService.getInstance().savePhoneId();
        mhandler.post(() -> {
        });

    }

    private void compareTag(List<BacklogModuleVo> moduleList) {
        //对已选中的model进行筛选 save
        Iterator<BacklogTagVo> iterator = tabPlatformSelected.iterator();
        while (iterator.hasNext()) {
            BacklogTagVo next = iterator.next();
            boolean contain = false;
            for (int i = 0; i < moduleList.size(); i++) {
                if (TextUtils.isEmpty(moduleList.get(i).getModule_code())
                        ? "ALL".equals(next.getModuleCode()) : moduleList.get(i).getModule_code().equals(next.getModuleCode())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                iterator.remove();
            }
        }
        Iterator<BacklogTagVo> iterator1 = tabPlatformUnselected.iterator();
        while (iterator1.hasNext()) {
            BacklogTagVo next1 = iterator1.next();
            boolean contain = false;
            for (int i = 0; i < moduleList.size(); i++) {
                if (TextUtils.equals(moduleList.get(i).getModule_code(), next1.getModuleCode())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                iterator1.remove();
            }
        }
        List<BacklogTagVo> temp = new ArrayList<>();
        for (int i = 0; i < moduleList.size(); i++) {
            BacklogModuleVo backlogModuleVo = moduleList.get(i);
            BacklogTagVo backlogTagVo = new BacklogTagVo();
            backlogTagVo.setOrder(Integer.valueOf(backlogModuleVo.getModule_order()));
            backlogTagVo.setPlatformCode(platforms.getSuccessful_platforms().get(0).getPlatform_code());
            backlogTagVo.setModuleName(backlogModuleVo.getModule_name());
            //模块代码为空时使用ALL，在后面处理逻辑中做区别处理
            if (TextUtils.isEmpty(backlogModuleVo.getModule_code())) {
                backlogTagVo.setModuleCode("ALL");
            } else {
                backlogTagVo.setModuleCode(backlogModuleVo.getModule_code());
            }
            temp.add(backlogTagVo);
        }
        List<BacklogTagVo> newAdd = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            if (!tabPlatformUnselected.contains(temp.get(i))) {
                if (tabPlatformSelected.contains(temp.get(i))) {
                    continue;
                }
                if ("ALL".equals(temp.get(i))) {
                    continue;
                }
                newAdd.add(temp.get(i));
            }
        }
        tabPlatformUnselected.addAll(newAdd);
        Collections.sort(tabPlatformUnselected, (o1, o2) -> o1.getOrder() - o2.getOrder());
    }

    /**
     * 点击统一登录没有登录成功流程处理
     */
    public void loginFailed(String msg) {
        //由于tabPlatformSelected可能存在值,所以再次调用从文件读取文件中的tab对象
        getTabFromLocal();
        getActivity().runOnUiThread(() -> mhandler.post(() -> {
            initTagData();
            if (backlogFlowList == null || backlogFlowList.size() == 0) {
                importantContentBtn.setVisibility(View.GONE);
            } else {
                importantContentBtn.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void onTagAnim(int tagPosition, boolean isSelected) {
        int spanCount = 4;
        int tagWidth = (isSelected ? rvTagselected : rvTagUnselected).getLayoutManager().getChildAt(0).getWidth();
        int tagHeight = (isSelected ? rvTagselected : rvTagUnselected).getLayoutManager().getChildAt(0).getHeight();
        int loc1[] = new int[2];
        int loc2[] = new int[2];
        ImageView finalMirror;
        if (isSelected) {
            View view = rvTagselected.getLayoutManager().getChildAt(tagPosition);
            view.getLocationInWindow(loc1);
            rvTagUnselected.getLocationInWindow(loc2);
            if (tagUnselected.size() % spanCount == 0) {
                loc2[1] = loc2[1] + (tagUnselected.size() / spanCount) * tagHeight;
            } else {
                loc2[0] = loc2[0] + (tagUnselected.size() % spanCount) * tagWidth;
                loc2[1] = loc2[1] + (tagUnselected.size() / spanCount) * tagHeight;
            }
            finalMirror = addMirrorView(pop_layout, view, loc1);
        } else {
            View view = rvTagUnselected.getLayoutManager().getChildAt(tagPosition);
            view.getLocationInWindow(loc1);
            rvTagselected.getLocationInWindow(loc2);
            if (temp.size() % spanCount == 0) {
                loc2[1] = loc2[1] + temp.size() / spanCount * tagHeight;
            } else {
                loc2[0] = loc2[0] + (temp.size() % spanCount) * tagWidth;
                loc2[1] = loc2[1] + (temp.size() / spanCount) * tagHeight;
            }
            finalMirror = addMirrorView(pop_layout, view, loc1);
        }
        TranslateAnimation animator = getTranslateAnimator(loc1[0], loc1[1], loc2[0], loc2[1], 400);
        animator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                unSelectedAdapter.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                pop_layout.removeView(finalMirror);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (tagUnselected.size() == 0 && isSelected) {
            animation(tv_unselected_title.getTranslationY() - yDelta);
        } else if (tagUnselected.size() == 1 && !isSelected) {
            animation(tv_unselected_title.getTranslationY() + yDelta);
        }
        finalMirror.startAnimation(animator);
    }

    private void animation(float distance) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_unselected_title, "translationY", tv_unselected_title.getTranslationY(), distance);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(400).start();
    }

    private TranslateAnimation getTranslateAnimator(float fromX, float fromY, float toX, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    private ImageView addMirrorView(ViewGroup parent, View view, int[] p) {
        view.setDrawingCacheEnabled(true);
        ImageView iv = new ImageView(parent.getContext());
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        iv.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        ConstraintLayout.LayoutParams lc = new ConstraintLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        lc.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lc.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lc.setMargins(p[0], p[1], 0, 0);
        parent.addView(iv, lc);
        return iv;
    }

    @Override
    public void onRefresh() {
        ((RefreshHelperListener) fragments.get(backlogViewpager.getCurrentItem())).refresh(handler);
        subappList.clear();
        getSubApplicationData();
    }

    List<ISubApplication> subappList = new LinkedList<>();

    private void getSubApplicationData() {
        RuixinInstance.getInstance().getSubAppModuleManager().loadRemoteSubAppGroupMap(companyId, RUIXIN_SUBAPP_GROUP_NAME, new IResultCallback<Map<SubApplicationCategory, List<SubApplication>>>() {
            @Override
            public void onResult(Map<SubApplicationCategory, List<SubApplication>> mapByOrder) {
                if (mapByOrder != null && mapByOrder.size() > 0) {
                    List<SubAppGroupEntity> list1 = new LinkedList<>();
                    for (Map.Entry<SubApplicationCategory, List<SubApplication>> entry : mapByOrder.entrySet()) {
                        SubAppGroupEntity entity = new SubAppGroupEntity();
                        HashSet<ISubApplication> sub = new HashSet<>();

                        List<SubApplication> list = entry.getValue();

                        for (int i = 0; i < list.size(); i++) {
                            SubApplication subApplication = list.get(i);
                            ISubApplication sba = SubApplicationManager.getInstance()
                                    .getISubApplication(subApplication.getSubAppId());
                            if (sba != null) {
                                sba.setSubApplication(subApplication);
                                subappList.add(sba);
                            }
                        }
                        sub.addAll(subappList);
                        entity.setTableId(entry.getKey().getTableId());
                        entity.setSubAppCategoryId(entry.getKey().getSubAppCategoryId());
                        entity.setSubAppCategoryName(entry.getKey().getSubAppCategoryName());
                        entity.setSubAppCategoryIndex(entry.getKey().getSubAppCategoryIndex());
                        entity.setSubAppGroupId(entry.getKey().getSubAppGroupId());
                        entity.setSubApps(sub);
                        list1.add(entity);
                    }
                    subappAdapter.notifyDataSetChanged();
                }
                initMsgCount();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 用于显示App里的未读消息
     */
    private void initMsgCount() {
        TextView unreadSubAppsText = ((MXCloudMainActivity) getActivity()).unreadSubAppsText;
        int total = 0;

        for (int i = 0; i < subappList.size(); i++) {
            total += subappList.get(i).getSubApplication().getUnReadCount();
        }

        if (total > 0 && total < 100) {
            unreadSubAppsText.setVisibility(View.VISIBLE);
            unreadSubAppsText.setText(String.valueOf(total));
        } else if (total >= 100) {
            unreadSubAppsText.setVisibility(View.VISIBLE);
            unreadSubAppsText.setText(R.string.dot);
        } else {
            unreadSubAppsText.setVisibility(View.GONE);
        }
    }
}
