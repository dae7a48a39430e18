/*
 * Supplies one tab of the contact selection page: the direct members of the current user's default
 * department. PagerFragment runs loadContacts on a background thread, and here it fetches the
 * members from the server page by page. Clicks go to an optional listener. newInstance passes the
 * shared selection map in the same arguments PagerFragment reads in onCreate.
 */
package com.miveren.qixin.ui.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.miveren.qixin.module.model.SerializableUserMap;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门成员页：本人默认部门的直属人员（逐页向服务器读取）
 */
public class DepartmentMembersFragment extends PagerFragment {

    /**
     * Optional. Clicks are dropped while it is null.
     */
    private OnDepartmentMemberClickListener onDepartmentMemberClickListener;

    public static DepartmentMembersFragment newInstance(SerializableUserMap map) {
        DepartmentMembersFragment fragment = new DepartmentMembersFragment();
        fragment.setArguments(selectionArguments(map));
        return fragment;
    }

    public void setOnDepartmentMemberClickListener(OnDepartmentMemberClickListener listener) {
        this.onDepartmentMemberClickListener = listener;
    }

    @Override
    protected List<ContactBean> loadContacts() throws ServiceErrorException {
        List<ContactBean> members = new ArrayList<>();
        List<OrganizationBean> departments = RuixinInstance.getInstance().getDepartmentsManager().getDefaultDepartment();
        // With no default department the list comes back empty, and PagerFragment shows its empty
        // text.
        if (departments == null || departments.isEmpty()) {
            return members;
        }
        // Only the first department returned is used.
        String orgId = departments.get(0).getOrg_id();
        // 读到空页或失败的应答为止
        for (int page = 1; ; page++) {
            RuixinResponse response = RuixinInstance.getInstance().getContactManager().getUsersByOrgid(orgId, String.valueOf(page));
            if (response == null || !response.isSuccess() || response.getResultData() == null) {
                break;
            }
            JSONArray list = response.getResultData().getJSONArray("list");
            if (list == null || list.isEmpty()) {
                break;
            }
            // Each page's array is written back to JSON text and parsed into ContactBean objects.
            members.addAll(JSON.parseArray(list.toJSONString(), ContactBean.class));
        }
        return members;
    }

    @Override
    protected void onContactClick(UserInfo userInfo) {
        if (onDepartmentMemberClickListener != null) {
            onDepartmentMemberClickListener.onDepartmentMemberClick(userInfo);
        }
    }

    public interface OnDepartmentMemberClickListener {
        void onDepartmentMemberClick(UserInfo userInfo);
    }
}
