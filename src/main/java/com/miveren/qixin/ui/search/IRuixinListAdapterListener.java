package com.miveren.qixin.ui.search;

import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.util.List;

/**
 * 搜索列表 adapter 的回调
 */
public interface IRuixinListAdapterListener {

    /**
     * 开始按新关键字加载
     */
    void beginDataReload(RuixinListAdapter adapter);

    /**
     * 加载结束
     *
     * @param data 查到的实体行（不含分区标题、搜索入口等行），出错时为 null
     * @param e    出错时的异常，成功时为 null
     */
    void endDataReload(List data, Throwable e);

    /**
     * 点击了列表中的一行
     *
     * @param parentData 行所在的分区
     * @param mutiModel  被点击的行
     */
    void onItemClicked(RuixinListAdapter adapter, RuixinListMutiModel parentData, RuixinListMutiModel mutiModel);
}
