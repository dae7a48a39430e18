/*
 * Mutable bean for one organisation entry in a hierarchy list. Every value is stored and returned
 * as given. The child flag and the title are plain strings, so callers interpret them by comparing
 * text.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 机构（单位/部门）。has_child 为 "true" 表示有下级机构；title 不为空时该项是分组标题
 */
public class OrganizationBean {

    private String org_id;

    private String org_name;

    /**
     * Text rather than boolean, so "true" must be matched as a string.
     */
    private String has_child;

    private String juName;

    /**
     * Boxed, so the value stays null when absent. Unboxing a null into an int comparison throws
     * NullPointerException.
     */
    private Integer orderNum;

    private String showType;

    /**
     * A non-empty value marks the item as a section header instead of an organisation, so the
     * header and organisation fields are not expected to be filled together.
     */
    private String title;

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getHas_child() {
        return has_child;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public String getJuName() {
        return juName;
    }

    public void setJuName(String juName) {
        this.juName = juName;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
