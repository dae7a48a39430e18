/*
 * Wraps a stored roster record as a contact list row that also carries display data. The copy
 * constructor takes eight fields from a RosterEntity. The avatar URL, search text, type, index
 * letter and avatar bytes start unset and must be filled by setters. The row type it reports is
 * the fixed value 2.
 */
package com.miveren.qixin.module.model;

import com.miveren.qixin.service.service.aidl.RuixinMultiItemEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;

/**
 * 通讯录Rec列表实体类
 */
public class ContactRoster extends RosterEntity implements RuixinMultiItemEntity {
    // 头像地址
    private String avatarUrl;
    // 搜索关键字
    private CharSequence searchText;
    // 类型区分
    private int type;

    private String globalAlpha;

    /**
     * Holds the array passed to the setter; the getter returns that same array object.
     */
    private byte[] avatarBlob;

    public ContactRoster() {
        super();
    }

    /**
     * Copies table id, account, real name, sort key, pinyin, username, alpha and active flag from
     * the source record. A null source throws a NullPointerException.
     */
    public ContactRoster(RosterEntity where) {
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

    /**
     * This value is not used by getItemType.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setGlobalAlpha(String alpha) {
        this.globalAlpha = alpha;
    }

    @Override
    public String getGlobalAlpha() {
        return globalAlpha;
    }

    public void setAvatarBlob(byte[] bytes) {
        avatarBlob = bytes;
    }

    public byte[] getAvatarBlob() {
        return this.avatarBlob;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
