/*
 * Starts the backlog sub-application from a launcher context. enterSubApplication reads
 * platformCode and isHasTab from the application's JSON remarks, then either logs in right away or
 * opens BacklogLoginActivity, depending on AppConfig.SUBAPP_EVIROMENT. In the direct path, the
 * login callback requests tab information. When both requests succeed, loginSuccess caches the
 * user and device id and opens ReimburseMainActivity or BacklogActivityV2; otherwise loginFailed
 * shows an error. Both end methods post their UI work to mHandler and use act, and only
 * enterSubApplication assigns those two, so it must have run first with an Activity context.
 */
package com.miveren.qixin.subapps.backlog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.ApproveEventBus;
import com.miveren.qixin.plugin.security.encryptutils.RXEncryptKeyUtils;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.subapps.api.SubApplicationAdapter;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.backlog.request.AsynServiceCallback;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.BacklogActivityV2;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.BacklogLoginActivity;
import com.miveren.qixin.subapps.backlog.umapp.engine.CacheEngine;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.utils.CustomProgressDialog;
import com.miveren.qixin.subapps.backlog.umapp.utils.LogHelper;
import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;
import com.miveren.qixin.subapps.reimburse.activity.ReimburseMainActivity;
import com.miveren.qixin.ui.fragment.ApplicationFragment;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.AccountConvert;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.LogUtils;

