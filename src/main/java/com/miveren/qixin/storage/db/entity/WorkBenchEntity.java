/*
 * Holds the workbench settings of one account within one company, namely the way sub-applications
 * are shown, plus the Long tableId. It is a plain bean, and subappShowType is a free-form String,
 * stored and returned unchanged.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 工作台配置
 */
public class WorkBenchEntity {

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    private String companyId;

    /**
     * 功能应用的显示方式
     */
    private String subappShowType;

    public WorkBenchEntity() {
    }

    /**
     * Stores the four values as given. tableId may be null, and account and companyId are not
     * checked for null or empty.
     */
    public WorkBenchEntity(Long tableId, String account, String companyId, String subappShowType) {
        this.tableId = tableId;
        this.account = account;
        this.companyId = companyId;
        this.subappShowType = subappShowType;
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

    public String getSubappShowType() {
        return subappShowType;
    }

    public void setSubappShowType(String subappShowType) {
        this.subappShowType = subappShowType;
    }
}
