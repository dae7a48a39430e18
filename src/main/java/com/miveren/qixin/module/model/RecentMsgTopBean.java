/*
 * A Serializable carrier of one conversation's display data and pin settings, so it can be passed
 * in an Intent or Bundle. RecentMsgTopManager reads its entry id to find the recent row and writes
 * back the pin state, sequence and update time. That manager never touches topType, topMode or
 * topSync.
 */
package com.miveren.qixin.module.model;

import java.io.Serializable;

/**
 * 会话置顶信息
 * 由最近会话记录生成，RecentMsgTopManager 按它更新置顶状态
 */
public class RecentMsgTopBean implements Serializable {

    /**
     * 会话ID
     */
    private String entryId;

    /**
     * 会话名称
     */
    private String displayName;

    /**
     * 最后消息文本
     */
    private String introduct;

    /**
     * 会话头像URL
     */
    private String avatarUrl;

    /**
     * 置顶类型（会话类型）
     */
    private int topType;

    /**
     * 置顶状态，1 为置顶
     */
    private int topState;

    /**
     * 置顶模式
     */
    private int topMode;

    /**
     * 同步状态
     */
    private int topSync;

    /**
     * 排序值
     */
    private int topSequence;

    /**
     * 置顶更新时间
     */
    private long topUpdateTime;

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIntroduct() {
        return introduct;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    /**
     * A new bean reports 0 here until it is set. RecentMsgTopManager stores either
     * Constants.TOP_STATE_TRUE or Constants.TOP_STATE_FALSE.
     */
    public int getTopState() {
        return topState;
    }

    public void setTopState(int topState) {
        this.topState = topState;
    }

    public int getTopMode() {
        return topMode;
    }

    public void setTopMode(int topMode) {
        this.topMode = topMode;
    }

    public int getTopSync() {
        return topSync;
    }

    public void setTopSync(int topSync) {
        this.topSync = topSync;
    }

    public int getTopSequence() {
        return topSequence;
    }

    /**
     * Set to the target position when the conversation is pinned and to -1 when it is unpinned. A
     * new bean starts at 0, not -1.
     */
    public void setTopSequence(int topSequence) {
        this.topSequence = topSequence;
    }

    public long getTopUpdateTime() {
        return topUpdateTime;
    }

    /**
     * Holds milliseconds from TimeManager when it is written by RecentMsgTopManager.
     */
    public void setTopUpdateTime(long topUpdateTime) {
        this.topUpdateTime = topUpdateTime;
    }
}
