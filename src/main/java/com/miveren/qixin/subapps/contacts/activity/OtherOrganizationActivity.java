/*
 * Lists the current user's default departments in companies other than the major one, read from
 * the local database once in onCreate. Each non-major entity is kept in departments and copied
 * into an OrganizationBean for OrganizationAdapter, so both lists share positions. A tap opens
 * ContactOrganizationTreeActivity for that department. When no department qualifies, the list is
 * hidden and the empty text is shown.
 */
package com.miveren.qixin.subapps.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.manager.DefaultDepartmentsDBManager;
import com.miveren.qixin.ui.adapter.OrganizationAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他团队：除主单位外各单位的默认部门（MultiCompanyDepartmentManager 同步到本地），点击进入组织机构页
 */
public class OtherOrganizationActivity extends BaseFingerprintActivity {

    /**
     * Parallel to the organizations list: index i here is row i in the adapter, which the click
     * handler relies on.
     */
    private final List<DefaultDepartmentEntity> departments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.other_organization_title));
        List<DefaultDepartmentEntity> all = DefaultDepartmentsDBManager.getInstance(this)
                .queryAllDefaultDepts(RuixinInstance.getInstance().getRuixinAccount().userId());
        List<OrganizationBean> organizations = new ArrayList<>();
        // A null result from the database is handled like an empty one.
        if (all != null) {
            for (DefaultDepartmentEntity entity : all) {
                // Entries flagged as major are left out of both lists.
                if (!entity.getMajor()) {
                    departments.add(entity);
                    OrganizationBean bean = new OrganizationBean();
                    bean.setOrg_id(entity.getORG_ID());
                    bean.setOrg_name(entity.getORG_NAME());
                    bean.setJuName(entity.getJU_NAME());
                    bean.setHas_child(entity.getHAS_CHILD());
                    organizations.add(bean);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new OrganizationAdapter(organizations, this));
        // 与通讯录中默认部门的点击相同的参数
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DefaultDepartmentEntity entity = departments.get(position);
            Intent intent = new Intent(this, ContactOrganizationTreeActivity.class);
            intent.putExtra("companyId", entity.getCompanyId());
            intent.putExtra("orgId", entity.getORG_ID());
            intent.putExtra("juName", entity.getJU_NAME());
            intent.putExtra("needSuperClose", "0");
            intent.putExtra("orgName", entity.getORG_NAME());
            startActivity(intent);
        });
        // Also true when every stored entry is major, not only when the table is empty.
        if (departments.isEmpty()) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }
    }
}
