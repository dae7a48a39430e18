/*
 * Describes one category of sub-applications: its id, name, owning group id and display index. It
 * implements Serializable with a fixed serialVersionUID. Equality depends only on
 * subAppCategoryId, so instances with the same id but different names, groups or indexes are equal
 * and share a hash code.
 */
package com.miveren.qixin.storage.db.entity;

import com.facebook.common.util.HashCodeUtil;
import com.miveren.rfutils.utils.StringUtils;

import java.io.Serializable;

/**
 * 功能应用的分类
 */
public class SubApplicationCategory implements Serializable {

    /**
     * Fixed serialisation id. Java serialisation checks it when reading an instance back, and a
     * mismatch rejects the stored data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long tableId;

    private String subAppCategoryId;

    private String subAppCategoryName;

    private String subAppGroupId;

    /**
     * Nullable display position; nothing here sorts by it.
     */
    private Integer subAppCategoryIndex;

    public SubApplicationCategory() {
    }

    public SubApplicationCategory(Long tableId, String subAppCategoryId, String subAppCategoryName,
                                  String subAppGroupId, Integer subAppCategoryIndex) {
        this.tableId = tableId;
        this.subAppCategoryId = subAppCategoryId;
        this.subAppCategoryName = subAppCategoryName;
        this.subAppGroupId = subAppGroupId;
        this.subAppCategoryIndex = subAppCategoryIndex;
    }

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

    public String getSubAppGroupId() {
        return subAppGroupId;
    }

    public void setSubAppGroupId(String subAppGroupId) {
        this.subAppGroupId = subAppGroupId;
    }

    public Integer getSubAppCategoryIndex() {
        return subAppCategoryIndex;
    }

    public void setSubAppCategoryIndex(Integer subAppCategoryIndex) {
        this.subAppCategoryIndex = subAppCategoryIndex;
    }

    /**
     * 分类ID相同即为同一分类
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubApplicationCategory)) {
            return false;
        }
        // Only the category id is compared; tableId, name, group and index are ignored.
        return StringUtils.equals(subAppCategoryId, ((SubApplicationCategory) o).subAppCategoryId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses. If subAppCategoryId changes while the
        // object is a HashMap key or a HashSet member, it can no longer be found there.
        return HashCodeUtil.hashCode(subAppCategoryId);
    }
}
