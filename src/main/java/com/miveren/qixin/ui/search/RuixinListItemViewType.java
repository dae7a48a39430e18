package com.miveren.qixin.ui.search;

/**
 * 搜索列表中行的类型。toInt 的值也是 RecyclerView 的视图类型，
 * RuixinListBaseModel.MODEL_COMPARATOR 按它从大到小排序。
 */
public enum RuixinListItemViewType {
    /**
     * 分区标题；不带标题（资源 ID 不大于 0）时是分区结尾
     */
    SECTION(0),
    /**
     * 查看更多
     */
    LOADMORE(1),
    /**
     * 在某范围内搜索关键字
     */
    SEARCHIN(2),
    CONTACT(3),
    GROUP(4),
    PUBSUB(5),
    FAVORITE(6),
    EMAIL(7);

    private final int value;

    RuixinListItemViewType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
