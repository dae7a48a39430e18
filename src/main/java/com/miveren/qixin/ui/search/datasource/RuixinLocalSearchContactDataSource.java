/*
 * Contact section of local search. It queries the roster manager with the current keyword, and any
 * failure yields an empty list. It always shows a search-in row, tags its rows with list type 1,
 * and uses a contact-specific load-more label only in the APP_RUIXIN environment.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 联系人列表数据源
 */
public class RuixinLocalSearchContactDataSource extends RuixinLocalSearchBaseDataSource<RosterEntity> {


    @Override
    public int sectionNameResId() {
        return R.string.lianxiren;
    }

    @Override
    public List<RosterEntity> loadEntity() {
        try {
            // On any exception the error is logged and an empty LinkedList is returned. The base
            // footer and header logic then sees zero results rather than a null.
            return RuixinInstance.getInstance().getRosterManager().searchRoster(keyword);
        } catch (Exception e) {
            LogUtils.e(getClass().getSimpleName(), e.getMessage(), e);
            return new LinkedList<>();
        }
    }

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel<RosterEntity> model) {
        return RuixinListItemViewType.CONTACT;
    }

    @Override
    protected int searchInHintRes() {
        return R.string.ztxlfw;
    }

    protected int setLoadMoreText() {
        // Only the APP_RUIXIN environment gets the contact-specific label. Every other environment
        // falls back to the shared one.
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN){
            return R.string.ckgd_contact;
        }else{
            return R.string.ckgd;
        }
    }

    @Override
    protected boolean hasSearchIn() {
        return true;
    }

    @Override
    protected int listType() {
        return 1;
    }

}
