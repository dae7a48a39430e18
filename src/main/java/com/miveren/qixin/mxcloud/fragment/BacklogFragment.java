/*
 * Shows one tab of a paged backlog list in a view-pager page and keeps that list current.
 * onCreateView reads the tab info and hint text from the arguments, registers for EventBus and
 * builds the RecyclerView. The first time the page becomes visible, the list is seeded with
 * placeholders and page 0 is fetched on a plain background thread. Each loader thread calls the
 * backlog REST endpoint and then posts to the fragment's handler. The handler replaces the shared
 * list (first load, refresh) or extends it (bottom scroll), sorts it newest first and notifies the
 * adapter. pageNo is the shared cursor: scrolling raises it, refresh resets it to 0, and activity
 * results can remove one item by instance id.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.adapter.BacklogListAdapter;
import com.miveren.qixin.mxcloud.backlog.BacklogTagVo;
import com.miveren.qixin.mxcloud.listener.RefreshHelperListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.model.BacklogBean;
import com.miveren.qixin.service.network.model.BacklogResult;
import com.miveren.qixin.storage.db.manager.BackLogInfoDBManager;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.engine.CacheEngine;
import com.miveren.qixin.subapps.backlog.umapp.eventBus.BacklogCountEventBus;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.vo.BacklogInfo;
import com.miveren.qixin.subapps.backlog.umapp.vo.ResourceInfo;
import com.miveren.qixin.ui.base.BaseViewpagerFragment;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BacklogFragment extends BaseViewpagerFragment implements RefreshHelperListener {

    /**
     * Checked in onActivityResult together with 264; a result for either code can remove an item
     * from the list and from the local database.
     */
    public static final int BACKLOG_REQUEST_CODE = 200;

    private View view;
    //代办流程流程信息保存
    private BacklogTagVo tabInfo;
    //弹出框标志
    private String dialogFlag = "";

    private String platformCode = "ZHBGOA";

    //提示信息
    private String hintMsg = "暂时未获取";
    private LinearLayout backlogHintLinearLayout;
    private TextView backlogHintTextView;
    private BacklogListAdapter backlogListAdapter;
    private RecyclerView backlogXListView;
    private LinearLayout backlog_none_layout;

    /**
     * Zero-based page cursor, read by a loader thread when it builds its request. The first load
     * uses 0, and each bottom scroll raises it by one before its thread starts, so the second page
     * is requested with 1. Refresh sets it back to 0. Every request asks for 20 items.
     */
    private int pageNo = 0;

    /**
     * Holds the response of whichever loader thread wrote it last; each thread reads its own item
     * list out of it right after its call returns.
     */
    private BacklogResult backlogResult;

    /**
     * Null until onCreateView has run initView.
     */
    public RecyclerView getBacklogXListView() {
        return backlogXListView;
    }

    //listView-更新状态
    private static final String flagBacklogListUpdating = "BACKLOGLISTUPDATING";


    /**
     * Shared by the adapter, the sorter and every loader thread. It is only ever mutated in place,
     * because the adapter keeps this exact instance, and only on the UI thread: a loader thread
     * that changed it while the list was laid out broke the RecyclerView ("Inconsistency detected").
     */
    private List<BacklogBean> backlogListResponse = new ArrayList<>();

    /**
     * Created together with the fragment and tied to that thread's Looper; loader threads post
     * their list changes and the network dialog through it.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_backlog, container, false);
        // The isRegistered check keeps a recreated view from registering a second time; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化异常提示的XML数据
        RuixinExceptionManager.getInstance().initXmlData(getActivity());
        // Must run before initView, which reads hintMsg, and before any loader, which reads
        // tabInfo.
        analysisReamrks();
        initView(view);
        return view;
    }

    public static final String TAG = "BacklogFragment";
    @Override
    protected void onFragmentFirstVisible() {
        // Five null entries give the adapter rows before the first page arrives; while any null is
        // in the list, the scroll listener will not load more pages.
        for (int i = 0; i < 5; i++) {
            backlogListResponse.add(null);
        }
        adapterNotify();
        // No request is made when the tab has no module code or the page is not visible to the
        // user. Only the empty layout is shown then, and the placeholders stay in the list.
        if (!TextUtils.isEmpty(tabInfo.getModuleCode()) && getUserVisibleHint()) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    backlogResult = RestfulApi.getInstance().getPlatformApi().backlog(UrlConfig.getRestfulUrl().concat("client/backlog"),
                            RuixinInstance.getInstance().getRuixinAccount().token()
                            , tabInfo.getPlatformCode()
                            , RuixinInstance.getInstance().getRuixinAccount().userId()
                            , "ALL".equals(tabInfo.getModuleCode()) ? "" : tabInfo.getModuleCode()
                            , ""
                            , String.valueOf(pageNo)
                            , String.valueOf(20)
                            , "0"
                            , "");
                    List<BacklogBean> backlogBeanList = backlogResult.getBacklogBeanList();

                    // Posted before the list update below, so on the handler's queue the dialog
                    // check runs first.
                    noNetWorkTip(backlogResult.isSuccess());//提示网络异常
                    // Clearing replaces the placeholders with the server result, on the UI thread
                    // that lays the list out.
                    handler.post(() -> {
                        backlogListResponse.clear();
                        backlogListResponse.addAll(backlogBeanList);
                        displayBacklogList(backlogListResponse);
                    });
                }
            };
            thread.start();
        } else {
            backlog_none_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Can be called from any thread; the dialog is built on the handler's thread, and only when
     * netState is false and the fragment is still attached.
     */
    private void noNetWorkTip(boolean netState) {
        handler.post(() -> {
            if (!netState && isAdded()) {//网络异常提示，界面已离开时不提示
                RFSingleButtonDialog popupDialog = new RFSingleButtonDialog(getActivity());
                popupDialog.setContent(getString(R.string.network_not_available))
                        .setNegativeButton(getString(R.string.queding), view1 -> popupDialog.close())
                        .show();
            }
        });
    }

    private void initView(View view) {
        backlogHintLinearLayout = (LinearLayout) view.findViewById(R.id.backlog_hint_layout);
        backlogHintTextView = (TextView) view.findViewById(R.id.backlog_hint_tv);

        backlogXListView = (RecyclerView) view.findViewById(R.id.backlog_listview);
        backlog_none_layout = (LinearLayout) view.findViewById(R.id.backlog_none_layout);

        backlogHintLinearLayout.setVisibility(View.GONE);

        // Vertical, non-reversed list; fixed size tells RecyclerView that adapter changes do not
        // change the size of the RecyclerView itself.
        backlogXListView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        backlogXListView.setHasFixedSize(true);
        backlogXListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑到底部时加载下一页，第一页到达（占位项被替换）之前不加载
                    if (!recyclerView.canScrollVertically(1) && !backlogListResponse.contains(null)) {
                        // The cursor is raised here on the UI thread before the thread starts, so
                        // two idle events at the bottom in quick succession each ask for the next
                        // page.
                        pageNo += 1;
                        Log.e("TAG", String.valueOf(pageNo));
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                backlogResult = RestfulApi.getInstance().getPlatformApi().backlog(UrlConfig.getRestfulUrl().concat("client/backlog"),
                                        RuixinInstance.getInstance().getRuixinAccount().token()
                                        , tabInfo.getPlatformCode()
                                        , RuixinInstance.getInstance().getRuixinAccount().userId()
                                        , "ALL".equals(tabInfo.getModuleCode()) ? "" : tabInfo.getModuleCode()
                                        , ""
                                        , String.valueOf(pageNo)
                                        , String.valueOf(20)
                                        , "0"
                                        , "");
                                List<BacklogBean> backlogBeanList = backlogResult.getBacklogBeanList();

                                noNetWorkTip(backlogResult.isSuccess());//提示网络异常
                                handler.post(() -> {
                                    // Appends without clearing, so the new page follows the items
                                    // already shown, and the whole list is then re-sorted by send
                                    // time.
                                    backlogListResponse.addAll(backlogBeanList);
                                    displayBacklogList(backlogListResponse);
                                });
                            }
                        };
                        thread.start();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // hintMsg comes from the arguments; null or empty hides the hint bar, and any other text
        // is shown in it.
        if (hintMsg != null && !TextUtils.isEmpty(hintMsg)) {
            backlogHintLinearLayout.setVisibility(View.VISIBLE);
            backlogHintTextView.setText(hintMsg);
        } else {
            backlogHintLinearLayout.setVisibility(View.GONE);
        }

    }

    private void analysisReamrks() {
        Bundle bundle = getArguments();
        // getArguments() must be non-null and carry a Serializable BacklogTagVo under tabInfo;
        // every loader reads its platform and module codes from it.
        tabInfo = (BacklogTagVo) bundle.getSerializable("tabInfo");
        hintMsg = bundle.getString("hintMsg");
    }

    /**
     * Delivered on the main thread, so it may show toasts directly. A successful response shows
     * its JSON content as a toast; a failed one sends its description as msg.obj to
     * UmappServiceHandler's custom handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BacklogCountEventBus event) {
        //再次判断当前是否显示
        if (!getUserVisibleHint()) {
            return;
        }
        if (event != null) {
            if (event.getResponse().isSuccess()) {
                ServiceResponse serviceResponse = event.getResponse();
                if (serviceResponse != null) {
                    JSONObject json = serviceResponse.getContent();
                    Toast.makeText(getActivity(), json.toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Message msg = new Message();
                msg.obj = event.getResponse().getDesc_result();
                UmappServiceHandler.getInstance().getCustomHandler().sendMessage(msg);
            }
        }
    }


    /**
     * The first call builds the adapter on the shared list instance and attaches it. Later calls
     * only notify, so every change must be made to that same list object.
     */
    private void adapterNotify() {
        if (backlogListAdapter == null) {
            backlogListAdapter = new BacklogListAdapter(getActivity(), backlogListResponse);
            backlogXListView.setAdapter(backlogListAdapter);
        } else {
            backlogListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 包含排序功能
     * 显示代办的集合部分
     *
     * @param listResponse 数据集合
     */
    private void displayBacklogList(List<BacklogBean> listResponse) {
        // Runs before the null check, on every display.
        judgeRefreshState();
        if (listResponse == null) {
            return;
        }
        // An empty result shows the none layout and keeps the RecyclerView visible as well;
        // otherwise the none layout is hidden.
        if (listResponse.size() == 0) {
            backlog_none_layout.setVisibility(View.VISIBLE);
            backlogXListView.setVisibility(View.VISIBLE);
        } else {
            backlog_none_layout.setVisibility(View.GONE);
            backlogXListView.setVisibility(View.VISIBLE);
        }
        // Sorts the shared field, not the parameter; the two are the same object only because
        // every caller passes that field.
        sortList();
        adapterNotify();
    }


    /**
     * Sorts the shared list, not the argument. The argument's size only picks which layout is
     * shown, and the same toast appears in both branches.
     */
    private void updateDisplayBacklogList(List<BacklogInfo> listResponse) {
        sortList();
        if (listResponse.size() == 0) {
            backlog_none_layout.setVisibility(View.VISIBLE);
            backlogXListView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity().getApplicationContext(),
                    getActivity().getResources().getString(R.string.ygxwzx),
                    Toast.LENGTH_SHORT).show();
        } else {
            backlog_none_layout.setVisibility(View.GONE);
            backlogXListView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity().getApplicationContext(),
                    getActivity().getResources().getString(R.string.ygxwzx),
                    Toast.LENGTH_SHORT).show();


        }
        adapterNotify();
    }

    /**
     * 显示待办流程的集合部分，并提示网络不可用
     *
     * @param listResponse 数据集合
     */
    private void updateDisplayBacklogListFromNoNetwork(List<BacklogInfo> listResponse) {
        // Works like updateDisplayBacklogList but shows the network-unavailable text in both
        // branches.
        sortList();
        if (listResponse.size() == 0) {
            backlog_none_layout.setVisibility(View.VISIBLE);
            backlogXListView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity().getApplicationContext(),
                    getActivity().getResources().getString(R.string.network_not_available),
                    Toast.LENGTH_SHORT).show();
        } else {
            backlog_none_layout.setVisibility(View.GONE);
            backlogXListView.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity().getApplicationContext(),
                    getActivity().getResources().getString(R.string.network_not_available),
                    Toast.LENGTH_SHORT).show();
        }
        adapterNotify();
    }

    /**
     * 加载更多后刷新显示
     *
     * @param moreResponse 保存数据
     */
    private void moreDisplayBacklogList(List<BacklogInfo> moreResponse) {
        // Re-sorts the shared list and shows a toast; the argument is not read.
        sortList();
        Toast.makeText(getActivity().getApplicationContext(),
                getActivity().getResources().getString(R.string.yijiazaigengduo),
                Toast.LENGTH_SHORT).show();
        adapterNotify();
    }


    /**
     * 集合按发送时间倒序排序
     */
    private void sortList() {
        // Sorts in place so the adapter keeps its list instance; Collections.sort is stable, so
        // items the comparator treats as equal keep their relative order.
        BackLogComparator comparator = new BackLogComparator();
        Collections.sort(backlogListResponse, comparator);
    }

    /**
     * 自己编写的比较器，实现Comparator接口，重写compare()
     *
     */
    public class BackLogComparator implements Comparator<BacklogBean> {
        /**
         * 按照发送时间倒序排序
         */
        @Override
        public int compare(BacklogBean documentInfo1, BacklogBean documentInfo2) {
            // Items missing a send time, or with one that fails to parse, compare as equal (0).
            // Otherwise the order is reversed: if item 1 was sent later than item 2,
            // time2.compareTo(time1) is negative and item 1 comes first, so the newest items lead.
            if (EmptyUtils.isNotEmpty(documentInfo1.getSend_time()) && EmptyUtils.isNotEmpty(documentInfo2.getSend_time())) {
                try {
                    Date time1 = TimeUtils.parseTimeStringToDate(documentInfo1.getSend_time());
                    Date time2 = TimeUtils.parseTimeStringToDate(documentInfo2.getSend_time());
                    //执行逆序比较
                    return time2.compareTo(time1);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
            return 0;
        }
    }

    /**
     * Restarts from page 0 and replaces the whole list with the result. The loader thread sends
     * message 0 to mHandler right after posting the update, so the caller may be signalled before
     * the list replacement has run on the handler's thread.
     */
    @Override
    public void refresh(Handler mHandler) {
        pageNo = 0;
        Thread thread = new Thread() {
            @Override
            public void run() {
                backlogResult = RestfulApi.getInstance().getPlatformApi().backlog(UrlConfig.getRestfulUrl().concat("client/backlog"),
                        RuixinInstance.getInstance().getRuixinAccount().token()
                        , tabInfo.getPlatformCode()
                        , RuixinInstance.getInstance().getRuixinAccount().userId()
                        , "ALL".equals(tabInfo.getModuleCode()) ? "" : tabInfo.getModuleCode()
                        , ""
                        , String.valueOf(pageNo)
                        , String.valueOf(20)
                        , "0"
                        , "");
                List<BacklogBean> backlogBeanList = backlogResult.getBacklogBeanList();

                noNetWorkTip(backlogResult.isSuccess());//提示网络异常
                handler.post(() -> {
                    backlogListResponse.clear();
                    backlogListResponse.addAll(backlogBeanList);
                    displayBacklogList(backlogListResponse);
                });
                mHandler.sendEmptyMessage(0);
            }
        };
        thread.start();
    }


    /**
     * Request code 276 opens the enter resource of the cached backlog's service through
     * UmappServiceHandler; codes 200 and 264 remove an item when Constant.deleteBacklog is 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 276) {
            ResourceInfo resourceInfo = CacheEngine.selectById(
                    ResourceInfo.class,
                    CacheEngine.getServiceInfo(CacheEngine.getBacklogInfo().getServiceCode()).getEnterResource().toString());
            if (resourceInfo != null) {
                Message msg = new Message();
                msg.what = UmappServiceHandler.OPEN_PAGE;
                msg.obj = resourceInfo;
                UmappServiceHandler.getInstance().sendMessage(msg);
            }
        } else if (requestCode == BACKLOG_REQUEST_CODE || requestCode == 264) {
            // The instance id comes back as the msg extra; a null intent or an empty extra leaves
            // both the database and the list unchanged.
            if (Constant.deleteBacklog.equals("1")) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("msg"))) {
                    String instance_id = data.getStringExtra("msg");
                    // The database row is deleted only when a primary key exists for the id; the
                    // in-memory list is searched either way.
                    if (BackLogInfoDBManager.getInstance().getPrimaryKey(instance_id) != null) {
                        BackLogInfoDBManager.getInstance().deleteBacklogInfoOne(BackLogInfoDBManager.getInstance().getPrimaryKey(instance_id));
                    }
                    // Only the first item with a matching instance id is removed, and the loop
                    // stops there.
                    for (int i = 0; i < backlogListResponse.size(); i++) {
                        if (instance_id.equals(backlogListResponse.get(i).getInstance_id())) {
                            backlogListResponse.remove(i);
                            backlogListAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void judgeRefreshState() {
    }

    public void showPopupDialog(String message) {
    }

}
