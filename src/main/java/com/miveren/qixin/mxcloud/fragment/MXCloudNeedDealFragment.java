/*
 * Shows the pending-work screen as a pager of tag tabs whose layout the user can edit, and sets up
 * the backlog sub-app services it needs. onActivityCreated calls judge, which logs in on a
 * background thread and then runs loginSuccess on that same thread. loginSuccess fetches the flow
 * list and the server's modules, merges them with the tag lists saved by saveTab, and posts
 * initTagData to the main thread to build one BacklogFragment per selected tag. A single-thread
 * pool handles service setup and ServiceInfoEventBus results in the order they were submitted. The
 * settings popup edits copies of the tag lists; confirming them saves both lists and rebuilds the
 * pager through refreshUI.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.adapter.BacklogPagerAdapter;
import com.miveren.qixin.mxcloud.backlog.BacklogTagItemTouchHelperCallback;
import com.miveren.qixin.mxcloud.backlog.BacklogTagPopupWindow;
import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.mxcloud.backlog.TagChangeListener;
import com.miveren.qixin.mxcloud.backlog.adapter.BackLogFlowAdapter;
import com.miveren.qixin.mxcloud.backlog.adapter.BacklogTagAdapter;
import com.miveren.qixin.mxcloud.widget.FloatButtonShowView;
import com.miveren.qixin.plugin.security.encryptutils.RXEncryptKeyUtils;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.BackLogFlowVo;
import com.miveren.qixin.service.network.model.Platforms;
import com.miveren.qixin.service.network.model.RuixinThrowable;
import com.miveren.qixin.storage.db.entity.BacklogModuleVo;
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
import com.miveren.qixin.subapps.backlog.umapp.utils.CustomProgressDialog;
import com.miveren.qixin.subapps.backlog.umapp.vo.ServiceInfo;
import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;
import com.miveren.qixin.subapps.backlog.utils.BacklogException;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description 需要处理的 待办
 */

public class MXCloudNeedDealFragment extends DisposableFragment implements TagChangeListener {
    public static final String TAG = "MXCloudNeedDealFragment";
    public static final String backlog = "backlog";

    /**
     * Java-serialized tag lists are stored here. saveTab writes selectedTagFilePath and
     * unSelectedTagFilePath together, and getTabFromLocal reads both of them back on each login.
     */
    public static String selectedTagFilePath = StorageUtils.getAndroidDataDir(backlog).concat("/backlogselected");
    public static String unSelectedTagFilePath = StorageUtils.getAndroidDataDir(backlog).concat("/backlogunselected");

