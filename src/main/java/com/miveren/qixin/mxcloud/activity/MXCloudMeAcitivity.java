/*
 * Implements the "me" screen of the cloud client. The screen shows the signed-in user's profile
 * header and routes each menu row to another screen, dialog or system intent. Each time the screen
 * becomes visible, onStart asks the vCard manager for the current user's UserInfo. The result is
 * stored in the shared userInfo field, and the header is redrawn on the main thread. The QR code,
 * recommend-by-mail and settings actions read that field. The settings screen is opened for a
 * result, and RESULT_OK coming back from it runs the full logout sequence and returns to the login
 * activity.
 */
package com.miveren.qixin.mxcloud.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.StatusBarUtil;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.subapps.rxmail.model.RMVerifyModel;
import com.miveren.qixin.subapps.rxmail.ui.compose.verify.RMVerifyManager;
import com.miveren.qixin.ui.activity.FeedbackActivity;
import com.miveren.qixin.ui.activity.MyFavouriteActivity;
import com.miveren.qixin.ui.activity.MyQrCodeActivity;
import com.miveren.qixin.ui.widget.PopUpDialogQRCode;
import com.miveren.qixin.ui.widget.PopUpDialogRecommend;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.PermissionManage;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.Eviroment;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;
import com.umeng.socialize.UMShareAPI;

/**
 * Activity that handles every menu-row click itself through the single onClick switch on view ids.
 */
