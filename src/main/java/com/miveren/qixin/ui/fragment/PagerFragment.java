/*
 * Base for one tab of the contact selection page. It shows a selectable list whose checked state
 * comes from a selection map shared with the host, and leaves the data source and the click
 * handling to subclasses. The map arrives in the arguments and is unwrapped in onCreate. The same
 * instance goes to the adapter, so changes the host makes after a click show on the next redraw.
 * Each onResume runs loadContacts on an io thread and swaps the results into contactList on the
 * main thread. The adapter holds that same list, so it is cleared and refilled in place, never
 * replaced.
 */
package com.miveren.qixin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.ContactManager;
import com.miveren.qixin.module.model.SerializableUserMap;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.adapter.ContactSearchListAdapter;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人页面中 ViewPager 的一页：可选的联系人列表。已选的联系人是页面传来的同一个 Map（SerializableUserMap），
 * 列表按它显示是否已选；点击交给子类，由页面改动 Map。每次显示时在后台重新读取联系人
 */
public abstract class PagerFragment extends DisposableFragment {

    protected static final String ARG_SELECTION_MAP = "selectionMap";

    /**
     * Never null after onCreate. If the arguments carry no map, or a map with no inner map, a
     * fresh empty LinkedHashMap is used, and selections then live only in this tab.
     */
    protected Map<String, UserInfo> selectionMap;
    protected List<ContactBean> contactList = new ArrayList<>();
    protected ContactSearchListAdapter contactAdapter;
    private TextView emptyText;

    /**
     * Subclass newInstance methods build their arguments here, so onCreate finds the map under the
     * same key.
     */
    protected static Bundle selectionArguments(SerializableUserMap map) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_SELECTION_MAP, map);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SerializableUserMap map = getArguments() == null ? null : (SerializableUserMap) getArguments().getSerializable(ARG_SELECTION_MAP);
        selectionMap = map != null && map.getMap() != null ? map.getMap() : new LinkedHashMap<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.contact_pager_list);
        emptyText = view.findViewById(R.id.contact_pager_empty);
        contactAdapter = new ContactSearchListAdapter(getContext(), contactList);
        contactAdapter.setSelectedMap(selectionMap);
        contactAdapter.setSelectable(true);
        contactAdapter.setShowAlpha(true);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The row position indexes contactList directly. The bean is converted to a UserInfo
            // before the subclass sees it.
            onContactClick(ContactManager.convertBeanToUser(contactList.get(position)));
            // 页面可能没有把这一页加入选择变化的通知，这里自己刷新
            contactAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load starts on every resume, so coming back to the tab refreshes the list. The
        // subscription is tracked in disposableList from DisposableFragment.
        disposableList.add(Single.fromCallable(this::loadContacts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contacts -> {
                    // Runs on the main thread, where the adapter reads contactList, so the list is
                    // changed only there.
                    contactList.clear();
                    contactList.addAll(contacts);
                    contactAdapter.notifyDataSetChanged();
                    emptyText.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> LogUtils.e(e)));
    }

    /**
     * 在后台线程中读取这一页的联系人
     */
    protected abstract List<ContactBean> loadContacts() throws Exception;

    /**
     * 点击了一个联系人
     */
    protected abstract void onContactClick(UserInfo userInfo);
}
