/*
 * Plain data holder for one notification setting: the owning account, the conversation it applies
 * to, a nullable on/off flag, a numeric type and a last-update time. There is no logic here.
 * Callers fill it through the all-arguments constructor or the setters and read it back through
 * the getters.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 消息通知设置
 */
public class MsgNotificationEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * Account that owns this setting.
     */
    private String account;

    /**
     * 会话ID（all、offline、pubsub 为全局开关）
     */
    private String conversationId;

    /**
     * Display name stored next to conversationId; it is kept as given, and nothing here looks it
     * up from the id.
     */
    private String conversationName;

    /**
     * 通知开关
     */
    private Integer notificationEnabled;

    /**
     * Primitive int, so it reads 0 after the no-argument constructor and can never be null, unlike
     * notificationEnabled.
     */
    private int type;

    /**
     * Primitive long, so it reads 0 until a time has been set.
     */
    private long updateTime;

    public MsgNotificationEntity() {
    }

    /**
     * Sets all seven fields in declaration order. Three String arguments sit side by side, so
     * swapping two of them still compiles without warning.
     */
    public MsgNotificationEntity(Long tableId, String account, String conversationId,
                                 String conversationName, Integer notificationEnabled, int type,
                                 long updateTime) {
        this.tableId = tableId;
        this.account = account;
        this.conversationId = conversationId;
        this.conversationName = conversationName;
        this.notificationEnabled = notificationEnabled;
        this.type = type;
        this.updateTime = updateTime;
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

    public Integer getNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(Integer notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
