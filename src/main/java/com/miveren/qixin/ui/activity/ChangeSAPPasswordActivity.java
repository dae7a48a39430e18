/*
 * Lets a user change an account password. Three password fields feed a submit control, and
 * resetPassword checks them locally before sending the old password and the confirmed new password
 * to the auth API through RestfulApi. initView resolves the account once, taking it from a "sap"
 * intent extra or from the account manager depending on AppConfig flags. One reusable
 * single-button dialog reports mismatches and failures, and a progress dialog created for each
 * submission covers the request until a callback or event dismisses it. The activity is subscribed
 * to EventBus only between onResume and onPause, and its AccountEventBus handler saves a login
 * status and routes to another screen, or shows a login error.
 */
package com.miveren.qixin.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.constant.UniteConstants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter so other screens can open it by this path. Callers may pass a "sap"
 * extra to pick the account, and a "url" extra that keeps the page open after a successful change.
 */
@Route(path = "/ruixin/activity/chang_sapp")
public class ChangeSAPPasswordActivity extends BaseFingerprintActivity implements View.OnClickListener {
    private static final String TAG = "ChangeSAPPasswordActivity";
    private RelativeLayout backRelativeLayout;
    private RelativeLayout successRelativeLayout;
    private EditText oldPasswordEditText;
    private ImageView oldPasswordClearBtn;
    private EditText newPasswordEditText;
    private ImageView newPasswordClearBtn;
    private EditText confirmNewPasswordEditText;
    private ImageView confirmNewPasswordClearBtn;
    private TextView dangjianAccount;
    /**
     * Cached in onCreate. The cancel listener uses it to call cancelConnect, and it is checked for
     * null there.
     */
    private RuixinAccountManager accountManager;
    private RFSingleButtonDialog dialogInternet;
    /**
     * These three fields copy the text of the three inputs on every change, but resetPassword
     * reads the EditTexts directly instead.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * The account name sent to the password API, set in initView. It stays null when no initView
     * branch assigns it, and resetPassword then closes its progress dialog without sending
     * anything.
     */
    private String username;
    private String password;
    private String title;
    private TextView tv_pwd_tip;
    /**
     * The same object as this activity. It is also the object registered with EventBus, so
     * registering and unregistering must use the same reference.
     */
    Context mContext;
    /**
     * Replaced by a new dialog on every submission that passes validation. It is null until the
     * first submission, and the success event handlers call isShowing on it.
     */
    RFProgressDialog progressDialogWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_sap_password);

        // Fetched before initView because the cancel listener and the later password flow rely on
        // it.
        accountManager = RuixinInstance.getInstance().getRuixinAccountManager();
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        // Registering in onResume and unregistering in onPause means account events are delivered
        // only while this screen is in the foreground. The isRegistered checks prevent a double
        // registration.
        if (!EventBus.getDefault().isRegistered(mContext)){
            EventBus.getDefault().register(mContext);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (EventBus.getDefault().isRegistered(mContext)) {
            EventBus.getDefault().unregister(mContext);
        }
        super.onPause();
    }

    /**
     * Binds views, routes clicks to onClick, chooses the account, and attaches the watchers and
     * focus listeners that control the clear icons.
     */
    private void initView() {
        backRelativeLayout = ((RelativeLayout) this.findViewById(R.id.pb_change_password_back_layout));
        successRelativeLayout = (RelativeLayout) this.findViewById(R.id.pb_change_password_success_layout);
        oldPasswordEditText = (EditText) this.findViewById(R.id.old_password_edittext);
        oldPasswordClearBtn = (ImageView) this.findViewById(R.id.old_password_clear_btn);
        newPasswordEditText = (EditText) this.findViewById(R.id.new_password_edittext);
        newPasswordClearBtn = (ImageView) this.findViewById(R.id.new_password_clear_btn);
        confirmNewPasswordEditText = (EditText) this.findViewById(R.id.confirm_new_password_edittext);
        confirmNewPasswordClearBtn = (ImageView) this.findViewById(R.id.confirm_new_password_clear_btn);
        dangjianAccount = (TextView) this.findViewById(R.id.pb_account_textview);

        tv_pwd_tip = (TextView) findViewById(R.id.tv_pwd_tip);
        backRelativeLayout.setOnClickListener(this);
        successRelativeLayout.setOnClickListener(this);
        oldPasswordClearBtn.setOnClickListener(this);
        newPasswordClearBtn.setOnClickListener(this);
        confirmNewPasswordClearBtn.setOnClickListener(this);

        // The password rule hint comes from UniteConstants, so it matches whatever rules that
        // class reports.
        tv_pwd_tip.setText(UniteConstants.getPasswordStrengthHint());

        // When the flag is false, a non-empty "sap" extra overrides the signed-in user. For
        // example, sap="A100" sets username and the displayed account to A100. Otherwise the
        // account manager's userId is sent and its login name is displayed.
        if (!AppConfig.APP_EVIROMENT_IGNORE_PETROCHINA_PARTY) {
            String sap = getIntent().getStringExtra("sap");
            if (StringUtils.isEmpty(sap)) {
                username = RuixinInstance.getInstance().getRuixinAccountManager().userId();
                dangjianAccount.setText(RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getLoginName());
            } else {
                username = sap;
                dangjianAccount.setText(sap);
            }
        } else {
            // When the flag is true, only these three environments set username. Any other
            // environment leaves it null.
            if (AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST
                    || AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD
                    || AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE) {
                username = RuixinInstance.getInstance().getRuixinAccountManager().userId();
                dangjianAccount.setText(RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getLoginName());
            }
        }
        oldPasswordEditText.addTextChangedListener(oldPasswordWatcher);
        newPasswordEditText.addTextChangedListener(newPasswordWatcher);
        confirmNewPasswordEditText.addTextChangedListener(confirmNewPasswordWatcher);

        oldPasswordEditText.setFocusable(true);
        // A clear icon shows only while its field has focus and holds text that is not empty after
        // trimming. For example, with "  " in the field, the watcher shows the icon while typing,
        // but on refocus the trim check hides it.
        oldPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(oldPasswordEditText.getText().toString().trim())) {
                    oldPasswordClearBtn.setVisibility(View.VISIBLE);
                } else {
                    oldPasswordClearBtn.setVisibility(View.GONE);
                }
            } else {
                oldPasswordClearBtn.setVisibility(View.GONE);
            }
        });

        newPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(newPasswordEditText.getText().toString().trim())) {
                    newPasswordClearBtn.setVisibility(View.VISIBLE);
                } else {
                    newPasswordClearBtn.setVisibility(View.GONE);
                }
            } else {
                newPasswordClearBtn.setVisibility(View.GONE);
            }
        });

        confirmNewPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(confirmNewPasswordEditText.getText().toString().trim())) {
                    confirmNewPasswordClearBtn.setVisibility(View.VISIBLE);
                } else {
                    confirmNewPasswordClearBtn.setVisibility(View.GONE);
                }
            } else {
                confirmNewPasswordClearBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs if the progress dialog is cancelled. It re-enables the submit control and asks the
     * account manager to drop its pending connection.
     */
    DialogInterface.OnCancelListener onCancelListener = dialog -> {
        successRelativeLayout.setEnabled(true);
        if (accountManager != null){
            accountManager.cancelConnect();
        }
    };

    /**
     * Each watcher keeps its mirror field current and toggles its own clear icon.
     */
    TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            oldPassword = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                oldPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                oldPasswordClearBtn.setVisibility(View.GONE);
            }

            // The submit control's enabled state always follows the confirm field alone, even when
            // the old field changes. For example, old "a", new "b" and an empty confirm field
            // leave submit disabled.
            if (confirmNewPasswordEditText.getText().toString().length() > 0) {
                successRelativeLayout.setEnabled(true);
            } else {
                successRelativeLayout.setEnabled(false);
            }
        }

    };

    TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newPassword = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                newPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                newPasswordClearBtn.setVisibility(View.GONE);
            }

            // The same confirm-only rule as in the old-password watcher: filling the new field
            // does not enable submit on its own.
            if (confirmNewPasswordEditText.getText().toString().length() > 0) {
                successRelativeLayout.setEnabled(true);
            } else {
                successRelativeLayout.setEnabled(false);
            }
        }
    };

    TextWatcher confirmNewPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmPassword = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                confirmNewPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                confirmNewPasswordClearBtn.setVisibility(View.GONE);
            }

            // Here the confirm field is the edited text itself, so submit is enabled exactly while
            // it has any characters.
            if (confirmNewPasswordEditText.getText().toString().length() > 0) {
                successRelativeLayout.setEnabled(true);
            } else {
                successRelativeLayout.setEnabled(false);
            }
        }
    };

    /**
     * The back area finishes the screen, the submit area starts the change, and each clear icon
     * empties its field.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pb_change_password_back_layout) {
            finish();
        } else if (view.getId() == R.id.pb_change_password_success_layout) {
            resetPassword();
        } else if (view.getId() == R.id.old_password_clear_btn) {
            // setText(null) also fires the field's watcher, which hides the icon and rechecks
            // submit. Clearing the confirm field therefore disables submit.
            oldPasswordEditText.setText(null);
            oldPasswordClearBtn.setVisibility(View.GONE);
        } else if (view.getId() == R.id.new_password_clear_btn) {
            newPasswordEditText.setText(null);
            newPasswordClearBtn.setVisibility(View.GONE);
        } else if (view.getId() == R.id.confirm_new_password_clear_btn) {
            confirmNewPasswordEditText.setText(null);
            confirmNewPasswordClearBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order, and the first failure stops with a message: connectivity, then an empty
     * old, new or confirm field, then a mismatch. Only after that are the progress dialog and the
     * network call started.
     */
    private void resetPassword() {
        // Hiding the keyboard first keeps it from covering the toast or dialog that a failed check
        // shows.
        hideKeyboard();
        String currentPWString;
        final String newPWString;
        String confirmNewPWString;

        currentPWString = oldPasswordEditText.getText().toString();
        newPWString = newPasswordEditText.getText().toString();
        confirmNewPWString = confirmNewPasswordEditText.getText().toString();

        // This check uses NetworkUtils.isConnected. After the progress dialog is shown, a second
        // check uses networkConnection.
        if (!NetworkUtils.isConnected()) {
            RFToast.show(mContext, getResources().getString(R.string.wangluoyichang) + "," + getResources().getString(R.string.qingjianchawangluo));
            return;
        }

        if (EmptyUtils.isEmpty(currentPWString)) {
            RFToast.show(mContext, mContext.getResources().getString(R.string.qsrjmm));
            return;
        }

        if (EmptyUtils.isEmpty(newPWString)) {
            RFToast.show(mContext, mContext.getResources().getString(R.string.qsrxmm));
            return;
        }

        if (EmptyUtils.isEmpty(confirmNewPWString)) {
            RFToast.show(mContext, mContext.getResources().getString(R.string.qsrqrmm));
            return;
        }

        // The comparison is exact and case-sensitive. For example, new "Abc1" with confirm "abc1"
        // opens the shared dialog with the mismatch text and sends nothing.
        if (!confirmNewPWString.equals(newPWString)) {
            // The shared dialog is built once and reused. If it is already visible, no second copy
            // is shown, but the method still returns.
            if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                if (mUnAuthDialog == null) {
                    mUnAuthDialog = new RFSingleButtonDialog(mContext);
                }
                mUnAuthDialog.setContent(mContext.getResources().getString(R.string.passwordDifference))
                        .setNegativeButton(mContext.getResources().getString(R.string.queding), v -> mUnAuthDialog.close()).show();
            }
            return;
        }

        hideKeyboard();
        progressDialogWhite = new RFProgressDialog(mContext);
        progressDialogWhite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogWhite.setIndeterminate(false);
        // The dialog cannot be dismissed by back or outside touch. Only this class's code closes
        // it.
        progressDialogWhite.setCancelable(false);
        progressDialogWhite.setMessage(getString(R.string.qingshaohou));
        progressDialogWhite.setCanceledOnTouchOutside(false);
        // Connects the cancel path to onCancelListener, which undoes the disabled submit state and
        // stops the account manager connection.
        progressDialogWhite.setOnCancelListener(onCancelListener);
        progressDialogWhite.show();
        // The request goes out only when username and the old password are both present. The value
        // sent as the new password is the confirm field, which equals the new field at this point.
        if (EmptyUtils.isNotEmpty(username) && EmptyUtils.isNotEmpty(currentPWString)) {
            // 是否已联网
            if (NetworkUtils.networkConnection()) {

                // 调用修改密码接口
                RestfulApi.getInstance().getAuthApi().updatePBPassword(username, currentPWString, confirmNewPWString, new IResultCallback<RuixinResponse>() {
                    // Called with the server reply. Every branch switches to the UI thread with
                    // runOnUiThread before touching dialogs or toasts.
                    @Override
                    public void onResult(RuixinResponse response) {
                        // Success requires both the response's success flag and an error code of
                        // exactly "0". Anything else falls to the server-message branch.
                        if (response.isSuccess() && response.getErrCode().equals("0")) {
                            if (EmptyUtils.isNotEmpty(confirmNewPWString)) {
                                // The account manager receives the new password before any UI
                                // update, so this happens even if the page is closing.
                                RuixinInstance.getInstance().getRuixinAccountManager().changePassword(confirmNewPWString);

                                runOnUiThread(() -> {
                                    // 关闭弹窗
                                    if (progressDialogWhite.isShowing()) {
                                        progressDialogWhite.dismiss();
                                    }

                                    // The toast lasts 2000 ms, and the timer below uses the same
                                    // delay, so the page closes as the message ends.
                                    RFToast.show(mContext, mContext.getResources().getString(R.string.xgcg), 2000);
                                    // The Timer runs its task once on its own thread. Cancelling
                                    // it inside the task lets that thread end after this single
                                    // run.
                                    Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            timer.cancel();
                                            // 没有跳转地址时返回结果并关闭页面
                                            Intent currentIntent = getIntent();
                                            // Only callers that did not pass a "url" extra get a
                                            // result and a closed page. With a "url" extra, the
                                            // screen stays open after the change.
                                            if (EmptyUtils.isEmpty(currentIntent) || EmptyUtils.isEmpty(currentIntent.getExtras()) || currentIntent.getExtras().get("url") == null) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                intent.putExtra(UniteConstants.JAVASCRIPTFUNCTION, bundle);
                                                // Result code 101 carries an empty Bundle under
                                                // UniteConstants.JAVASCRIPTFUNCTION, for whichever
                                                // caller started this activity for a result.
                                                setResult(101, intent);
                                                finish();
                                            }
                                        }
                                    }, 2000);
                                });
                            } else {
                                // Reached if the confirm value is empty at this point. It closes
                                // the spinner and asks for the confirm password.
                                runOnUiThread(() -> {
                                    // 关闭弹窗
                                    if (progressDialogWhite.isShowing()) {
                                        progressDialogWhite.dismiss();
                                    }
                                    RFToast.show(mContext, mContext.getResources().getString(R.string.qsrqrmm));
                                });
                            }
                        } else {
                            // The server replied but rejected the change, and its error message is
                            // shown in the shared dialog. If that dialog is already visible, the
                            // whole block is skipped, including the spinner dismissal.
                            runOnUiThread(() -> {
                                if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                                    if (mUnAuthDialog == null) {
                                        mUnAuthDialog = new RFSingleButtonDialog(mContext);
                                    }
                                    if (progressDialogWhite.isShowing()) {
                                        progressDialogWhite.dismiss();
                                    }
                                    String content = response.getErrMsg();
                                    mUnAuthDialog.setContent(content)
                                            .setNegativeButton(mContext.getResources().getString(R.string.queding), v -> mUnAuthDialog.close()).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A transport or call failure. Only errorMsg is shown, and errorCode does
                        // not affect the UI.
                        runOnUiThread(() -> {
                            if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                                if (mUnAuthDialog == null) {
                                    mUnAuthDialog = new RFSingleButtonDialog(mContext);
                                }
                                if (progressDialogWhite.isShowing()) {
                                    progressDialogWhite.dismiss();
                                }
                                mUnAuthDialog.setContent(errorMsg)
                                        .setNegativeButton(mContext.getResources().getString(R.string.queding), v -> mUnAuthDialog.close()).show();
                            }
                        });
                    }
                });

            } else {
                // The second connectivity check failed, so the spinner closes and the no-network
                // dialog explains why.
                progressDialogWhite.dismiss();
                noInternetHint();
            }
        } else {
            // Reached when username is empty, for example in an environment that initView does not
            // cover. The spinner closes with no message.
            progressDialogWhite.dismiss();
        }
    }

    /**
     * Builds a two-button confirm dialog. The confirm label goes on the right button, which closes
     * the dialog and the page; the cancel label goes on the left button, which only closes the
     * dialog.
     */
    private void alertHint() {

        String content = mContext.getResources().getString(R.string.qrfqzzmm);
        String left = mContext.getResources().getString(R.string.queding);
        String right = mContext.getResources().getString(R.string.quxiao);

        RFDialog dialog = new RFDialog(this);
        dialog.setContent(content).setRightButton(left, v -> {
            dialog.close();
            finish();
        }).setLeftButton(right, v -> dialog.close()).show();
    }

    /**
     * Builds a fresh dialog on each call and stores it so its button lambda can close it.
     * runOnUiThread lets it be called from any thread.
     */
    private void noInternetHint() {
        runOnUiThread(() -> {
            dialogInternet = new RFSingleButtonDialog(mContext).setContent(getResources().getString(R.string.network_not_available))
                    .setNegativeButton(mContext.getResources().getString(R.string.queding), v -> dialogInternet.close());
            dialogInternet.show();
        });
    }

    /**
     * Delegates to the superclass without handling any key itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通过当前Window的DecorView取得窗口令牌，并用InputMethodManager隐藏软键盘
     */
    private void hideKeyboard() {
        /**获取当前界面的View*/
        View decorView = getWindow().peekDecorView();
        // peekDecorView returns null before the window's view exists. In that case there is no
        // token to pass, so nothing is done.
        if (decorView != null) {
            /**从系统服务中获取输入法管理器*/
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard unconditionally, whether it was shown implicitly or
            // explicitly.
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * The one dialog shared by mismatch, server, network-error and login-error messages. Because
     * every caller shows it only when it is not visible, overlapping errors produce a single
     * dialog.
     */
    RFSingleButtonDialog mUnAuthDialog = null;

    /**
     * The MAIN thread mode makes EventBus deliver on the UI thread, so dialogs and navigation here
     * need no runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus busEvent) {
        if (busEvent == null) {
            return;
        }
        switch (busEvent.getEventType()) {
            // Event type 0 saves "login" under "loginStatus" in default preferences, then routes
            // by environment. Once the target arrives, it dismisses the spinner and finishes this
            // page.
            case 0:
                //保存登录状态
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("loginStatus", "login");
                editor.apply();
                // PARTYBUILD and RUIXIN go to the login route, and the three party or post
                // environments go to the main route. Any other environment only saves the
                // preference and stays on this page.
                if (AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD || AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN) {
                    ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter()).navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            if (progressDialogWhite.isShowing()){
                                progressDialogWhite.dismiss();
                            }
                            finish();
                        }
                    });
                }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST
                        || AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD
                        || AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
                    ARouter.getInstance().build(ARouterConfig.getMainActivityRouter()).navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            if (progressDialogWhite.isShowing()) {
                                progressDialogWhite.dismiss();
                            }
                            finish();
                        }
                    });
                }

                break;
            // Event type 1 is a login failure. The event's message is used, or the generic
            // login-failed text when it is empty.
            case 1:
                String errMsg = busEvent.getErrMessage();
                if (EmptyUtils.isEmpty(errMsg)) {
                    errMsg = getResources().getString(R.string.denglushibai);
                }
                // Only the MID, FAIL and NORMAL strategies show the error. Other strategies reach
                // the break and display nothing.
                if (busEvent.getStrategy() == RuixinAccountManager.AuthStrategy.MID
                        || busEvent.getStrategy() == RuixinAccountManager.AuthStrategy.FAIL
                        || busEvent.getStrategy() == RuixinAccountManager.AuthStrategy.NORMAL) {
                    if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                        if (mUnAuthDialog == null) {
                            mUnAuthDialog = new RFSingleButtonDialog(mContext);
                        }
                        // Unlike the other paths, this one checks for null, because the event can
                        // arrive before any submission has created the spinner.
                        if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
                            progressDialogWhite.dismiss();
                        }
                        mUnAuthDialog.setContent(errMsg)
                                .setNegativeButton(mContext.getResources().getString(R.string.queding), v -> mUnAuthDialog.close()).show();
                    }
                    return;
                }
                break;

        }
    }

}
