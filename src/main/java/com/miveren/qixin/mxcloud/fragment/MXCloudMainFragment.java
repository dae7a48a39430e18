/*
 * Main service screen: a grid of sub-applications ordered by click frequency, the latest messages
 * of one pub-sub account in a RecyclerView, and a read-only search box that opens a search
 * activity. getPubSub fetches that account's history over HTTPS and getSubApplicationData observes
 * a LiveData of sub-apps; both run at view creation and on swipe refresh, the pub-sub load only
 * when the network is connected, and the grid reloads again on resume. Pub-sub callbacks post
 * their work to the main thread and return early once getActivity is null. Both loads stop the
 * swipe spinner when their data arrives.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miveren.qixin.module.manager.pubsub.IRuixinPubSubManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudKeDaXunFeiActivity;
import com.miveren.qixin.mxcloud.adapter.MXCloudGridViewAdaper;
import com.miveren.qixin.mxcloud.backlog.TagChangeListener;
import com.miveren.qixin.mxcloud.utils.ConnectUtils;
import com.miveren.qixin.mxcloud.widget.ClearEditText;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.ui.adapter.RuixinPubSubHistoryQuickAdapter;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.rfutils.utils.FileUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  描述：移互服务主界面
 */
public class MXCloudMainFragment extends DisposableFragment implements TagChangeListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "MXCloudMainFragment";
    private GridView mGridView;
    private MXCloudGridViewAdaper mxCloudGridViewAdaper;
    RecyclerView mListView;
    private ImageView mTextView;
    IRuixinPubSubManager pubSubManager;
    RuixinPubSubHistoryQuickAdapter ruixinPubSubHistoryQuickAdapter;
    /**
     * Backing list of the history adapter; it is cleared and refilled in place, so the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    List<BaseChatMessage> mBaseChatMessages = new ArrayList<>();
    //控制分割线只设置一次
    public boolean setDividerItemDecoration = true;
    private ClearEditText mEd;
    /**
     * Set asynchronously by getPubSubInfo, or a placeholder holding only the first message's
     * account if the adapter is built before that callback has run.
     */
    PubSubEntity pubSubItem;
    /**
     * The "more" tile, created on first use and then reused.
     */
    private SubApplication subApplicationAboutMore;

    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mxcloud_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");
        mGridView = (GridView) view.findViewById(R.id.gv_mxcloud_main);
        mListView = (RecyclerView) view.findViewById(R.id.lv_mxcloud_main);
        mTextView = (ImageView) view.findViewById(R.id.textView6);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        mEd = view.findViewById(R.id.et_search_mxcloud);
        // The box works as a button: a click reports a statistic and opens the search activity,
        // while TYPE_NULL below stops the soft keyboard from opening.
        mEd.setOnClickListener(searchView -> {
            RuixinInstance.getInstance().getStatisticReportManager().report("ClickMXYSmartSearch");
            startActivity(new Intent(getActivity(), MXCloudKeDaXunFeiActivity.class));
        });
        mEd.setInputType(InputType.TYPE_NULL);
        initData();
    }

    private void initData() {
        // requireNonNull throws if the fragment is no longer attached to an activity.
        if (ConnectUtils.isConnect(Objects.requireNonNull(getActivity()))) {
            getPubSub();
        }
        getSubApplicationData();
        // pubSubManager is set only by getPubSub, so when the device was offline at this point it
        // is null and the thread does nothing; otherwise it looks up the pub-sub entity for the
        // same account id.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (pubSubManager != null) {
                    pubSubManager.getPubSub("80000480").getPubSubEntity();
                }
            }
        }.start();
    }

    private void getPubSub() {
        pubSubManager = null;
        pubSubManager = RuixinInstance.getInstance().getPubSubManager();
        if (pubSubManager != null) {
            // Requests history for the fixed account id with arguments 0 and 3; the callback's
            // thread is not assumed, so both branches post to the main thread.
            pubSubManager.getHistoryInfoByHttps("80000480", 0, 3, new IResultCallback<List<BaseChatMessage>>() {
                @Override
                public void onResult(List<BaseChatMessage> data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        // Skips all view work once the fragment has left its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // The backing list is emptied on every result, before the size of the new
                        // data is checked.
                        if (mBaseChatMessages.size() > 0) {
                            mBaseChatMessages.clear();
                        }
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (data.size() > 0) {
                            mBaseChatMessages.addAll(data);
                            //通过会话id获取pubsub item
                            pubSubManager.getPubSubInfo(mBaseChatMessages.get(0).getConversationId(), new IResultCallback<PubSubEntity>() {
                                @Override
                                public void onError(int errorCode, String errorMsg) {

                                }

                                @Override
                                public void onResult(PubSubEntity pubSubItemList) {
                                    if (pubSubItemList != null) {
                                        pubSubItem = pubSubItemList;
                                    }
                                }
                            });
                            // The adapter is built once and keeps mBaseChatMessages, so later
                            // refreshes only refill that list; its title comes from the first
                            // content of the first message.
                            if (ruixinPubSubHistoryQuickAdapter == null) {
                                if (pubSubItem == null) {
                                    pubSubItem = new PubSubEntity();
                                    pubSubItem.setAccount(mBaseChatMessages.get(0).getAccount());
                                }
                                ruixinPubSubHistoryQuickAdapter = new RuixinPubSubHistoryQuickAdapter(mBaseChatMessages, pubSubItem, mBaseChatMessages.get(0).getPubsubMsgContents().get(0).getTitle());
                                ruixinPubSubHistoryQuickAdapter.setPubSubEntity(pubSubItem);
                            }
                            // The flag makes the layout manager and divider be installed only
                            // once, since each addItemDecoration call would stack another divider.
                            if (setDividerItemDecoration) {
                                mListView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                                DividerItemDecoration dividerItem = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
                                mListView.addItemDecoration(dividerItem);
                                dividerItem.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_question_diveder));
                                setDividerItemDecoration = false;
                            }

                            // Nested scrolling is off so the list scrolls together with its
                            // parent.
                            mListView.setNestedScrollingEnabled(false);
                            mListView.setAdapter(ruixinPubSubHistoryQuickAdapter);
                            ruixinPubSubHistoryQuickAdapter.notifyDataSetChanged();
                            ruixinPubSubHistoryQuickAdapter.loadMoreComplete();
                            ruixinPubSubHistoryQuickAdapter.setEnableLoadMore(true);
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // On failure only the spinner is stopped and load-more is turned back on; the
                    // current rows stay.
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        if (getActivity() == null) {
                            return;
                        }
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (ruixinPubSubHistoryQuickAdapter != null) {
                            ruixinPubSubHistoryQuickAdapter.setEnableLoadMore(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * 根据用户点击各个子应用的频率进行排序，最多显示前11个
     */
    private void getSubApplicationData() {
        final String companyId = RuixinInstance.getInstance().getRuixinAccount().selfAccount().getCompanyId();
        String userId = RuixinInstance.getInstance().getRuixinAccountManager().userId();
        // With either id null nothing is loaded and a running swipe spinner is not stopped here.
        if (companyId == null || userId == null) {
            return;
        }
        // Posted to the main thread because LiveData.observe must be called there. Each call adds
        // another observer tied to this fragment's lifecycle.
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            LiveData<List<SubApplication>> data = RuixinInstance.getInstance().getSubAppModuleManager().getAllSubAppsOrderByClickFrequency(companyId);
            data.observe(this, subApplicationList -> {
                if (subApplicationList != null && subApplicationList.size() > 0) {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    createSubApplicationAboutMore();
                    // Example: 4 apps stay 4, 8 stay 8, 20 are cut to the first 11; Math.min keeps
                    // subList inside the list for sizes 6 to 10.
                    if (subApplicationList.size() > 5) {
                        subApplicationList = subApplicationList.subList(0, Math.min(subApplicationList.size(), 11));
                    }
                    // The adapter is created on the first non-empty list; later lists are handed
                    // to the existing adapter.
                    if (mxCloudGridViewAdaper == null) {
                        mxCloudGridViewAdaper = new MXCloudGridViewAdaper(getActivity(), subApplicationList);
                        mGridView.setAdapter(mxCloudGridViewAdaper);
                    } else {
                        mxCloudGridViewAdaper.setNotifyDataSetChanged(subApplicationList);
                    }

                }
            });
        });
    }

    private SubApplication createSubApplicationAboutMore() {
        if (subApplicationAboutMore == null) {
            subApplicationAboutMore = new SubApplication();
            subApplicationAboutMore.setSubAppName("123");
            // Icon comes from a local drawable resource converted into a URL string.
            subApplicationAboutMore.setSubAppIcon(FileUtils.getResUrl(getContext(), R.drawable.ic_applicatin_more));
        }
        return subApplicationAboutMore;
    }

    /**
     * 设置tag状态
     *
     * @param position
     * @param isAnim
     */
    @Override
    public void onTagAnim(int position, boolean isAnim) {

    }

    @Override
    public void onResume() {
        // Offline, ConnectUtils.setNetworkMethod is called with the activity and nothing reloads;
        // online, only the sub-app grid reloads, not the pub-sub history.
        if (!ConnectUtils.isConnect(Objects.requireNonNull(getActivity()))) {
            ConnectUtils.setNetworkMethod(getActivity());
        } else {
            if (ConnectUtils.isConnect(Objects.requireNonNull(getActivity()))) {
                getSubApplicationData();
            }
        }
        super.onResume();
    }

    @Override
    public void onRefresh() {
        if (ConnectUtils.isConnect(Objects.requireNonNull(getActivity()))) {
            getPubSub();
        }
        getSubApplicationData();
        if (ruixinPubSubHistoryQuickAdapter != null) {
            ruixinPubSubHistoryQuickAdapter.setEnableLoadMore(false);
        }
    }
}