import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BacklogSubApplication extends SubApplicationAdapter {

    /**
     * Raw remarks JSON of the application entry; it is read again on every entry and passed to the
     * next screen as the "remarks" extra.
     */
    private String remarksString;
    /**
     * Created with the no-argument constructor on the thread that calls enterSubApplication;
     * loginSuccess and loginFailed post their UI work to it, so that work runs on that thread's
     * Looper.
     */
    private Handler mHandler;
    /**
     * Assigned only when the entry context is an Activity; the callbacks use it to start screens,
     * read system services and show toasts.
     */
    private Activity act;
    private String platformCode;
    /**
     * Chooses the destination screen in loginSuccess; after a successful parse it holds the
     * remarks value, or the empty string when the key is absent, and it stays null until remarks
     * have parsed once.
     */
    private String isHasTab;


    @Override
    public void enterSubApplication(Context context) {
        // While ApplicationFragment.isRefresh is set, the entry returns at once, before the usage
        // statistics call below.
        if (ApplicationFragment.isRefresh) {
            return;
        }

        SubApplicationManager.getInstance().statisticsApplicationClient(applicationInfo);
        //位符串存在，就获取各种参数值
        remarksString = applicationInfo.getRemarks();
        // Empty remarks skip parsing, and a malformed string is only logged, so platformCode and
        // isHasTab keep the values they had before.
        if (!TextUtils.isEmpty(remarksString)) {
            try {
                JSONObject remarksJson = new JSONObject(remarksString);
                platformCode = remarksJson.optString("platformCode");
                isHasTab = remarksJson.optString("isHasTab");
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
        mHandler = new Handler();
        // With a non-Activity context, only the statistics and parsing above happen; the Activity
        // is also registered with UmappServiceHandler, which starts later screens from it.
        if (context instanceof Activity) {
            act = (Activity) context;
            UmappServiceHandler.getInstance().setCurrentActivity(act);
            // Value 1 logs in here with the host account; any other value starts
            // BacklogLoginActivity with the application info as the "sub" extra.
            if (AppConfig.SUBAPP_EVIROMENT == 1) {
                // When act is finishing, the dialog is shown on the application's base context
                // instead.
                if (!act.isFinishing()) {
                    CustomProgressDialog.showCustomProgressDialog(act, null, act.getString(R.string.landing), false);
                } else {
                    CustomProgressDialog.showCustomProgressDialog(RuixinApp.getInstance().getBaseContext(), null, RuixinApp.getInstance().getBaseContext().getString(R.string.landing), false);
                }
                RuixinAccount account = RuixinInstance.getInstance().getRuixinAccount().selfAccount();
                // CoreService.platCode must be set before login, which is given that field as its
                // platform argument.
                CoreService.platCode = platformCode;
                // Without remarks, only a toast is shown and no login starts.
                if (!TextUtils.isEmpty(remarksString)) {
                    // A random r from 0 to 999 sets Constant.ENCRYPT_KEY through RXEncryptKeyUtils
                    // and is also sent with the login. The key is set first so it is already in
                    // place when login runs, with the account's unique name converted by
                    // AccountConvert.toEmail.
                    SecureRandom random = new SecureRandom();
                    int r = random.nextInt(1000);
                    Constant.ENCRYPT_KEY = RXEncryptKeyUtils.getEncryptKey(r);
                    CoreService.login(AccountConvert.toEmail(account.getUniqName()), account.getPassword(), CoreService.platCode, r, loginaAsynServiceCallback);
                } else {
                    Toast.makeText(act.getApplicationContext(), R.string.remarks_is_none, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent backlogIntent = new Intent();
                backlogIntent.setClass(act, BacklogLoginActivity.class);
                if (!TextUtils.isEmpty(remarksString)) {
                    backlogIntent.putExtra("sub", applicationInfo);
                    act.startActivity(backlogIntent);
                } else {
                    Toast.makeText(act.getApplicationContext(), R.string.remarks_is_none, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public Intent getIntent(Context cxt, String bareJid, String subappCode, int type) {
        return super.getIntent(cxt, bareJid, subappCode, type);
    }

    /**
     * 登陆请求回调
     */
    AsynServiceCallback loginaAsynServiceCallback = new AsynServiceCallback() {

        // No background step is used; all handling happens in onServiceCallback.
        @Override
        public ServiceResponse doInBackground(ServiceResponse serviceResponse) {
            return null;
        }

        // ApproveEventBus is posted first, whatever the outcome. A successful login then triggers
        // a tabInfo request, and loginSuccess runs only when that also succeeds.
        @Override
        public void onServiceCallback(ServiceResponse response) {
            EventBus.getDefault().post(new ApproveEventBus());
            try {
                if (response.isSuccess()) {
                    CoreService.getInstance().tabInfo(new AsynServiceCallback() {
                        @Override
                        public ServiceResponse doInBackground(ServiceResponse serviceResponse) {
                            return null;
                        }

                        @Override
                        public void onServiceCallback(ServiceResponse tabResponse) {
                            if (tabResponse.isSuccess()) {
                                // If the platforms array is missing, platforms.toString() throws
                                // inside the try, and the catch turns that into loginFailed.
                                JSONArray platforms = tabResponse.getContent().optJSONArray("platforms");
                                UserEntity userInstance = CacheEngine.getUserInstance();
                                // The cached user is reused when present so its account value
                                // carries over; otherwise a new UserEntity is made.
                                if (userInstance == null) {
                                    userInstance = new UserEntity();
                                }
                                // user name, hint and permitted platforms come from the login response
                                userInstance.setUserName(response.getContent().optString("UserName"));
                                userInstance.setAccount(userInstance.getAccount());
                                try {
                                    loginSuccess(userInstance, response.getContent().optString("hintMsg"), response.getContent().optString("permittedPlats"), platforms.toString());
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                    loginFailed("获取分类失败");
                                }
                            } else {
                                loginFailed("获取分类失败");
                            }
                        }
                    });

                } else {
                    // A failed login is mapped to a message through RuixinExceptionManager, using
                    // a fixed error code and act as the context.
                    String errorMessage = RuixinExceptionManager.getInstance().errorCodeToMessage("c01001", null, act);
                    loginFailed(errorMessage);
                }
            } catch (Exception e) {
                LogHelper.e("BacklogLoginActivity", "loginaAsynServiceCallback");
                LogUtils.e(e);
            }
        }
    };

    /**
     * 登录成功
     */
    public void loginSuccess(final UserEntity userEntity,
                             final String hintMsg,
                             final String successPlats,
                             final String platforms) {
        // The full entity is cached just long enough to read back its account and password. The
        // cache is then replaced by a new UserEntity holding only those two, so the user name set
        // by the caller is not kept.
        CacheEngine.setUserInstance(userEntity);
        UserEntity userInstance = CacheEngine.getUserInstance();
        String account = userInstance.getAccount();
        String password = userInstance.getPassword();
        CacheEngine.setUserInstance(new UserEntity(account, password));
        TelephonyManager phoneManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneId = null;
        // The device id is read and cached only when READ_PHONE_STATE is granted, but savePhoneId
        // is called either way.
        if (ActivityCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            phoneId = phoneManager.getDeviceId();
            CacheEngine.setPhoneId(phoneId);
        }
        CoreService.getInstance().savePhoneId();

        // Dismissing the dialog and starting the next screen are posted to mHandler, so they run
        // in order on the Looper it was created on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CustomProgressDialog.dismissNowDialog();//关闭加载的进度条
                Intent backlogIntent = new Intent();
                // "YES" opens ReimburseMainActivity; "NO" and any other value, including the empty
                // string from a missing key, open BacklogActivityV2.
                if (isHasTab != null) {
                    switch (isHasTab) {
                        case "YES":
                            backlogIntent.setClass(act, ReimburseMainActivity.class);
                            break;
                        case "NO":
                        default:
                            backlogIntent.setClass(act, BacklogActivityV2.class);
                            break;
                    }
                    // The extras are the raw remarks, the login hint message, the permitted
                    // platforms string as "tab", and the tab response's platforms array as JSON
                    // text.
                    backlogIntent.putExtra("remarks", remarksString);
                    backlogIntent.putExtra("hintMsg", hintMsg);
                    backlogIntent.putExtra("tab", successPlats);
                    backlogIntent.putExtra("platforms", platforms);
                    act.startActivity(backlogIntent);
                } else {
                    // isHasTab is null only if remarks have never parsed; in that case this toast
                    // replaces navigation.
                    Toast.makeText(act, R.string.remarks_is_none, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 登录失败
     */
    public void loginFailed(final String errorString) {
        // Posts to mHandler like loginSuccess, so the dialog is dismissed before RFToast shows
        // errorString unchanged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CustomProgressDialog.dismissNowDialog();//关闭加载的进度条
                RFToast.show(act, errorString);
            }
        });
    }

}
