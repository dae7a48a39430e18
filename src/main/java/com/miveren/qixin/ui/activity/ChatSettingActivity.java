/*
 * Shows the per-contact chat settings screen: name and avatar, a notification switch, a pin-to-top
 * switch, a create-group entry and a message delete button. onCreate only reads the contact id
 * from the "contactJid" extra. Each onStart calls requestUserInfo, which starts an asynchronous
 * profile fetch and then runs initView. initView binds the views, reads the pin state from the
 * recent-message record, builds recentMsgTopBean through initData and wires both switches in
 * initNotification. The fetched profile is kept in contact and drawn on the UI thread through
 * mHandler, and the click handler and switch listeners read contact and recentMsgTopBean.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.module.manager.recentmsg.RecentMsgTopManager;
import com.miveren.qixin.module.model.RecentMsgTopBean;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.controller.UserInfoPermissionDispatcher;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChatSettingActivity extends BaseFingerprintActivity implements View.OnClickListener {
    /**
     * Contact id from the intent; it keys the recent-message query, the profile fetch, the
     * notification settings and the navigation extras.
     */
    private String username;
    private TextView nameText;
    private SimpleDraweeView contactUserheadImg;
    private SimpleDraweeView createGroupchat;
    /**
     * Set only by a non-null profile result, so it stays null until a fetch succeeds and is then
     * passed as-is to the create-group screen.
     */
    private UserInfo contact = null;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on
     * that thread, whatever thread the profile callback uses.
     */
    private Handler mHandler = new Handler();
    private CheckBox checkBox;
    private CheckBox topCheckBox;
    /**
     * Built by initData from the recent-message record; it stays null when no record exists, and
     * the delete button then does nothing.
     */
    private RecentMsgTopBean recentMsgTopBean;
    private RecentMsgTopManager recentMsgTopManager;
    private Button deleteFriendBtn;
    private RelativeLayout backLayout;
    private CheckBox groupInfoSaveCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        recentMsgTopManager = RecentMsgTopManager.getInstance(this);
        username = getIntent().getStringExtra("contactJid");
    }

    public void initView(){
        nameText = findViewById(R.id.chat_setting_account_name);
        contactUserheadImg = findViewById(R.id.chat_setting_account_header);
        createGroupchat = findViewById(R.id.chat_setting_create_groupchat);
        backLayout = findViewById(R.id.rl_back_create_groupchat);
        checkBox = findViewById(R.id.chat_setting_cb);
        topCheckBox = findViewById(R.id.chat_top_cb);
        groupInfoSaveCheckBox = findViewById(R.id.group_info_save_check_box);
        deleteFriendBtn = findViewById(R.id.chat_info_delete_btn);
        contactUserheadImg.setOnClickListener(this);
        createGroupchat.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        deleteFriendBtn.setOnClickListener(this);

        // Looks up the conversation for the signed-in user and this contact; a missing record
        // leaves the pin switch untouched and skips initData.
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(RuixinInstance.getInstance().getRuixinAccount().userId(), username);
        if(recentMessage!=null){
            // A null top state counts as 0, so the switch is checked only for exactly 1; on the
            // first start this runs before initNotification attaches the pin listener, so it
            // triggers neither moveToTop nor removeTop.
            if((recentMessage.getTopState()==null?0:recentMessage.getTopState())==1){
                topCheckBox.setChecked(true);
            }else{
                topCheckBox.setChecked(false);
            }
            initData();
        }
        // contact still holds an earlier fetch result if one has returned, so the name and avatar
        // can show before the new request completes.
        if (contact != null){
            nameText.setText(contact.getRealName());
            contactUserheadImg.setImageURI(contact.getAvatarUrl());
        }
        initNotification();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back_create_groupchat) {
            finish();
        } else if (id == R.id.chat_setting_account_header) {
            UserInfoPermissionDispatcher.startActivity(this, username, null);
        } else if (id == R.id.chat_setting_create_groupchat) {
            // 点击到创建群聊界面
            ARouter.getInstance().build(ARouterConfig.getCreateChatActivityRouter())
                    .withSerializable("contactInfo", contact)
                    .withString("contactJid", username)
                    .navigation();
        } else if (id == R.id.chat_info_delete_btn) {
            if (recentMsgTopBean != null) {
                // Deletes by the conversation id copied from the recent-message record.
                RuixinInstance.getInstance().getChatManager().deleteMessageByJid(recentMsgTopBean.getEntryId());
            }
        }
    }

    private void requestUserInfo() {
        RuixinInstance.getInstance().getVCardManager().getUserInfo(username, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                // A null result or an error leaves contact and the views unchanged.
                if (null == userInfo) {
                    return;
                }
                contact = userInfo;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nameText.setText(contact.getRealName());
                        contactUserheadImg.setImageURI(contact.getAvatarUrl());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
        // Runs right after the request is started, not after it finishes; because onStart calls
        // requestUserInfo, views are looked up and listeners set again on each start.
        initView();
    }

    private void initNotification() {
        // Reads the saved notification state for this contact on the io scheduler and applies it
        // to the switch on the main thread; a failure is ignored and the switch keeps its state.
        NotificationManager.getInstance(this).notifyStatusService(1, username)
                .compose(observer -> observer.subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> checkBox.setChecked(state),
                        throwable -> {
                        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the per-sender notification choice first, then updates the switch record
                // with the same value.
                NotificationManager.getInstance(ChatSettingActivity.this).insertOrUpdateNotificationSender(username, NotificationManager.NotifyType.ENTITY, isChecked);
                // isChecked and checkBox.isChecked() hold the same value inside this callback.
                NotificationManager.getInstance(ChatSettingActivity.this).updataSwich(1, username, NotificationManager.NotifyType.ENTITY, checkBox.isChecked());
            }
        });

        topCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    recentMsgTopManager.moveToTop(0,recentMsgTopBean);
                }else{
                    recentMsgTopManager.removeTop(recentMsgTopBean);
                }
            }
        });

    }

    /**
     * Callers must first confirm the record exists, since a null query result would fail at the
     * first getter; initView keeps that order.
     */
    private void initData(){
        RecentMessage recentMessage = RuixinInstance.getInstance().getRecentMsgManager().queryRecentMessageById(RuixinInstance.getInstance().getRuixinAccount().userId(), username);
        recentMsgTopBean = new RecentMsgTopBean();

        recentMsgTopBean.setDisplayName(recentMessage.getConversationName());
        recentMsgTopBean.setIntroduct(recentMessage.getLastMsgText());
        recentMsgTopBean.setAvatarUrl(recentMessage.getAvatarUrl());
        // Nullable numeric fields are copied with null mapped to 0, e.g. a record never pinned
        // gets top state 0.
        recentMsgTopBean.setTopType(recentMessage.getChatType()==null?0:recentMessage.getChatType());
        recentMsgTopBean.setEntryId(recentMessage.getConversationId());
        recentMsgTopBean.setTopState(recentMessage.getTopState()==null?0:recentMessage.getTopState());
        recentMsgTopBean.setTopMode(recentMessage.getTopMode()==null?0:recentMessage.getTopMode());
        recentMsgTopBean.setTopSync(recentMessage.getTopSync()==null?0:recentMessage.getTopSync());
        recentMsgTopBean.setTopSequence(recentMessage.getTopSequence()==null?0:recentMessage.getTopSequence());
        recentMsgTopBean.setTopUpdateTime(recentMessage.getTopUpdateTime()==null?0:recentMessage.getTopUpdateTime());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here refreshes the name and avatar each time the screen returns to the
        // foreground.
        requestUserInfo();
    }
}
