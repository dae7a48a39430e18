/*
 * Settings screen that sends every tap on its rows, buttons and checkbox through one shared click
 * listener. Navigation rows open other screens, and the clear buttons wipe per-account storage or
 * mail records on a worker thread. Logout ends the session and returns to the login screen, and
 * the font checkbox flips a global text-size flag and relaunches the main screen. Worker threads
 * report back only through the handler, which dismisses the progress dialog opened before the
 * thread started and shows a toast. onCreate must call initViews before showPrivateProtect,
 * because showPrivateProtect changes the visibility of a row that initViews looks up.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.service.listener.StorageListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailAttachManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.ui.activity.NotificationSettingActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.ui.widget.popupdialog.RFVerifyDialog;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.constant.FontConstants;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mxcloud/activity/setting")
public class MXCloudSettingActivity extends BaseFingerprintActivity {

    private TextView logoutTextView;
    private Button clearCacheBtn;
    private Button clearChatBtn;
    private Button clearPubsubBtn;
    private Button clearMailBtn;
    private RelativeLayout rlBack;
    private RelativeLayout rlNewMessage;
    private RelativeLayout rlPrivateProtect;
    private RelativeLayout rlModifyPassword;
    /**
     * Its checked state is kept equal to FontConstants.TEXT_SIZE != 0, both at startup and
     * whenever the font dialog is dismissed or cancelled.
     */
    CheckBox changeFontsCb;

    /**
     * Raw "login_info_list" extra read in showPrivateProtect; it is passed on to the
     * private-setting screen, or an empty string if absent.
     */
    String loginInfoList;
    Context mContext;                    // 当前Activity 上下文
    /**
     * Replaced each time showProgressDialog runs, so the handler only ever dismisses the most
     * recently created dialog.
     */
    private RFProgressDialog mDialog;
    private RFVerifyDialog verifyDialog;
    /**
     * Filled by showPrivateProtect; on logout the IM id of its first entry becomes the login name
     * shown on the login screen.
     */
    List<VCardManager.RuixinLoginInfo> loginInfos;

    private TextView tvSettingSound;
    private TextView tvSettingFingerprint;
    private TextView tvSettingModifyPassword;
    private TextView tvSettingFonts;

    private TextView tvClearCache;
    private TextView tvClearChatMessage;
    private TextView tvClearPubsub;
    private TextView tvClearMail;
    List<TextView> textViewList;

    /**
     * A Handler built without a Looper binds to the thread that constructs it, here the UI thread.
     * Worker threads can therefore post what=1 (success) or what=2 (failure), and the dismissal
     * and toast run on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message, including any what value that matches
            // neither case and so shows no toast.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    RFToast.show(mContext,getResources().getString(R.string.clear_success));
                    break;
                case 2:
                    RFToast.show(mContext,getResources().getString(R.string.clear_failed));
            }
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dispatches by view id; each branch matches one view that initViews registered with
            // this listener.
            int id = view.getId();
            if (id == R.id.rl_back_setting) {
                MXCloudSettingActivity.this.finish();
            } else if (id == R.id.newMessage_layout) {
                Intent intent = new Intent();
                intent.setClass(mContext, NotificationSettingActivity.class);
                startActivity(intent);
            } else if (id == R.id.privateProtect_layout) {
                Intent intent = new Intent(mContext, MXCloudPrivateSettingActivity.class);
                // An empty string is sent instead of null so the receiving screen always gets a
                // string for this key.
                intent.putExtra("login_info_list", loginInfoList != null ? loginInfoList : "");
                startActivity(intent);
            } else if (id == R.id.modifypassword_layout) {
                Intent intent = new Intent(mContext, ChangeSAPPasswordActivitys.class);
                intent.putExtra("sap", "");
                startActivity(intent);
            } else if (id == R.id.clearCacheBtn) {
                // Shown on the UI thread before the worker starts, so that the handler has a
                // dialog to dismiss when the result arrives.
                showProgressDialog();
                new Thread(() -> {
                    //先清除Fresco图片缓存
                    clearFrescoCache();
                    // The third argument selects what clearStorageDir removes; each clear button
                    // passes its own value, 131072 here. The listener only posts a message and
                    // never touches views from this thread.
                    StorageUtils.clearStorageDir(mContext, RuixinApp.getInstance().getAccountName(),
                            131072, new StorageListener() {
                                @Override
                                public void onSuccess() {
                                    handler.sendEmptyMessage(1);

                                }

                                @Override
                                public void onFailed(String msg) {
                                    handler.sendEmptyMessage(2);
                                }
                            });
                }).start();
            } else if (id == R.id.clearChatBtn) {
                // Chat clearing asks for confirmation first; the cancel button only closes the
                // prompt, and nothing is cleared.
                RFDialog dialog = new RFDialog(mContext);
                dialog.setContent(
                        mContext.getResources().getString(R.string.chat_not_restored))
                        .setRightButton(mContext.getResources().getString(R.string.quxiao),
                                v -> dialog.close()).setLeftButton(mContext.getResources().getString(R.string.queding), v -> {
                    showProgressDialog();
                    new Thread(() -> {
                        //先清除Fresco图片缓存
                        clearFrescoCache();
                        // Same flow as the cache button, but with 196608 as the selector value.
                        StorageUtils.clearStorageDir(mContext, RuixinApp.getInstance().getAccountName(),
                                196608, new StorageListener() {
                                    @Override
                                    public void onSuccess() {
                                        handler.sendEmptyMessage(1);

                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        handler.sendEmptyMessage(2);
                                    }
                                });
                    }).start();
                    // The prompt closes as soon as the thread starts; the progress dialog stays up
                    // until the handler receives the result.
                    dialog.close();
                })
                        .show();
            } else if (id == R.id.clearPubsubBtn) {
                RFDialog dialog = new RFDialog(mContext);
                dialog.setContent(
                        mContext.getResources().getString(R.string.pubsub_not_restored))
                        .setRightButton(mContext.getResources().getString(R.string.quxiao),
                                v -> dialog.close()).setLeftButton(mContext.getResources().getString(R.string.queding), v -> {
                    showProgressDialog();
                    new Thread(() -> {
                        //先清除Fresco图片缓存
                        clearFrescoCache();
                        // Same flow again, with 262144 as the selector value.
                        StorageUtils.clearStorageDir(mContext, RuixinApp.getInstance().getAccountName(),
                                262144, new StorageListener() {
                                    @Override
                                    public void onSuccess() {
                                        handler.sendEmptyMessage(1);

                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        handler.sendEmptyMessage(2);
                                    }
                                });
                    }).start();
                    dialog.close();
                })
                        .show();
            } else if (id == R.id.clearMailBtn) {
                RFDialog dialog = new RFDialog(mContext);
                dialog.setContent(
                        mContext.getResources().getString(R.string.mail_not_restored))
                        .setRightButton(mContext.getResources().getString(R.string.quxiao),
                                v -> dialog.close()).setLeftButton(mContext.getResources().getString(R.string.queding), v -> {
                    showProgressDialog();
                    // Mail clearing is chained. Attachment records are deleted first, and mail
                    // info is cleared only from inside that success callback. A failure at either
                    // step sends message 2, and a failure at the first step skips the second
                    // entirely.
                    new Thread(() -> RMDBMailAttachManager.getInstance(mContext).deleteAttachInfoWithAccount(
                            RuixinApp.getInstance().getAccountName(), new ClearCacheListener() {
                                @Override
                                public void onSuccess() {
                                    RMDBMailInfoManager.getInstance(mContext).clearMailInfoWithAccount(
                                            RuixinApp.getInstance().getAccountName(), new ClearCacheListener() {
                                                @Override
                                                public void onSuccess() {
                                                    handler.sendEmptyMessage(1);
                                                }

                                                @Override
                                                public void onFailed(String msg) {
                                                    handler.sendEmptyMessage(2);
                                                }
                                            });
                                }

                                @Override
                                public void onFailed(String msg) {
                                    handler.sendEmptyMessage(2);
                                }
                            })).start();

                    dialog.close();
                })
                        .show();
            } else if (id == R.id.settings_exit_textview) {
                // Logout runs only after confirmation; the cancel button has a null listener and
                // relies on the dialog's default handling.
                RFDialog dialog = new RFDialog(mContext);
                dialog.setContent(mContext.getResources().getString(R.string.tuichudenglu))
                        .setLeftButton(mContext.getResources().getString(R.string.queding), v -> {
                            RuixinApp.getInstance().setAddFriendMsg("");
                            String currentUserName = RuixinInstance.getInstance().getRuixinAccount().userId();
                            // The community engine is told about the logout only when the current
                            // account has a non-empty user id.
                            if (EmptyUtils.isNotEmpty(currentUserName)) {
                                ITCommunityEngine.getInstance().onUserLogout(currentUserName);
                            }
                            // Null when loginInfos is null or empty or its first entry is null;
                            // the login screen then receives no login name.
                            String userName = (loginInfos != null && !loginInfos.isEmpty() && loginInfos.get(0) != null) ? loginInfos.get(0).getImId() : null;
                            // The account type is taken from this activity's own launch intent,
                            // defaulting to 0, and passed on unchanged.
                            int type = getIntent().getIntExtra("account_type", 0);
                            Intent intent = new Intent();
                            intent.setClass(MXCloudSettingActivity.this, MXCloudLoginActivity.class);
                            intent.putExtra("isShared", false);
                            intent.putExtra("login_name", userName);
                            intent.putExtra("account_type", type);
                            intent.putExtra("clearPassword", 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("loginStatus", "logout");
                            // "logout" is also saved in the default shared preferences, so the
                            // status survives beyond this single intent.
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MXCloudSettingActivity.this);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("loginStatus", "logout");
                            editor.apply();
                            // The account manager logout and the app-state clear run before the
                            // login screen starts; the badge reset and finish run after it.
                            RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
                            RuixinApp.getInstance().clear();
                            startActivity(intent);

                            RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
                            dialog.close();
                            MXCloudSettingActivity.this.finish();
                        }).setRightButton(mContext.getResources().getString(R.string.quxiao), null)
                        .show();
            } else if (id == R.id.change_fonts_cb) {
                RFDialog dialog = new RFDialog(mContext);
                // Tapping a CheckBox toggles it before the click listener runs. This dismiss
                // listener undoes that toggle unless the flag itself changed. Example: TEXT_SIZE
                // is 0, the tap checks the box, and on dismiss it is set back to unchecked.
                dialog.dlg.setOnDismissListener(di -> changeFontsCb.setChecked(FontConstants.TEXT_SIZE != 0));
                dialog.setContent(getString(R.string.restart_change_font))
                        .setLeftButton(getString(R.string.cancel_change_font), v -> {
                            changeFontsCb.setChecked(FontConstants.TEXT_SIZE != 0);
                            dialog.close();
                        }).setRightButton(getString(R.string.confirm_change_font), v -> {
                    // Maps 0 to 1 and any other value to 0, so the flag only ever holds 0 or 1
                    // after this.
                    FontConstants.TEXT_SIZE = FontConstants.TEXT_SIZE == 0 ? 1 : 0;
                    // This screen finishes first, and restartApp then decides whether a relaunch
                    // is needed.
                    finish();
                    restartApp();
                }).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        mContext = this;
        initViews();
        showModifyPassword();
        showPrivateProtect();

    }

    private void initViews() {

        rlBack = findViewById(R.id.rl_back_setting);
        // 新消息提醒
        rlNewMessage = findViewById(R.id.newMessage_layout);
        // 隐私保护
        rlPrivateProtect = findViewById(R.id.privateProtect_layout);
        // 修改密码
        rlModifyPassword = findViewById(R.id.modifypassword_layout);
        // 清除缓存
        clearCacheBtn = findViewById(R.id.clearCacheBtn);

        clearChatBtn = findViewById(R.id.clearChatBtn);

        clearPubsubBtn = findViewById(R.id.clearPubsubBtn);

        clearMailBtn = findViewById(R.id.clearMailBtn);

        // 退出登录
        logoutTextView = findViewById(R.id.settings_exit_textview);

        changeFontsCb = findViewById(R.id.change_fonts_cb);
        // Initial state comes from the global flag, not from the layout.
        changeFontsCb.setChecked(FontConstants.TEXT_SIZE != 0);
        changeFontsCb.setOnClickListener(onClickListener);
        rlBack.setOnClickListener(onClickListener);
        rlNewMessage.setOnClickListener(onClickListener);
        rlPrivateProtect.setOnClickListener(onClickListener);
        rlModifyPassword.setOnClickListener(onClickListener);
        clearCacheBtn.setOnClickListener(onClickListener);
        clearChatBtn.setOnClickListener(onClickListener);
        clearPubsubBtn.setOnClickListener(onClickListener);
        clearMailBtn.setOnClickListener(onClickListener);
        logoutTextView.setOnClickListener(onClickListener);

        textViewList = new ArrayList<>();

        tvSettingSound = findViewById(R.id.tv_settings_sound);
        tvSettingFingerprint = findViewById(R.id.tv_settings_fingerprint);
        tvSettingModifyPassword = findViewById(R.id.tv_settings_modifypassword);
        tvSettingFonts = findViewById(R.id.tv_settings_fonts);
        //设置
        tvClearCache = findViewById(R.id.tv_clear_cache);
        tvClearChatMessage = findViewById(R.id.tv_clear_chat_message);
        tvClearPubsub = findViewById(R.id.tv_clear_pubsub);
        tvClearMail = findViewById(R.id.tv_clear_mail);
        textViewList.add(tvSettingSound);
        textViewList.add(tvSettingFingerprint);
        textViewList.add(tvSettingFingerprint);
        textViewList.add(tvSettingModifyPassword);
        textViewList.add(tvSettingFonts);
        textViewList.add(tvClearCache);
        textViewList.add(tvClearChatMessage);
        textViewList.add(tvClearPubsub);
        textViewList.add(tvClearMail);
    }


    // 隐藏修改密码入口
    private void showModifyPassword() {
        rlModifyPassword.setVisibility(View.GONE);
    }



    private void showPrivateProtect() {
        // May be null when the extra is absent; it is passed to intersectionLoginInfo unchanged.
        loginInfoList = getIntent().getStringExtra("login_info_list");
        loginInfos = RuixinInstance.getInstance().getVCardManager().intersectionLoginInfo(loginInfoList);
        //如果loginInfos里面有SAP或者MOBILE中的一种方式登录成功，就让隐私设置显示出来
        if (null != loginInfos && loginInfos.size() > 0) {
            for (VCardManager.RuixinLoginInfo loginInfo: loginInfos) {
                // The row becomes visible as soon as any entry logged in through the MOBILE or SAP
                // domain; the loop stops at the first match.
                if (null != loginInfo && (loginInfo.getDomainId() == RuiXinEnum.LoginDomain.MOBILE.index() || loginInfo.getDomainId() == RuiXinEnum.LoginDomain.SAP.index())) {
                    rlPrivateProtect.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // Independent of the login check: on API 23 and above, fingerprint hardware also reveals
        // the row. Nothing here hides the row, so its default visibility comes from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if(fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                rlPrivateProtect.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Cancelable with the back key but not by tapping outside; cancelling only closes the dialog
     * and does not stop the worker thread.
     */
    final void showProgressDialog() {
        mDialog = new RFProgressDialog(this);
        mDialog.setProgressStyle(0);
        mDialog.setMessage(getString(R.string.clearing));
        mDialog.setIndeterminate(false);//设置进度条是否为不明确
        mDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the superclass back handling.
        this.finish();
    }



    final void clearFrescoCache() {
        /*释放掉所有Fresco加载产生的磁盘缓存和内存缓存。
         */
         Fresco.getImagePipeline().clearCaches();
    }

    /**
     * 重启应用
     */
    final void restartApp() {
        // The global flag is compared with the "text_size" value stored in the "fontsSize"
        // preferences. Only when they differ is the new value saved and the main activity started;
        // NEW_TASK|CLEAR_TASK makes it the root of a fresh task. If they match, nothing is
        // relaunched.
        SharedPreferences sharedPreferences = getSharedPreferences("fontsSize", Context.MODE_PRIVATE);
        int isNormal = sharedPreferences.getInt("text_size", 0);
        if (FontConstants.TEXT_SIZE != isNormal) {
            sharedPreferences.edit().putInt("text_size", FontConstants.TEXT_SIZE).apply();
            Intent intent = new Intent(mContext, MXCloudMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * 动态设置TextView的字体大小
     * @param textSize
     */
    private void setTextViewFonts(int textSize) {
        // A size of 0 maps to LargeTextSize and any other value to XLargeTextSize. getDimension
        // already returns pixels, so COMPLEX_UNIT_PX stops the value from being scaled a second
        // time.
        if (textSize == 0) {
            for (TextView textView : textViewList) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.LargeTextSize));
            }
        } else {
            for (TextView textView : textViewList) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.XLargeTextSize));
            }
        }
    }
}
