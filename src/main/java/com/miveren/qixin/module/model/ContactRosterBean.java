/*
 * Holds the same contact list row data as ContactRoster, but implements the adapter library's
 * MultiItemEntity directly. It has no avatar byte array. The copy constructor takes the same eight
 * roster fields, and the extra display fields start unset. The row type it reports is the fixed
 * value 0.
 */
package com.miveren.qixin.module.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;

/**
 * 通讯录Rec列表实体类
 */
public class ContactRosterBean extends RosterEntity implements MultiItemEntity {
    // 头像地址
    private String avatarUrl;
    // 搜索关键字
    private CharSequence searchText;
    // 类型区分
    private int type;

    private String globalAlpha;

    public ContactRosterBean() {
        super();
    }

    /**
     * Copies the eight shared roster fields; a null source throws a NullPointerException.
     */
    public ContactRosterBean(RosterEntity where) {
        super(where.getTableId(), where.getAccount(), where.getRealname(), where.getSortKey(),
                where.getPinyin(), where.getUsername(), where.getAlpha(), where.getIsActive());
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public CharSequence getSearchText() {
        return searchText;
    }

    public int getType() {
        return type;
    }

    public void setSearchText(CharSequence searchText) {
        this.searchText = searchText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGlobalAlpha(String alpha) {
        this.globalAlpha = alpha;
    }

    public String getGlobalAlpha() {
        return globalAlpha;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
