package com.miveren.qixin.plugin.security.datastoremodel;

/**
 * 一个加密文件的记录：链接地址对应的密文地址、密钥（BASE64）和原文件名
 */
public class RXSecurity {

    private String account;
    private String linkedPath;
    private String realPath;
    private String key;
    private String fileName;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLinkedPath() {
        return linkedPath;
    }

    public void setLinkedPath(String linkedPath) {
        this.linkedPath = linkedPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
