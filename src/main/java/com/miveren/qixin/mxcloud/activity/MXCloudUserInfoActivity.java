/*
 * Contact card screen. It looks up the user from "contactJid" through VCardManager, and the
 * callback moves the result or error onto the UI thread. showUserInfo fills in the name, a
 * multi-line info block and the avatar. The chat button opens a chat with the same jid.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 好友（及本人、超级用户）资料页：用户ID 由 "contactJid" 传入，从 VCardManager 读取名片，可发起单聊
 */
@Route(path = "/mxcloud/activity/user_detail")
public class MXCloudUserInfoActivity extends BaseFingerprintActivity {

    private String jid;
    /**
     * Stays null until a non-null result arrives, so a chat opened before then uses the jid itself
     * as the display name.
     */
    private UserInfo userInfo;
    private TextView nameView;
    private TextView infoView;
    private SimpleDraweeView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_action);
        jid = getIntent().getStringExtra("contactJid");
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.user_info_title));
        nameView = (TextView) findViewById(R.id.card_name);
        infoView = (TextView) findViewById(R.id.card_info);
        avatarView = (SimpleDraweeView) findViewById(R.id.card_avatar);
        TextView chatBtn = (TextView) findViewById(R.id.action_btn);
        chatBtn.setText(getString(R.string.user_info_send_message));
        chatBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, RuiXinCommonChatActivity.class);
            intent.putExtra("username", jid);
            intent.putExtra("displayName", userInfo != null ? userInfo.getRealName() : jid);
            startActivity(intent);
        });
        // Both callbacks switch to the UI thread before touching views or showing the toast.
        RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo result) {
                runOnUiThread(() -> showUserInfo(result));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> RFToast.show(MXCloudUserInfoActivity.this, errorMsg));
            }
        });
    }

    private void showUserInfo(UserInfo result) {
        // A null result leaves the layout's defaults and keeps userInfo null.
        if (result == null) {
            return;
        }
        userInfo = result;
        nameView.setText(result.getRealName());
        StringBuilder info = new StringBuilder();
        // Department and position are added as given, while phone and email are formatted with
        // string resources, and only when present. For example, department "Sales" with no
        // position and phone "123" gives "Sales", a newline, then the formatted phone line.
        appendLine(info, result.getDepartment());
        appendLine(info, result.getPosition());
        if (!TextUtils.isEmpty(result.getCellphone())) {
            appendLine(info, getString(R.string.user_info_cellphone, result.getCellphone()));
        }
        if (!TextUtils.isEmpty(result.getEmail())) {
            appendLine(info, getString(R.string.user_info_email, result.getEmail()));
        }
        infoView.setText(info.toString());
        // Without an avatar URL the layout's default image stays.
        if (!TextUtils.isEmpty(result.getAvatarUrl())) {
            avatarView.setImageURI(result.getAvatarUrl());
        }
    }

    /**
     * Skips empty lines and adds a newline only between lines, so the text never starts or ends
     * with a line break.
     */
    private static void appendLine(StringBuilder builder, String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append('\n');
        }
        builder.append(line);
    }
}
