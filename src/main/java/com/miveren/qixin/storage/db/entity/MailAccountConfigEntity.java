/*
 * Holds the settings for one mail account: login name and password, POP3 and SMTP host names in
 * inner and outer forms, ports, SSL flags, a sync count, an update type, an obtain time and a
 * default flag. Like the other entities it is a mutable bean whose accessors each read or write
 * one field. It is built empty or by a sixteen-argument constructor. Ports, SSL flags and the sync
 * count are kept as strings, so turning them into numbers or booleans is left to callers, and a
 * non-numeric port is stored without complaint.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 邮箱账号配置
 */
public class MailAccountConfigEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * Has the same name and type as accountId in the mail attachment, folder, contact and mail
     * entities.
     */
    private String accountId;

    private String accountName;

    /**
     * Held as a plain String and returned unchanged by getPassword.
     */
    private String password;

    /**
     * The inner and outer POP3 host names are separate fields, and nothing here picks between
     * them.
     */
    private String pop3Name;

    private String pop3OuterName;

    /**
     * The port is kept as text and any string is accepted. A caller that parses it with
     * Integer.parseInt gets a NumberFormatException for input such as an empty string.
     */
    private String pop3Port;

    /**
     * The flag is held as a string rather than a boolean, and no set of accepted values is
     * enforced.
     */
    private String popSSL;

    /**
     * The SMTP host, outer host, port and SSL fields mirror the POP3 ones and follow the same
     * string-only rules.
     */
    private String smtpName;

    private String smtpOuterName;

    private String smtpPort;

    private String smtpSSL;

    /**
     * The count is stored as text, and no numeric check is made.
     */
    private String synCount;

    private String updateType;

    /**
     * A primitive long, so an entity whose obtain time was never set reports 0.
     */
    private long obtainTime;

    /**
     * An int rather than a boolean, so an unset entity reports 0.
     */
    private int isDefault;

    /**
     * The two primitive fields start at 0 and every other field starts null.
     */
    public MailAccountConfigEntity() {
    }

    /**
     * Assigns the sixteen arguments in order. Fourteen of them are Strings that can be swapped
     * silently, so the POP3 group must come before the SMTP group.
     */
    public MailAccountConfigEntity(Long tableId, String accountId, String accountName, String password,
                                   String pop3Name, String pop3OuterName, String pop3Port, String popSSL,
                                   String smtpName, String smtpOuterName, String smtpPort, String smtpSSL,
                                   String synCount, String updateType, long obtainTime, int isDefault) {
        this.tableId = tableId;
        this.accountId = accountId;
        this.accountName = accountName;
        this.password = password;
        this.pop3Name = pop3Name;
        this.pop3OuterName = pop3OuterName;
        this.pop3Port = pop3Port;
        this.popSSL = popSSL;
        this.smtpName = smtpName;
        this.smtpOuterName = smtpOuterName;
        this.smtpPort = smtpPort;
        this.smtpSSL = smtpSSL;
        this.synCount = synCount;
        this.updateType = updateType;
        this.obtainTime = obtainTime;
        this.isDefault = isDefault;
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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPop3Name() {
        return pop3Name;
    }

    public void setPop3Name(String pop3Name) {
        this.pop3Name = pop3Name;
    }

    public String getPop3OuterName() {
        return pop3OuterName;
    }

    public void setPop3OuterName(String pop3OuterName) {
        this.pop3OuterName = pop3OuterName;
    }

    public String getPop3Port() {
        return pop3Port;
    }

    public void setPop3Port(String pop3Port) {
        this.pop3Port = pop3Port;
    }

    public String getPopSSL() {
        return popSSL;
    }

    public void setPopSSL(String popSSL) {
        this.popSSL = popSSL;
    }

    public String getSmtpName() {
        return smtpName;
    }

    public void setSmtpName(String smtpName) {
        this.smtpName = smtpName;
    }

    public String getSmtpOuterName() {
        return smtpOuterName;
    }

    public void setSmtpOuterName(String smtpOuterName) {
        this.smtpOuterName = smtpOuterName;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getSmtpSSL() {
        return smtpSSL;
    }

    public void setSmtpSSL(String smtpSSL) {
        this.smtpSSL = smtpSSL;
    }

    public String getSynCount() {
        return synCount;
    }

    public void setSynCount(String synCount) {
        this.synCount = synCount;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public long getObtainTime() {
        return obtainTime;
    }

    public void setObtainTime(long obtainTime) {
        this.obtainTime = obtainTime;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
