/*
 * Holds one unread-count record for a sub-application. The record names the sub-app and the
 * account it belongs to, the chat type and secondary message type, the unread count with its
 * display mode, and the last message's text and time. It is a plain mutable bean with no logic:
 * every field is set through the full constructor or a setter and read back unchanged, with no
 * validation or range checks.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 功能应用的未读数
 */
public class SubApplicationUnreadNumEntity {

    /**
     * 主键
     */
    private Long tableId;

    private String subAppId;

    private String account;

    /**
     * 会话类型
     */
    private int chatType;

    /**
     * 二级消息类型
     */
    private int subMsgType;

    /**
     * 未读数
     */
    private int unreadMessageCount;

    /**
     * 未读的显示方式
     */
    private int displayType;

    /**
     * 最后消息文本
     */
    private String lastMsgText;

    /**
     * 最后消息时间
     */
    private String lastMsgTime;

    private String remark;

    /**
     * The no-arg form leaves tableId, subAppId, account, lastMsgText, lastMsgTime and remark null,
     * and every int field, including unreadMessageCount, at 0, so an unfilled object reads as zero
     * unread.
     */
    public SubApplicationUnreadNumEntity() {
    }

    /**
     * Arguments are taken in field order and stored as given. tableId may be null, which keeps the
     * key unset, and unreadMessageCount is not checked, so a negative value is kept as it is.
     */
    public SubApplicationUnreadNumEntity(Long tableId, String subAppId, String account, int chatType,
                                         int subMsgType, int unreadMessageCount, int displayType,
                                         String lastMsgText, String lastMsgTime, String remark) {
        this.tableId = tableId;
        this.subAppId = subAppId;
        this.account = account;
        this.chatType = chatType;
        this.subMsgType = subMsgType;
        this.unreadMessageCount = unreadMessageCount;
        this.displayType = displayType;
        this.lastMsgText = lastMsgText;
        this.lastMsgTime = lastMsgTime;
        this.remark = remark;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getSubMsgType() {
        return subMsgType;
    }

    public void setSubMsgType(int subMsgType) {
        this.subMsgType = subMsgType;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getLastMsgText() {
        return lastMsgText;
    }

    public void setLastMsgText(String lastMsgText) {
        this.lastMsgText = lastMsgText;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    /**
     * The time is stored as text exactly as passed, and nothing here parses, checks or normalises
     * it.
     */
    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
