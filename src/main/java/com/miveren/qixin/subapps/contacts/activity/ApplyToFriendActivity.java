/*
 * Sends a friend request. The reason box is prefilled, and the target's name is looked up
 * asynchronously. send checks the length and calls applyFriend on a worker thread, then reports
 * back on the UI thread. The send button stays disabled while the request runs and is re-enabled
 * after a false result or a caught exception.
 */
package com.miveren.qixin.subapps.contacts.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;

/**
 * 申请加好友：对方ID 由 "login_id" 传入，填写申请原因（默认 RuixinApp 的加好友附言）后通过 FriendsManager 发送
 */
public class ApplyToFriendActivity extends BaseFingerprintActivity {

    private String friendId;
    private String friendName;
    private EditText reasonEdit;
    private TextView sendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_submit);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.apply_friend_title));
        // Null when the extra is absent; it is passed unchanged to both the name lookup and the
        // request.
        friendId = getIntent().getStringExtra("login_id");
        reasonEdit = (EditText) findViewById(R.id.input_content);
        reasonEdit.setText(RuixinApp.getInstance().getAddFriendMsg());
        sendBtn = (TextView) findViewById(R.id.submit_btn);
        sendBtn.setText(getString(R.string.fasong));
        sendBtn.setOnClickListener(v -> send());
        // 对方姓名作为申请的备注名
        RuixinInstance.getInstance().getContactManager().getUserById(friendId, new IResultCallback<ContactBean>() {
            @Override
            public void onResult(ContactBean contact) {
                // If the lookup has not returned yet or fails, friendName is still null and the
                // request is sent without a name.
                if (contact != null) {
                    friendName = contact.getName();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(errorMsg);
            }
        });
    }

    private void send() {
        String content = reasonEdit.getText().toString();
        // 申请原因须为 1 到 100 个字
        if (TextUtils.isEmpty(content)) {
            RFToast.show(this, getString(R.string.qsryyhfs));
            return;
        }
        // length counts UTF-16 units, so 100 Chinese characters pass while 101 fail, and an emoji
        // counts as two.
        if (content.length() > 100) {
            RFToast.show(this, getString(R.string.srwzgdqjjhzfs));
            return;
        }
        // Disabled before the thread starts so repeated taps cannot send twice.
        sendBtn.setEnabled(false);
        new Thread(() -> {
            try {
                // applyFriend runs on this worker thread; the UI is touched only inside
                // runOnUiThread.
                boolean isSuccess = RuixinInstance.getInstance().getFriendsManager().applyFriend(friendId, friendName, content);
                runOnUiThread(() -> {
                    if (isSuccess) {
                        RFToast.show(ApplyToFriendActivity.this, getString(R.string.apply_friend_sent));
                        finish();
                    } else {
                        // A false result re-enables the button without showing any message.
                        sendBtn.setEnabled(true);
                    }
                });
            } catch (IOException | ServiceErrorException e) {
                runOnUiThread(() -> {
                    sendBtn.setEnabled(true);
                    // The exception's message is shown as it is.
                    RFToast.show(ApplyToFriendActivity.this, e.getMessage());
                });
            }
        }).start();
    }
}
