/*
 * Splash screen that waits for its SVGA animation to finish and then decides where the app goes. A
 * true auto-login result opens the company brief screen with a fingerprint flag. Otherwise the
 * guide, register-login or login screen is chosen from stored config and AppConfig switches.
 * Before that it sets the always-show-guide switch from the stored launch count, stores the
 * version code and resets guide flags when the version rose, and starts an anonymous device-info
 * sync on a worker thread. onAsyncThread tells autoLogin whether the auto-login branch has already
 * finished the activity.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;
import com.miveren.qixin.ui.activity.GuideActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.fingerprint.FingerprintUtil;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.GlobalConfig;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.PhoneUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 启动页：动画播放结束后执行自动登录与引导页判断
 */
@Deprecated
public class StartActivity extends BaseFingerprintActivity {

    /**
     * Set only in the auto-login branch of actionAutoLogin; autoLogin reads it at its end to
     * decide whether to call finish.
     */
    private boolean onAsyncThread = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        SVGAImageView svgaImageView = findViewById(R.id.svgaplayer);

        // Only onFinished acts, so nothing happens until the animation completes.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                StartActivity.this.autoLogin();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });


    }

    /**
     * Carries over the name and fingerprint extras only when present, then adds fixed logout flags
     * and finishes once the login screen arrives.
     */
    private void toLoginActivity(Intent intent) {
        Postcard postcard = ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter());
        if (intent.hasExtra("name")) {
            postcard.withString("name", intent.getStringExtra("name"));
        }

        if (intent.hasExtra("isOpenFingerPrint")) {
            postcard.withBoolean("isOpenFingerPrint", intent.getBooleanExtra("isOpenFingerPrint", false));
        }
        postcard.withBoolean("isShared", false)
                .withInt("clearPassword", 1)
                .withString("loginStatus", "logout")
                .navigation(StartActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }


    private void actionAutoLogin( boolean autoLogin) {


        // 自动登录
        if (autoLogin) {
            //已登录，构造CompanyBrief的Intent
            Intent briefIntent = new Intent();
            briefIntent.setClass(context, CompanyBriefActivity.class);
            briefIntent.putExtra("name", RuixinInstance.getInstance().getRuixinAccountManager().userId());
            // 判断是否是Android6.0以上的版本，且设备是否支持指纹，且用户手机是否开启了指纹  如果不需要验证指纹，则 isOpenFingerPrint 为false
            boolean directDisplay = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !fingerprintDialog.dlg.isShowing());
            if (!directDisplay) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StartActivity.this);
                // The preference key is the account's uniq name, and only the value "open" counts
                // as enabled.
                String fingerPrintStatus = sp.getString(RuixinInstance.getInstance().getRuixinAccount().selfAccount().getUniqName(), "");
                directDisplay = !(EmptyUtils.isNotEmpty(fingerPrintStatus) && fingerPrintStatus.equals("open") && FingerprintUtil.isFinger(StartActivity.this, mFingerprintManager, mKeyguardManager));
            }
            if (!directDisplay) {
                briefIntent.putExtra("isOpenFingerPrint", true);
            } else {
                briefIntent.putExtra("isOpenFingerPrint", false);
            }

            // The flag is set before finishing so the check at the end of autoLogin does not call
            // finish again.
            onAsyncThread = true;
            startActivity(briefIntent);
            finish();
        } else {// 未进行自动登录判断，执行引导栏判断
            CustomConfigManager configManager = RuixinInstance.getInstance().getCustomConfigManager();
            // The guide shows when hasAccess is false and GUIDEPAGE is on, which is also the state
            // a version rise resets to.
            if (!configManager.optSystemConfigBool("hasAccess", false) && AppConfig.GUIDEPAGE) {
                //没登陆过app，进入GuideActivity
                Intent i = new Intent();
                i.setClass(context, GuideActivity.class);
                // Starting screens through runOnUiThread makes this branch work whatever thread
                // the callback arrives on.
                runOnUiThread(() -> startActivity(i));
            } else {
                Intent i = new Intent();
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_GZW) {
                    runOnUiThread(() -> ARouter.getInstance().build(ARouterConfig.getRegisterLoginActivityRouter())
                            .withBoolean("isShared", false)
                            .navigation());
                } else {
                    // Example: stored 3, current 4 opens the guide when both guide switches are
                    // on. The value read depends on whether autoLogin has already stored the new
                    // version when this runs.
                    long lastTime = configManager.optSystemConfigLong("versioncode", 0L);
                    long nowTime = PhoneUtils.getVersionCode(context.getPackageName(), context);
                    if (lastTime < nowTime && AppConfig.GUIDEPAGE_UPDATE && AppConfig.GUIDEPAGE) {
                        i.setClass(context, GuideActivity.class);
                        i.putExtra("isShared", false);
                        runOnUiThread(() -> StartActivity.this.startActivity(i));

                    } else if (AppConfig.GUIDEPAGE_ALLWAYS) {
                        i.setClass(context, GuideActivity.class);
                        i.putExtra("isShared", false);
                        runOnUiThread(() -> StartActivity.this.startActivity(i));
                    } else {
                        runOnUiThread(() -> ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                                .withBoolean("isShared", false)
                                .navigation());
                    }

                }
            }
        }

    }

    private void autoLogin() {
        // Runs first so GUIDEPAGE_ALLWAYS is set before actionAutoLogin reads it.
        checkGuidePageTimes();
        // 初始化自动登陆，回调返回true时，跳转到登陆后并且处理相关逻辑
        RuixinInstance.getInstance().getRuixinAccountManager().initAutoLogin(new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean autoLogin) {


                actionAutoLogin(autoLogin);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An error is treated the same as not being logged in.
                actionAutoLogin(false);
            }
        });

        CustomConfigManager configManager = RuixinInstance.getInstance().getCustomConfigManager();
        // 当进入app版本号为新版本时，重置引导页标志
        long lastTime = configManager.optSystemConfigLong("versioncode", 0L);
        long nowTime = PhoneUtils.getVersionCode(context.getPackageName(), context);
        // Example: stored 3, current 4 stores 4, resets hasAccess and lunchTimes and syncs. If
        // lunchTimes was already 0, checkGuidePageTimes has started a sync as well.
        if (lastTime < nowTime) {
            configManager.batchUpdateSystemConfig(editor -> {
                editor.putLong("versioncode", PhoneUtils.getVersionCode(context.getPackageName(), context));
                AppUtils.getAppVersionCode();
                editor.putBoolean("hasAccess", false);
                editor.putInt("lunchTimes", 0);
            });

            syncDiviceInfoAnonymous();
        }

        // If the auto-login branch has not run yet, the splash finishes here, while the other
        // branch's navigation is posted to the UI thread.
        if (!onAsyncThread) {
            finish();
        }
    }

    /**
     * 获取并处理引导页启动次数
     */
    private void checkGuidePageTimes() {

        CustomConfigManager configManager = RuixinInstance.getInstance().getCustomConfigManager();
        int lunchTimes = configManager.optSystemConfigInt("lunchTimes", 0);
        if (AppConfig.GUIDEPAGE_ALLWAYS_ROOT) {//强制显示引导页，达到最大次数后不再显示
            // With the root switch on, the guide is forced until the launch count reaches the
            // configured maximum; with it off the switch is left unchanged.
            if (lunchTimes >= GlobalConfig.getGuidePageMaxTimes(this)) {
                AppConfig.GUIDEPAGE_ALLWAYS = false;
            } else {
                AppConfig.GUIDEPAGE_ALLWAYS = true;
            }
        }
        if (lunchTimes == 0) {
            // 同步设备信息
            syncDiviceInfoAnonymous();
        }
    }

    /**
     * 同步设备信息
     */
    private void syncDiviceInfoAnonymous() {
        // The sync runs on its own thread, so the caller does not wait for it.
        new Thread(() -> {
            MdmManager mdmManager = new MdmManager(context, null, null);
            mdmManager.syncDiviceInfoAnonymous();
        }).start();
    }

}
