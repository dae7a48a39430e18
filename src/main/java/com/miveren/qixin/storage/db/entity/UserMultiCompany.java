/*
 * Links an account to one company it belongs to, by companyId and companyName, with major flagging
 * the principal one. One object describes one account-company pair. It is a plain bean with no
 * logic, and nothing here stops several objects for the same account from all having major set.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 用户所属的多个单位
 */
public class UserMultiCompany {

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    private String companyId;

    private String companyName;

    /**
     * 是否为主单位
     */
    private boolean major;

    public UserMultiCompany() {
    }

    public UserMultiCompany(Long tableId, String account, String companyId, String companyName,
                            boolean major) {
        this.tableId = tableId;
        this.account = account;
        this.companyId = companyId;
        this.companyName = companyName;
        this.major = major;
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The boolean is read through getMajor rather than an is-prefixed name, and it is false when
     * never set.
     */
    public boolean getMajor() {
        return major;
    }

    public void setMajor(boolean major) {
        this.major = major;
    }
}
