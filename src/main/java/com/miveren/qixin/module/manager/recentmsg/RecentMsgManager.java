/*
 * Reads and updates the current user's recent-conversation list on top of RecentMsgDBManager and
 * BaseChatMsgDBManager, using the module's inherited context and user id. queryAllMsgs loads every
 * recent row for the user, attaches a count from the chat table to each one and sorts pinned rows
 * first. read marks a conversation's messages read and then rewrites its recent row. Notification
 * checks are passed on to NotificationManager.
 */
package com.miveren.qixin.module.manager.recentmsg;

import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.greendao.dao.RecentMessageDao;
import com.miveren.qixin.storage.db.manager.BaseChatMsgDBManager;
import com.miveren.qixin.storage.db.manager.RecentMsgDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 最近会话管理
 */
public class RecentMsgManager extends RuixinBaseModuleManager {

    /**
     * 根据会话ID查询最近会话，没有时返回 null
     */
    public RecentMessage queryRecentMessageById(String account, String conversationId) {
        return RecentMsgDBManager.getInstance(mContext).queryRecentMsgWithId(account, conversationId);
    }

    /**
     * 该会话是否发送通知
     */
    public boolean isSendNotification(String conversationId) {
        return NotificationManager.getInstance(mContext).isNotificationSender(conversationId);
    }

    /**
     * 当前用户的全部最近会话，带上未读数。
     * 置顶的在前（按排序值），其余按最后消息时间从新到旧
     */
    public List<RecentMessage> queryAllMsgs() {
        List<RecentMessage> result = new ArrayList<>();
        // Without a logged-in user id the method returns an empty list, not null.
        if (EmptyUtils.isEmpty(userId())) {
            return result;
        }
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(RecentMessageDao.Properties.Account.eq(userId()));
        List<RecentMessage> messages = RecentMsgDBManager.getInstance(mContext).queryWithCondition(conditions);
        if (messages == null) {
            return result;
        }
        BaseChatMsgDBManager chatMsgDBManager = BaseChatMsgDBManager.getInstance(mContext);
        for (RecentMessage message : messages) {
            // Runs one query per conversation. The size of the returned list, or 0 when it is
            // null, becomes the unread count, which is set on the entity itself.
            List<BaseChatMessage> unread = chatMsgDBManager.queryMessagesByConversationId(userId(), message.getConversationId());
            message.setUnRead(unread != null ? unread.size() : 0);
            result.add(message);
        }
        // Example: pinned A with sequence 2, pinned B with sequence 0, unpinned C at time 500 and
        // unpinned D at time 900 sort as B, A, D, C. A null sequence or time counts as 0, so a row
        // with no time sorts after any row with a positive time.
        Collections.sort(result, (a, b) -> {
            boolean topA = isTop(a), topB = isTop(b);
            if (topA != topB) {
                return topA ? -1 : 1;
            }
            if (topA) {
                int sequence = Integer.compare(value(a.getTopSequence()), value(b.getTopSequence()));
                if (sequence != 0) {
                    return sequence;
                }
            }
            // The arguments are swapped so the newest comes first. Pinned rows with equal
            // sequences also fall through to this comparison.
            return Long.compare(value(b.getLastMsgTime()), value(a.getLastMsgTime()));
        });
        return result;
    }

    /**
     * 会话已读：该会话的未读消息全部标为已读
     */
    public void read(String conversationId) {
        if (EmptyUtils.isEmpty(userId()) || EmptyUtils.isEmpty(conversationId)) {
            return;
        }
        BaseChatMsgDBManager chatMsgDBManager = BaseChatMsgDBManager.getInstance(mContext);
        List<BaseChatMessage> unread = chatMsgDBManager.queryMessagesByConversationId(userId(), conversationId);
        if (unread != null) {
            for (BaseChatMessage message : unread) {
                message.setMsgStatus(RuixinMessage.MsgStatus.READ);
                message.setReadStatus(RuiXinEnum.ReadStatus.READ);
                // Each message is saved on its own as soon as it is changed.
                chatMsgDBManager.updateMessage(message);
            }
        }
        // 重写最近会话，让会话列表刷新未读数
        RecentMessage recentMessage = queryRecentMessageById(userId(), conversationId);
        if (recentMessage != null) {
            RecentMsgDBManager.getInstance(mContext).updateEntity(recentMessage);
        }
    }

    private static boolean isTop(RecentMessage message) {
        // Unboxes the stored state and treats null as not pinned.
        return message.getTopState() != null && message.getTopState() == Constants.TOP_STATE_TRUE;
    }

    private static int value(Integer value) {
        return value == null ? 0 : value;
    }

    private static long value(Long value) {
        return value == null ? 0 : value;
    }
}
