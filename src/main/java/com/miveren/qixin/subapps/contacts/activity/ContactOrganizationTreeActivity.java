package com.miveren.qixin.subapps.contacts.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

/**
 * 组织机构页：标题为机构名（orgName），其下显示所属单位（juName）。
 * 由通讯录的常用部门、默认部门进入，intent 中另带 companyId、orgId、needSuperClose、isDefault。
 */
public class ContactOrganizationTreeActivity extends BaseFingerprintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_organization_tree);
        String orgName = getIntent().getStringExtra("orgName");
        String juName = getIntent().getStringExtra("juName");

        findViewById(R.id.rl_back_organization_tree).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.organization_tree_title)).setText(orgName);
        TextView juNameText = findViewById(R.id.organization_tree_ju_name);
        if (TextUtils.isEmpty(juName)) {
            juNameText.setVisibility(View.GONE);
        } else {
            juNameText.setText(juName);
        }
    }
}
