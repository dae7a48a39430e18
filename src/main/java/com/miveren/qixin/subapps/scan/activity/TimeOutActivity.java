/*
 * Shown when a scanned page takes too long to load; it displays the timeout message and, when a
 * "path" extra is present, a reload button. Reload reopens that path in the browser with the same
 * bundle keys ScanActivity uses, including "scanResult", so the timeout check applies again, then
 * closes this screen.
 */
package com.miveren.qixin.subapps.scan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;

import java.util.ArrayList;

/**
 * 扫码结果页面加载超时：提示超时，可按原参数重新打开 "path"
 */
public class TimeOutActivity extends BaseFingerprintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_text);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.scan_result));
        String path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.content_text)).setText(getString(R.string.scan_load_timeout));
        TextView reloadBtn = (TextView) findViewById(R.id.action_btn);
        reloadBtn.setText(getString(R.string.reload_url));
        // Without a path the button is hidden, so its handler never runs with a null path.
        reloadBtn.setVisibility(path != null ? View.VISIBLE : View.GONE);
        reloadBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putString("subappTitle", getString(R.string.scan_result));
            bundle.putSerializable("menu", new ArrayList<RuixinCommandBean>());
            bundle.putString("scanResult", "scanactivity");
            BrowserActivityIntentUtils.intent(this, bundle);
            finish();
        });
    }
}
