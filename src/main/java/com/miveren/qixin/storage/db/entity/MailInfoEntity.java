/*
 * Holds one mail message for an account. It carries identifiers, folder, subject, sender and
 * recipient fields, summary and body in plain and HTML forms, a signature, an attachment
 * reference, several integer status codes and the send time. It is a mutable bean built empty or
 * through a twenty-two-argument constructor, and every accessor reads or writes one field with no
 * validation or conversion. The plain and HTML variants are separate fields, so updating one
 * leaves the other untouched.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 邮件
 */
public class MailInfoEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * Has the same name and type as accountId in the account, attachment, folder and contact
     * entities.
     */
    private String accountId;

    /**
     * Has the same name and type as mailId in the attachment entity.
     */
    private String mailId;

    private String mailName;

    /**
     * The folder id is an int, so a fresh entity reports 0, which looks the same as a real folder
     * id of 0.
     */
    private int folderId;

    private String mailTitle;

    private String mailSender;

    private String mailSenderNick;

    /**
     * Receiver, CC and BCC are each a single String, so callers must pack any list of addresses
     * into that text and split it out again.
     */
    private String mailReceiver;

    private String mailCC;

    private String mailBCC;

    private String mailSummary;

    private String mailSummaryHtml;

    private String mailBody;

    private String mailBodyHtml;

    private String mailSignature;

    /**
     * A single string reference to attachments, stored without any parsing.
     */
    private String attachId;

    /**
     * readStatus, sendStatus, mailCompleteness and deleteStatus are raw int codes. This class
     * gives no value a meaning and checks no range.
     */
    private int readStatus;

    private int sendStatus;

    private int mailCompleteness;

    /**
     * A primitive long, so an entity whose send time was never set reports 0.
     */
    private long sendTime;

    private int deleteStatus;

    /**
     * The int and long fields start at 0 and every object field starts null.
     */
    public MailInfoEntity() {
    }

    /**
     * Takes twenty-two positional arguments. The long run of Strings from mailTitle through
     * attachId can be swapped without a compile error, so the order must match the field order
     * exactly.
     */
    public MailInfoEntity(Long tableId, String accountId, String mailId, String mailName, int folderId,
                          String mailTitle, String mailSender, String mailSenderNick, String mailReceiver,
                          String mailCC, String mailBCC, String mailSummary, String mailSummaryHtml,
                          String mailBody, String mailBodyHtml, String mailSignature, String attachId,
                          int readStatus, int sendStatus, int mailCompleteness, long sendTime,
                          int deleteStatus) {
        this.tableId = tableId;
        this.accountId = accountId;
        this.mailId = mailId;
        this.mailName = mailName;
        this.folderId = folderId;
        this.mailTitle = mailTitle;
        this.mailSender = mailSender;
        this.mailSenderNick = mailSenderNick;
        this.mailReceiver = mailReceiver;
        this.mailCC = mailCC;
        this.mailBCC = mailBCC;
        this.mailSummary = mailSummary;
        this.mailSummaryHtml = mailSummaryHtml;
        this.mailBody = mailBody;
        this.mailBodyHtml = mailBodyHtml;
        this.mailSignature = mailSignature;
        this.attachId = attachId;
        this.readStatus = readStatus;
        this.sendStatus = sendStatus;
        this.mailCompleteness = mailCompleteness;
        this.sendTime = sendTime;
        this.deleteStatus = deleteStatus;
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

    public String getMailName() {
        return mailName;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getMailTitle() {
        return mailTitle;
    }

    public void setMailTitle(String mailTitle) {
        this.mailTitle = mailTitle;
    }

    public String getMailSender() {
        return mailSender;
    }

    public void setMailSender(String mailSender) {
        this.mailSender = mailSender;
    }

    public String getMailSenderNick() {
        return mailSenderNick;
    }

    public void setMailSenderNick(String mailSenderNick) {
        this.mailSenderNick = mailSenderNick;
    }

    public String getMailReceiver() {
        return mailReceiver;
    }

    public void setMailReceiver(String mailReceiver) {
        this.mailReceiver = mailReceiver;
    }

    public String getMailCC() {
        return mailCC;
    }

    public void setMailCC(String mailCC) {
        this.mailCC = mailCC;
    }

    public String getMailBCC() {
        return mailBCC;
    }

    public void setMailBCC(String mailBCC) {
        this.mailBCC = mailBCC;
    }

    public String getMailSummary() {
        return mailSummary;
    }

    public void setMailSummary(String mailSummary) {
        this.mailSummary = mailSummary;
    }

    public String getMailSummaryHtml() {
        return mailSummaryHtml;
    }

    public void setMailSummaryHtml(String mailSummaryHtml) {
        this.mailSummaryHtml = mailSummaryHtml;
    }

    public String getMailBody() {
        return mailBody;
    }

    public void setMailBody(String mailBody) {
        this.mailBody = mailBody;
    }

    public String getMailBodyHtml() {
        return mailBodyHtml;
    }

    public void setMailBodyHtml(String mailBodyHtml) {
        this.mailBodyHtml = mailBodyHtml;
    }

    public String getMailSignature() {
        return mailSignature;
    }

    public void setMailSignature(String mailSignature) {
        this.mailSignature = mailSignature;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getMailCompleteness() {
        return mailCompleteness;
    }

    public void setMailCompleteness(int mailCompleteness) {
        this.mailCompleteness = mailCompleteness;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }
}
