/*
 * Contact category served by a name lookup through the contact manager. The lookup runs
 * synchronously on the loading thread, and an IOException or ServiceErrorException fails the whole
 * reload. Rows are typed CONTACT, so RuixinListAdapter binds their ContactBean items with its
 * contact sub-adapter.
 */
package com.miveren.qixin.ui.search.datasource;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.search.RuixinListItemViewType;
import com.miveren.qixin.ui.search.model.RuixinListMutiModel;

import java.io.IOException;
import java.util.List;

/**
 * 在服务器通讯录中按姓名搜索联系人
 */
public class RuixinServerSearchContactDataSource extends RuixinSectionBaseDataSource<ContactBean> {

    @Override
    public int sectionNameResId() {
        return R.string.lianxiren;
    }

    @Override
    public List<ContactBean> loadEntity() throws IOException, ServiceErrorException {
        // keyword was set by the adapter just before this call. loadSection treats a null list as
        // no matches.
        return RuixinInstance.getInstance().getContactManager().getUsersByName(keyword);
    }

    @Override
    protected RuixinListItemViewType viewType(RuixinListMutiModel<ContactBean> model) {
        return RuixinListItemViewType.CONTACT;
    }
}
