/*
 * Holds one workbench category, with its id, name, nullable index and group id, together with the
 * set of sub-applications in it. A nullable Long table id is kept alongside.
 */
package com.miveren.qixin.module.model;

import com.miveren.qixin.subapps.api.ISubApplication;

import java.util.Set;

/**
 * 工作台应用分组：一个分类及其下的应用
 */
public class SubAppGroupEntity {

    private Long tableId;
    private String subAppCategoryId;
    private String subAppCategoryName;
    /**
     * Boxed, so an unset index is null rather than 0.
     */
    private Integer subAppCategoryIndex;
    private String subAppGroupId;
    /**
     * A Set, so duplicates as judged by ISubApplication's equals and hashCode collapse into one.
     * Iteration order depends on the Set implementation supplied.
     */
    private Set<ISubApplication> subApps;

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getSubAppCategoryId() {
        return subAppCategoryId;
    }

    public void setSubAppCategoryId(String subAppCategoryId) {
        this.subAppCategoryId = subAppCategoryId;
    }

    public String getSubAppCategoryName() {
        return subAppCategoryName;
    }

    public void setSubAppCategoryName(String subAppCategoryName) {
        this.subAppCategoryName = subAppCategoryName;
    }

    public Integer getSubAppCategoryIndex() {
        return subAppCategoryIndex;
    }

    public void setSubAppCategoryIndex(Integer subAppCategoryIndex) {
        this.subAppCategoryIndex = subAppCategoryIndex;
    }

    public String getSubAppGroupId() {
        return subAppGroupId;
    }

    public void setSubAppGroupId(String subAppGroupId) {
        this.subAppGroupId = subAppGroupId;
    }

    public Set<ISubApplication> getSubApps() {
        return subApps;
    }

    public void setSubApps(Set<ISubApplication> subApps) {
        this.subApps = subApps;
    }
}
