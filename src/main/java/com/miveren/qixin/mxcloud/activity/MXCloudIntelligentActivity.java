package com.miveren.qixin.mxcloud.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.Constants;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.qixin.utils.util.X5WebView;

public class MXCloudIntelligentActivity extends AppCompatActivity {
    private X5WebView mX5webxiew;
    private String mToken;
    private String stringExtra;
    private String loadUrl = UrlConfig.serverUrl("http://203.0.113.42:89/rf/#/search-result?token=") + mToken + "&keyword=" + stringExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnpc_intelligent);
        initLayout();
    }

    private void initLayout() {
        mX5webxiew = findViewById(R.id.intelligentWeb);
        mToken = RuixinInstance.getInstance().getRuixinAccount().token();
        stringExtra = getIntent().getStringExtra(Constants.INTENT_WEBVIEW);
        mX5webxiew.loadUrl(UrlConfig.serverUrl("http://203.0.113.42:89/rf/#/search-result?token=") + Uri.encode(mToken) + "&keyword=" + Uri.encode(stringExtra));
    }
}
