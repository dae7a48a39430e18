/*
 * Holds one mail folder of an account, pairing an integer folder id with its display name in a
 * plain bean.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 邮件目录
 */
public class MailCatalogEntity {

    /**
     * 主键
     */
    private Long tableId;

    private String accountId;

    /**
     * Has the same name and int type as folderId in the mail entity. It reads 0 until it is set.
     */
    private int folderId;

    private String folderName;

    public MailCatalogEntity() {
    }

    /**
     * Assigns the key, account, folder id and name in that order.
     */
    public MailCatalogEntity(Long tableId, String accountId, int folderId, String folderName) {
        this.tableId = tableId;
        this.accountId = accountId;
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
