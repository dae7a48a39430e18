/*
 * Supplies the favourite-contacts tab of the selection page: the locally stored roster converted
 * to ContactBean. When showSelf is set in the arguments, an entry for the current user comes
 * first. It also listens for selection changes from the hosting page and redraws its list so the
 * checked marks follow the shared selection map. Clicks go to an optional listener.
 */
package com.miveren.qixin.ui.fragment;

import android.os.Bundle;

import com.miveren.qixin.module.model.SerializableUserMap;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.listener.OnContactSelectionChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人页：本地的常用联系人（按字母排序）；showSelf 时本人排在最前面（可以选自己，比如任务执行人）
 */
public class FavoritesContactFragment extends PagerFragment implements OnContactSelectionChangedListener {

    private static final String ARG_SHOW_SELF = "showSelf";

    private OnFavoriteContactClickListener onFavoriteContactClickListener;

    public static FavoritesContactFragment newInstance(SerializableUserMap map) {
        // Defaults to leaving the current user out of the list.
        return newInstance(map, false);
    }

    public static FavoritesContactFragment newInstance(SerializableUserMap map, boolean showSelf) {
        FavoritesContactFragment fragment = new FavoritesContactFragment();
        Bundle bundle = selectionArguments(map);
        bundle.putBoolean(ARG_SHOW_SELF, showSelf);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnFavoriteContactClickListener(OnFavoriteContactClickListener listener) {
        this.onFavoriteContactClickListener = listener;
    }

    @Override
    protected List<ContactBean> loadContacts() {
        List<RosterEntity> rosters = RuixinInstance.getInstance().getRosterManager().getRosters();
        List<ContactBean> contacts = new ArrayList<>();
        // The flag is read on every load, so the self entry is rebuilt each time the tab resumes.
        if (getArguments() != null && getArguments().getBoolean(ARG_SHOW_SELF)) {
            String selfId = RuixinInstance.getInstance().getRuixinAccount().userId();
            UserInfo self = RuixinInstance.getInstance().getVCardManager().getUserFromDB(selfId);
            ContactBean bean = new ContactBean();
            bean.setId(selfId);
            bean.setLogin_id(selfId);
            // When the local lookup returns no user, the raw user ID is shown as the name.
            bean.setName(self != null ? self.getRealName() : selfId);
            // Added before the roster entries so the current user is listed first.
            contacts.add(bean);
        }
        contacts.addAll(RuixinInstance.getInstance().getContactManager().convertToContactBean(rosters));
        return contacts;
    }

    @Override
    protected void onContactClick(UserInfo userInfo) {
        if (onFavoriteContactClickListener != null) {
            onFavoriteContactClickListener.onFavoriteContactClick(userInfo);
        }
    }

    @Override
    public void onContactSelectionChanged() {
        // The adapter exists only after onViewCreated, so a change reported before then is
        // ignored. The load in onResume redraws the list anyway.
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    public interface OnFavoriteContactClickListener {
        void onFavoriteContactClick(UserInfo userInfo);
    }
}
