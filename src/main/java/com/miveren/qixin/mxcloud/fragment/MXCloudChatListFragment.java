/*
 * Shows the recent-conversation list. On view creation it binds the widgets, installs an empty
 * adapter and reads any sticky connection event to put the title into a connecting state. freshUI
 * queries all recent messages on an IO thread and passes them to the adapter on the main thread.
 * It runs on resume, on pull-to-refresh, when the fragment is shown again, and on database change
 * events for RecentMessage. Global EventBus registration follows onStart/onStop, database-event
 * registration follows onResume/onPause, and onHiddenChanged toggles both so a hidden fragment
 * stops receiving events.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.qixin.module.eventbus.IMConnectionEvent;
import com.miveren.qixin.module.interactive.command.RXCommandManager;
import com.miveren.qixin.module.interactive.command.RuixinCommandAPIPlugin;
import com.miveren.qixin.module.manager.commonchat.ChatManager;
import com.miveren.qixin.module.manager.group.GroupManager;
import com.miveren.qixin.module.manager.pubsub.IRuixinPubSubManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.MXCloudChatSearchActivity;
import com.miveren.qixin.mxcloud.adapter.MXCloudChatListAdapter;
import com.miveren.qixin.mxcloud.widget.RXChatListPopupWindow;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.subapps.backlog.umapp.engine.CacheEngine;
import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.qixin.ui.handler.RXMenuHandler;
import com.miveren.qixin.ui.widget.RefreshLoadMoreRecyclerView;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表
 * 最近联系人列表
 */

public class MXCloudChatListFragment extends DisposableFragment {

    /**
     * Tag passed to every LogUtils call in this class.
     */
    public static final String TAG = "MXCloudChatListFragment";
    private LinearLayout messageLayout;
    private RelativeLayout messageDefaultLayout;
    private RelativeLayout createChatsLayout;
    private RefreshLoadMoreRecyclerView mListView;
    private RelativeLayout backRelativeLayout;
    private TextView titleTextView;
    private ProgressBar titleProgressBar;
    private ChatManager commonChatManager;
    private GroupManager groupChatManager;
    private IRuixinPubSubManager pubSubManagerV2;
    private MXCloudChatListAdapter mOAChatListAdapter;
    private ImageView searchLayout;
    private ImageView moreFlowImageView;
    private int mPosition;
    private int lvChildTop;

    private RXCommandManager menuManager;
    private int searchResultCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_chats, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        commonChatManager = RuixinInstance.getInstance().getChatManager();
        groupChatManager = RuixinInstance.getInstance().getGroupManager();
        pubSubManagerV2 = RuixinInstance.getInstance().getPubSubManager();
        mListView = (RefreshLoadMoreRecyclerView) view.findViewById(R.id.qixin_chat_list);
        createChatsLayout = view.findViewById(R.id.rl_create_chats);
        messageLayout = (LinearLayout) view.findViewById(R.id.message_layout);
        messageDefaultLayout = view.findViewById(R.id.message_default_layout);
        moreFlowImageView = view.findViewById(R.id.more_iv);
        backRelativeLayout = (RelativeLayout) view.findViewById(R.id.chat_fragment_back_layout);
        titleTextView = (TextView) view.findViewById(R.id.chatlist_fragment_title_textview);
        titleProgressBar = (ProgressBar) view.findViewById(R.id.chatlist_fragment_title_pb);
        searchLayout = view.findViewById(R.id.iv_search);
        // The title is reset to its plain, connected form before connectionWatchdog runs, so the
        // watchdog can override it with the connecting state; reversing the order would hide that
        // state.
        titleProgressBar.setVisibility(View.GONE);
        titleTextView.setText(R.string.xiaoxi);
        connectionWatchdog();
        // The adapter starts without data; rows first appear when freshUI runs, at the latest in
        // onResume.
        mOAChatListAdapter = new MXCloudChatListAdapter(null, null, null);
        mListView.setAdapter(mOAChatListAdapter, null, false);
        mListView.setRefreshLoadMoreListener(new RefreshLoadMoreRecyclerView.RefreshLoadMoreListener() {
            @Override
            public void onFresh() {
                // freshUI only starts an asynchronous query, so refreshComplete stops the pull
                // indicator before the new rows arrive.
                freshUI();
                mListView.refreshComplete();
            }

            @Override
            public void loadMoreRecord() {
                // Load-more only logs, because getDataList already returns every recent message in
                // one query.
                LogUtils.i(TAG, "loadMoreRecord");
            }
        });
        // Reads the account's user id and password off the main thread and stores them in
        // CacheEngine as a UserEntity; nothing keeps a handle to this task.
        Schedulers.newThread().scheduleDirect(() -> {
            String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
            String password = RuixinInstance.getInstance().getRuixinAccount().selfAccount().getPassword();
            CacheEngine.setUserInstance(new UserEntity(userId, password));
        });
        searchLayout.setClickable(true);
        searchLayout.setFocusable(true);
        createChatsLayout.setOnClickListener(mOnClickListener);
        searchLayout.setOnClickListener(mOnClickListener);

