/*
 * A plain holder for one friend row of the current account. It can be filled through the
 * no-argument constructor and setters, or all at once.
 */
package com.miveren.qixin.module.model;

/**
 * 好友
 */
public class FriendBean {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 当前用户
     */
    private String account;

    /**
     * 好友ID
     */
    private String login_id;

    /**
     * 好友状态（wait 为待确认）
     */
    private String status;

    public FriendBean() {
    }

    /**
     * Stores the four values exactly as given, nulls included.
     */
    public FriendBean(Long tableId, String account, String login_id, String status) {
        this.tableId = tableId;
        this.account = account;
        this.login_id = login_id;
        this.status = status;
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

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
