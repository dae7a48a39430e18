/*
 * Loads a public account's profile by the "nodeId" extra and fills in the avatar, name, follower
 * count and description. The subscribed field, set from the loaded info, decides what the single
 * action button does. The button either subscribes and then enters the account, or enters
 * directly. Both entering paths start the pub-sub chat page and close this one.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubEntity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 公众号资料页（intent 中 "nodeId" 为公众号 id）：头像、名称、关注人数、功能介绍。
 * 未关注时按钮为“关注”，关注成功后进入公众号；已关注时按钮为“进入公众号”。
 */
public class PubSubInfoActivity extends BaseFingerprintActivity {

    private String nodeId;
    /**
     * Stays false until the info has loaded, so a tap before then starts a subscribe request.
     */
    private boolean subscribed = false;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView subCountText;
    private TextView descriptionText;
    private TextView actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubsub_info);
        nodeId = getIntent().getStringExtra("nodeId");
        avatarView = findViewById(R.id.pubsub_info_avatar);
        nameText = findViewById(R.id.pubsub_info_name);
        subCountText = findViewById(R.id.pubsub_info_sub_count);
        descriptionText = findViewById(R.id.pubsub_info_description);
        actionButton = findViewById(R.id.pubsub_info_action_btn);
        findViewById(R.id.rl_back_pubsub_info).setOnClickListener(v -> finish());
        actionButton.setOnClickListener(v -> {
            if (subscribed) {
                enterPubSub();
            } else {
                subscribe();
            }
        });
        loadPubSubInfo();
    }

    private void loadPubSubInfo() {
        RuixinInstance.getInstance().getPubSubManager().getPubSubInfo(nodeId, new IResultCallback<PubSubEntity>() {
            @Override
            public void onResult(PubSubEntity entity) {
                // The entity is handed to the UI thread as received; a null entity is handled in
                // showPubSubInfo.
                runOnUiThread(() -> showPubSubInfo(entity));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> RFToast.show(PubSubInfoActivity.this, getString(R.string.zbzqsh)));
            }
        });
    }

    private void showPubSubInfo(PubSubEntity entity) {
        if (entity == null) {
            RFToast.show(this, getString(R.string.zbzqsh));
            return;
        }
        nameText.setText(entity.getNodeName());
        descriptionText.setText(entity.getDescription());
        // The avatar is set only when a URL is present; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            avatarView.setImageURI(entity.getAvatar());
        }
        Integer subCount = entity.getSubCount();
        // Null and zero both show the no-followers text. A count of 12 is shown as "12 " followed
        // by the followed-by string.
        if (subCount == null || subCount == 0) {
            subCountText.setText(getString(R.string.zanwurenguanzhu));
        } else {
            subCountText.setText(subCount + " " + getString(R.string.renyiguanzhu));
        }
        // Only a state of 1 counts as subscribed. Any other value leaves the button on subscribe.
        subscribed = entity.getSubState() == 1;
        actionButton.setText(subscribed ? R.string.pubsub_info_enter : R.string.pubsub_info_subscribe);
    }

    private void subscribe() {
        // The button is disabled while the request runs, so repeated taps cannot send more
        // subscribe requests. Both callbacks enable it again.
        actionButton.setEnabled(false);
        RuixinInstance.getInstance().getPubSubManager().subscriptionModify(nodeId, true, new IResultCallback<Integer>() {
            @Override
            public void onResult(Integer state) {
                runOnUiThread(() -> {
                    actionButton.setEnabled(true);
                    // 1 表示已关注
                    if (state != null && state == 1) {
                        subscribed = true;
                        // A state other than 1 re-enables the button and does nothing else, so the
                        // user stays on this page.
                        enterPubSub();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> {
                    actionButton.setEnabled(true);
                    RFToast.show(PubSubInfoActivity.this, errorMsg);
                });
            }
        });
    }

    private void enterPubSub() {
        Intent intent = new Intent(this, RuixinPubSubChatActivity.class);
        intent.putExtra("NODEID", nodeId);
        intent.putExtra("originPage", "PubSubInfoActivity");
        startActivity(intent);
        // Closing here means Back from the chat page does not return to this profile.
        finish();
    }
}
