/*
 * Describes one mail attachment, linked to its account and mail by accountId and mailId, with a
 * name, an address and a size. It is a mutable bean with direct accessors and no checks.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 邮件附件
 */
public class MailAttachEntity {

    /**
     * 主键
     */
    private Long tableId;

    private String accountId;

    /**
     * Has the same name and type as mailId in the mail entity. This class does not require a
     * matching mail to exist.
     */
    private String mailId;

    private String attachName;

    private String attachAddress;

    /**
     * The size is kept as text, so numeric comparisons must parse it first.
     */
    private String attachSize;

    /**
     * All fields start null.
     */
    public MailAttachEntity() {
    }

    /**
     * Assigns six positional arguments, and all but the key are Strings that can be swapped
     * silently.
     */
    public MailAttachEntity(Long tableId, String accountId, String mailId, String attachName,
                            String attachAddress, String attachSize) {
        this.tableId = tableId;
        this.accountId = accountId;
        this.mailId = mailId;
        this.attachName = attachName;
        this.attachAddress = attachAddress;
        this.attachSize = attachSize;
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

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachAddress() {
        return attachAddress;
    }

    public void setAttachAddress(String attachAddress) {
        this.attachAddress = attachAddress;
    }

    public String getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(String attachSize) {
        this.attachSize = attachSize;
    }
}
