/*
 * Carries one per-unit custom page record: a name, a type and a link address, keyed by account and
 * company. It is a plain mutable bean whose accessors read and write fields directly, with no
 * checks. It can be built empty and filled through setters, or filled at once through the
 * six-argument constructor.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 各单位自定义的页面配置
 */
public class CustomPageEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * Owning account string, stored as given.
     */
    private String account;

    private String companyId;

    /**
     * 页面名称
     */
    private String pageName;

    /**
     * 页面类型
     */
    private String pageType;

    /**
     * 页面地址
     */
    private String linkAddr;

    /**
     * All fields start null until a setter assigns them.
     */
    public CustomPageEntity() {
    }

    /**
     * The five String parameters after the key can be swapped without a compile error. pageName
     * comes before pageType, and linkAddr comes last.
     */
    public CustomPageEntity(Long tableId, String account, String companyId, String pageName, String pageType,
                            String linkAddr) {
        this.tableId = tableId;
        this.account = account;
        this.companyId = companyId;
        this.pageName = pageName;
        this.pageType = pageType;
        this.linkAddr = linkAddr;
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

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getLinkAddr() {
        return linkAddr;
    }

    public void setLinkAddr(String linkAddr) {
        this.linkAddr = linkAddr;
    }
}
