/*
 * Tree node for the search list, implementing the adapter library's IExpandable. A node's item is
 * either a payload or a List of children. getSubItems exposes the item only when it is a List, so
 * nodes with any other item count as leaves. newSubModel creates a collapsed child one level
 * deeper that keeps the parent's keyword, list type and view type. The section name, header,
 * footer and count fields are plain storage filled in by callers.
 */
package com.miveren.qixin.ui.search.model;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.List;

/*
 * 复合类型实体的封装
 */
public class RuixinListMutiModel<T> extends RuixinListBaseModel<T> implements IExpandable {
    protected int listType;
    /**
     * A value of -1 means the row has no section name. The base data source uses it for its
     * unnamed separator row.
     */
    protected int sectionNameResId = -1;
    /**
     * The four counters below start at zero and are never computed here. Callers must set them, or
     * they stay zero.
     */
    protected int subEntityCount = 0;
    protected int headerCount = 0;
    protected int footerCount = 0;
    protected int subTotalCount = 0;
    protected boolean isExpanded;
    /**
     * newSubModel does not set this parent link, so the caller must set it.
     */
    protected RuixinListMutiModel parentItem;
    protected int level = 0;

    public RuixinListMutiModel(String keyword) {
        super(keyword);
    }

    /**
     * 创建下一级子模型
     */
    public <E> RuixinListMutiModel<E>
    newSubModel() {
        // The child gets no item and no parent link. Only the keyword, list type, view type, level
        // plus one and a collapsed state carry over.
        RuixinListMutiModel<E> sub = new RuixinListMutiModel<E>(keyword);
        sub.setListType(listType);
        sub.setViewType(viewType);
        sub.setLevel(level + 1);
        sub.setExpanded(false);
        return sub;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public int getFooterCount() {
        return footerCount;
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public int getSubTotalCount() {
        return subTotalCount;
    }

    public void setSubTotalCount(int subTotalCount) {
        this.subTotalCount = subTotalCount;
    }

    public int getSubEntityCount() {
        return subEntityCount;
    }

    public void setSubEntityCount(int subEntityCount) {
        this.subEntityCount = subEntityCount;
    }

    public int getSectionNameResId() {
        return sectionNameResId;
    }

    public void setSectionNameResId(int sectionNameResId) {
        this.sectionNameResId = sectionNameResId;
    }

    public RuixinListMutiModel getParentItem() {
        return parentItem;
    }

    public void setParentItem(RuixinListMutiModel parentItem) {
        this.parentItem = parentItem;
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
    }

    @Override
    public List getSubItems() {
        // Any non-List item, including null, returns null, which tells the adapter that the node
        // has no children to expand.
        if (item instanceof List) {
            return (List) item;
        }
        return null;
    }

    @Override
    public int getLevel() {
        // Top-level models stay at level 0. Each newSubModel call adds one.
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
