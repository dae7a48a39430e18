/*
 * Plain mutable bean for one group member. All four values are strings that are stored and
 * returned as given, with no parsing or checks.
 */
package com.miveren.qixin.service.service.aidl.bean;

/**
 * 群成员：头像、激活状态、姓名及排序键
 */
public class GroupMember {

    private String avatarUrl;

    /**
     * Activation is kept as text rather than a boolean, so callers compare strings.
     */
    private String isActive;

    private String realname;

    /**
     * Stored as supplied. No ordering is applied here, only carried.
     */
    private String sortKey;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
