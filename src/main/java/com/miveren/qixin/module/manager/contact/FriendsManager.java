/*
 * Manages friend applications and the new-friends unread count for the current user. Applications
 * go straight to the IContact api. The remote refresh replaces the user's stored friend list in
 * NewFriendsDBManager and counts pending entries, while the unread number lives as a string per
 * user in the new_friends cache. Listeners hear of changes through updateNewFriendUnreadNumber,
 * and each method returns early, with 0 or no effect, when userId() is null.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.module.contacts.IFriendsManagerListener;
import com.miveren.qixin.storage.db.manager.NewFriendsDBManager;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 好友与好友申请（新的朋友）管理
 */
public class FriendsManager extends RuixinBaseModuleManager {
    private final static String mTag = "friends";

    /**
     * 待确认的好友申请的状态
     */
    private static final String STATUS_WAIT = "wait";

    /**
     * 新的朋友未读数按用户保存在这个缓存中
     */
    private static final String CACHE_NAME = "new_friends";

    /**
     * 通讯录页面使用的计数：新的朋友条数、新的朋友入口是否显示（1/0）、待确认的申请数
     */
    public static int newFriendsCount = 0;
    /**
     * These static counters are public and shared; nothing in this class writes them.
     */
    public static int newFriendsSize = 0;
    public static int newFriendsWaitCount = 0;

    private IContact api;
    /**
     * The copy-on-write list lets listeners be added or removed while a notification loop runs;
     * null and duplicate listeners are ignored.
     */
    private List<IFriendsManagerListener> listeners = new CopyOnWriteArrayList<>();

    public FriendsManager(IContact api) {
        super();
        this.api = api;
    }

    public void addFriendsManagerListener(IFriendsManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeFriendsManagerListener(IFriendsManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * 申请添加好友
     *
     * @param friendId 对方ID
     * @param name     对方姓名（备注）
     * @param content  申请附言
     */
    public boolean applyFriend(String friendId, String name, String content) throws IOException, ServiceErrorException {
        if (userId() == null) {
            // Without a logged-in user this throws ServiceErrorException with code 1 instead of
            // calling the api.
            throw new ServiceErrorException(1, "尚未登陆");
        }
        return api.applyFriend(mTag, friendId, name, userId(), null, content);
    }

    /**
     * 新的朋友未读数
     *
     * @param remote true 时从服务器刷新好友及申请列表，返回待确认的申请数；
     *               false 时返回本地记录的未读数
     */
    public int getNewFriendUnreadNumber(boolean remote) {
        if (userId() == null) {
            return 0;
        }
        if (!remote) {
            try {
                // A missing entry reads as "0", and an unparsable string also gives 0.
                return Integer.parseInt(CacheUtils.getInstance(CACHE_NAME).getString(userId(), "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            List<FriendBean> friends = api.getFriends(mTag, userId());
            if (friends != null) {
                for (FriendBean friend : friends) {
                    // Each fetched record has tableId cleared and account set to the current user
                    // before that user's old rows are deleted and the fetched list inserted.
                    friend.setTableId(null);
                    friend.setAccount(userId());
                }
                NewFriendsDBManager dbManager = NewFriendsDBManager.getInstance(mContext);
                dbManager.deleteSelfFriend(userId());
                dbManager.insertFriend(userId(), friends);
            }
        } catch (IOException | ServiceErrorException e) {
            // A failed fetch is only logged; counting then runs over whatever was stored before.
            LogUtils.e(e);
        }
        int waitCount = 0;
        List<FriendBean> localFriends = NewFriendsDBManager.getInstance(mContext).queryAllFriends(userId());
        // Example: stored statuses wait, other, wait give 2; this path does not write the cache.
        for (FriendBean friend : localFriends) {
            if (STATUS_WAIT.equals(friend.getStatus())) {
                waitCount++;
            }
        }
        return waitCount;
    }

    /**
     * 本地的新的朋友条数
     */
    public int getNewFriendNumberFromLocal() {
        if (userId() == null) {
            return 0;
        }
        return NewFriendsDBManager.getInstance(mContext).queryAllFriends(userId()).size();
    }

    public void clearNewFriendUnreadNumber() {
        if (userId() != null) {
            // Resets to "0" without notifying listeners, unlike updateNewFriendUnreadNumber.
            CacheUtils.getInstance(CACHE_NAME).put(userId(), "0");
        }
    }

    /**
     * 记录新的朋友未读数，并通知监听者
     */
    public void updateNewFriendUnreadNumber(int count) {
        if (userId() == null) {
            return;
        }
        CacheUtils.getInstance(CACHE_NAME).put(userId(), String.valueOf(count));
        for (IFriendsManagerListener listener : listeners) {
            // Listeners get the count as a string in the third argument, e.g. 5 arrives as "5",
            // with the first two arguments null.
            listener.onApplicationRequest(null, null, String.valueOf(count));
        }
    }
}
