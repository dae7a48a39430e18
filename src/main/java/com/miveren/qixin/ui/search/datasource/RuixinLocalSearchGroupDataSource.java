/*
 * Group section of local search. It queries the group manager with the current keyword and falls
 * back to an empty list on any exception. hasSearchIn is not overridden here, so the inherited
 * value decides whether a search-in row appears. Rows are tagged with list type 2, and the
 * load-more label is group-specific only in APP_RUIXIN.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

public class RuixinLocalSearchGroupDataSource extends RuixinLocalSearchBaseDataSource<GroupInfo> {

    @Override
    public int sectionNameResId() {
        return R.string.group;
    }

    @Override
    public List<GroupInfo> loadEntity() {
        try {
            // An exception is logged and replaced with an empty list. The section then renders as
            // having no results.
            return RuixinInstance.getInstance().getGroupManager().searchGroup(keyword);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.getMessage(), e);
            return new LinkedList<>();
        }
    }

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel<GroupInfo> model) {
        return RuixinListItemViewType.GROUP;
    }

    @Override
    protected int searchInHintRes() {
        return R.string.create_chat_search_hint;
    }

    protected int setLoadMoreText() {
        // The group-specific label applies only in APP_RUIXIN. Other environments use the shared
        // text.
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN){
            return R.string.ckgd_group;
        }else{
            return R.string.ckgd;
        }
    }

    @Override
    protected int listType() {
        return 2;
    }
}
