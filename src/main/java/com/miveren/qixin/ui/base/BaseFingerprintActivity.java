/*
 * Base activity with the same fingerprint re-check as BaseFingerNoStatusActivity that also styles
 * the system bars. onCreate draws the status bar itself, coloured from colorPrimary or
 * colorPrimaryDark, on a path chosen by platform and API level. On API 23 and up it gets the
 * fingerprint service and dialogs, and for CNPC_OA and RUIXIN it asks for dark status-bar icons.
 * onResume decides whether to start FingerprintValidateActivity from the kick-off flags, the
 * shared back-to-top flag, the account preference and innerApp. onActivityResult sets innerApp for
 * some request codes so the next prompt is skipped once.
 */
package com.miveren.qixin.ui.base;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.activity.FingerprintValidateActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFFingerprintDialog;
import com.miveren.qixin.utils.constant.FontConstants;
import com.miveren.qixin.utils.constant.UniteConstants;
import com.miveren.qixin.utils.fingerprint.FingerprintUtil;
import com.miveren.qixin.utils.fingerprint.SafetCertificationInterface;
import com.miveren.qixin.utils.fingerprint.SafetyCertificationManager;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.LogUtils;

@TargetApi(Build.VERSION_CODES.M)
public class BaseFingerprintActivity extends BaseActivity {

    public Context context;

    public SafetCertificationInterface safetCertificationInterface;

    public RFDialog popUpDialog;
    public RFFingerprintDialog fingerprintDialog;

