/*
 * Shows the approver info from the "apprroverInfo" extra as text under a title bar whose back
 * button closes the page. Subclasses change only the title, by overriding getPageTitle.
 */
package com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa;

import android.os.Bundle;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会签人员：显示详情页传来的审批人员信息 "apprroverInfo"（JSON 字符串）
 */
public class ShowApproverActivity extends BaseFingerprintActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_text);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getPageTitle());
        // The extra key is spelled as senders must spell it; a missing extra gives null, which is
        // shown as empty text.
        String info = getIntent().getStringExtra("apprroverInfo");
        ((TextView) findViewById(R.id.content_text)).setText(format(info));
    }

    protected String getPageTitle() {
        return getString(R.string.show_approver_title);
    }

    /**
     * 是 JSON 对象时按缩进格式显示，否则原样显示
     */
    private static String format(String info) {
        if (info == null) {
            return "";
        }
        try {
            // A JSON object is re-indented by two spaces per level, e.g. {"a":1} becomes a
            // multi-line block; arrays or plain text throw JSONException and are shown unchanged.
            return new JSONObject(info).toString(2);
        } catch (JSONException e) {
            return info;
        }
    }
}
