/*
 * Lazily created singleton that builds fresh local search sources from a bit mask. Each call
 * returns new source objects, so adapters never share the keyword and limit state stored in a
 * source.
 */
package com.miveren.qixin.ui.search;

import com.miveren.qixin.ui.search.datasource.RuixinLocalSearchContactDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinLocalSearchGroupDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinLocalSearchPubsubDataSource;
import com.miveren.qixin.ui.search.datasource.RuixinSectionBaseDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索数据源的管理
 */
public class RuixinListManager {

    private static RuixinListManager instance;

    private RuixinListManager() {
    }

    /**
     * synchronized ensures only one instance is created, even when first calls come from several
     * threads.
     */
    public static synchronized RuixinListManager getInstance() {
        if (instance == null) {
            instance = new RuixinListManager();
        }
        return instance;
    }

    /**
     * 本地搜索的数据源，每次调用都是新的数据源
     *
     * @param types 按位组合的搜索类型，1：联系人，2：群组，4：公众号；分区按这个顺序排列
     */
    public List<RuixinSectionBaseDataSource> getLocalSearchDataSources(int types) {
        // Each bit is tested on its own. Example: 5 (1|4) gives contacts then public accounts. A
        // mask of 0, or one with only other bits set, gives an empty list.
        List<RuixinSectionBaseDataSource> dataSources = new ArrayList<>();
        if ((types & 1) != 0) {
            dataSources.add(new RuixinLocalSearchContactDataSource());
        }
        if ((types & 2) != 0) {
            dataSources.add(new RuixinLocalSearchGroupDataSource());
        }
        if ((types & 4) != 0) {
            dataSources.add(new RuixinLocalSearchPubsubDataSource());
        }
        return dataSources;
    }
}
