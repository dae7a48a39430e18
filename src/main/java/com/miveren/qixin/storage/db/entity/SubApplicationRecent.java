/*
 * Pairs an account with the subAppId of a recently used sub-app. A tableId holds the record's own
 * id, and the getters and setters store the values without checks.
 */
package com.miveren.qixin.storage.db.entity;

import java.io.Serializable;

/**
 * 当前账号最近使用过的功能应用
 */
public class SubApplicationRecent implements Serializable {
    /**
     * Changing this value breaks deserialization of instances saved under the old value.
     */
    private static final long serialVersionUID = 1L;
    private Long tableId;
    private String account;
    private String subAppId;

    public SubApplicationRecent(Long tableId, String account, String subAppId) {
        this.tableId = tableId;
        this.account = account;
        this.subAppId = subAppId;
    }

    public SubApplicationRecent() {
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

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }
}
