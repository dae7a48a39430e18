/*
 * Caches one group's metadata for an account: group id, name and its pinyin form, creator, member
 * count, update time and the member list as a JSON string. It is a mutable bean with direct field
 * accessors. The JSON text is stored as given and is neither parsed nor validated here.
 */
package com.miveren.qixin.storage.db.entity;

/**
 * 群信息
 */
public class GroupInfo {

    /**
     * 主键
     */
    private Long tableId;

    private String account;

    /**
     * Group id string, stored as given and not checked for uniqueness here.
     */
    private String group_id;

    private String group_name;

    /**
     * The pinyin form is a separate field, so setting group_name leaves it unchanged.
     */
    private String group_name_pinyin;

    /**
     * 群主
     */
    private String creator;

    /**
     * 群成员数
     */
    private int count;

    /**
     * 更新时间
     */
    private long update_date;

    /**
     * 群成员（JSON）
     */
    private String userListJson;

    /**
     * count and update_date start at 0, and every other field starts null.
     */
    public GroupInfo() {
    }

    /**
     * Takes nine positional arguments; count and update_date are the only primitives among them.
     */
    public GroupInfo(Long tableId, String account, String group_id, String group_name,
                     String group_name_pinyin, String creator, int count, long update_date,
                     String userListJson) {
        this.tableId = tableId;
        this.account = account;
        this.group_id = group_id;
        this.group_name = group_name;
        this.group_name_pinyin = group_name_pinyin;
        this.creator = creator;
        this.count = count;
        this.update_date = update_date;
        this.userListJson = userListJson;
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

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_name_pinyin() {
        return group_name_pinyin;
    }

    public void setGroup_name_pinyin(String group_name_pinyin) {
        this.group_name_pinyin = group_name_pinyin;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * count is not derived from userListJson, so the two can disagree if only one of them is
     * updated.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A primitive long, so an entity whose update time was never set reports 0.
     */
    public long getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(long update_date) {
        this.update_date = update_date;
    }

    public String getUserListJson() {
        return userListJson;
    }

    public void setUserListJson(String userListJson) {
        this.userListJson = userListJson;
    }
}
