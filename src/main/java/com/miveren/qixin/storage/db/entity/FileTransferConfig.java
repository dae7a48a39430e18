/*
 * Keeps one account's file-transfer settings: an upload URL, a download URL, a size ceiling and a
 * storage period. It is a mutable bean with direct accessors, built empty or by the six-argument
 * constructor. Nothing in this class enforces the limits it holds.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 文件传输服务配置
 */
public class FileTransferConfig {

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    /**
     * 上传地址
     */
    private String uploadUrl;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 文件大小上限
     */
    private int maxSize;

    /**
     * 保存期限
     */
    private int storagePeriod;

    /**
     * maxSize and storagePeriod start at 0, and the other fields start null.
     */
    public FileTransferConfig() {
    }

    /**
     * The two int limits come last, after the account and the upload and download URLs.
     */
    public FileTransferConfig(Long tableId, String account, String uploadUrl, String downloadUrl,
                              int maxSize, int storagePeriod) {
        this.tableId = tableId;
        this.account = account;
        this.uploadUrl = uploadUrl;
        this.downloadUrl = downloadUrl;
        this.maxSize = maxSize;
        this.storagePeriod = storagePeriod;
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

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returned exactly as stored; this class applies no bound or unit conversion to it.
     */
    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getStoragePeriod() {
        return storagePeriod;
    }

    public void setStoragePeriod(int storagePeriod) {
        this.storagePeriod = storagePeriod;
    }
}