    //指纹api
    public FingerprintManager mFingerprintManager;
    public KeyguardManager mKeyguardManager;
    //状态栏颜色使用 colorPrimaryDark，默认使用 colorPrimary
    protected boolean statusBarColorDark = false;
    /**
     * Set true by onActivityResult for codes 102, 103, 105, 106 and 107. A true value suppresses
     * one fingerprint launch in onResume and is then reset.
     */
    private boolean innerApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        safetCertificationInterface = new SafetyCertificationManager(this);
        Window window = getWindow();
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // CNPC_OA and RUIXIN get system-bar styling only above API 23, that is 24 and up. Every
        // other platform except HR gets it above KITKAT. HR is left untouched.
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA || AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M ) {
                // The translucent flags are removed and the layout extends under the status and
                // navigation bars. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
                // setStatusBarColor to take effect.
                window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
                View view =  getWindow().getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if(statusBarColorDark) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                } else {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            }
        }else if(AppConfig.APP_EVIROMENT != AppConfig.APP_HR){
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Same steps as the CNPC_OA and RUIXIN branch, on a lower API threshold.
                window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
                View view =  getWindow().getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if(statusBarColorDark) {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                } else {
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintDialog = safetCertificationInterface.getFingeroprintDialog();
            popUpDialog = safetCertificationInterface.getPopUpDialog();
            // Below API 23 these three fields stay null. The pre-23 branch of onResume allows for
            // that.
            mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            //如果指纹验证界面显示
            if (RuixinApp.getInstance().isAppBack2Top()
                    || FingerprintValidateActivity.fingerActivityIsTop) {
                // Clears the shared back-to-top flag and finishes any live
                // FingerprintValidateActivity when the app has just come back or a fingerprint
                // screen is flagged as on top.
                RuixinApp.getInstance().setIsAppBack2Top(false);
                if (FingerprintValidateActivity.FINGERPRINTVALIDATEACTIVITY_INSTANCE != null) {
                    FingerprintValidateActivity.FINGERPRINTVALIDATEACTIVITY_INSTANCE.finish();
                }
            }
            //浅色状态栏，使用深色图标
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_CNPC_OA || AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN) {
                View view =  getWindow().getDecorView();
                // setSystemUiVisibility replaces the whole flag set. For CNPC_OA and RUIXIN on API
                // 23 and up, only LIGHT_STATUS_BAR stays set and the layout flags above no longer
                // apply.
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        //首先从偏好设置里面取出字体的大小 默认的字体大小是0
        final SharedPreferences shared = this.getSharedPreferences("fontsSize", Context.MODE_PRIVATE);
        // Stored size, default 0, kept in a shared static. With APP_EVIROMENT_PARTY true, a value
        // of 2 matches none of the first three tests and falls through to the Ruixin large-font
        // theme.
        FontConstants.TEXT_SIZE = shared.getInt("text_size", 0);

        //这里要注意了，如果是多平台，要记得去检查一下 是否在别的主题中有字体的大小设置，如果没有，你就要自己另外写了
        if (FontConstants.TEXT_SIZE == 0 && AppConfig.APP_EVIROMENT_PARTY) {
            // Views take this theme only if inflated after it is set, so subclasses must call
            // setContentView after super.onCreate.
            this.setTheme(R.style.AppTheme_PetroTitle_NormalFont);
        } else if (FontConstants.TEXT_SIZE == 1 && AppConfig.APP_EVIROMENT_PARTY) {
            this.setTheme(R.style.AppTheme_PetroTitle_LargeFont);
        } else if (FontConstants.TEXT_SIZE == 0 && !AppConfig.APP_EVIROMENT_PARTY) {
            this.setTheme(R.style.AppTheme_RuixinTitle_NormalFont);
        } else {
            this.setTheme(R.style.AppTheme_RuixinTitle_LargeFont);
        }
        //全局禁止截屏
        if ("1".equals(UniteConstants.getScreenShot(this))) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String type = CacheUtils.getInstance("fingerPrint").getString("open", "0");
            // A cached "open" of "1" returns at once, skipping both the kick-off and the
            // fingerprint logic.
            if ("1".equals(type)) {
                return;
            }
            boolean firstKickOff = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("kickoff", false);
            boolean secondKickOff = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("kickoffToast", false);
            // When both kick-off flags are true, kickoff() runs and no fingerprint screen is
            // started.
            if (firstKickOff && secondKickOff) {
                innerApp = false;
                kickoff();
            } else if (RuixinApp.getInstance().isAppBack2Top()) {
                // If the fingerprint dialog is already showing, nothing is started and innerApp is
                // cleared.
                if (!fingerprintDialog.dlg.isShowing()) {
                    onAppBack2Top();
                    // Clearing the back-to-top flag here keeps later resumes from prompting again.
                    setActive();
                    String username = PreferenceManager.getDefaultSharedPreferences(this).getString(RuixinInstance.getInstance().getRuixinAccount().selfAccount().getUniqName(), "");
                    // Looked up under the account's unique name. A missing entry reads as "" and
                    // skips the prompt, so only exactly "open" goes on.
                    if (!username.isEmpty() && username.equals("open")) {
                        // A logged-in user is prompted when isFinger passes. A user who is not
                        // logged in but auto-logs in locally goes through the same check.
                        if (RuixinInstance.getInstance().getRuixinAccountManager().isLogined() && !innerApp) {
                            boolean is = FingerprintUtil.isFinger(BaseFingerprintActivity.this, mFingerprintManager, mKeyguardManager);
                            if (is) {
                                // Set before startActivity so the validation screen sees the flag
                                // when it starts.
                                FingerprintValidateActivity.setNeedFingerPrint(true);
                                Intent fingerprintValidateActivity = new Intent(getApplicationContext(), FingerprintValidateActivity.class);
                                startActivity(fingerprintValidateActivity);
                            }
                        } else if (!innerApp) {
                            if (RuixinInstance.getInstance().getRuixinAccountManager().isLocalAutoLogin()) {
                                LogUtils.i("自动登录时指纹验证");
                                boolean is = FingerprintUtil.isFinger(BaseFingerprintActivity.this, mFingerprintManager, mKeyguardManager);
                                if (is) {
                                    FingerprintValidateActivity.setNeedFingerPrint(true);
                                    Intent fingerprintValidateActivity = new Intent(getApplicationContext(), FingerprintValidateActivity.class);
                                    startActivity(fingerprintValidateActivity);
                                }
                            }
                        } else {
                            innerApp = false;
                        }
                    } else {
                        innerApp = false;
                    }
                } else {
                    innerApp = false;
                }
            } else {
                innerApp = false;
            }
        } else {
            // Below API 23, unlike BaseFingerNoStatusActivity, a null fingerprintDialog still lets
            // onAppBack2Top run and clears the flag. For example, onCreate leaves the dialog null
            // below API 23, yet coming back to the top still calls the hook.
            if (RuixinApp.getInstance().isAppBack2Top()) {
                if (fingerprintDialog == null || !fingerprintDialog.dlg.isShowing()) {
                    onAppBack2Top();
                    RuixinApp.getInstance().setIsAppBack2Top(false);
                }
            }
        }
    }

    /**
     * Subclass hook, called from onResume when the app has come back to the top and no fingerprint
     * dialog is showing.
     */
    protected void onAppBack2Top() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] decides, so a multi-permission request is reported by its first
        // permission alone.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted(requestCode);
        } else {
            permissionDenied(requestCode);
        }
    }

    /**
     * Clears the back-to-top flag, then empties MAILSERVICE and writes ISAPPONFOREGROUND=true. The
     * Editor runs clear() first, so no other key survives.
     */
    private void setActive() {
        RuixinApp.getInstance().setIsAppBack2Top(false);
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("MAILSERVICE", MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.putBoolean("ISAPPONFOREGROUND", true);
            editor.apply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code, so any return from a child activity clears the back-to-top
        // flag.
        setActive();
        // Only codes 102, 103, 105, 106 and 107 set innerApp. Other codes are just logged.
        switch (requestCode) {
            case 102:
                innerApp = true;
                break;
            case 103:
                innerApp = true;
                break;
            case 105:
                innerApp = true;
                break;
            case 106:
                innerApp = true;
                break;
            case 107:
                innerApp = true;
                break;
            default:
                LogUtils.d("BaseFingerprintActivity",requestCode+"");
                break;
        }
    }
}
