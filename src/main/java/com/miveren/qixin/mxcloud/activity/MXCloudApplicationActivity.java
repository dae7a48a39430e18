package com.miveren.qixin.mxcloud.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miveren.qixin.module.eventbus.SubapplicationEventBus;
import com.miveren.qixin.module.manager.ISubAppModuleManager;
import com.miveren.qixin.module.model.SubAppGroupEntity;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.StatusBarUtil;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.api.SubApplicationUnreadManager;
import com.miveren.qixin.ui.adapter.SubappFragmentParentAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.PopUpMultiCompanySubapp;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MXCloudApplicationActivity extends BaseFingerprintActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static boolean isRefresh = false;
    private static final int SUCC = 2;
    private static final int NO_SUB_APPS = 3;
    private static final int REFRESH_SUCC = 5;
    private static final int REFRESH_FAIL = 6;
    private static MXCloudApplicationActivity currentFragment;
    private static boolean isFirst = true;
    public static final String TAG = "ApplicationFragment";
    private static final String RUIXIN_SUBAPP_GROUP_NAME = "app";

    private SwipeRefreshLayout refreshLayout;
    private ExpandableListView expandableListView;
    private ISubAppModuleManager subAppModuleManager;
    private SubappFragmentParentAdapter parentAdapter;
    private RFProgressDialog mDialog;
    private Set<SubAppGroupEntity> subAppGroupEntities;
    private String companyId;
    private ImageView mFragnent_tab_Img;
    private UserMultiCompanyManager userMultiCompanyManager;
    //多公司布局
    private RelativeLayout multiCoTitleLayout, titleLayout;
    private TextView multiCoTitleTV;
    private TextView multiCoTitleUnreadTV;
    private ImageView multiCoTitleArrow;
    private List<UserMultiCompany> companies;
    private boolean isFirstError = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_applications);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.ruixin_blue));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        expandableListView = (ExpandableListView) findViewById(R.id.application_expandable_listview);
        mFragnent_tab_Img = (ImageView) findViewById(R.id.fragment_tab_application_image);
        multiCoTitleLayout = findViewById(R.id.multi_co_application_title_layout);
        multiCoTitleTV = findViewById(R.id.multi_co_application_title);
        multiCoTitleUnreadTV = findViewById(R.id.multi_co_application_title_unread_tv);
        multiCoTitleArrow = findViewById(R.id.multi_co_application_title_arraw);
        titleLayout = findViewById(R.id.application_title_layout);

        refreshLayout.setOnRefreshListener(this);
        userMultiCompanyManager = RuixinInstance.getInstance().getUserMultiCompanyManager();
        if (userMultiCompanyManager != null) {
            if (userMultiCompanyManager.getMajorCompany() != null) {
                companyId = userMultiCompanyManager.getMajorCompany().getCompanyId();
            }
            companies = userMultiCompanyManager.getCompanies();
        }

        mFragnent_tab_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //如果有多个组织单位，则将布局替换为多公司布局
        if (companies != null && companies.size() > 1) {
            multiCoTitleLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            multiCoTitleLayout.setEnabled(true);
            multiCoTitleLayout.setOnClickListener(mOnClickListener);
            multiCoTitleArrow.setOnClickListener(mOnClickListener);
            multiCoTitleTV.setText(RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyName());
            multiCoTitleTV.setSingleLine(false);
            multiCoTitleTV.setMaxLines(1);
            multiCoTitleTV.setMaxEms(12);
            multiCoTitleTV.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        } else {
            multiCoTitleLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            multiCoTitleLayout.setEnabled(false);
        }

        initData();
    }

    @Override
    public void onRefresh() {
        if (SubApplicationManager.getInstance().parseRuleMap()) {
            LogUtils.i("onRefresh", "getSubApplicationData");
            getSubApplicationData();
        } else {
            subAppsHandler.sendEmptyMessage(SUCC);
            subAppsHandler.sendEmptyMessage(REFRESH_SUCC);
        }
        LogUtils.i("onRefresh");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubapplicationEventBus bus) {
        if (bus != null) {
            reloadDataIfNeeded();
        }
    }

    public void reloadDataIfNeeded() {

        if (parentAdapter != null) {
            if (subAppGroupEntities == null || subAppGroupEntities.size() == 0) {
                getSubApplicationData();
            } else {
                reloadDBData();
                List<SubAppGroupEntity> groupEntities = new LinkedList<>();
                groupEntities.addAll(subAppGroupEntities);
                parentAdapter.setNewData(groupEntities);
                isFirst = false;
            }
            if (parentAdapter != null) {
                parentAdapter.notifyDataSetChanged();
            }
        }
        if (companies != null && companies.size() > 1) {
            updateSubAppsUnread();
        }
    }

    private void initData() {
        subAppModuleManager = RuixinInstance.getInstance().getSubAppModuleManager();
        reloadDBData();
        List<SubAppGroupEntity> groupEntities = new LinkedList<>();
        groupEntities.addAll(subAppGroupEntities);
        parentAdapter = new SubappFragmentParentAdapter(this, groupEntities);
        expandableListView.setAdapter(parentAdapter);
        for (int i = 0; i < parentAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        getSubApplicationData();
    }

    private void updateSubAppsUnread() {

        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(Observable.create((ObservableEmitter<Integer[]> e) -> {
                                             if (!e.isDisposed()) {
                                                 int[] countArray = SubApplicationUnreadManager.getInstance(this).filterAllAppUnReadNum();
                                                 Integer[] integers = new Integer[countArray.length];
                                                 integers[0] = countArray[0];
                                                 integers[1] = countArray[1];
                                                 e.onNext(integers);
                                             }
                                             e.onComplete();
                                         }
        ).subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(integers -> {
                                   if (multiCoTitleUnreadTV != null && integers[0] > 0) {
                                       multiCoTitleUnreadTV.setVisibility(View.VISIBLE);
                                   } else {
                                       multiCoTitleUnreadTV.setVisibility(View.INVISIBLE);
                                   }
                               })
        );
    }

    private void getSubApplicationData() {
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        RuixinInstance.getInstance().getSubAppModuleManager().loadRemoteSubAppGroupMap(companyId, RUIXIN_SUBAPP_GROUP_NAME, new IResultCallback<Map<SubApplicationCategory, List<SubApplication>>>() {
            @Override
            public void onResult(Map<SubApplicationCategory, List<SubApplication>> result) {
                if (result != null && !result.isEmpty()) {
                    subAppsHandler.sendEmptyMessage(SUCC);
                }
                if (result != null && result.size() > 0) {
                    Map<SubApplicationCategory, List<SubApplication>> map = result;
                    List<SubAppGroupEntity> appGroupEntities = new LinkedList<>();
                    for (Map.Entry<SubApplicationCategory, List<SubApplication>> entity : map.entrySet()) {
                        SubAppGroupEntity groupEntity = new SubAppGroupEntity();
                        List<ISubApplication> subApplications = new LinkedList<>();
                        Set<ISubApplication> subApplicationSet = new HashSet<>();
                        for (SubApplication entity1 : entity.getValue()) {
                            ISubApplication subApplication = SubApplicationManager.getInstance().getISubApplication(entity1.getSubAppId());
                            if (subApplication != null) {
                                subApplication.setSubApplication(entity1);
                                subApplications.add(subApplication);
                            }
                        }
                        subApplicationSet.addAll(subApplications);
                        groupEntity.setTableId(entity.getKey().getTableId());
                        groupEntity.setSubAppCategoryId(entity.getKey().getSubAppCategoryId());
                        groupEntity.setSubAppCategoryName(entity.getKey().getSubAppCategoryName());
                        groupEntity.setSubAppCategoryIndex(entity.getKey().getSubAppCategoryIndex());
                        groupEntity.setSubAppGroupId(entity.getKey().getSubAppGroupId());
                        groupEntity.setSubApps(subApplicationSet);
                        appGroupEntities.add(groupEntity);
                    }
                    subAppGroupEntities.addAll(appGroupEntities);
                    parentAdapter.setNewData(appGroupEntities);
                    isFirstError = true;
                }

                parentAdapter.notifyDataSetChanged();
                // The groups loaded here were never expanded (initData expands only the local
                // ones), so a first visit showed only their titles; WorkFragment does the same.
                for (int i = 0; i < parentAdapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
                subAppsHandler.sendEmptyMessage(REFRESH_SUCC);

            }

            @Override
            public void onError(int code, String msg) {
                if (isFirstError) {
                    isFirstError = false;

                }
                subAppsHandler.sendEmptyMessage(REFRESH_FAIL);
            }
        });
    }

    public void reloadDBData() {
        subAppGroupEntities = new LinkedHashSet<>();
        List<SubApplicationCategory> categoryList = subAppModuleManager.getCategoriesByGroup(companyId, RUIXIN_SUBAPP_GROUP_NAME);
        if (categoryList != null) {
            expandableListView.setGroupIndicator(null);
            for (SubApplicationCategory category : categoryList) {
                Set<ISubApplication> subApplicationSet = new LinkedHashSet<>();
                SubAppGroupEntity groupEntity = new SubAppGroupEntity();
                List<SubApplication> subAppInCategories = subAppModuleManager.getSubAppsByCategoryId(companyId, category.getSubAppCategoryId());
                for (SubApplication app : subAppInCategories) {
                    ISubApplication subApplication = SubApplicationManager.getInstance().getISubApplication(app.getSubAppId());
                    if (subApplication != null) {
                        subApplicationSet.add(subApplication);
                    }
                }
                groupEntity.setTableId(category.getTableId());
                groupEntity.setSubAppCategoryId(category.getSubAppCategoryId());
                groupEntity.setSubAppCategoryName(category.getSubAppCategoryName());
                groupEntity.setSubAppCategoryIndex(category.getSubAppCategoryIndex());
                groupEntity.setSubAppGroupId(category.getSubAppGroupId());
                groupEntity.setSubApps(subApplicationSet);
                subAppGroupEntities.add(groupEntity);
            }
        }
    }

    Handler subAppsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCC: {
                    isRefresh = false;
                    expandableListView.setVisibility(View.VISIBLE);
                    break;
                }
                case NO_SUB_APPS: {
                    isRefresh = false;
                    expandableListView.setVisibility(View.GONE);
                    break;
                }
                case REFRESH_SUCC: {
                    isRefresh = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                }
                case REFRESH_FAIL: {
                    isRefresh = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                }
                default: {
                    isRefresh = false;
                }
            }
        }
    };


    View.OnClickListener mOnClickListener = v -> {
        if (v.getId() == R.id.multi_co_application_title_layout
                || v.getId() == R.id.multi_co_application_title_arraw) {
            if (companies != null && companies.size() > 0) {
                PopUpMultiCompanySubapp multiCompanyPopup = new PopUpMultiCompanySubapp(
                        MXCloudApplicationActivity.this, companies, companyId, RUIXIN_SUBAPP_GROUP_NAME, new IResultCallback<UserMultiCompany>() {
                    @Override
                    public void onResult(UserMultiCompany userMultiCompany) {
                        companyId = userMultiCompany.getCompanyId();
                        multiCoTitleTV.setText(userMultiCompany.getCompanyName());
                        initData();
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
                multiCompanyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        multiCoTitleArrow.setImageResource(R.drawable.btn_x_da);
                    }
                });
                multiCompanyPopup.showAsDropDown(multiCoTitleLayout);
                multiCompanyPopup.update();
                multiCoTitleArrow.setImageResource(R.drawable.btn_s_da);
            }
        }
    };
}
