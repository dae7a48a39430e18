/*
 * Shows one level of an organization tree. onCreate fills the header from intent extras, wires up
 * the list and runs loadOrganization on an RxJava io thread. The result arrives on the main thread
 * in showOrganization, which refills the shared items list and tells the adapter which sections to
 * show. Tapping an ORG entry starts another instance of this activity for the child orgId, passing
 * on companyId and juName, so drilling down stacks pages; tapping any other entry opens the user
 * profile. The pending load is disposed in onDestroy.
 */
package com.miveren.qixin.subapps.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.subapps.contacts.adapter.OrganizationContactAdapterNew;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.contacts.bean.ContactType;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构页：标题为机构名（orgName），其下显示所属单位（juName），
 * 列表为机构（orgId）的下级机构和直属人员（服务器读取）；点击下级机构进入它的组织机构页，点击人员打开资料页。
 * 由通讯录的常用部门、默认部门进入，intent 中另带 companyId、orgId、needSuperClose、isDefault。
 */
public class ContactOrganizationTreeActivity extends BaseFingerprintActivity {

    /**
     * Handed to the adapter by reference and read by the click handler, so a position means the
     * same entry in both; only showOrganization changes it, on the main thread, and then calls
     * notifyDataSetChanged.
     */
    private final List<ContactBean> items = new ArrayList<>();
    private OrganizationContactAdapterNew adapter;
    /**
     * Kept so onDestroy can dispose the load; once it is disposed, a late result or error is not
     * delivered.
     */
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_organization_tree);
        String orgName = getIntent().getStringExtra("orgName");
        String juName = getIntent().getStringExtra("juName");

        findViewById(R.id.rl_back_organization_tree).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.organization_tree_title)).setText(orgName);
        TextView juNameText = findViewById(R.id.organization_tree_ju_name);
        // A missing or empty unit name hides the line instead of showing a blank row.
        if (TextUtils.isEmpty(juName)) {
            juNameText.setVisibility(View.GONE);
        } else {
            juNameText.setText(juName);
        }

        ListView listView = findViewById(R.id.organization_tree_list);
        adapter = new OrganizationContactAdapterNew(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ContactBean bean = items.get(position);
            if (bean.getType() == ContactType.ORG) {
                // Uses getClass(), so a subclass opens another instance of the subclass rather
                // than this base page.
                Intent intent = new Intent(this, getClass());
                intent.putExtra("companyId", getIntent().getStringExtra("companyId"));
                intent.putExtra("orgId", bean.getId());
                intent.putExtra("juName", juName);
                intent.putExtra("needSuperClose", "0");
                intent.putExtra("orgName", bean.getName());
                startActivity(intent);
            } else {
                // Any type other than ORG, including the PERSON default of parsed users, opens the
                // profile by login id.
                UserInfoPermissionDispatcher.startActivity(this, bean.getLogin_id(), null);
            }
        });
        String orgId = getIntent().getStringExtra("orgId");
        // Any exception thrown inside loadOrganization goes only to LogUtils.e, and the list stays
        // empty.
        loading = Single.fromCallable(() -> loadOrganization(orgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showOrganization, LogUtils::e);
    }

    /**
     * 下级机构在前，直属人员在后（人员逐页读取，读到空页或失败的应答为止）
     */
    private List<ContactBean> loadOrganization(String orgId) throws Exception {
        List<ContactBean> list = new ArrayList<>();
        RuixinResponse orgs = RestfulApi.getInstance().getContactApi()
                .getOrgsByOrgId(RuixinInstance.getInstance().getRuixinAccount().token(), orgId);
        // A null response, a failed response or one without result data gives no child orgs, but
        // the user pages are still read.
        JSONArray orgArray = orgs != null && orgs.isSuccess() && orgs.getResultData() != null
                ? orgs.getResultData().getJSONArray("list") : null;
        if (orgArray != null) {
            for (int i = 0; i < orgArray.size(); i++) {
                JSONObject org = orgArray.getJSONObject(i);
                ContactBean bean = new ContactBean();
                bean.setId(org.getString("org_id"));
                bean.setName(org.getString("org_name"));
                bean.setType(ContactType.ORG);
                list.add(bean);
            }
        }
        // Pages start at 1 and stop at the first page whose list is null or empty. For example,
        // two filled pages followed by an empty third make three requests, and the users from both
        // filled pages are appended in order after the orgs.
        for (int page = 1; ; page++) {
            RuixinResponse users = RuixinInstance.getInstance().getContactManager().getUsersByOrgid(orgId, String.valueOf(page));
            JSONArray userArray = users != null && users.isSuccess() && users.getResultData() != null
                    ? users.getResultData().getJSONArray("list") : null;
            if (userArray == null || userArray.isEmpty()) {
                break;
            }
            // Users are mapped into ContactBean by matching JSON keys to fields; unless a payload
            // sets type, it keeps the PERSON default.
            list.addAll(JSON.parseArray(userArray.toJSONString(), ContactBean.class));
        }
        return list;
    }

    private void showOrganization(List<ContactBean> list) {
        items.clear();
        items.addAll(list);
        boolean hasOrg = false;
        boolean hasPerson = false;
        for (ContactBean bean : list) {
            // hasOrg becomes true for any ORG entry and hasPerson for any other entry; an empty
            // list leaves both false, so both sections are hidden.
            hasOrg |= bean.getType() == ContactType.ORG;
            hasPerson |= bean.getType() != ContactType.ORG;
        }
        adapter.setOrganizationListShowed(hasOrg);
        adapter.setContactListShowed(hasPerson);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }
}