    private LinearLayout backlog_none_layout;
    private ImageView backlog_none_imageView;
    private TextView backlog_none_textView;
    private ViewPager backlogViewpager;
    private TabLayout backlogTab;
    private BacklogPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<BacklogTagVo> tabPlatformSelected = new ArrayList<>();
    private List<BacklogTagVo> tabPlatformUnselected = new ArrayList<>();
    private ImageButton importantContentBtn;
    private List<BackLogFlowVo> backlogFlowList;
    /**
     * platformCode is assigned to CoreService.platCode in judge. platformCodeAll is the
     * comma-separated list sent with the login and flow requests.
     */
    private String platformCode = "ZHBGOA";
    private String platformCodeAll = "ZHBGOA,KTYOA";
    /**
     * The single worker runs tasks one at a time in submission order, so the service setup queued
     * in onActivityCreated finishes before any event analysis queued later. onDestroy shuts it
     * down.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private Platforms platforms;
    /**
     * The handler is tied to the looper of the thread that creates the fragment. loginSuccess runs
     * on the login thread and posts its view work through this handler.
     */
    private Handler mhandler = new Handler();
    private ImageView ivSetting;
    private LinearLayout ll_layout;
    /**
     * These popup views and adapters are looked up again each time showPopwindow runs. onTagAnim
     * reads them to measure cells and to place the flying copy of a tag.
     */
    BacklogTagPopupWindow popupWindow;
    RecyclerView rvTagUnselected;
    RecyclerView rvTagselected;
    TextView tv_tag_modify;
    ConstraintLayout pop_layout;
    View touch_view;
    View touch_view_top;
    BacklogTagAdapter selectedAdapter;
    BacklogTagAdapter unSelectedAdapter;
    TextView tv_unselected_title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_need_deal, container, false);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registration is guarded because EventBus rejects a second registration of the same
        // subscriber. It must come before the pool task, because that task asks for the service
        // info that later arrives as a ServiceInfoEventBus event.
        super.onActivityCreated(savedInstanceState);
        DBEngine.initDbEngine(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        analysisReamrks();
        UmappServiceHandler umappServiceHandler = UmappServiceHandler.getInstance();
        umappServiceHandler.setCurrentActivity(getActivity());
        CustomHandler customHandler = new CustomHandler(getActivity());
        UmappServiceHandler.getInstance().setCustomHandler(customHandler);
        CommonManager.storageToMap();

        // The archive is unpacked and services restored before the info request is made, because
        // both steps run in order on the single worker.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                BacklogUtils.decompressionZipAndRevertService(getActivity());
                JSONObject jsonObject = new JSONObject();
                CoreService coreService = CoreService.getInstance();
                coreService.getServiceInfo(jsonObject);
            }
        });

    }

    /**
     * Gives five known module codes the fixed orders 1 to 5 and leaves every other tag's order as
     * it was, then sorts by order in ascending order. Example: HY, X (order 7) and GW become
     * GW(1), HY(3), X(7).
     */
    private void sortUnselectedTag() {
        for (int i = 0; i < tabPlatformUnselected.size(); i++) {
            BacklogTagVo tagVo = tabPlatformUnselected.get(i);
            switch (tagVo.getModuleCode()) {
                case "GW":
                    tagVo.setOrder(1);
                    break;
                case "ZB":
                    tagVo.setOrder(2);
                    break;
                case "HY":
                    tagVo.setOrder(3);
                    break;
                case "DB":
                    tagVo.setOrder(4);
                    break;
                case "BM":
                    tagVo.setOrder(5);
                    break;
            }
        }
        Collections.sort(tabPlatformUnselected, (o1, o2) -> o1.getOrder() - o2.getOrder());
    }

    /**
     * Used only when nothing was saved. Every server module becomes a selected tag, and a module
     * with an empty code becomes the "ALL" tag. The unselected list keeps whatever it held before.
     * saveTab runs even when the module list is null or empty, so the current lists are written
     * either way.
     */
    private void initTab(List<BacklogModuleVo> backModuleList) {
        if (backModuleList != null && backModuleList.size() > 0) {
            List<BacklogTagVo> list = new ArrayList<>();

            for (int i = 0; i < backModuleList.size(); i++) {
                BacklogModuleVo module = backModuleList.get(i);
                BacklogTagVo tagVo = new BacklogTagVo();
                // Integer.valueOf throws NumberFormatException if module_order is not a decimal
                // number.
                tagVo.setOrder(Integer.valueOf(module.getModule_order()));
                tagVo.setPlatformCode(platforms.getSuccessful_platforms().get(0).getPlatform_code());
                tagVo.setModuleName(module.getModule_name());
                if (TextUtils.isEmpty(module.getModule_code())) {
                    tagVo.setModuleCode("ALL");
                } else {
                    tagVo.setModuleCode(module.getModule_code());
                }
                list.add(tagVo);
            }
            tabPlatformSelected.addAll(list);
        }
        saveTab();
    }

    /**
     * Runs on the main thread through mhandler. Each page gets its tag as the "tabInfo" argument.
     */
    private void initTagData() {
        backlogTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        backlogTab.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_bottom_bg));


        for (int i = 0; i < tabPlatformSelected.size(); i++) {
            BacklogFragment fragment = new BacklogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabInfo", tabPlatformSelected.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter = new BacklogPagerAdapter(getActivity().getSupportFragmentManager(), tabPlatformSelected, fragments);

        // An offscreen limit of size minus one keeps every tab's page alive. ViewPager raises
        // values below 1 to 1.
        backlogViewpager.setOffscreenPageLimit(tabPlatformSelected.size() - 1);
        backlogViewpager.setAdapter(adapter);

        // With more than three tabs the strip scrolls; with three or fewer the tabs share a
        // fixed-width strip.
        if (tabPlatformSelected.size() > 3) {
            backlogTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            backlogTab.setTabMode(TabLayout.MODE_FIXED);
        }
        backlogTab.setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_bottom_bg));
        backlog_none_layout.setVisibility(View.VISIBLE);

        backlogTab.setupWithViewPager(backlogViewpager);
    }


    /**
     * Both streams are opened before anything is written, so if either file cannot be opened,
     * neither list is written. IOException is printed and then ignored.
     */
    private void saveTab() {
        try {
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(selectedTagFilePath));
                 ObjectOutputStream objectOutputStreamUnSelect = new ObjectOutputStream(new FileOutputStream(unSelectedTagFilePath));) {
                objectOutputStream.writeObject(tabPlatformSelected);
                // Sorting here also reorders the in-memory unselected list, not only the copy that
                // is written to disk.
                Collections.sort(tabPlatformUnselected, (o1, o2) -> o1.getOrder() - o2.getOrder());
                objectOutputStreamUnSelect.writeObject(tabPlatformUnselected);
                objectOutputStream.flush();
                objectOutputStreamUnSelect.flush();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * On first launch the files are missing, so FileNotFoundException is caught and both lists
     * keep their current contents. loginSuccess then sees an empty selection and takes the initTab
     * path.
     */
    private void getTabFromLocal() {
        try {
            try (ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(selectedTagFilePath));
                 ObjectInputStream objectInputStreamUnSelect = new ObjectInputStream(new FileInputStream(unSelectedTagFilePath))) {
                // The casts are unchecked. A file holding some other type fails only later, when
                // its elements are used.
                tabPlatformSelected = (List<BacklogTagVo>) objectInputStream.readObject();
                tabPlatformUnselected = (List<BacklogTagVo>) objectInputStreamUnSelect.readObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ll_layout = view.findViewById(R.id.ll_layout);
        backlogTab = (TabLayout) view.findViewById(R.id.backlog_tab);
        backlogViewpager = (ViewPager) view.findViewById(R.id.backlog_viewpager);
        importantContentBtn = (ImageButton) view.findViewById(R.id.import_content_btn);
        importantContentBtn.setOnClickListener(clickListener);
        backlog_none_layout = (LinearLayout) view.findViewById(R.id.backlog_none_layout);
        backlog_none_imageView = (ImageView) view.findViewById(R.id.imageView1);
        backlog_none_textView = (TextView) view.findViewById(R.id.textView1);

        ivSetting = view.findViewById(R.id.iv_setting);

        ivSetting.setOnClickListener(clickListener);
    }

    /**
     * Both buttons share this listener and it branches on the view id. The float button shows the
     * flow list and swaps its icon back when that popup is dismissed.
     */
    View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.import_content_btn) {
            importantContentBtn.setImageResource(R.drawable.float_image_close);
            FloatButtonShowView f = new FloatButtonShowView(getActivity(), new BackLogFlowAdapter(backlogFlowList, getActivity()));
            f.getPopWindow(importantContentBtn).setFloatButtonListener(new FloatButtonShowView.FloatButtonListener() {

                @Override
                public void onDisMiss() {
                    importantContentBtn.setImageResource(R.drawable.float_image_normal);
                }

                @Override
                public void onClick() {
                }
            });
        } else if (id == R.id.iv_setting && !tabPlatformSelected.isEmpty()) {//分类

            changeAlpha(0.7f);
            showPopwindow();
            ivSetting.setSelected(true);
        }
    };

    private void analysisReamrks() {
        judge();
    }

    /**
     * Dims the whole activity window by changing its alpha. The popup sets 0.7 when it opens and
     * its dismiss listener restores 1.0.
     */
    private void changeAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 弹出设置分类popwindow
     */
    List<BacklogTagVo> tagSelected = new ArrayList<>();
    /**
     * tagUnselected is the working copy of the unselected tags. tagSelected is the snapshot of
     * editable selected tags, which leaves out the fixed first tab.
     */
    List<BacklogTagVo> tagUnselected = new ArrayList<>();
    /**
     * temp is the working copy of the editable selected tags. yDelta is 30dp in pixels from the
     * system display metrics, so a density of 3 gives 90px.
     */
    List<BacklogTagVo> temp = new ArrayList<>();
    float yDelta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, Resources.getSystem().getDisplayMetrics());

    private void showPopwindow() {

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.backlog_popwindow, ll_layout, false);

        rvTagUnselected = popView.findViewById(R.id.rv_tag_unselected);
        rvTagselected = popView.findViewById(R.id.rv_tag_selected);
        tv_tag_modify = popView.findViewById(R.id.tv_tag_modify);
        pop_layout = popView.findViewById(R.id.pop_layout);
        touch_view = popView.findViewById(R.id.touch_view);
        touch_view_top = popView.findViewById(R.id.touch_view_top);
        tv_unselected_title = popView.findViewById(R.id.tv_unselected_title);
        // A full-screen popup is shown below ll_layout with a transparent background. It can be
        // dismissed by touches outside it or on the two touch views.
        popupWindow = new BacklogTagPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(ll_layout, 0, 0, Gravity.BOTTOM);

        popupWindow.setOnDismissListener(() -> {
            changeAlpha(1.0f);
            ivSetting.setSelected(false);
        });

        // When unselected tags already exist, the unselected title's top margin is reduced by
        // yDelta. onTagAnim later moves the title by the same yDelta when that list goes between
        // empty and non-empty.
        if (tabPlatformUnselected.size() > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_unselected_title.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, (int) (layoutParams.topMargin - yDelta), layoutParams.rightMargin, layoutParams.bottomMargin);
            tv_unselected_title.setLayoutParams(layoutParams);
        }

        // Both touch views consume any touch and close the popup.
        touch_view.setOnTouchListener((v, event) -> {
            popupWindow.dismiss();
            return true;
        });

        touch_view_top.setOnTouchListener((v, event) -> {
            popupWindow.dismiss();
            return true;
        });

        // Both grids have four columns, and the column and row math in onTagAnim relies on that.
        rvTagselected.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
        rvTagUnselected.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));

        // The first selected tab is left out, so the user cannot move it. tagSelected keeps the
        // state at opening for dataIsChange, and temp is the list that gets edited.
        tagSelected.clear();
        tagSelected.addAll(tabPlatformSelected.subList(1, tabPlatformSelected.size()));
        tagUnselected.clear();
        tagUnselected.addAll(tabPlatformUnselected);
        temp.clear();
        temp.addAll(tagSelected);
        // Both adapters get the same temp and tagUnselected list objects, so each grid sees the
        // other's changes. The true or false flag tells an adapter which of the two lists it
        // shows.
        selectedAdapter = new BacklogTagAdapter(temp, tagUnselected, true, getActivity());
        unSelectedAdapter = new BacklogTagAdapter(temp, tagUnselected, false, getActivity());
        selectedAdapter.setTagChangeListener(this);
        unSelectedAdapter.setTagChangeListener(this);

        // Drag handling is attached only to the selected grid.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new BacklogTagItemTouchHelperCallback());
        itemTouchHelper.attachToRecyclerView(rvTagselected);

        rvTagUnselected.setAdapter(unSelectedAdapter);
        rvTagselected.setAdapter(selectedAdapter);

        // On confirm, the first tab followed by temp becomes the new selection and tagUnselected
        // becomes the unselected list. Both are persisted and the pager is rebuilt. tagSelected is
        // updated to temp so that a later comparison starts from the state that was applied.
        tv_tag_modify.setOnClickListener(v -> {
            if (dataIsChange(temp)) {

                tabPlatformUnselected.clear();

                BacklogTagVo firstTab = tabPlatformSelected.get(0);
                tabPlatformSelected.clear();
                tagSelected.clear();
                tagSelected.addAll(temp);
                tabPlatformSelected.add(firstTab);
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

    /**
     * Compares only the selected side; any move between the grids changes temp's size. The
     * parameter hides the temp field. Example: tagSelected [GW, ZB] against temp [ZB, GW] has the
     * same size but a different code at index 0, so it returns true.
     */
    private boolean dataIsChange(List<BacklogTagVo> temp) {
        if (tagSelected.size() != temp.size()) {
            return true;
        } else {
            for (int i = 0; i < tagSelected.size(); i++) {
                if (!tagSelected.get(i).getModuleCode().equals(temp.get(i).getModuleCode()))
                    return true;
            }
        }
        return false;
    }


    /**
     * Creates fresh page fragments and then replaces the adapter instead of only notifying it, so
     * the pager drops the old pages. The tab strip is then rebound to the new adapter.
     */
    private void refreshUI() {

        fragments.clear();
        for (int i = 0; i < tabPlatformSelected.size(); i++) {
            BacklogFragment fragment = new BacklogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabInfo", tabPlatformSelected.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        adapter.notifyDataSetChanged();

        adapter = new BacklogPagerAdapter(getActivity().getSupportFragmentManager(), tabPlatformSelected, fragments);
        backlogViewpager.setOffscreenPageLimit(tabPlatformSelected.size() - 1);
        backlogViewpager.setAdapter(adapter);


        if (tabPlatformSelected.size() > 3) {
            backlogTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            backlogTab.setTabMode(TabLayout.MODE_FIXED);
        }

        backlogTab.setupWithViewPager(backlogViewpager);
    }

    /**
     * Delivered on the main thread. A successful response is analysed on the worker; a failed one
     * sends its description to the CustomHandler registered in onActivityCreated or onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServiceInfoEventBus event) {
        if (event != null) {

            if (event.getResponse().isSuccess()) {
                pool.execute(() -> {
                    ServiceResponse response = event.getResponse();
                    if (response != null) {
                        ResponseAnalysis responseAnalysis = ResponseAnalysis.getInstance();
                        responseAnalysis.serviceResponseAnalysis(response);
                        // A pending "ZipResource" entry is updated on its own thread. The entry
                        // leaves serviceMap only when updateServiceInfo reports success, so a
                        // failed update leaves it there.
                        if (ServiceEngine.serviceMap.containsKey("ZipResource")) {
                            ServiceInfo serviceInfo = ServiceEngine.serviceMap.get("ZipResource");
                            Thread updateThread = new Thread(() -> {

                                try {
                                    Boolean success = CoreService.getInstance().updateServiceInfo(serviceInfo);
                                    if (success) {
                                        ServiceEngine.serviceMap.remove("ZipResource");
                                    }
                                } catch (BacklogException e) {
                                    e.printStackTrace();
                                }
                            });
                            updateThread.start();
                        }
                    }

                });
            } else {

                Message msg = new Message();
                msg.obj = event.getResponse().getDesc_result();
                UmappServiceHandler.getInstance().getCustomHandler().sendMessage(msg);
            }
        }
    }


    /**
     * Each resume points the shared UmappServiceHandler at this fragment's activity and gives it a
     * new CustomHandler bound to that activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmappServiceHandler umappServiceHandler = UmappServiceHandler.getInstance();

        umappServiceHandler.setCurrentActivity(getActivity());
        CustomHandler customHandler = new CustomHandler(getActivity());
        UmappServiceHandler.getInstance().setCustomHandler(customHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first means no new event can reach the pool after shutdown. shutdown still
        // runs tasks that were already queued.
        EventBus.getDefault().unregister(this);
        pool.shutdown();
    }

    /**
     * Forwards the result to the page currently shown. If there is no such page, the request code
     * is logged in hex, so 255 is logged as "0xff".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragmentAtIndex = adapter.getCurrentFragment();
        if (fragmentAtIndex == null) {
            LogUtils.w("Activity result no fragment exists for index: 0x"
                    + Integer.toHexString(requestCode));
        } else {
            ((BacklogFragment) fragmentAtIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the progress dialog before the network login. The app context is used when the
     * activity is finishing. The key comes from a random index from 0 to 999.
     */
    private void judge() {
        if (getActivity().isFinishing()) {
            CustomProgressDialog.showCustomProgressDialog(RuixinApp.getInstance().getBaseContext(), null, RuixinApp.getInstance().getBaseContext().getString(R.string.landing), false);
        } else {
            CustomProgressDialog.showCustomProgressDialog(getActivity(), null, getString(R.string.landing), false);
        }
        RuixinInstance.getInstance().getRuixinAccount().selfAccount();
        CoreService.platCode = platformCode;
        Constant.ENCRYPT_KEY = RXEncryptKeyUtils.getEncryptKey(new SecureRandom().nextInt(1000));
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread because platformLogin and the calls in loginSuccess
                    // are blocking network requests.
                    platforms = RestfulApi.getInstance().getPlatformApi().platformLogin(UrlConfig.getRestfulUrl().concat("client/user/login"), RuixinInstance.getInstance().getRuixinAccount().token(), platformCodeAll, RuixinInstance.getInstance().getRuixinAccount().userId());
                    UserEntity user = CacheEngine.getUserInstance();
                    if (user == null) {
                        user = new UserEntity();
                    }
                    user.setUserName(RuixinApp.getInstance().getRealname());
                    user.setAccount(user.getAccount());
                    String message = "";
                    // loginSuccess runs on this same login thread. It uses the first successful
                    // platform's code as the module platform.
                    loginSuccess(user, "", platforms.getSuccessful_platforms().get(0).getPlatform_code(), message);
                } catch (RuixinThrowable t) {
                    LogUtils.e(t);
                    String message = RuixinExceptionManager.getInstance().errorCodeToMessage("c01001", null, getActivity());
                    // A failed login maps the error code to a message, and loginFailed moves to
                    // the UI thread to close the dialog.
                    loginFailed(message);
                }
            }
        }.start();
    }

    /**
     * Applies each selected tag again as the "tabInfo" argument of the fragment at the same index.
     * This assumes fragments has at least as many entries as tabPlatformSelected.
     */
    private void notifyData() {
        for (int i = 0; i < tabPlatformSelected.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tabInfo", tabPlatformSelected.get(i));
            fragments.get(i).setArguments(bundle);
        }
    }

    /**
     * Tag merging happens on the calling thread, and only the view work is posted. The two posts
     * run in order on mhandler, so the dialog closes after the tabs are built.
     */
    public void loginSuccess(UserEntity cacheUser, String serverProviderResource, String currentPlatForm, String chartListStr) {
        backlogFlowList = RestfulApi.getInstance().getPlatformApi().backlogFlow(UrlConfig.getRestfulUrl().concat("client/flow"), RuixinInstance.getInstance().getRuixinAccount().token(), platformCodeAll, RuixinInstance.getInstance().getRuixinAccount().userId(), "", "");

        List<BacklogModuleVo> backModuleList = RestfulApi.getInstance().getPlatformApi().getBacklogModule(UrlConfig.getRestfulUrl().concat("client/module"),
                RuixinInstance.getInstance().getRuixinAccount().token(), RuixinInstance.getInstance().getRuixinAccount().userId(), currentPlatForm);

        getTabFromLocal();
        // No saved selection means initTab builds the tags from the server modules. Otherwise
        // compareTag reconciles the saved lists with those modules.
        if (tabPlatformSelected == null || tabPlatformSelected.size() == 0) {
            //第一次请求
            initTab(backModuleList);
        } else {
            //第二次及以后
            compareTag(backModuleList);
        }
        sortUnselectedTag();

        mhandler.post(() -> {
            initTagData();
            if (backlogFlowList != null && backlogFlowList.size() != 0) {
                importantContentBtn.setVisibility(View.VISIBLE);
            } else {
                importantContentBtn.setVisibility(View.GONE);
            }

        });

        // The cached user is stored and then replaced by an entity holding only its account and
        // password.
        CacheEngine.setUserInstance(cacheUser);
        UserEntity user = CacheEngine.getUserInstance();
        String account = user.getAccount();
        String pwd = user.getPassword();
        CacheEngine.setUserInstance(new UserEntity(account, pwd));
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is read only when READ_PHONE_STATE has been granted. savePhoneId is called
        // in both cases.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            CacheEngine.setPhoneId(tm.getDeviceId());
        }
        CoreService.getInstance().savePhoneId();
        mhandler.post(() -> CustomProgressDialog.dismissNowDialog());
    }

    /**
     * Drops saved tags whose module the server no longer returns. A module with no code matches
     * the "ALL" tab. New modules are added only to the unselected list, never to the selected one.
     * Example: a saved unselected HY disappears if no module has code HY.
     */
    private void compareTag(List<BacklogModuleVo> backModuleList) {

        Iterator<BacklogTagVo> iterator = tabPlatformSelected.iterator();
        while (iterator.hasNext()) {
            BacklogTagVo next = iterator.next();
            boolean exist = false;
            for (int i = 0; i < backModuleList.size(); i++) {
                // a module without a code stands for the "ALL" tab
                if (TextUtils.isEmpty(backModuleList.get(i).getModule_code()) ? "ALL".equals(next.getModuleCode()) : backModuleList.get(i).getModule_code().equals(next.getModuleCode())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                iterator.remove();
            }
        }

        Iterator<BacklogTagVo> iteratorUnselect = tabPlatformUnselected.iterator();
        while (iteratorUnselect.hasNext()) {
            BacklogTagVo next = iteratorUnselect.next();
            boolean exist = false;
            for (int i = 0; i < backModuleList.size(); i++) {
                if (TextUtils.equals(backModuleList.get(i).getModule_code(), next.getModuleCode())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                iteratorUnselect.remove();
            }
        }

        List<BacklogTagVo> tabList = new ArrayList<>();

        for (int i = 0; i < backModuleList.size(); i++) {
            BacklogModuleVo module = backModuleList.get(i);
            BacklogTagVo tagVo = new BacklogTagVo();
            tagVo.setOrder(Integer.valueOf(module.getModule_order()));
            tagVo.setPlatformCode(platforms.getSuccessful_platforms().get(0).getPlatform_code());
            tagVo.setModuleName(module.getModule_name());
            if (TextUtils.isEmpty(module.getModule_code())) {
                tagVo.setModuleCode("ALL");
            } else {
                tagVo.setModuleCode(module.getModule_code());
            }
            tabList.add(tagVo);
        }

        List<BacklogTagVo> allTag = new ArrayList<>();
        for (int i = 0; i < tabList.size(); i++) {
            // Which tags count as already present depends on BacklogTagVo's equals. The "ALL" tag
            // is never offered as an unselected tag.
            if (!tabPlatformUnselected.contains(tabList.get(i)) && !tabPlatformSelected.contains(tabList.get(i)) && !"ALL".equals(tabList.get(i).getModuleCode())) {
                allTag.add(tabList.get(i));
            }
        }

        tabPlatformUnselected.addAll(allTag);

        Collections.sort(tabPlatformUnselected, (o1, o2) -> o1.getOrder() - o2.getOrder());


    }

    /**
     * Runs on the UI thread. The fragments' arguments are applied again and the progress dialog is
     * closed.
     */
    public void loginFailed(String errorMessage) {
        getActivity().runOnUiThread(() -> {
            notifyData();
            CustomProgressDialog.dismissNowDialog();
        });
    }

    /**
     * Flies a bitmap copy of the tapped tag toward the end of the other grid. The cell size is
     * taken from the first child of the grid the tag is tapped in, and all four-column math matches the
     * GridLayoutManager span.
     */
    @Override
    public void onTagAnim(int position, boolean fromSelected) {
        // The size of the first child of the grid that was tapped is used as the cell size for
        // both grids.
        int viewWidth = (fromSelected ? rvTagselected : rvTagUnselected).getLayoutManager().getChildAt(0).getWidth();
        int viewHeight = (fromSelected ? rvTagselected : rvTagUnselected).getLayoutManager().getChildAt(0).getHeight();
        int[] from = new int[2];
        int[] to = new int[2];
        ImageView imageView;
        if (fromSelected) {
            int[] selectSeletLocation = new int[2];
            View selectSeletView = rvTagselected.getLayoutManager().getChildAt(position);
            selectSeletView.getLocationInWindow(selectSeletLocation);
            from = selectSeletLocation;

            rvTagUnselected.getLocationInWindow(to);
            // The target cell is found from n, the size of the receiving list at call time: column
            // n%4 and row n/4 from the grid's window origin. Example: n = 6 moves 2 cell widths
            // right and 1 row down; n = 8 stays in column 0 and moves 2 rows down.
            if (tagUnselected.size() % 4 == 0) {
                to[1] = to[1] + viewHeight * (tagUnselected.size() / 4);
            } else {
                to[0] = to[0] + viewWidth * (tagUnselected.size() % 4);
                to[1] = to[1] + viewHeight * (tagUnselected.size() / 4);
            }

            // A bitmap copy of the tapped cell is placed at its own window position, so it is the
            // copy that flies and the cell itself does not move.
            imageView = addMirrorView(pop_layout, selectSeletView, from);

        } else {

            int[] selectUnSeletLocation = new int[2];
            View selectUnSelectView = rvTagUnselected.getLayoutManager().getChildAt(position);
            selectUnSelectView.getLocationInWindow(selectUnSeletLocation);
            from = selectUnSeletLocation;

            rvTagselected.getLocationInWindow(to);
            if (temp.size() % 4 == 0) {
                to[1] = to[1] + viewHeight * (temp.size() / 4);
            } else {
                to[0] = to[0] + viewWidth * (temp.size() % 4);
                to[1] = to[1] + viewHeight * (temp.size() / 4);
            }
            imageView = addMirrorView(pop_layout, selectUnSelectView, from);

        }
        // The flight lasts 400ms, the same duration the title animation uses.
        TranslateAnimation translate = getTranslateAnimator(from[0], from[1], to[0], to[1], 400);

        ImageView finalImageView = imageView;
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the copy lands, both grids redraw from the shared lists and the copy is
                // removed from pop_layout.
                unSelectedAdapter.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                pop_layout.removeView(finalImageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // These two cases mirror each other. A tap from the selected grid while tagUnselected is
        // empty moves the title up by yDelta. A tap from the unselected grid while one unselected
        // tag remains moves it down by yDelta.
        if (tagUnselected.size() == 0 && fromSelected) {
            animation(tv_unselected_title.getTranslationY() - yDelta);
        } else if (tagUnselected.size() == 1 && !fromSelected) {
            animation(tv_unselected_title.getTranslationY() + yDelta);
        }
        imageView.startAnimation(translate);
    }

    /**
     * Animates the title's translationY from its current value to the target at a steady speed
     * over 400ms.
     */
    private void animation(float value) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                tv_unselected_title, "translationY",
                tv_unselected_title.getTranslationY(), value);

        // 匀速移动
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(400).start();
    }

    /**
     * TranslateAnimation takes offsets from the view's own position, and the copy already sits at
     * from. Example: from (100, 200) to (340, 500) gives offsets of 240 and 300. fillAfter keeps
     * the copy at the end point until it is removed.
     */
    private TranslateAnimation getTranslateAnimator(float fromX, float fromY, float toX, float toY, long durationMillis) {
        TranslateAnimation translate = new TranslateAnimation(0, toX - fromX,
                0, toY - fromY);
        translate.setDuration(durationMillis);
        translate.setFillAfter(true);
        return translate;
    }

    /**
     * The cached drawing is copied before the cache is disabled, because disabling it releases the
     * cache. The copy is pinned to the parent's top-left corner and offset by the window
     * coordinates passed in from.
     */
    private ImageView addMirrorView(ViewGroup parent, View view, int[] from) {
        view.setDrawingCacheEnabled(true);
        ImageView mirrorView = new ImageView(parent.getContext());
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        mirrorView.setImageBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(bitmap.getWidth(),
                bitmap.getHeight());

        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.setMargins(from[0], from[1], 0, 0);
        parent.addView(mirrorView, lp);
        return mirrorView;
    }
}