public class MXCloudMeAcitivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout scan_code;
    private RelativeLayout favorite;
    private RelativeLayout about_oa;
    private RelativeLayout feedback;
    private RelativeLayout recommend;
    private RelativeLayout hotline;
    private RelativeLayout setting;
    private LinearLayout rlBack;

    /**
     * Stays null until the first successful user-info callback. Several actions check it and skip
     * or degrade while it is still null.
     */
    private UserInfo userInfo;
    /**
     * Created while the activity is constructed on the main thread, so posts through it run on the
     * main looper. This lets the user-info callback touch views regardless of which thread
     * delivers it.
     */
    private Handler mHandler = new Handler();
    public PermissionManage permissionManage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mxcloud_me);
        // Must exist before any hotline click, because jumpToHotLine dereferences it on API 23 and
        // above.
        permissionManage = new PermissionManage(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.deepblue1));

        // Views are looked up before listeners are attached; initlistener would fail with a null
        // pointer if this order were reversed.
        initView();
        initlistener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every onStart rather than once in onCreate. The header therefore refreshes
        // after returning from PersonalInfoActivity or any other screen that may change the
        // profile.
        requestUserInfo();
    }

    private void initlistener() {
        scan_code.setOnClickListener(this);
        favorite.setOnClickListener(this);
        about_oa.setOnClickListener(this);
        feedback.setOnClickListener(this);
        recommend.setOnClickListener(this);
        hotline.setOnClickListener(this);
        setting.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    private void initView() {
        scan_code = findViewById(R.id.scan_code);
        favorite = findViewById(R.id.favorite);
        about_oa = findViewById(R.id.about_oa);
        feedback = findViewById(R.id.feedback);
        recommend = findViewById(R.id.recommend);
        hotline = findViewById(R.id.hotline);
        setting = findViewById(R.id.setting);
        rlBack = findViewById(R.id.ll_back);
    }

    /**
     * Binds userInfo to the header views and runs only on the main thread via mHandler. The header
     * click listener is set again on every call, replacing the previous one.
     */
    private void initUserData() {
        ConstraintLayout constraintLayout = findViewById(R.id.slide_header);
        constraintLayout.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(MXCloudMeAcitivity.this, PersonalInfoActivity.class);
            startActivity(intent);
        });
        SimpleDraweeView userPhoto = findViewById(R.id.user_photo);
        TextView userName = findViewById(R.id.user_name);
        TextView apartment = findViewById(R.id.apartment);

        if (userInfo != null) {
            userName.setText(userInfo.getRealName());
            apartment.setText(userInfo.getDepartment());
            // A custom avatar is shown only when the cached blob is non-empty; the URL alone is
            // not enough. A null or zero-length blob falls back to the bundled default avatar
            // resource.
            if (userInfo.getAvatarBlob() != null && userInfo.getAvatarBlob().length > 0) {
                userPhoto.setImageURI(userInfo.getAvatarUrl());
            } else {
                userPhoto.setImageURI(FileUtils.getResourceUri(R.drawable.common_avatar, AppUtils.getAppPackageName()));
            }
        } else {
            userName.setText("");
            apartment.setText("");
            userPhoto.setImageURI(FileUtils.getResourceUri(R.drawable.common_avatar, AppUtils.getAppPackageName()));
        }
    }

    @Override
    protected void onResume() {
        // Portrait is forced before super.onResume, so the orientation request is in place when
        // the activity resumes. The check avoids re-requesting when portrait is already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * The user id comes from the current account. The false argument is passed straight to the
     * vCard manager. Results arrive through IResultCallback.
     */
    private void requestUserInfo() {
        RuixinInstance.getInstance().getVCardManager().getUserInfo(RuixinInstance.getInstance().getRuixinAccount().userId(), false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo ruixinResult) {
                // A null result is ignored, so the previous userInfo and header stay as they were.
                // Errors are only logged and show no message to the user.
                if (ruixinResult != null) {
                    userInfo = ruixinResult;
                    mHandler.post(() -> {
                        if (userInfo != null) {
                            initUserData();
                        } else {
                            RFToast.show(MXCloudMeAcitivity.this, getResources().getString(R.string.hqgrxxsb));
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                LogUtils.e(errorMsg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK so it can complete any share flow it started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one jumpToSetting uses, so this branch reacts only to the settings
        // screen returning.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Logout order: clear the pending add-friend message, notify the IT community
                // engine, persist loginStatus=logout, log out the account manager with true, and
                // clear app state. After that it starts the login screen, finishes this one and
                // zeroes the launcher badge.
                RuixinApp.getInstance().setAddFriendMsg("");

                String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
                // The community engine is told about the logout only when a non-empty user id is
                // available.
                if (EmptyUtils.isNotEmpty(userId)) {
                    ITCommunityEngine.getInstance().onUserLogout(userId);
                }

                Intent intent = new Intent();
                intent.setClass(this, MXCloudLoginActivity.class);
                // These extras tell the login activity that this is not a shared login and the
                // password should be cleared. The preference write below records the same logout
                // status so it persists beyond this intent.
                intent.putExtra("isShared", false);
                intent.putExtra("clearPassword", 1);
                intent.putExtra("loginStatus", "logout");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("loginStatus", "logout");
                editor.apply();
                RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);

                RuixinApp.getInstance().clear();
                startActivity(intent);
                this.finish();
                // Must follow finish() to replace the default close animation with the fade pair.
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_code:
                jumpToScanCode();
                break;
            case R.id.favorite:
                jumpToFavorite();
                break;
            case R.id.about_oa:
                jumpToAbout();
                break;
            case R.id.feedback:
                jumpToFeedBack();
                break;
            case R.id.recommend:
                jumpToRecommend();
                break;
            case R.id.hotline:
                jumpToHotLine();
                break;
            case R.id.setting:
                jumpToSetting();
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void jumpToAbout() {
        Intent intent = new Intent();
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
    }

    private void jumpToFavorite() {
        Intent intent = new Intent();
        intent.setClass(this, MyFavouriteActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a dialog with SMS, e-mail and QR code options. Each handler closes the dialog before
     * acting, so the dialog never stays open behind the launched screen.
     */
    private void jumpToRecommend() {

        final PopUpDialogRecommend mPopUpDialogRecommend = new PopUpDialogRecommend(this);

        mPopUpDialogRecommend.setSmsButton("", view -> {
            mPopUpDialogRecommend.close();
            try {

                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                // The message body is the recommendation string formatted with the value
                // Eviroment.getEviroment returns for this context.
                smsIntent.putExtra("sms_body", getString(R.string.recommendstring_qixin, Eviroment.getEviroment(MXCloudMeAcitivity.this)));
                // Below Android O, the intent is also given the MMS/SMS MIME type.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    smsIntent.setType("vnd.android-dir/mms-sms");
                }

                startActivity(smsIntent);

            } catch (Exception e) {

                // Any failure to start an SMS handler, such as no matching activity, ends in a
                // short toast instead of a crash.
                Toast.makeText(MXCloudMeAcitivity.this, getResources().getString(R.string.dbqnddxzswfsy), Toast.LENGTH_SHORT).show();
            }

        }).setEmailButton("", view -> {


            mPopUpDialogRecommend.close();
            // If the user info has loaded and the built-in mail sub-app is registered, the
            // recommendation goes through its verification flow. That runnable is started on a
            // new thread rather than the main thread.
            if (userInfo != null && SubApplicationManager.getInstance().isAppRegisted("system:RMail", MXCloudMeAcitivity.this)) {
                RMVerifyModel model = new RMVerifyModel();
                model.setContext(MXCloudMeAcitivity.this);
                model.setUserEmail(userInfo.getEmail());
                model.setUserName(userInfo.getRealName());
                model.setGotoComposeType(1);
                model.setMailContent(getString(R.string.recommendstring_email_content, Eviroment.getEviroment(MXCloudMeAcitivity.this)));
                model.setMailSubject(getString(R.string.recommendstring_email_title));
                // RMVerifyManager.getInstance(model) receives the populated model, and its
                // runnable does the verification work off the UI thread.
                new Thread(RMVerifyManager.getInstance(model).runnable).start();
            } else {
                // Fallback when the user info is missing or the mail sub-app is not registered:
                // the recommendation is offered to any app that handles a mailto SENDTO intent.
                try {
                    Uri contactUri = Uri.parse("mailto" + ":" + "@" + ".com");
                    Intent intentEmail = new Intent(Intent.ACTION_SENDTO, contactUri);

                    intentEmail.putExtra(Intent.EXTRA_TEXT, getString(R.string.recommendstring_email_content, Eviroment.getEviroment(MXCloudMeAcitivity.this)));
                    intentEmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.recommendstring_email_title));

                    startActivity(intentEmail);


                } catch (Exception e) {

                    // Uses the application context for the toast. The SMS branch uses the activity
                    // instead.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.dbqndsjyxzswfsy), Toast.LENGTH_SHORT).show();
                }
            }

        }).setQRCodeButton("", view -> {

            mPopUpDialogRecommend.close();

            // The QR code dialog gets the same environment value used in the SMS and e-mail texts,
            // plus the launcher icon decoded as a bitmap.
            PopUpDialogQRCode dialogQRCode = new PopUpDialogQRCode(MXCloudMeAcitivity.this, Eviroment.getEviroment(MXCloudMeAcitivity.this), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            dialogQRCode.show();
        }).show();
    }

    private void jumpToFeedBack() {
        Intent intent = new Intent();
        intent.setClass(this, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing until userInfo has loaded, so tapping before the first callback opens nothing.
     * The extras carry the username, real name, department and avatar URL that MyQrCodeActivity
     * displays.
     */
    private void jumpToScanCode() {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MyQrCodeActivity.class);
        intent.putExtra("account", userInfo.getUsername());
        intent.putExtra("name", userInfo.getRealName());
        intent.putExtra("org", userInfo.getDepartment());
        intent.putExtra("avatarUrl", userInfo.getAvatarUrl());
        startActivity(intent);
    }

    /**
     * On API 23 and above, the call is placed only if permissionManage reports CALL_PHONE as
     * granted. Otherwise the method returns without dialing. Below API 23 the permission is
     * granted at install, so ACTION_CALL is started directly.
     */
    private void jumpToHotLine() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionManage.checkSelfPermission(Manifest.permission.CALL_PHONE, Constants.CALL_PHONE)) {
                return;
            } else {
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:01000000000"));
                startActivity(intent);
            }
        } else {
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:01000000000"));
            startActivity(intent);
        }
    }

    /**
     * The route is resolved through ARouter only to learn its destination class. The screen is
     * then started with a plain Intent so that startActivityForResult with code 0 can be used and
     * matched in onActivityResult.
     */
    private void jumpToSetting() {
        Postcard postcard = ARouter.getInstance().build(ARouterConfig.getSettingActivityRouter());
        //定位推航到请求地址
        LogisticsCenter.completion(postcard);
        Class clazz = postcard.getDestination();
        Intent intent = new Intent();

        // With no userInfo, the intent carries no login extras at all.
        if (userInfo != null) {
            // TextUtils.isEmpty is true for null as well as for "". In either case a one-element
            // login info array is built from the signed-in account instead of the stored list.
            if (TextUtils.isEmpty(userInfo.getLoginInfoList())) {
                JSONArray loginInfoList = new JSONArray();
                JSONObject loginInfo = new JSONObject();
                RuixinAccount ruixinAccount = RuixinInstance.getInstance().getRuixinAccountManager().selfAccount();
                String loginName = ruixinAccount.getLoginName();
                // For the staff account type, im_id keeps only the text before the first
                // underscore. For example, loginName "ab12_x" gives "ab12", and a name with no
                // underscore is used whole. That type is sent with domain_id 5. Every other type
                // sends the full login name with domain_id 3.
                int index = loginName.indexOf("_");
                if ((ruixinAccount.getAccountType().intValue() == RuiXinEnum.RuiXinLoginAccountType.MXY_STAFF_ID.getIndex())) {
                    loginInfo.put("im_id", index < 0 ? loginName : loginName.substring(0, index));
                    intent.putExtra("account_type", RuiXinEnum.RuiXinLoginAccountType.MXY_STAFF_ID.getIndex());
                    loginInfo.put("domain_id", 5);
                } else {
                    loginInfo.put("im_id", loginName);
                    intent.putExtra("account_type", RuiXinEnum.RuiXinLoginAccountType.ACCOUNT.getIndex());
                    loginInfo.put("domain_id", 3);
                }
                loginInfoList.add(loginInfo);
                // The synthesized array is passed as a JSON string. For example:
                // [{"im_id":"ab12","domain_id":5}].
                intent.putExtra("login_info_list", loginInfoList.toJSONString());
            } else {
                // When a stored list exists, it is passed through unchanged. In this branch, no
                // account_type extra is added.
                intent.putExtra("login_info_list", userInfo.getLoginInfoList() != null ? userInfo.getLoginInfoList() : "");
            }
        }

        intent.setClass(this, clazz);
        startActivityForResult(intent, 0);
    }
}
