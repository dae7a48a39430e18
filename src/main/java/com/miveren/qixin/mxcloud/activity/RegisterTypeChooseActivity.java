/*
 * Shows two choices, phone registration and password reset, and opens the RegisterActivity route.
 * It passes the chosen title, a registerType of 1 or 2, an account type and, when given, the
 * caller's mobile number. A static instance field exposes the live page so later pages can finish
 * it, and onDestroy clears that field only if it still points to this object.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.io.Serializable;

/**
 * 选择手机注册或重置密码，两者都打开 RegisterActivity（"title" 决定其用途）。
 * 注册的 registerType 为 1，放弃时回到登录页；重置密码为 2，放弃时只关闭。
 * RegisterActivity 返回时通过 instance 关闭本页
 */
@Route(path = "/mxcloud/activity/forget_pwd_with_type")
public class RegisterTypeChooseActivity extends BaseFingerprintActivity {

    public static RegisterTypeChooseActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so RegisterInputPwdActivity can finish this page once login is
        // shown.
        instance = this;
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.register_type_title));
        String[] titles = {getString(R.string.shoujizhuce), getString(R.string.chongzhimima)};
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        // Position 0 (phone registration) maps to registerType 1 and position 1 (reset) maps to 2;
        // the title passed on is the tapped entry's own label.
        listView.setOnItemClickListener((parent, view, position, id) -> openRegister(titles[position], position == 0 ? 1 : 2));
    }

    private void openRegister(String title, int registerType) {
        // Extras are read from the intent that started this page and forwarded to the next page.
        Intent intent = getIntent();
        // 通过短信验证的是手机账号，调用方没有指定账号类型时按手机账号处理
        Serializable accountType = intent.hasExtra("accountType")
                ? intent.getSerializableExtra("accountType") : RuiXinEnum.RuiXinLoginAccountType.MOBILE_NUM;
        Postcard postcard = ARouter.getInstance().build(ARouterConfig.getRegisterActivityRouter())
                .withString("title", title)
                .withInt("registerType", registerType)
                .withSerializable("accountType", accountType);
        // mobile is forwarded only when present, so RegisterActivity never gets an explicit null
        // mobile extra from here.
        if (intent.hasExtra("mobile")) {
            postcard.withString("mobile", intent.getStringExtra("mobile"));
        }
        postcard.navigation(this);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the field; clearing it unconditionally would
        // drop that newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
