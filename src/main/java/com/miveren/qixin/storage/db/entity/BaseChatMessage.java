/*
 * Models one chat message as a database row plus two lazily loaded relations: its file content,
 * reached by fileMsgContentId, and its public-account items, reached by messageId. The relation
 * getters load through the attached DaoSession on first use and cache the result in the object.
 * Without a session they return only what is already cached. The file relation remembers which key
 * it loaded, so changing fileMsgContentId makes the next read load again, while the item list
 * stays cached until it is set back to null.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.FileContentDao;
import com.miveren.qixin.storage.db.greendao.dao.PubSubItemContentDao;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.util.List;

/**
 * 聊天消息业务模型
 * 文件消息的内容和公众号消息的条目分别存放在 message_file_content、message_pubsub_content 表中
 */
public class BaseChatMessage {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 消息所属的用户ID
     */
    private String account;

    /**
     * 会话ID
     */
    private String conversationId;

    /**
     * 会话名称
     */
    private String conversationName;

    /**
     * 会话头像URL
     */
    private String avatarUrl;

    /**
     * 消息ID（公众号消息的条目通过它关联到本消息）
     */
    private String messageId;

    /**
     * 消息域
     */
    private String domain;

    /**
     * 消息事件
     */
    private String event;

    /**
     * 收发方向
     */
    private RuixinMessage.Direction direction;

    /**
     * 消息类型
     */
    private RuixinMessage.MsgType msgType;

    /**
     * 消息内容类型
     */
    private RuixinMessage.MsgContentType msgContentType;

    /**
     * 消息状态
     */
    private RuixinMessage.MsgStatus msgStatus;

    /**
     * 已读状态
     */
    private RuiXinEnum.ReadStatus readStatus;

    /**
     * 服务器时间
     */
    private long msgServerTime;

    /**
     * 版本
     */
    private int version;

    /**
     * 文件消息内容（message_file_content 表的主键）
     */
    private Long fileMsgContentId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 是否允许外部分享
     */
    private int enableOuterShare;

    /**
     * 文件消息内容
     */
    private FileContent fileMsgContent;

    /**
     * Remembers the fileMsgContentId that fileMsgContent was loaded for. It is null until the
     * first load, which is what makes the first attached read always query.
     */
    private transient Long fileMsgContent__resolvedKey;

    /**
     * 公众号消息的条目
     */
    private List<PubSubItemContent> pubsubMsgContents;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Leaves every field at its default: references and enums null, numbers 0. No session is
     * attached, so the relation getters return only cached values.
     */
    public BaseChatMessage() {
    }

    /**
     * Fills only the persisted columns. The relation objects and the session stay unset, so the
     * file content and items load lazily once a session is attached.
     */
    public BaseChatMessage(Long tableId, String account, String conversationId, String conversationName,
                           String avatarUrl, String messageId, String domain, String event,
                           RuixinMessage.Direction direction, RuixinMessage.MsgType msgType,
                           RuixinMessage.MsgContentType msgContentType, RuixinMessage.MsgStatus msgStatus,
                           RuiXinEnum.ReadStatus readStatus, long msgServerTime, int version,
                           Long fileMsgContentId, String remark, int enableOuterShare) {
        this.tableId = tableId;
        this.account = account;
        this.conversationId = conversationId;
        this.conversationName = conversationName;
        this.avatarUrl = avatarUrl;
        this.messageId = messageId;
        this.domain = domain;
        this.event = event;
        this.direction = direction;
        this.msgType = msgType;
        this.msgContentType = msgContentType;
        this.msgStatus = msgStatus;
        this.readStatus = readStatus;
        this.msgServerTime = msgServerTime;
        this.version = version;
        this.fileMsgContentId = fileMsgContentId;
        this.remark = remark;
        this.enableOuterShare = enableOuterShare;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public RuixinMessage.Direction getDirection() {
        return direction;
    }

    public void setDirection(RuixinMessage.Direction direction) {
        this.direction = direction;
    }

    public RuixinMessage.MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(RuixinMessage.MsgType msgType) {
        this.msgType = msgType;
    }

    public RuixinMessage.MsgContentType getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(RuixinMessage.MsgContentType msgContentType) {
        this.msgContentType = msgContentType;
    }

    public RuixinMessage.MsgStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(RuixinMessage.MsgStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public RuiXinEnum.ReadStatus getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(RuiXinEnum.ReadStatus readStatus) {
        this.readStatus = readStatus;
    }

    public long getMsgServerTime() {
        return msgServerTime;
    }

    public void setMsgServerTime(long msgServerTime) {
        this.msgServerTime = msgServerTime;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Long getFileMsgContentId() {
        return fileMsgContentId;
    }

    /**
     * A new id makes the cached file content stale. The next getFileMsgContent sees the key
     * mismatch and loads again.
     */
    public void setFileMsgContentId(Long fileMsgContentId) {
        this.fileMsgContentId = fileMsgContentId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getEnableOuterShare() {
        return enableOuterShare;
    }

    public void setEnableOuterShare(int enableOuterShare) {
        this.enableOuterShare = enableOuterShare;
    }

    /**
     * To-one relationship, resolved on first access. A message that is not attached to a
     * session only returns what was resolved before.
     */
    public FileContent getFileMsgContent() {
        // The id is read once, so the comparison and the load use the same key even if another
        // thread changes the field in between.
        Long __key = this.fileMsgContentId;
        // Example: the content was loaded for key 5 and fileMsgContentId is now 7. The keys
        // differ, so row 7 is loaded. A second read with key 7 matches and returns the cached
        // object.
        if (fileMsgContent__resolvedKey == null || !fileMsgContent__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A detached message returns whatever was cached, which can belong to an older
                // key. resolvedKey is left unchanged, so a later read with a session attached
                // tries the load again.
                return fileMsgContent;
            }
            FileContentDao targetDao = daoSession.getFileContentDao();
            FileContent fileMsgContentNew = targetDao.load(__key);
            // The query runs outside the lock, so two threads may both load. The lock only ensures
            // the object and its key are written as a pair.
            synchronized (this) {
                fileMsgContent = fileMsgContentNew;
                fileMsgContent__resolvedKey = __key;
            }
        }
        return fileMsgContent;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). The items are the
     * message_pubsub_content rows carrying this message's messageId.
     */
    public List<PubSubItemContent> getPubsubMsgContents() {
        // null is the marker for "not loaded". An empty list from the query is cached as empty and
        // is not queried again.
        if (pubsubMsgContents == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Returns null here rather than an empty list, so callers must handle a detached
                // message.
                return null;
            }
            PubSubItemContentDao targetDao = daoSession.getPubSubItemContentDao();
            // Items are selected by messageId, not by tableId, so a message without a messageId
            // has no way to reach its items.
            List<PubSubItemContent> pubsubMsgContentsNew = targetDao._queryBaseChatMessage_PubsubMsgContents(messageId);
            synchronized (this) {
                // Another thread may have filled the list while this query ran. The list stored
                // first wins and the later result is dropped.
                if (pubsubMsgContents == null) {
                    pubsubMsgContents = pubsubMsgContentsNew;
                }
            }
        }
        return pubsubMsgContents;
    }

    /**
     * Setting null forces a fresh query on the next read. Setting a list replaces the cached one
     * without touching the database.
     */
    public void setPubsubMsgContents(List<PubSubItemContent> pubsubMsgContents) {
        this.pubsubMsgContents = pubsubMsgContents;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Without a session, both relation getters work only from cached state.
        this.daoSession = daoSession;
    }
}
