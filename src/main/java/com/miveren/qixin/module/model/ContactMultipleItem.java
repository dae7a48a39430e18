/*
 * Describes one row of the contact list as a multi-type, expandable item. The item type picks the
 * row layout from the TYPE_ constants, and the span size is carried alongside it. The three
 * constructors differ only in whether content and expansion are given. The expansion state lives
 * in the inherited mExpandable field, which isExpanded and setExpanded read and write. Item id,
 * roster data, clickability and index letter are optional and set afterwards.
 */
package com.miveren.qixin.module.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 通讯录界面数据实体
 */
public class ContactMultipleItem extends AbstractExpandableItem<ContactMultipleItem> implements MultiItemEntity {
    public static final int TYPE_FRIEND = 1; // RecyclerView列表对外用头部显示的几个入口的TYPE值为1
    public static final int TYPE_DEFAULT_ORG = 2; // RecyclerView列表对内用默认组织图标的TYPE值为2
    public static final int TYPE_FAVORITE_ORG_TITLE = 3; // RecyclerView列表对内用收藏组织这一行入口的TYPE值为3
    public static final int TYPE_FAVORITE_ORG_ITEM = 4; // RecyclerView列表对内用收藏组织的几个入口的TYPE值为4
    public static final int TYPE_ROSTER_TITLE = 5; // RecyclerView列表对内用组织下访问的是哪个组织这一行入口的TYPE值为5
    public static final int TYPE_ROSTER_ITEM = 6; // RecyclerView列表对内用该用户所属于的组织列表的TYPE值为6
    public static final int TYPE_PUBSUB = 7; // RecyclerView列表对外用头部显示的几个入口的TYPE值为7
    public static final int TYPE_FILE_TRANSFER = 8; // RecyclerView列表对外用头部显示的几个入口的TYPE值为8
    public static final int TYPE_MULTI_DEFAULT_ORG = 9; // RecyclerView列表对内用默认组织图标的TYPE值为9
    public static final int TYPE_MULTI_COMMON_DEPT_TITLE = 10; // RecyclerView列表对内用组织下访问的是哪个组织这一行入口的TYPE值为10
    public static final int TYPE_MULTI_COMMON_DEPT_ITEM = 11; // RecyclerView列表对内用该用户所属于的组织列表的TYPE值为11
    public static final int TYPE_MULTI_OTHER_ORGS = 12; // RecyclerView列表对内用多选时其他组织类型的TYPE值为12
    /**
     * Set only by the constructors and returned by getItemType; it has no setter, so a row's
     * layout type is fixed once the item is built.
     */
    private int itemType;
    /**
     * Stored and returned unchanged; this class does not check it against the item type.
     */
    private int spanSize;
    private String itemId;
    private String content;
    private ContactRosterBean rosterBean;
    private boolean clickable;
    private String alpha;

    /**
     * Here isExpand becomes the starting expansion state through mExpandable.
     */
    public ContactMultipleItem(int itemType, int spanSize, boolean isExpand, String content) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
        this.mExpandable = isExpand;
    }

    /**
     * Starts collapsed; use the four-argument constructor to start expanded.
     */
    public ContactMultipleItem(int itemType, int spanSize, String content) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
        this.mExpandable = false;
    }

    /**
     * Leaves content null, so callers that show text must call setContent or tolerate null.
     */
    public ContactMultipleItem(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.mExpandable = false;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ContactRosterBean getRosterBean() {
        return rosterBean;
    }

    public void setRosterBean(ContactRosterBean rosterBean) {
        this.rosterBean = rosterBean;
    }

    /**
     * The value is kept in the alpha field; the getter and setter name differ from the field name
     * but refer to the same value.
     */
    public void setGlobalAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getGlobalAlpha() {
        return alpha;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }
}
