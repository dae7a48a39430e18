/*
 * Holds one contact in an account's roster: real name, sort key, pinyin, user id, first-letter
 * alpha and an active-state string. equals and hashCode define identity by the pair (account,
 * username). Two rows with different tableIds or names but the same owner and user therefore
 * compare equal and collapse into one entry in hash-based sets and maps.
 */
package com.miveren.qixin.storage.db.entity;

import com.facebook.common.util.HashCodeUtil;
import com.miveren.rfutils.utils.StringUtils;

/**
 * 花名册
 */
public class RosterEntity {

    /**
     * 主键
     */
    private Long tableId;

    /**
     * 花名册所属的用户
     */
    private String account;

    /**
     * 姓名
     */
    private String realname;

    /**
     * 排序关键字
     */
    private String sortKey;

    /**
     * 姓名拼音
     */
    private String pinyin;

    /**
     * 用户ID
     */
    private String username;

    /**
     * 首字母
     */
    private String alpha;

    /**
     * 活跃状态
     */
    private String isActive;

    public RosterEntity() {
    }

    /**
     * Sets all eight fields in declaration order; every argument is a reference type and may be
     * null.
     */
    public RosterEntity(Long tableId, String account, String realname, String sortKey, String pinyin,
                        String username, String alpha, String isActive) {
        this.tableId = tableId;
        this.account = account;
        this.realname = realname;
        this.sortKey = sortKey;
        this.pinyin = pinyin;
        this.username = username;
        this.alpha = alpha;
        this.isActive = isActive;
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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * 同一花名册中的同一用户视为同一条记录
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RosterEntity)) {
            return false;
        }
        RosterEntity that = (RosterEntity) o;
        // Only account and username take part in the comparison. realname, sortKey, tableId and
        // the other fields are ignored, so a renamed contact still equals its old copy.
        return StringUtils.equals(account, that.account) && StringUtils.equals(username, that.username);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal objects get equal hash
        // codes. If either field changes while the object is a HashMap key or a HashSet member, it
        // can no longer be found there.
        return HashCodeUtil.hashCode(account, username);
    }
}