        // Any touch on the list hides the soft keyboard; returning false leaves scrolling and item
        // clicks to the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                //不消费事件
                return false;
            }
        });
        initInteractiveMenuManager();
    }

    /**
     * One listener serves both the create-chat layout and the search icon and branches on the view
     * id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_create_chats) {
                RXChatListPopupWindow rxChatListPopupWindow = new RXChatListPopupWindow(getActivity());
                // The more icon shows the close drawable while the popup is open and returns to
                // the default drawable when it is dismissed.
                rxChatListPopupWindow.setmOnDisMissListener(() -> moreFlowImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_top_context)));
                rxChatListPopupWindow.getPopWindow(v);
                moreFlowImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nv_close_normal));

            } else if (id == R.id.iv_search) {
                Intent intent = new Intent();
                intent.setClass(getContext(), MXCloudChatSearchActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because onHiddenChanged may already have registered this fragment,
        // and EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Database change events reach onDBChanged only between resume and pause, so the freshUI
        // call below picks up changes made while paused.
        DBEventBusManager.getInstance().registEventBus(RecentMessage.class, this);
        freshUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        DBEventBusManager.getInstance().unregistEventBus(RecentMessage.class, this);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, both subscriptions are dropped; when shown again they are restored and the
        // list is reloaded, since changes made while hidden were not delivered.
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            DBEventBusManager.getInstance().unregistEventBus(RecentMessage.class, this);
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            DBEventBusManager.getInstance().registEventBus(RecentMessage.class, this);
            freshUI();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 连接状态更新
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(IMConnectionEvent event) {
        // Being sticky and on MAIN, this also fires right at registration with the last posted
        // event and may touch views; only the connected case is handled, and a disconnected title
        // is set only by connectionWatchdog.
        if (event.isConnected()) {
            titleProgressBar.setVisibility(View.GONE);
            titleTextView.setText(getString(R.string.xiaoxi));
        }
    }

    /**
     * Checks the last sticky connection event: if it is connected, the event is removed so it is
     * not delivered again at registration; if it is disconnected and the instance is not ready,
     * the title shows the connecting text and spinner; with no event the title stays unchanged.
     */
    private void connectionWatchdog() {
        IMConnectionEvent event = EventBus.getDefault().getStickyEvent(IMConnectionEvent.class);
        if (event != null) {
            if (event.isConnected()) {
                EventBus.getDefault().removeStickyEvent(event);
            } else {
                if (!RuixinInstance.getInstance().isReady()) {
                    titleTextView.setText(R.string.conn_connecting);
                    titleProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideKeyboard() {
        // peekDecorView returns null while the window has no decor view yet, and then the keyboard
        // is left as it is.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            //得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 初始化聊天右侧Menu
     */
    private void initInteractiveMenuManager() {
        // Builds the menu command manager for this screen and registers the command API plugin by
        // its class.
        RXMenuHandler menuHandler = new RXMenuHandler(getActivity(), null, null, null);
        menuManager = new RXCommandManager(getContext(), menuHandler);
        menuManager.registerPlugin(RuixinCommandAPIPlugin.class);
    }

    /**
     * 数据库发生变化，刷新界面
     *
     * @param event
     */
    @Subscribe()
    public void onDBChanged(DBEventBusManager.DBChangeEvent<RecentMessage> event) {
        // Every listed change type reloads the whole list from the database; any other type is
        // ignored.
        switch (event.type) {
            case DELETE:
            case UPDATE:
            case APPEND:
            case INSERT:
            case ALLDATA:
                freshUI();
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void freshUI() {
        // The subscription is kept in the inherited disposableList. The query runs on the IO
        // scheduler and the result is set on the main thread; errors are only logged and leave the
        // current rows in place. Each call starts its own query, so when several run together the
        // one that finishes last sets the data.
        disposableList.add(Single.fromCallable(this::getDataList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mOAChatListAdapter.setNewData(list);
                }, e -> LogUtils.e(TAG, e.getMessage())));
    }

    /**
     * Raw List from queryAllMsgs; being protected, a subclass can supply another data source to
     * freshUI.
     */
    protected List getDataList() {
        return RuixinInstance.getInstance().getRecentMsgManager().queryAllMsgs();
    }

}
