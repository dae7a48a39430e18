/*
 * Collects feedback text and uploads it with the current user id, closing the page on success. The
 * submit button is disabled from sending until the result returns. An error re-enables it and
 * shows the returned message, keeping the typed text so the user can retry.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 意见反馈：把输入的文字通过 FeedbackApi 上传，成功后关闭
 */
public class FeedbackActivity extends BaseFingerprintActivity {

    private EditText contentEdit;
    private TextView submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_submit);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.feedback_title));
        contentEdit = (EditText) findViewById(R.id.input_content);
        contentEdit.setHint(getString(R.string.feedback_hint));
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setText(getString(R.string.tijiao));
        submitBtn.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty, which shows the hint as a toast.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            RFToast.show(this, getString(R.string.feedback_hint));
            return;
        }
        // 上传期间按钮不可用，结果回来后恢复
        submitBtn.setEnabled(false);
        // The user id is read from the account at the moment of submitting.
        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        RestfulApi.getInstance().getFeedbackManager().uploadFeedback(userId, content, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // The result may arrive off the UI thread, so the toast and finish run through
                // runOnUiThread.
                runOnUiThread(() -> {
                    RFToast.show(FeedbackActivity.this, getString(R.string.feedback_success));
                    finish();
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> {
                    submitBtn.setEnabled(true);
                    RFToast.show(FeedbackActivity.this, errorMsg);
                });
            }
        });
    }
}
