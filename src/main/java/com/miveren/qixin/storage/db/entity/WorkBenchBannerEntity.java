/*
 * Holds one banner entry of the workbench carousel for an account and company: the picture URL and
 * what a tap does, given as an action type and its content. It is a plain bean with no logic.
 * actionType is a String, so any text is accepted, and actionContent is stored as it is without
 * being checked against that type.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 工作台轮播图配置
 */
public class WorkBenchBannerEntity {

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    private String companyId;

    /**
     * 图片地址
     */
    private String picUrl;

    /**
     * 点击动作类型
     */
    private String actionType;

    /**
     * 点击动作内容
     */
    private String actionContent;

    /**
     * The no-arg form leaves every field null, including tableId, so a new banner carries no key
     * until one is set.
     */
    public WorkBenchBannerEntity() {
    }

    public WorkBenchBannerEntity(Long tableId, String account, String companyId, String picUrl,
                                 String actionType, String actionContent) {
        this.tableId = tableId;
        this.account = account;
        this.companyId = companyId;
        this.picUrl = picUrl;
        this.actionType = actionType;
        this.actionContent = actionContent;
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }
}
