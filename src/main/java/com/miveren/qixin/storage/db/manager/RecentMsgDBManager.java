/*
 * Looks up, merges and removes recent-conversation rows by account and conversation id, sorted
 * newest first by LastMsgTime. insertOrUpdateRecentMessage merges into the stored row instead of
 * replacing it, and the delete methods check isTop before removing a row. Writes catch and log
 * their errors and report them as false. The change event for a row is sent only after the session
 * call for that row has returned without throwing.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.module.eventbus.DBEventBusManager;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import io.reactivex.Observable;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 近期会话（recent_message）的本地存储操作类
 * 置顶（TopState 为 1）的会话在按类型清除时保留，只清空最后消息文本
 * 每次插入、更新、删除都通过 DBEventBusManager 通知会话列表
 */
public class RecentMsgDBManager {

    /**
     * The TopState value that marks a pinned conversation; isTop compares against it.
     */
    private static final int TOP_STATE_TOP = 1;

    private static RecentMsgDBManager RECENT_MSG_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;

    public RecentMsgDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    /**
     * Created on the first call, and later contexts are ignored.
     */
    public static RecentMsgDBManager getInstance(Context context) {
        if (RECENT_MSG_DB_MANAGER_INSTANCE == null) {
            RECENT_MSG_DB_MANAGER_INSTANCE = new RecentMsgDBManager(context);
        }
        return RECENT_MSG_DB_MANAGER_INSTANCE;
    }

    /**
     * Conditions are ANDed, newest message first. A null or empty list returns every row. If the
     * query throws, the error is logged and null is returned.
     */
    public List<RecentMessage> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder<RecentMessage> queryBuilder = daoSession.queryBuilder(RecentMessage.class);
        List<RecentMessage> list = null;
        try {
            if (conditions != null && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    queryBuilder.where(conditions.get(i));
                }
            }
            list = queryBuilder.orderDesc(RecentMessageDao.Properties.LastMsgTime).build().forCurrentThread().list();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return list;
    }

    /**
     * 查询指定会话，没有时返回 null
     */
    public RecentMessage queryRecentMsgWithId(String account, String conversationId) {
        List<RecentMessage> list = daoSession.queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.Account.eq(account),
                        RecentMessageDao.Properties.ConversationId.eq(conversationId))
                .build().forCurrentThread().list();
        // If several rows match, the first one returned is used.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 查询某一类型的全部会话
     */
    public List<RecentMessage> queryRecentMessageByChatType(String account, int chatType) {
        return daoSession.queryBuilder(RecentMessage.class)
                .where(RecentMessageDao.Properties.Account.eq(account),
                        RecentMessageDao.Properties.ChatType.eq(chatType))
                .orderDesc(RecentMessageDao.Properties.LastMsgTime)
                .build().forCurrentThread().list();
    }

    public boolean updateEntity(RecentMessage entity) {
        try {
            // The update matches on the entity's tableId, and the UPDATE event is sent only if the
            // update did not throw.
            daoSession.update(entity);
            DBEventBusManager.getInstance().sendEntityEvent(DBEventBusManager.DBChangeType.UPDATE, entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 插入或者更新会话（以账号和会话ID为准）。已有的会话只更新名称、头像和最后一条消息，
     * 置顶、草稿和备注保持不变
     */
    public boolean insertOrUpdateRecentMessage(RecentMessage message) {
        try {
            // The stored row is found by account and conversation id, not by the incoming
            // message's tableId.
            RecentMessage stored = queryRecentMsgWithId(message.getAccount(), message.getConversationId());
            if (stored == null) {
                // On the insert path the new row carries every field of the incoming message,
                // including its top state.
                boolean inserted = daoSession.insert(message) != -1;
                DBEventBusManager.getInstance().sendEntityEvent(DBEventBusManager.DBChangeType.INSERT, message);
                return inserted;
            }
            stored.setChatType(message.getChatType());
            // A null SubMsgType keeps the stored value, but the fields set below are copied even
            // when null, so a null avatar or name overwrites the stored one.
            if (message.getSubMsgType() != null) {
                stored.setSubMsgType(message.getSubMsgType());
            }
            stored.setAvatarBlob(message.getAvatarBlob());
            stored.setAvatarUrl(message.getAvatarUrl());
            stored.setConversationName(message.getConversationName());
            stored.setPinyin(message.getPinyin());
            stored.setLastMsgTime(message.getLastMsgTime());
            stored.setLastMsgText(message.getLastMsgText());
            // Fields not copied above, such as the top state, keep their stored values.
            daoSession.update(stored);
            // The caller's object gets the stored key so that it refers to the same row
            // afterwards, and the UPDATE event carries the merged stored entity, not the incoming
            // one.
            message.setTableId(stored.getTableId());
            DBEventBusManager.getInstance().sendEntityEvent(DBEventBusManager.DBChangeType.UPDATE, stored);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 更新会话，订阅后才执行，结果为是否更新成功
     */
    public Observable<Boolean> updateEntityRx(RecentMessage entity) {
        // fromCallable runs nothing until subscription, and because updateEntity catches its own
        // errors, the stream emits false rather than an error.
        return Observable.fromCallable(() -> updateEntity(entity));
    }

    /**
     * 删除某一类型的会话，置顶的会话保留
     */
    public boolean deleteRecentMsgByChatType(String account, int chatType) {
        try {
            // Rows are read before the transaction. Inside it, each unpinned row is deleted and
            // its delete event sent, while pinned rows stay unchanged and send no event.
            List<RecentMessage> list = queryRecentMessageByChatType(account, chatType);
            daoSession.runInTx(() -> {
                for (RecentMessage message : list) {
                    if (!isTop(message)) {
                        daoSession.delete(message);
                        DBEventBusManager.getInstance().sendDeleteEntityEvent(message);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 删除指定会话
     *
     * @param keepTop 为 true 时置顶的会话保留，只清空最后消息文本
     */
    public boolean deleteRecentMsgById(String account, String conversationId, boolean keepTop) {
        try {
            List<RecentMessage> list = daoSession.queryBuilder(RecentMessage.class)
                    .where(RecentMessageDao.Properties.Account.eq(account),
                            RecentMessageDao.Properties.ConversationId.eq(conversationId))
                    .build().forCurrentThread().list();
            daoSession.runInTx(() -> {
                for (RecentMessage message : list) {
                    // Example: with keepTop true and TopState 1, the row stays, LastMsgText
                    // becomes "" and an UPDATE event is sent. With TopState 0 or null, or with
                    // keepTop false, the row is deleted and a delete event is sent.
                    if (keepTop && isTop(message)) {
                        message.setLastMsgText("");
                        daoSession.update(message);
                        DBEventBusManager.getInstance().sendEntityEvent(DBEventBusManager.DBChangeType.UPDATE, message);
                    } else {
                        daoSession.delete(message);
                        DBEventBusManager.getInstance().sendDeleteEntityEvent(message);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    private boolean isTop(RecentMessage message) {
        // The null check comes first because comparing with == would unbox a null TopState and
        // throw, so a null TopState counts as not pinned.
        return message.getTopState() != null && message.getTopState() == TOP_STATE_TOP;
    }
}
