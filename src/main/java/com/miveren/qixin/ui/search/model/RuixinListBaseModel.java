/*
 * Base model for one search list row. It holds the search keyword, a payload item, a view type and
 * an order number. The shared comparator sorts rows by view type number, then by order number,
 * both descending. Rows with larger values come first, and ties on both compare as equal.
 */
package com.miveren.qixin.ui.search.model;

import com.miveren.qixin.ui.search.RuixinListItemViewType;

import java.util.Comparator;

public class RuixinListBaseModel<T> {
    /**
     * Set only by the constructor; no setter exists, so each model keeps the keyword it was
     * created with.
     */
    protected String keyword;
    protected T item;
    protected RuixinListItemViewType viewType;
    /**
     * 排序号，序号越大，越排在前面
     */
    protected int orderNum;

    public RuixinListBaseModel(String keyword) {
        this.keyword = keyword;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public String getKeyword() {
        return keyword;
    }

    public RuixinListItemViewType getViewType() {
        return viewType;
    }

    public void setViewType(RuixinListItemViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Example: view type numbers 3 and 1 put the 3 first. With equal view types, order numbers 10
     * and 2 put the 10 first. Both equal returns 0, so a stable sort keeps their input order.
     */
    public static final Comparator<RuixinListBaseModel> MODEL_COMPARATOR = new Comparator<RuixinListBaseModel>() {
        @Override
        public int compare(RuixinListBaseModel o1, RuixinListBaseModel o2) {
            if (o1.getViewType().toInt() > o2.getViewType().toInt()) {
                return -1;
            } else if (o1.getViewType().toInt() < o2.getViewType().toInt()) {
                return 1;
            }
            if (o1.getOrderNum() > o2.getOrderNum()) {
                return -1;
            } else if (o1.getOrderNum() < o2.getOrderNum()) {
                return 1;
            }
            return 0;
        }
    };
}
