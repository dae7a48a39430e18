/*
 * Builds a plain-text report with one "KEY: value" line per setting and shows it in a titled page
 * whose back button finishes the activity. The report covers the app version, the AppConfig
 * environment constants, the REST base URL, the current account's user id and whether
 * RuixinInstance reports ready.
 */
package com.miveren.qixin.ui.test;

import android.os.Bundle;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.AppUtils;

/**
 * 管理员测试页（关于页长按进入）：列出当前的运行环境和连接状态
 */
public class AdminTestActivity extends BaseFingerprintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_text);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.admin_test_title));
        // Each append ends with a newline, so a ready IM connection shows as the line "IM READY:
        // true".
        StringBuilder builder = new StringBuilder();
        builder.append("VERSION: ").append(AppUtils.getAppVersionName()).append('\n');
        builder.append("APP_EVIROMENT: ").append(AppConfig.APP_EVIROMENT).append('\n');
        builder.append("EVIROMENT: ").append(AppConfig.EVIROMENT).append('\n');
        builder.append("SUBAPP_EVIROMENT: ").append(AppConfig.SUBAPP_EVIROMENT).append('\n');
        builder.append("ENVIRONMENT_NAME: ").append(AppConfig.ENVIRONMENT_NAME).append('\n');
        builder.append("RESTFUL: ").append(UrlConfig.getRestfulUrl()).append('\n');
        // The account and ready state are read once at creation. The text does not change if they
        // change while the page is open.
        builder.append("USER: ").append(RuixinInstance.getInstance().getRuixinAccount().userId()).append('\n');
        builder.append("IM READY: ").append(RuixinInstance.getInstance().isReady()).append('\n');
        ((TextView) findViewById(R.id.content_text)).setText(builder.toString());
    }
}
