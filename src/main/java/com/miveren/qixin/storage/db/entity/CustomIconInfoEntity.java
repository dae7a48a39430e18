/*
 * Holds one row of per-unit icon and home-frame settings as a mutable bean. Callers fill it either
 * through the no-argument constructor plus setters or through the all-fields constructor, then
 * read it back through the getters. Every accessor reads or writes a single field directly, with
 * no validation, defaults or derived values, so a field stays null until it is set. The selected
 * and unselected icon URLs are stored side by side and are never checked against each other.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 各单位自定义的图标与框架配置
 */
public class CustomIconInfoEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * Account string the configuration is stored under; this class keeps it as given and never
     * compares it to anything.
     */
    private String account;

    /**
     * Company key stored next to the account; no rule in this class ties the two together.
     */
    private String companyId;

    /**
     * 组织机构ID
     */
    private String orgId;

    /**
     * 组织机构别名
     */
    private String orgAlias;

    /**
     * 首页框架类型
     */
    private String frameType;

    /**
     * 选中时的图标
     */
    private String selectedIconUrl;

    /**
     * 未选中时的图标
     */
    private String unSelectedIconUrl;

    /**
     * Leaves every field null so the setters can populate the instance one field at a time.
     */
    public CustomIconInfoEntity() {
    }

    /**
     * Assigns the eight arguments in declaration order. The String parameters can be swapped
     * without a compile error, so callers must match the order exactly, for example orgId before
     * orgAlias.
     */
    public CustomIconInfoEntity(Long tableId, String account, String companyId, String orgId,
                                String orgAlias, String frameType, String selectedIconUrl,
                                String unSelectedIconUrl) {
        this.tableId = tableId;
        this.account = account;
        this.companyId = companyId;
        this.orgId = orgId;
        this.orgAlias = orgAlias;
        this.frameType = frameType;
        this.selectedIconUrl = selectedIconUrl;
        this.unSelectedIconUrl = unSelectedIconUrl;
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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgAlias() {
        return orgAlias;
    }

    public void setOrgAlias(String orgAlias) {
        this.orgAlias = orgAlias;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getUnSelectedIconUrl() {
        return unSelectedIconUrl;
    }

    public void setUnSelectedIconUrl(String unSelectedIconUrl) {
        this.unSelectedIconUrl = unSelectedIconUrl;
    }
}
