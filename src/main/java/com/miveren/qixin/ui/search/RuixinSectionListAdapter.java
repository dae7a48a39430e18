/*
 * Multi-source variant of RuixinListAdapter that changes only which rows each section contributes.
 * Loading, generation checks and the entity-only list sent to endDataReload still come from the
 * base class.
 */
package com.miveren.qixin.ui.search;

import android.content.Context;

import com.miveren.qixin.ui.search.datasource.RuixinSectionBaseDataSource;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.util.List;

/**
 * 分区的搜索结果列表：几个数据源的分区依次排列，每个分区显示全部的行
 * （分区标题、搜索入口、实体行、查看更多、分区结尾）
 */
public class RuixinSectionListAdapter extends RuixinListAdapter {

    public RuixinSectionListAdapter(List<RuixinSectionBaseDataSource> dataSources, Context context, boolean isSelection) {
        super(dataSources, context, isSelection);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<RuixinListMutiModel> sectionRows(RuixinListMutiModel section) {
        // Returns the section's full row list exactly as loadSection ordered it.
        return section.getSubItems();
    }
}
