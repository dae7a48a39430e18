/*
 * Stores chat messages in base_chat_message through the shared greenDAO DaoSession, together with
 * the PubSubItemContent items that belong to each message. Writes that touch a message and its
 * items go through saveContents and deleteContents inside one transaction. Each delete path ends
 * in deleteMessages, so a message's items are removed along with it. Queries are scoped by account
 * and mostly by conversation, order by MsgServerTime, and are built per thread with
 * forCurrentThread. The public write methods log their errors and report failure through the
 * return value instead of throwing.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.greendao.dao.BaseChatMessageDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.PubSubItemContentDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 聊天消息（base_chat_message）的本地存储操作类
 * 公众号消息的条目存放在 message_pubsub_content 表中，以消息的 messageId 关联，随消息一起写入和删除
 */
public class BaseChatMsgDBManager {

    /**
     * Shared instance handed out by getInstance; the constructor is public, so separate instances
     * can also be made.
     */
    private static BaseChatMsgDBManager BASE_CHAT_MSG_DB_MANAGER_INSTANCE;
    private DaoSession daoSession;

    public BaseChatMsgDBManager(Context context) {
        // init runs with the given context before getDaoSession, and this class then uses that
        // session for every query and write.
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    /**
     * Created on the first call, and later contexts are ignored.
     */
    public static BaseChatMsgDBManager getInstance(Context context) {
        if (BASE_CHAT_MSG_DB_MANAGER_INSTANCE == null) {
            BASE_CHAT_MSG_DB_MANAGER_INSTANCE = new BaseChatMsgDBManager(context);
        }
        return BASE_CHAT_MSG_DB_MANAGER_INSTANCE;
    }

    /**
     * 插入或更新一条消息：已有主键或同一账号下已有相同 messageId 的消息时更新，否则插入
     *
     * @return 消息的主键，失败返回 -1
     */
    public long insertOrUpdateMessage(BaseChatMessage message) {
        try {
            // callInTx makes the messageId lookup, the row write and the item rewrite one unit: if
            // any step throws, none of them is kept and -1 is returned.
            return daoSession.callInTx(() -> {
                // A message with no primary key but the same account and messageId as a stored one
                // takes that row's key, so storing the same message twice updates one row instead
                // of adding a second.
                if (message.getTableId() == null) {
                    BaseChatMessage stored = queryMessageByMessageId(message.getAccount(), message.getMessageId());
                    if (stored != null) {
                        message.setTableId(stored.getTableId());
                    }
                }
                // The item list is read from the message before the row is written and then passed
                // on; a null list leaves the stored items as they are.
                List<PubSubItemContent> contents = message.getPubsubMsgContents();
                if (message.getTableId() == null) {
                    // After the insert greenDAO sets the new row id on the message, so in both
                    // branches the value returned below is the stored key.
                    daoSession.insert(message);
                } else {
                    daoSession.update(message);
                }
                saveContents(message, contents);
                return message.getTableId();
            });
        } catch (Exception e) {
            LogUtils.e(e);
            return -1;
        }
    }

    /**
     * 更新一条消息，消息带有条目列表时条目一起替换
     */
    public boolean updateMessage(BaseChatMessage message) {
        try {
            daoSession.runInTx(() -> {
                List<PubSubItemContent> contents = message.getPubsubMsgContents();
                // The update matches on the message's tableId, and the items are then replaced in
                // the same transaction, or left alone when the list is null.
                daoSession.update(message);
                saveContents(message, contents);
            });
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Conditions are ANDed, oldest message first. A null or empty list returns every message. If
     * the query throws, the error is logged and null is returned.
     */
    public List<BaseChatMessage> queryWithCondition(List<WhereCondition> conditions) {
        QueryBuilder<BaseChatMessage> queryBuilder = daoSession.queryBuilder(BaseChatMessage.class);
        List<BaseChatMessage> list = null;
        try {
            if (conditions != null && conditions.size() > 0) {
                for (int i = 0; i < conditions.size(); i++) {
                    queryBuilder.where(conditions.get(i));
                }
            }
            list = queryBuilder.orderAsc(BaseChatMessageDao.Properties.MsgServerTime)
                    .build().forCurrentThread().list();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return list;
    }

    public BaseChatMessage queryMessageByTableId(long tableId) {
        return daoSession.getBaseChatMessageDao().load(tableId);
    }

    /**
     * 按消息ID查询，没有时返回 null
     */
    public BaseChatMessage queryMessageByMessageId(String account, String messageId) {
        // If several rows match, the first one the query returns is used.
        List<BaseChatMessage> list = daoSession.queryBuilder(BaseChatMessage.class)
                .where(BaseChatMessageDao.Properties.Account.eq(account),
                        BaseChatMessageDao.Properties.MessageId.eq(messageId))
                .build().forCurrentThread().list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 查询会话中包含指定条目（itemId）的消息
     */
    public BaseChatMessage queryMessage(String account, String conversationId, String itemId) {
        // Works in two steps: it finds every item with this itemId and collects the messageIds
        // they point to. It then looks in the given account and conversation for a message whose
        // messageId is among them.
        List<PubSubItemContent> items = daoSession.queryBuilder(PubSubItemContent.class)
                .where(PubSubItemContentDao.Properties.ItemId.eq(itemId))
                .build().forCurrentThread().list();
        List<String> messageIds = new ArrayList<>();
        for (PubSubItemContent item : items) {
            if (item.getMessageId() != null) {
                messageIds.add(item.getMessageId());
            }
        }
        // With no linked message id there is nothing to match, and the IN query with an empty list
        // is never built.
        if (messageIds.isEmpty()) {
            return null;
        }
        List<BaseChatMessage> list = daoSession.queryBuilder(BaseChatMessage.class)
                .where(BaseChatMessageDao.Properties.Account.eq(account),
                        BaseChatMessageDao.Properties.ConversationId.eq(conversationId),
                        BaseChatMessageDao.Properties.MessageId.in(messageIds))
                .build().forCurrentThread().list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 会话的全部消息，按时间先后排列
     */
    public List<BaseChatMessage> queryAllMessagesById(String account, String conversationId) {
        return daoSession.queryBuilder(BaseChatMessage.class)
                .where(BaseChatMessageDao.Properties.Account.eq(account),
                        BaseChatMessageDao.Properties.ConversationId.eq(conversationId))
                .orderAsc(BaseChatMessageDao.Properties.MsgServerTime)
                .build().forCurrentThread().list();
    }

    /**
     * 会话中的未读消息，按时间先后排列
     */
    public List<BaseChatMessage> queryMessagesByConversationId(String account, String conversationId) {
        // Same as queryAllMessagesById plus the unread filter, which compares against the stored
        // value of RuiXinEnum.ReadStatus.UNREAD.
        return daoSession.queryBuilder(BaseChatMessage.class)
                .where(BaseChatMessageDao.Properties.Account.eq(account),
                        BaseChatMessageDao.Properties.ConversationId.eq(conversationId),
                        BaseChatMessageDao.Properties.ReadStatus.eq(RuiXinEnum.ReadStatus.UNREAD.getValue()))
                .orderAsc(BaseChatMessageDao.Properties.MsgServerTime)
                .build().forCurrentThread().list();
    }

    /**
     * 会话的最后一条消息，没有消息时返回 null
     */
    public BaseChatMessage queryLastMesasgeSummary(String account, String conversationId) {
        // Sorts newest MsgServerTime first, with TableId as a tiebreaker so that of two messages
        // with the same time the later-inserted one comes first, and limit 1 keeps only that row.
        List<BaseChatMessage> list = daoSession.queryBuilder(BaseChatMessage.class)
                .where(BaseChatMessageDao.Properties.Account.eq(account),
                        BaseChatMessageDao.Properties.ConversationId.eq(conversationId))
                .orderDesc(BaseChatMessageDao.Properties.MsgServerTime, BaseChatMessageDao.Properties.TableId)
                .limit(1)
                .build().forCurrentThread().list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 该账号的即时通讯消息（公众号消息除外）
     */
    public List<BaseChatMessage> queryIMMessagesByAccount(String account) {
        QueryBuilder<BaseChatMessage> queryBuilder = daoSession.queryBuilder(BaseChatMessage.class);
        // In SQL, <> is never true for NULL, so the isNull branch is needed to keep messages with
        // no content type. Example: rows typed PUBSUB, TEXT and NULL return the TEXT and NULL
        // rows.
        queryBuilder.where(BaseChatMessageDao.Properties.Account.eq(account),
                queryBuilder.or(BaseChatMessageDao.Properties.MsgContentType.notEq(RuixinMessage.MsgContentType.PUBSUB.getIndex()),
                        BaseChatMessageDao.Properties.MsgContentType.isNull()));
        return queryBuilder.build().forCurrentThread().list();
    }

    /**
     * 该账号未读的公众号消息数
     */
    public long queryPubsubUneadCount(String account) {
        // buildCount runs a COUNT query in the database instead of loading the rows.
        return daoSession.queryBuilder(BaseChatMessage.class)
                .where(BaseChatMessageDao.Properties.Account.eq(account),
                        BaseChatMessageDao.Properties.MsgContentType.eq(RuixinMessage.MsgContentType.PUBSUB.getIndex()),
                        BaseChatMessageDao.Properties.ReadStatus.eq(RuiXinEnum.ReadStatus.UNREAD.getValue()))
                .buildCount().forCurrentThread().count();
    }

    /**
     * 该账号关闭了通知的公众号中未读的消息数
     */
    public long queryPubsubUnreadCountBlocked(String account) {
        // Conversations whose notification setting is anything other than ENABLE count as blocked.
        // Rows whose setting is NULL are not matched, since notEq is never true for NULL.
        List<MsgNotificationEntity> blocked = daoSession.queryBuilder(MsgNotificationEntity.class)
                .where(MsgNotificationEntityDao.Properties.Account.eq(account),
                        MsgNotificationEntityDao.Properties.NotificationEnabled.notEq(NotificationManager.NotifyEnabled.ENABLE.getIndex()))
                .build().forCurrentThread().list();
        List<String> conversationIds = new ArrayList<>();
        for (MsgNotificationEntity entity : blocked) {
            if (entity.getConversationId() != null) {
                conversationIds.add(entity.getConversationId());
            }
        }
        // With no blocked conversation the count is 0, and the empty IN list is never used.
        if (conversationIds.isEmpty()) {
            return 0;
        }
        return daoSession.queryBuilder(BaseChatMessage.class)
                .where(BaseChatMessageDao.Properties.Account.eq(account),
                        BaseChatMessageDao.Properties.MsgContentType.eq(RuixinMessage.MsgContentType.PUBSUB.getIndex()),
                        BaseChatMessageDao.Properties.ReadStatus.eq(RuiXinEnum.ReadStatus.UNREAD.getValue()),
                        BaseChatMessageDao.Properties.ConversationId.in(conversationIds))
                .buildCount().forCurrentThread().count();
    }

    /**
     * 删除一条消息及其条目
     */
    public boolean deleteMessage(BaseChatMessage message) {
        try {
            // A one-element list sends the single delete through the same item cleanup and
            // transaction as the bulk deletes.
            List<BaseChatMessage> messages = new ArrayList<>();
            messages.add(message);
            deleteMessages(messages);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 删除该账号的全部消息
     */
    public boolean deleteBaseMsg(String account) {
        return deleteWithCondition(BaseChatMessageDao.Properties.Account.eq(account));
    }

    /**
     * 删除与某人（或某群）的全部消息
     */
    public boolean deleteMessageByJid(String account, String chatWith) {
        // Uses the same conditions as deleteMessagesById, with chatWith matched against
        // ConversationId.
        return deleteWithCondition(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.ConversationId.eq(chatWith));
    }

    /**
     * 删除会话的全部消息
     */
    public boolean deleteMessagesById(String account, String conversationId) {
        return deleteWithCondition(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.ConversationId.eq(conversationId));
    }

    /**
     * 删除某一消息域（如公众号 rx.pubsub）的全部消息
     */
    public boolean deleteMessagesByDomain(String account, String domain) {
        return deleteWithCondition(BaseChatMessageDao.Properties.Account.eq(account),
                BaseChatMessageDao.Properties.Domain.eq(domain));
    }

    private boolean deleteWithCondition(WhereCondition condition, WhereCondition... more) {
        try {
            // The rows are loaded first instead of deleted with a bulk query, so that
            // deleteMessages can remove each message's items by its messageId.
            List<BaseChatMessage> messages = daoSession.queryBuilder(BaseChatMessage.class)
                    .where(condition, more).build().forCurrentThread().list();
            deleteMessages(messages);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * The messages and their items are removed in one transaction.
     */
    private void deleteMessages(List<BaseChatMessage> messages) {
        // If a delete throws, the transaction rolls back everything done in it and the exception
        // reaches the caller's catch, which returns false.
        daoSession.runInTx(() -> {
            for (BaseChatMessage message : messages) {
                // Items are found through the messageId held by the in-memory message and are
                // removed before the message row.
                deleteContents(message.getMessageId());
                daoSession.delete(message);
            }
        });
    }

    /**
     * 以消息的 messageId 重写消息的条目。contents 为 null 时条目保持不变
     */
    private void saveContents(BaseChatMessage message, List<PubSubItemContent> contents) {
        if (contents == null) {
            return;
        }
        // Old items are removed first so that items missing from the new list do not remain, which
        // means an empty list clears them all.
        deleteContents(message.getMessageId());
        for (PubSubItemContent content : contents) {
            // Each item is tied to this message whatever messageId it carried before, and
            // insertOrReplace overwrites an item whose key already exists.
            content.setMessageId(message.getMessageId());
            daoSession.insertOrReplace(content);
        }
    }

    /**
     * A null messageId is skipped and nothing is deleted.
     */
    private void deleteContents(String messageId) {
        if (messageId == null) {
            return;
        }
        // Items are loaded and then deleted one by one through the session, rather than by a
        // single DELETE statement.
        List<PubSubItemContent> stored = daoSession.queryBuilder(PubSubItemContent.class)
                .where(PubSubItemContentDao.Properties.MessageId.eq(messageId))
                .build().forCurrentThread().list();
        for (PubSubItemContent content : stored) {
            daoSession.delete(content);
        }
    }
}
