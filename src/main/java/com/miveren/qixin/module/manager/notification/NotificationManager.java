/*
 * Keeps per-account notification switches for conversations and for global keys in the local
 * MsgNotificationEntity table, and links them to the server's do-not-disturb setting.
 * isNotificationSender reads a switch and treats a missing row or a null flag as enabled.
 * insertOrUpdateNotificationSender writes a switch, stamping the current account, a display name
 * looked up from recent conversations, the 0/1 flag and the current time. notifyStatusService
 * fetches the server value and stores it locally as an ENTITY row, while updataSwich only pushes a
 * value to the server. The account is resolved on every call, so results follow whoever is logged
 * in.
 */
package com.miveren.qixin.module.manager.notification;

import android.content.Context;

import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 消息通知开关：本地记录在 MsgNotificationEntity 表（账号 + 会话ID 唯一），
 * 服务器上的免打扰设置通过 RuixinCommonManager 读写
 */
public class NotificationManager {

    private static final String TAG = "NotificationManager";

    /**
     * 通知开关，与 MsgNotificationEntity.notificationEnabled 的取值一致
     */
    public enum NotifyEnabled {
        DISABLE(0),
        ENABLE(1);

        /**
         * Holds the 0 or 1 that is written into notificationEnabled and compared against it when
         * reading.
         */
        private int index;

        NotifyEnabled(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 通知记录类型，与 MsgNotificationEntity.type 的取值一致（全局设置的类型为 0）
     */
    public enum NotifyType {
        ENTITY(1);

        private int index;

        NotifyType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private static NotificationManager INSTANCE;
    private Context mContext;

    /**
     * Keeps only the application context, so the singleton does not hold on to an Activity.
     */
    private NotificationManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Later calls ignore
     * their context argument, so the first caller's context is the one kept.
     */
    public static synchronized NotificationManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NotificationManager(context);
        }
        return INSTANCE;
    }

    private String account() {
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }

    /**
     * 是否给该会话（或全局项 "all"、"offline"、"pubsub"）发送通知，没有记录时默认发送
     */
    public boolean isNotificationSender(String conversationId) {
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(MsgNotificationEntityDao.Properties.Account.eq(account()));
        conditions.add(MsgNotificationEntityDao.Properties.ConversationId.eq(conversationId));
        // Only the first matching row is used. If one account and conversation has several rows,
        // the others are ignored.
        List<MsgNotificationEntity> entities = MsgNotificationDBManager.getInstance(mContext).queryWithCondition(conditions);
        if (entities == null || entities.isEmpty()) {
            return true;
        }
        Integer enabled = entities.get(0).getNotificationEnabled();
        // Unboxes the stored flag for the comparison. For example, a stored 0 gives false, while 1
        // or null gives true.
        return enabled == null || enabled == NotifyEnabled.ENABLE.getIndex();
    }

    /**
     * 保存某个会话的通知开关
     */
    public void insertOrUpdateNotificationSender(String conversationId, NotifyType type, boolean enabled) {
        // A fresh entity is built on each call with no table id set here, and is then handed to
        // insertOrUpdate keyed by account and conversation id.
        MsgNotificationEntity entity = new MsgNotificationEntity();
        entity.setAccount(account());
        entity.setConversationId(conversationId);
        entity.setConversationName(conversationName(conversationId));
        entity.setNotificationEnabled(enabled ? NotifyEnabled.ENABLE.getIndex() : NotifyEnabled.DISABLE.getIndex());
        entity.setType(type.getIndex());
        entity.setUpdateTime(TimeManager.getInstance().getCurrentTimeMillis());
        MsgNotificationDBManager.getInstance(mContext).insertOrUpdate(entity);
    }

    /**
     * 从服务器读取该会话的通知开关（true 为通知），并记到本地
     *
     * @param type           会话类型，取 RuixinCommonManager.ALARM_SWITCHER_*
     * @param conversationId 会话ID
     */
    public Observable<Boolean> notifyStatusService(int type, String conversationId) {
        // fromCallable delays the server call until subscription and runs it on the subscriber's
        // scheduler. If onNotifyGet throws, or returns null (which RxJava 2 signals as an error),
        // the error is emitted and doOnNext stores nothing.
        return Observable.fromCallable(() -> RuixinInstance.getInstance().getRuixinCommonManager().onNotifyGet(type, conversationId))
                .doOnNext(state -> insertOrUpdateNotificationSender(conversationId, NotifyType.ENTITY, state));
    }

    /**
     * 把该会话的通知开关写到服务器（本地记录由 insertOrUpdateNotificationSender 保存），失败时只记日志
     *
     * @param switcher       会话类型，取 RuixinCommonManager.ALARM_SWITCHER_*
     * @param conversationId 会话ID
     * @param type           本地记录的类型
     * @param enabled        true 为通知
     */
    public void updataSwich(int switcher, String conversationId, NotifyType type, boolean enabled) {
        // The result arrives through the callback, so this method returns before the server
        // answers. A null or false result and onError both end only in a log line, and no local
        // row is changed here.
        RuixinInstance.getInstance().getRuixinCommonManager().onNotifySet(switcher, conversationId, enabled, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result == null || !result) {
                    LogUtils.e(TAG, "通知设置保存失败：" + conversationId);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "通知设置保存失败：" + errorMsg);
            }
        });
    }

    /**
     * 会话名称取最近会话里的名称，没有时用会话ID
     */
    private String conversationName(String conversationId) {
        // A missing recent record or a null name falls back to the conversation id itself.
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(account(), conversationId);
        if (recentMessage != null && recentMessage.getConversationName() != null) {
            return recentMessage.getConversationName();
        }
        return conversationId;
    }
}
