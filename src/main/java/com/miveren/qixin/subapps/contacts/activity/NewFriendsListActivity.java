/*
 * Lists the friend requests stored locally for the current user and lets pending ones be accepted.
 * onCreate shows the database contents at once through loadFriends, then refreshFromServer runs on
 * a plain thread, stores the count returned by FriendsManager and reloads the list on the UI
 * thread. Accepting calls the contact API. On success the same refresh runs. On failure an error
 * toast is shown and the rows are redrawn, which re-enables the Accept button. The friends list is
 * shared by the adapter and the click listener, so a position refers to the same request in both.
 */
package com.miveren.qixin.subapps.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.FriendsManager;
import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.NewFriendsDBManager;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友：FriendsManager 保存在本地的好友申请，待确认（"wait"）的可以接受。
 * 打开时和接受后都从服务器刷新
 */
public class NewFriendsListActivity extends BaseFingerprintActivity {

    private static final String TAG = "newfriends";
    private static final String STATUS_WAIT = "wait";

    /**
     * Replaced only in loadFriends, which always runs on the UI thread.
     */
    private final List<FriendBean> friends = new ArrayList<>();
    private FriendsManager friendsManager;
    /**
     * Read once in onCreate; used as the database key and as the accepting user in addFriend.
     */
    private String userId;
    private ListView listView;
    private TextView emptyText;
    private FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.new_friend));
        friendsManager = RuixinInstance.getInstance().getFriendsManager();
        userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        listView = (ListView) findViewById(R.id.list_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                UserInfoPermissionDispatcher.startActivity(this, friends.get(position).getLogin_id(), null));
        // Local rows come first so the list is not blank while the server refresh is running.
        loadFriends();
        refreshFromServer();
    }

    private void loadFriends() {
        friends.clear();
        // A null result is treated as no requests.
        List<FriendBean> list = NewFriendsDBManager.getInstance(this).queryAllFriends(userId);
        if (list != null) {
            friends.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // These two lines always toggle together, so exactly one of the empty text and the list is
        // visible.
        emptyText.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(friends.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 从服务器重新拉取好友及申请，记下待确认数，再刷新列表
     */
    private void refreshFromServer() {
        new Thread(() -> {
            // Runs off the main thread; the count is stored before the list is reloaded.
            int waitCount = friendsManager.getNewFriendUnreadNumber(true);
            friendsManager.updateNewFriendUnreadNumber(waitCount);
            // loadFriends touches views, so it is posted back to the UI thread.
            runOnUiThread(this::loadFriends);
        }).start();
    }

    private void accept(FriendBean friend) {
        RestfulApi.getInstance().getContactApi().addFriend(TAG, friend.getLogin_id(), userId, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Success does not edit the list directly; the accepted row changes only when the
                // refresh reloads it from the database.
                refreshFromServer();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> {
                    RFToast.show(NewFriendsListActivity.this, errorMsg);
                    // Redrawing runs getView again, which re-enables the button on rows whose
                    // status is still wait.
                    adapter.notifyDataSetChanged();
                });
            }
        });
    }

    /**
     * Prefers the real name from the local vCard record and falls back to the login id when there
     * is no record or no real name; this runs a lookup on every row bind.
     */
    private String displayName(FriendBean friend) {
        UserInfo user = RuixinInstance.getInstance().getVCardManager().getUserFromDB(friend.getLogin_id());
        if (user != null && user.getRealName() != null) {
            return user.getRealName();
        }
        return friend.getLogin_id();
    }

    private class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view field below is reset on each bind, because a reused
            // row may still carry another request's state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_title_action, parent, false);
            }
            FriendBean friend = friends.get(position);
            ((TextView) convertView.findViewById(R.id.item_name)).setText(displayName(friend));
            TextView action = (TextView) convertView.findViewById(R.id.item_action);
            if (STATUS_WAIT.equals(friend.getStatus())) {
                action.setVisibility(View.VISIBLE);
                action.setText(getString(R.string.new_friend_accept));
                // The button disables itself on tap, so a second tap cannot send another request
                // while the first is pending; friend is the entry captured for this row.
                action.setOnClickListener(v -> {
                    v.setEnabled(false);
                    accept(friend);
                });
                // A recycled row may have been disabled by an earlier tap, so it is enabled again
                // here.
                action.setEnabled(true);
            } else {
                // Any status other than wait, including null, hides the button.
                action.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
