/*
 * Stores one saved login account: application, unique id, login name, id-card number, the password
 * as stored, service name, account domain, an auto-login flag, account type, and the main
 * company's id and name. It is a plain holder with no logic, and every value is stored and
 * returned exactly as given.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 登录账号
 */
public class RuixinAccount {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 应用
     */
    private String application;

    /**
     * 用户唯一ID
     */
    private String uniqName;

    /**
     * 登录名
     */
    private String loginName;

    /**
     * 证件号
     */
    private String idCard;

    /**
     * 密码（加密后）
     */
    private String password;

    /**
     * 服务名
     */
    private String serviceName;

    /**
     * 账号域
     */
    private String accountDomain;

    /**
     * 是否自动登录
     */
    private boolean isLogined;

    /**
     * 账号类型
     */
    private Integer accountType;

    /**
     * 主单位ID
     */
    private String companyId;

    /**
     * 主单位名称
     */
    private String companyName;

    public RuixinAccount() {
    }

    /**
     * Sets all twelve fields in declaration order. isLogined is the only primitive, so it cannot
     * be null and defaults to false after the no-argument constructor. accountType, by contrast,
     * may be null.
     */
    public RuixinAccount(Long tableId, String application, String uniqName, String loginName, String idCard,
                         String password, String serviceName, String accountDomain, boolean isLogined,
                         Integer accountType, String companyId, String companyName) {
        this.tableId = tableId;
        this.application = application;
        this.uniqName = uniqName;
        this.loginName = loginName;
        this.idCard = idCard;
        this.password = password;
        this.serviceName = serviceName;
        this.accountDomain = accountDomain;
        this.isLogined = isLogined;
        this.accountType = accountType;
        this.companyId = companyId;
        this.companyName = companyName;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getUniqName() {
        return uniqName;
    }

    public void setUniqName(String uniqName) {
        this.uniqName = uniqName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Returns the stored value unchanged.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Returns the stored value unchanged; this class neither encrypts nor decrypts it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAccountDomain() {
        return accountDomain;
    }

    public void setAccountDomain(String accountDomain) {
        this.accountDomain = accountDomain;
    }

    /**
     * Keeps the get prefix even for a boolean, matching setIsLogined.
     */
    public boolean getIsLogined() {
        return isLogined;
    }

    public void setIsLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    /**
     * May return null when no type has been set.
     */
    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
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
}
