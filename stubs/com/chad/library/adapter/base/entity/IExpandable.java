// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served), written from its callers:
// an item that has sub-items and an expanded state.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
