/*
 * Carries everything one file upload needs: the transfer mode and optional configuration, the
 * target URL, the local file, the sender and receiver, and optional extra headers and form fields.
 * It is a mutable bean with no logic. Each value goes in through its setter and comes back
 * unchanged. Nothing here ties fileTransferType to whether fileTransferConfig is set.
 */
package com.miveren.qixin.service.service.framework.message;

import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;

/**
 * 文件上传信息。fileTransferType 为 0、1 时使用全局文件传输配置，为 3 时使用 fileTransferConfig；httpHeaderJson、httpFormJson 为附加的请求头和表单字段（JSON 对象文本）
 */
public class FileTransferUploadInfo {

    /**
     * A plain int, so nothing in this class rejects values outside the documented ones.
     */
    private int fileTransferType;

    /**
     * Can stay null when the global configuration is the one in use.
     */
    private FileTransferConfig fileTransferConfig;

    private String uploadUrl;

    private String filePath;

    private String fileName;

    private String fileId;

    /**
     * Enum reference, so it is null until set.
     */
    private RuiXinEnum.FileType fileType;

    private String sender;

    private String receiver;

    /**
     * A plain int stored beside receiver. This class does not check the two against each other.
     */
    private int receiverType;

    private String shared;

    private String serviceType;

    /**
     * Held as unparsed text, and nothing here checks that it is valid JSON.
     */
    private String httpHeaderJson;

    /**
     * Same as the header text: stored raw and not validated.
     */
    private String httpFormJson;

    public int getFileTransferType() {
        return fileTransferType;
    }

    public void setFileTransferType(int fileTransferType) {
        this.fileTransferType = fileTransferType;
    }

    public FileTransferConfig getFileTransferConfig() {
        return fileTransferConfig;
    }

    public void setFileTransferConfig(FileTransferConfig fileTransferConfig) {
        this.fileTransferConfig = fileTransferConfig;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public RuiXinEnum.FileType getFileType() {
        return fileType;
    }

    public void setFileType(RuiXinEnum.FileType fileType) {
        this.fileType = fileType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public String getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getHttpHeaderJson() {
        return httpHeaderJson;
    }

    public void setHttpHeaderJson(String httpHeaderJson) {
        this.httpHeaderJson = httpHeaderJson;
    }

    public String getHttpFormJson() {
        return httpFormJson;
    }

    public void setHttpFormJson(String httpFormJson) {
        this.httpFormJson = httpFormJson;
    }
}
