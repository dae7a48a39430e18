/*
 * Holds one row of the recent-conversation list: owning account, conversation id and type, avatar,
 * name and pinyin, last message time and text, draft, pin settings, remark and unread count. Apart
 * from getter and setter pairs, its only behavior is the defaults set by field initializers and
 * clone, which returns a field copy.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 近期会话业务模型
 */

public class RecentMessage implements Cloneable {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 会话关联的用户ID
     */
    private String account;

    /**
     * 会话ID
     */
    private String conversationId;

    /**
     * 会话类型
     */
    private Integer chatType;

    /**
     * 二级消息类型（用来存储订阅号二级消息类型）
     */
    private Integer subMsgType;

    /**
     * 会话头像BLOB
     */
    private String avatarBlob;

    /**
     * 会话头像URL
     */
    private String avatarUrl;

    /**
     * 会话名称
     */
    private String conversationName;

    /**
     * 会话名称拼音值
     */
    private String pinyin;

    /**
     * 最后消息时间
     */
    private Long lastMsgTime;

    /**
     * 最后消息文本
     */
    private String lastMsgText;

    /**
     * 草稿
     */
    private String draftText;

    /**
     * 活跃状态
     */
    private String isActive = "-1";

    /**
     * 置顶类型
     */
    private Integer topType;

    /**
     * 置顶状态
     */
    private Integer topState = 0;

    /**
     * 置顶模式
     */
    private Integer topMode = 3;

    /**
     * 同步状态
     */
    private Integer topSync;

    /**
     * 排序值
     */
    private Integer topSequence = -1;

    /**
     * 置顶更新时间
     */
    private Long topUpdateTime;

    /**
     * 置顶最后操作时间
     */
    private Long topOperateTime = -1L;

    /**
     * 备注
     */
    private String remark;

    /**
     * 未读消息数
     */
    private int unRead;


    /**
     * Keeps the field initializer defaults: isActive "-1", topState 0, topMode 3, topSequence -1
     * and topOperateTime -1. Every other wrapper field is null and unRead is 0.
     */
    public RecentMessage() {
    }

    /**
     * Assigns every field except unRead, which stays 0, and replaces each initializer default with
     * the argument as given. Passing null for topState, topMode, topSequence, topOperateTime or
     * isActive stores null, so a null topMode gives getTopMode() == null, not 3.
     */
    public RecentMessage(Long tableId, String account, String conversationId,
                         Integer chatType, Integer subMsgType, String avatarBlob,
                         String avatarUrl, String conversationName, String pinyin,
                         Long lastMsgTime, String lastMsgText, String draftText,
                         String isActive, Integer topType, Integer topState,
                         Integer topMode, Integer topSync, Integer topSequence,
                         Long topUpdateTime, Long topOperateTime, String remark) {
        this.tableId = tableId;
        this.account = account;
        this.conversationId = conversationId;
        this.chatType = chatType;
        this.subMsgType = subMsgType;
        this.avatarBlob = avatarBlob;
        this.avatarUrl = avatarUrl;
        this.conversationName = conversationName;
        this.pinyin = pinyin;
        this.lastMsgTime = lastMsgTime;
        this.lastMsgText = lastMsgText;
        this.draftText = draftText;
        this.isActive = isActive;
        this.topType = topType;
        this.topState = topState;
        this.topMode = topMode;
        this.topSync = topSync;
        this.topSequence = topSequence;
        this.topUpdateTime = topUpdateTime;
        this.topOperateTime = topOperateTime;
        this.remark = remark;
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

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public Integer getSubMsgType() {
        return subMsgType;
    }

    public void setSubMsgType(Integer subMsgType) {
        this.subMsgType = subMsgType;
    }

    public String getAvatarBlob() {
        return avatarBlob;
    }

    public void setAvatarBlob(String avatarBlob) {
        this.avatarBlob = avatarBlob;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getConversationName() {
        return conversationName;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(Long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getLastMsgText() {
        return lastMsgText;
    }

    public void setLastMsgText(String lastMsgText) {
        this.lastMsgText = lastMsgText;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    /**
     * Held as text with the default "-1", so comparisons must use String equals rather than a
     * numeric check or ==.
     */
    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public Integer getTopType() {
        return topType;
    }

    public void setTopType(Integer topType) {
        this.topType = topType;
    }

    /**
     * Wrapper fields may be null after the full constructor or a setter. Unboxing into an int, as
     * in int s = getTopState(), then throws NullPointerException, so check for null first.
     */
    public Integer getTopState() {
        return topState;
    }

    public void setTopState(Integer topState) {
        this.topState = topState;
    }

    public Integer getTopMode() {
        return topMode;
    }

    public void setTopMode(Integer topMode) {
        this.topMode = topMode;
    }

    public Integer getTopSync() {
        return topSync;
    }

    public void setTopSync(Integer topSync) {
        this.topSync = topSync;
    }

    public Integer getTopSequence() {
        return topSequence;
    }

    public void setTopSequence(Integer topSequence) {
        this.topSequence = topSequence;
    }

    public Long getTopUpdateTime() {
        return topUpdateTime;
    }

    public void setTopUpdateTime(Long topUpdateTime) {
        this.topUpdateTime = topUpdateTime;
    }

    public Long getTopOperateTime() {
        return topOperateTime;
    }

    public void setTopOperateTime(Long topOperateTime) {
        this.topOperateTime = topOperateTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A primitive int, so it is never null and starts at 0. Neither constructor sets it, so an
     * object built from stored values carries 0 until setUnRead is called.
     */
    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    @Override
    public RecentMessage clone() throws CloneNotSupportedException {
        // Object.clone copies each field value into a new instance without running a constructor,
        // and copies the int unRead by value.
        RecentMessage message = (RecentMessage) super.clone();
        // Unboxes and reboxes topMode. A null topMode is copied as null.
        // All other fields are copied as shared references by super.clone.
        message.topMode = this.topMode == null ? null : Integer.valueOf(this.topMode.intValue());
        // The copy shares its String, Long and Integer values with the original. These types are
        // immutable, so setters on either object leave the other unchanged.
        return message;
    }
}
