/*
 * Mutable bean for one mailbox account, filled in by setters after construction.
 * MessagingController uses the name as account_id and the email as mail_name when it matches
 * stored mail. On every connection it decodes the store and transport URIs into ServerSettings.
 * The context is fixed at construction and is used to reach the mail tables and to send
 * broadcasts.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

import android.content.Context;

/**
 * 一个邮箱账号：邮箱地址、收发信服务器（store/transport URI）和各文件夹名
 */
public class Account {

    private final Context mContext;

    /**
     * 账号名，取邮箱配置的 accountId（用户 ID）
     */
    private String mName;

    private String mEmail;

    /**
     * Expected in the form written by Store.createStoreUri. Each connection decodes it again, so a
     * malformed value fails with IllegalArgumentException when connecting, not when it is set.
     */
    private String mStoreUri;

    private String mTransportUri;

    private String mDraftsFolderName;

    private String mTrashFolderName;

    private String mSentFolderName;

    private String mArchiveFolderName;

    private int mAutomaticCheckIntervalMinutes;

    public Account(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getStoreUri() {
        return mStoreUri;
    }

    public void setStoreUri(String storeUri) {
        this.mStoreUri = storeUri;
    }

    public String getTransportUri() {
        return mTransportUri;
    }

    public void setTransportUri(String transportUri) {
        this.mTransportUri = transportUri;
    }

    public void setDraftsFolderName(String name) {
        this.mDraftsFolderName = name;
    }

    public void setTrashFolderName(String name) {
        this.mTrashFolderName = name;
    }

    public void setSentFolderName(String name) {
        this.mSentFolderName = name;
    }

    public void setArchiveFolderName(String name) {
        this.mArchiveFolderName = name;
    }

    public void setAutomaticCheckIntervalMinutes(int automaticCheckIntervalMinutes) {
        this.mAutomaticCheckIntervalMinutes = automaticCheckIntervalMinutes;
    }
}
