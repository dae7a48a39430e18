/*
 * Holds the content of a contact-card message: the username of the user the card refers to, that
 * user's realName, and the Long tableId. It is a plain bean whose values are stored and returned
 * unchanged, and realName is not looked up from username here.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 名片消息内容
 */
public class VCardContent {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 名片的用户ID
     */
    private String username;

    /**
     * 姓名
     */
    private String realName;

    public VCardContent() {
    }

    public VCardContent(Long tableId, String username, String realName) {
        this.tableId = tableId;
        this.username = username;
        this.realName = realName;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
