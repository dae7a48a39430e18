/*
 * Search screen where the keyword is either typed or dictated through MXCloudSpeechRecognizer.
 * search() passes the trimmed keyword to MXCloudIntelligentActivity. During dictation each result
 * rewrites the edit box with all text recognised so far. The last result re-enables the voice
 * button and searches automatically. The shared recognizer is stopped when this activity is
 * destroyed.
 */
package com.miveren.qixin.mxcloud.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.miveren.qixin.mxcloud.MXCloudSpeechRecognizer;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.Constants;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;

/**
 * 智能搜索：输入或用讯飞语音说出关键字，在 MXCloudIntelligentActivity 中显示搜索结果
 */
public class MXCloudKeDaXunFeiActivity extends BaseFingerprintActivity {

    private EditText keywordEdit;
    private TextView voiceBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        keywordEdit = (EditText) findViewById(R.id.input_content);
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.submit_btn).setOnClickListener(v -> search());
        voiceBtn = (TextView) findViewById(R.id.voice_btn);
        voiceBtn.setOnClickListener(v -> {
            // Listening starts here only when checkSelfPermission returns true; otherwise nothing
            // starts from this click, and permissionGranted is the other path that starts it.
            if (permissionManage.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                startListening();
            }
        });
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Starts listening for any requestCode, because the grant of any permission is handled the
        // same way.
        super.permissionGranted(requestCode);
        startListening();
    }

    private void search() {
        String keyword = keywordEdit.getText().toString().trim();
        // Blank or whitespace-only input does nothing, so an empty final dictation result opens no
        // search either.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Intent intent = new Intent(this, MXCloudIntelligentActivity.class);
        intent.putExtra(Constants.INTENT_WEBVIEW, keyword);
        startActivity(intent);
    }

    private void startListening() {
        // The button stays disabled until the last result or an error arrives, so a second session
        // cannot be started over a running one.
        voiceBtn.setEnabled(false);
        voiceBtn.setText(getString(R.string.voice_listening));
        MXCloudSpeechRecognizer.startSpeechRecognizer(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                // printResult returns the accumulated text of every segment, so the edit box is
                // replaced with the whole text, not just this segment.
                String text = MXCloudSpeechRecognizer.printResult(results);
                runOnUiThread(() -> {
                    keywordEdit.setText(text);
                    // Moves the cursor to the end of the replaced text.
                    keywordEdit.setSelection(keywordEdit.getText().length());
                    // Searching waits for isLast, so partial results only update the box.
                    if (isLast) {
                        resetVoiceButton();
                        search();
                    }
                });
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            @Override
            public void onError(SpeechError error) {
                // Both the error and the final-result paths restore the button, so the user can
                // dictate again after either.
                runOnUiThread(() -> {
                    resetVoiceButton();
                    RFToast.show(MXCloudKeDaXunFeiActivity.this, error.getPlainDescription(true));
                });
            }
        });
    }

    private void resetVoiceButton() {
        voiceBtn.setEnabled(true);
        voiceBtn.setText(getString(R.string.voice_input));
    }

    @Override
    protected void onDestroy() {
        // The recognizer is static and outlives this activity, so any running session is stopped
        // here.
        MXCloudSpeechRecognizer.stopSpeechRecognizer();
        super.onDestroy();
    }
}
