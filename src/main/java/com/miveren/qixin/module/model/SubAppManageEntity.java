/*
 * One node of a recursive tree of entries. A group holds child entries of the same type and a leaf
 * has none, and each node carries an id, a title, a sort key, an icon URL and a selection flag.
 */
package com.miveren.qixin.module.model;

import java.util.List;

/**
 * 应用管理页面的条目：分组时 childs 为其下的应用，应用时 childs 为空
 */
public class SubAppManageEntity {

    private String id;
    private String title;
    /**
     * Kept as text, so ordering by it as strings puts "10" before "9".
     */
    private String sort;
    private String subAppIconUrl;
    private boolean select;
    /**
     * Null until it is set, since no empty list is created by default.
     */
    private List<SubAppManageEntity> childs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSubAppIconUrl() {
        return subAppIconUrl;
    }

    public void setSubAppIconUrl(String subAppIconUrl) {
        this.subAppIconUrl = subAppIconUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<SubAppManageEntity> getChilds() {
        return childs;
    }

    public void setChilds(List<SubAppManageEntity> childs) {
        this.childs = childs;
    }
}
