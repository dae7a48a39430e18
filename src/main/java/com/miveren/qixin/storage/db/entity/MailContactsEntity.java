/*
 * Holds one address-book entry for a mail account, a contact name and address, in a plain bean
 * with direct accessors.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 邮件联系人
 */
public class MailContactsEntity {

    /**
     * 主键
     */
    private Long tableId;

    private String accountId;

    private String contactName;

    /**
     * The address is stored as given, and no format check is made.
     */
    private String contactAddress;

    public MailContactsEntity() {
    }

    /**
     * Name comes before address; both are Strings, so swapping them compiles without error.
     */
    public MailContactsEntity(Long tableId, String accountId, String contactName, String contactAddress) {
        this.tableId = tableId;
        this.accountId = accountId;
        this.contactName = contactName;
        this.contactAddress = contactAddress;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }
}
