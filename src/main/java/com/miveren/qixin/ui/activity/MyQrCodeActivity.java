/*
 * Shows a contact card built from intent extras (name, org, optional avatar URL) and pops up a QR
 * code dialog for the "account" extra. The dialog opens at once when the page is created, and the
 * action button can open it again. Without an account no dialog is shown.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.PopUpDialogQRCode;

/**
 * 我的二维码：显示调用方传来的账号、姓名、部门和头像，二维码内容为账号，用 PopUpDialogQRCode 弹出
 */
public class MyQrCodeActivity extends BaseFingerprintActivity {

    /**
     * Kept in a field so both the automatic popup in onCreate and later button taps use the same
     * value.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_action);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.my_qrcode_title));
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        ((TextView) findViewById(R.id.card_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.card_info)).setText(intent.getStringExtra("org"));
        String avatarUrl = intent.getStringExtra("avatarUrl");
        // The avatar is set only for a non-empty URL; otherwise the layout's default image stays.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ((SimpleDraweeView) findViewById(R.id.card_avatar)).setImageURI(avatarUrl);
        }
        TextView showBtn = (TextView) findViewById(R.id.action_btn);
        showBtn.setText(getString(R.string.my_qrcode_title));
        showBtn.setOnClickListener(v -> showQrCode());
        // Called once directly, so the QR dialog appears without a tap.
        showQrCode();
    }

    private void showQrCode() {
        // A null or empty account produces no dialog.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // The launcher icon bitmap is passed into the dialog together with the account text.
        new PopUpDialogQRCode(this, account, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).show();
    }
}
