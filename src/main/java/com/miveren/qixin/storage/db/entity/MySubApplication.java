/*
 * Records one sub-application the user has added, keyed by subAppId, together with the account,
 * ordering indexes, category id, group id and company id, plus an optional category object.
 * Identity rests on subAppId alone: equals and hashCode both read only that field, so instances
 * with the same id match whatever their other values.
 */
package com.miveren.qixin.storage.db.entity;

import com.alibaba.fastjson.JSON;
import com.facebook.common.util.HashCodeUtil;
import com.miveren.rfutils.utils.StringUtils;

import java.io.Serializable;

public class MySubApplication implements Serializable {
    /**
     * A fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Neither constructor fills this field; it stays null until setCategory is called.
     */
    private SubApplicationCategory category;
    private Long tableId;
    private String subAppId;
    private String account;
    private Integer subAppIndex;
    private Integer subAppManualIndex;
    private Long subAppCategoryId;
    private String subGroupId;
    private String companyId;

    public MySubApplication(Long tableId, String subAppId, String account, Integer subAppIndex, Integer subAppManualIndex,
                            Long subAppCategoryId, String subGroupId, String companyId) {
        this.tableId = tableId;
        this.subAppId = subAppId;
        this.account = account;
        this.subAppIndex = subAppIndex;
        this.subAppManualIndex = subAppManualIndex;
        this.subAppCategoryId = subAppCategoryId;
        this.subGroupId = subGroupId;
        this.companyId = companyId;
    }

    public MySubApplication() {
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(this.subAppId);
    }

    /**
     * Converts the whole object to JSON through fastjson, which reads the getters, so the nested
     * category is included when it is set.
     */
    @Override
    public String toString() {
        return JSON.toJSON(this).toString();
    }

    /**
     * A null or non-MySubApplication argument returns false. Otherwise the check goes to
     * equalsToSubApplication, so both paths share one rule.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null){
            return false;
        }
        if(o instanceof MySubApplication){
            return this.equalsToSubApplication((MySubApplication)o);
        }else{
            return false;
        }
    }

    /**
     * Public so callers can compare two sub-applications directly. A null argument returns false;
     * otherwise the result is StringUtils.equals on the two subAppId values.
     */
    public boolean equalsToSubApplication(MySubApplication other){
        if(other == null){
            return false;
        }

        return StringUtils.equals(this.subAppId,other.subAppId);
    }

    public SubApplicationCategory getCategory() {
        return category;
    }

    public void setCategory(SubApplicationCategory category) {
        this.category = category;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getSubAppIndex() {
        return subAppIndex;
    }

    public void setSubAppIndex(Integer subAppIndex) {
        this.subAppIndex = subAppIndex;
    }

    public Integer getSubAppManualIndex() {
        return subAppManualIndex;
    }

    public void setSubAppManualIndex(Integer subAppManualIndex) {
        this.subAppManualIndex = subAppManualIndex;
    }

    public Long getSubAppCategoryId() {
        return subAppCategoryId;
    }

    public void setSubAppCategoryId(Long subAppCategoryId) {
        this.subAppCategoryId = subAppCategoryId;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
