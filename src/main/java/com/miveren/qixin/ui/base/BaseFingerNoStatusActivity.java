/*
 * Base activity that adds a fingerprint re-check when the app comes back to the foreground.
 * onCreate gets the certification helper, the keyguard service and, on API 23 and up, the
 * fingerprint service and dialogs. It then picks a theme from the stored font size and the
 * platform flag, and can block screen capture. Each onResume reads the kick-off flags, the shared
 * back-to-top flag and the account's stored preference to decide whether to start
 * FingerprintValidateActivity. onActivityResult sets innerApp for some request codes, so the next
 * such resume skips the prompt once.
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
import android.view.WindowManager;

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
public class BaseFingerNoStatusActivity extends BaseActivity {


    public Context context;

    public SafetCertificationInterface safetCertificationInterface;

    public RFDialog popUpDialog;
    public RFFingerprintDialog fingerprintDialog;

    //指纹api
    public FingerprintManager mFingerprintManager;
    public KeyguardManager mKeyguardManager;
    /**
     * Set true by onActivityResult for request codes 102, 103, 105, 106 and 107. In the
     * back-to-top path of onResume, a true value stops the fingerprint screen from being started
     * and is reset to false.
     */
    private boolean innerApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that setActive can reach the SharedPreferences through its null check.
        context = this;
        safetCertificationInterface = new SafetyCertificationManager(this);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The dialogs and the fingerprint service are only assigned here on API 23 and up. Below
        // that they stay null unless a subclass sets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintDialog = safetCertificationInterface.getFingeroprintDialog();
            popUpDialog = safetCertificationInterface.getPopUpDialog();
            mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            //如果指纹验证界面显示
            if (RuixinApp.getInstance().isAppBack2Top()
                    || FingerprintValidateActivity.fingerActivityIsTop) {
                // If the app has just come back to the top, or a fingerprint screen is flagged as
                // on top, the shared flag onResume checks is cleared. Any live
                // FingerprintValidateActivity is then finished.
                RuixinApp.getInstance().setIsAppBack2Top(false);
                if (FingerprintValidateActivity.FINGERPRINTVALIDATEACTIVITY_INSTANCE != null) {
                    FingerprintValidateActivity.FINGERPRINTVALIDATEACTIVITY_INSTANCE.finish();
                }
            }
        }
        //首先从偏好设置里面取出字体的大小 默认的字体大小是0
        final SharedPreferences shared = this.getSharedPreferences("fontsSize", Context.MODE_PRIVATE);
        // The size is stored in a shared static that other screens read. Only 0 and 1 are told
        // apart for the party platform. For example, TEXT_SIZE 2 with APP_EVIROMENT_PARTY true
        // fails all three tests and gets the Ruixin large-font theme.
        FontConstants.TEXT_SIZE = shared.getInt("text_size", 0);
        //这里要注意了，如果是多平台，要记得去检查一下 是否在别的主题中有字体的大小设置，如果没有，你就要自己另外写了
        if (FontConstants.TEXT_SIZE == 0 && AppConfig.APP_EVIROMENT_PARTY) {
            // The theme only reaches views inflated after this call, so subclasses must call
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
            // A cached "open" value of "1" ends onResume here, so neither the kick-off nor the
            // fingerprint check runs.
            String type = CacheUtils.getInstance("fingerPrint").getString("open", "0");
            if ("1".equals(type)) {
                return;
            }
            boolean firstKickOff = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("kickoff", false);
            boolean secondKickOff = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("kickoffToast", false);
            // Both stored flags must be true. Then kickoff() runs instead of any fingerprint
            // prompt, and innerApp is reset.
            if (firstKickOff && secondKickOff) {
                innerApp = false;
                kickoff();
            } else if (RuixinApp.getInstance().isAppBack2Top()) {
                // While the fingerprint dialog is showing, nothing is started and innerApp is
                // reset.
                if (!fingerprintDialog.dlg.isShowing()) {
                    onAppBack2Top();
                    // setActive clears the back-to-top flag before any launch, so a later resume
                    // does not take this branch again.
                    setActive();
                    String username = PreferenceManager.getDefaultSharedPreferences(this).getString(RuixinInstance.getInstance().getRuixinAccount().selfAccount().getUniqName(), "");
                    // The key is the current account's unique name. A missing key gives "", so
                    // only a stored value of exactly "open" goes on to the prompt.
                    if (!username.isEmpty() && username.equals("open")) {
                        // A logged-in user is prompted when FingerprintUtil.isFinger passes.
                        // Otherwise a local auto-login user gets the same check.
                        if (RuixinInstance.getInstance().getRuixinAccountManager().isLogined() && !innerApp) {
                            boolean is = FingerprintUtil.isFinger(BaseFingerNoStatusActivity.this, mFingerprintManager, mKeyguardManager);
                            if (is) {
                                // The flag is set before startActivity so the validation screen
                                // can read it when it starts.
                                FingerprintValidateActivity.setNeedFingerPrint(true);
                                Intent fingerprintValidateActivity = new Intent(getApplicationContext(), FingerprintValidateActivity.class);
                                startActivity(fingerprintValidateActivity);
                            }
                        } else if (!innerApp) {
                            if (RuixinInstance.getInstance().getRuixinAccountManager().isLocalAutoLogin()) {
                                LogUtils.i("自动登录时指纹验证");
                                boolean is = FingerprintUtil.isFinger(BaseFingerNoStatusActivity.this, mFingerprintManager, mKeyguardManager);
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
            // Below API 23, onCreate never assigns fingerprintDialog, so this branch runs only if
            // a subclass has set it.
            if (RuixinApp.getInstance().isAppBack2Top() && fingerprintDialog != null) {
                if (!fingerprintDialog.dlg.isShowing()) {
                    onAppBack2Top();
                    RuixinApp.getInstance().setIsAppBack2Top(false);
                }
            }
        }
    }

    /**
     * Hook for subclasses. onResume calls it when the app has come back to the top and no
     * fingerprint dialog is showing, before any fingerprint check.
     */
    protected void onAppBack2Top() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read. For example, in a two-permission request with the first
        // granted and the second denied, permissionGranted is called.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted(requestCode);
        } else {
            permissionDenied(requestCode);
        }
    }

    /**
     * Clears the back-to-top flag, then rewrites MAILSERVICE. The Editor applies clear() before
     * the put, so the file ends up holding only ISAPPONFOREGROUND=true.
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
        // Every result, whatever its code, marks the app as active and clears the back-to-top
        // flag.
        setActive();
        // Only these five codes set innerApp. Any other code, such as 104, is logged and leaves
        // innerApp as it was.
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
                LogUtils.d("BaseFingerprintActivity", requestCode + "");
                break;
        }
    }
}
