/*
 * Runs a screen where the user enters a new password twice and submits it as a replacement for the
 * username and password passed in the launching Intent. registerOrReset validates the input, shows
 * a progress dialog and calls the auth API. On success it calls login, which starts a WorkManager
 * login job with the new password. Login results arrive as AccountEventBus events, which are
 * received only between onResume and onPause. Success stores a login flag and opens the main
 * route. Back navigation instead asks for confirmation and routes to the login screen with the
 * flag "giveup".
 */
package com.miveren.qixin.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.facade.Postcard;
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
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The back key and the rl_back view both lead to the same confirmation dialog, so the user cannot
 * leave this screen without confirming.
 */
public class SapModifyPasswordActivity extends BaseFingerprintActivity implements View.OnClickListener {

    private static final String TAG = SapModifyPasswordActivity.class.getSimpleName();
    private EditText passwordEd;
    private EditText repasswordEd;
    private ImageView passwordImg;
    private ImageView repasswordImg;
    private Button registerBtn;
    private TextView passwordHit;
    private TextView titleTv;
    /**
     * Both values come from Intent extras and stay null if the caller omits them. In that case
     * registerOrReset closes its progress dialog without sending any request.
     */
    private String username;
    /**
     * Holds the password from the Intent, not the new one. registerOrReset declares a local
     * variable with the same name, so it reaches this field through this.password.
     */
    private String password;
    private String title;
    /**
     * Created again on every submission that passes validation. It is reused by login, so it is
     * null until the first such submission.
     */
    private RFProgressDialog progressDialogWhite;
    private RuixinAccountManager accountManager;

    private RFSingleButtonDialog dialogInternet;

    /**
     * Attached to the progress dialog. It re-enables the submit button and, when the account
     * manager exists, cancels its connection.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            registerBtn.setEnabled(true);
            if (null != accountManager) {
                accountManager.cancelConnect();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sap_modify_pwd);
        // Fetched before initView so the account manager is available to the cancel listener and
        // to login.
        accountManager = RuixinInstance.getInstance().getRuixinAccountManager();

        initView();
    }

    @Override
    protected void onResume() {
        // The isRegistered check avoids registering twice when the activity resumes again.
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here means account events posted while the activity is paused are not
        // delivered to onEventMainThread.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.pb_modify_pwd_title);
        passwordEd = (EditText) findViewById(R.id.register_pwd_ed);
        repasswordEd = (EditText) findViewById(R.id.register_repwd_ed);
        passwordImg = (ImageView) findViewById(R.id.register_pwd_img);
        repasswordImg = (ImageView) findViewById(R.id.register_repwd_img);
        registerBtn = (Button) findViewById(R.id.register_btn);
        passwordHit = (TextView) findViewById(R.id.register_pwd_hit);
        registerBtn.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        repasswordImg.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        // The title is two string resources concatenated with no separator.
        title = getResources().getString(R.string.xiugai) + getResources().getString(R.string.mima);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");

        titleTv.setText(title);
        registerBtn.setText(getResources().getString(R.string.queding));

        passwordHit.setText(UniteConstants.getPasswordStrengthHint());
        // Each watcher updates its own clear icon and sets the submit button from the other field.
        // The button ends up enabled only when both fields are non-empty.
        passwordEd.addTextChangedListener(passwordWatcher);
        repasswordEd.addTextChangedListener(repasswordWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            alertHint();
        } else if (v.getId() == R.id.register_btn) {
            registerOrReset();
        } else if (v.getId() == R.id.register_pwd_img) {
            // Clearing the text also fires that field's watcher, which hides the clear icon and
            // disables the submit button.
            passwordEd.setText(null);
        } else if (v.getId() == R.id.register_repwd_img) {
            repasswordEd.setText(null);
        }
    }

    /**
     * Checks run in order: network, both fields filled, fields equal, and new password different
     * from the Intent password. The first failing check shows a toast and returns before any
     * dialog appears. For example, "abc1" and "abc2" stop at the equality check. Two copies of the
     * Intent password stop at the last check.
     */
    private void registerOrReset() {
        hideKeyboard();
        String password = passwordEd.getText().toString();
        String repassword = repasswordEd.getText().toString();
        if (!NetworkUtils.isConnected()) {
            RFToast.show(this, getResources().getString(R.string.wangluoyichang) + "," + getResources().getString(R.string.qingjianchawangluo));
            return;
        }

        if (EmptyUtils.isEmpty(password) || EmptyUtils.isEmpty(repassword)) {
            RFToast.show(this, getResources().getString(R.string.qingshurumima));
            return;
        } else if (!repassword.equals(password)) {
            RFToast.show(this, getResources().getString(R.string.lcsrmmbyzqcxsr));
            return;
        }
        // Compares the new password with the field this.password, not the local variable, so an
        // unchanged password is rejected without a request.
        if (repassword.equals(this.password)) {
            RFToast.show(this, getResources().getString(R.string.nsrdmmyymmxtqcxsr));
            return;
        }
        hideKeyboard();
        progressDialogWhite = new RFProgressDialog(this);
        progressDialogWhite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogWhite.setIndeterminate(false);
        // Because the dialog cannot be cancelled by back or an outside touch, the user cannot
        // dismiss it while the request runs.
        progressDialogWhite.setCancelable(false);
        progressDialogWhite.setMessage(getString(R.string.qingshaohou));
        progressDialogWhite.setCanceledOnTouchOutside(false);
        progressDialogWhite.setOnCancelListener(onCancelListener);
        progressDialogWhite.show();

        // Without both Intent values there is nothing to authenticate with. The else branch just
        // closes the dialog, leaving the screen as it was.
        if (EmptyUtils.isNotEmpty(username) && EmptyUtils.isNotEmpty(this.password)) {
            // A second connectivity check, made after the dialog is shown. A failure here shows a
            // dialog instead of the earlier toast.
            if (!NetworkUtils.networkConnection()) {
                progressDialogWhite.dismiss();
                noInternetHint();
                return;
            }
            RestfulApi.getInstance()
                    .getAuthApi().updatePBPassword(username, this.password, repassword, new IResultCallback<RuixinResponse>() {
                        @Override
                        public void onResult(RuixinResponse bean) {
                            if (bean.isSuccess()) {
                                SapModifyPasswordActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialogWhite.isShowing()) {
                                            progressDialogWhite.dismiss();
                                        }
                                        RFToast.show(SapModifyPasswordActivity.this, getResources().getString(R.string.xgcg));
                                    }
                                });

                                // Posted after the toast runnable, so on the UI thread the success
                                // toast appears before login replaces the progress dialog.
                                SapModifyPasswordActivity.this.runOnUiThread(() -> login());
                            } else {
                                SapModifyPasswordActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // mUnAuthDialog is created once and reused. A new error is
                                        // shown only when the dialog is not already visible, so
                                        // errors arriving while it is open are dropped and the
                                        // progress dialog is left as is.
                                        if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                                            if (null == mUnAuthDialog) {
                                                mUnAuthDialog = new RFSingleButtonDialog(SapModifyPasswordActivity.this);
                                            }

                                            if (progressDialogWhite.isShowing()) {
                                                progressDialogWhite.dismiss();
                                            }

                                            // The server's error text is shown as it is, with no
                                            // fallback when it is empty, unlike the login failure
                                            // branch.
                                            String content = bean.getErrMsg();
                                            mUnAuthDialog.setContent(content)
                                                    .setNegativeButton(getResources().getString(R.string.queding), new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            mUnAuthDialog.close();
                                                        }
                                                    }).show();
                                        }
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            SapModifyPasswordActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                                        if (null == mUnAuthDialog) {
                                            mUnAuthDialog = new RFSingleButtonDialog(SapModifyPasswordActivity.this);
                                        }

                                        if (progressDialogWhite.isShowing()) {
                                            progressDialogWhite.dismiss();
                                        }

                                        // Reuses the same single dialog as the failure branch and
                                        // shows the callback's errorMessage. The errorCode is not
                                        // used.
                                        mUnAuthDialog.setContent(errorMessage)
                                                .setNegativeButton(getResources().getString(R.string.queding), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mUnAuthDialog.close();
                                                    }
                                                }).show();
                                    }
                                }
                            });
                        }
                    });
        } else {
            progressDialogWhite.dismiss();
        }


    }


    /**
     * Asks for confirmation. Only the right button navigates to the login route with the extra
     * "flag" set to "giveup". The empty onArrival means this activity is not finished by the
     * navigation.
     */
    private void alertHint() {
        String content = getResources().getString(R.string.qrfqzzmm);
        String posText = getResources().getString(R.string.queding);
        String negText = getResources().getString(R.string.quxiao);
        RFDialog dialog = new RFDialog(this);
        dialog.setContent(content).setRightButton(posText, view -> {
            dialog.close();
            ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                    .withString("flag", "giveup").navigation(SapModifyPasswordActivity.this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {

                }
            });
        }).setLeftButton(negText, view -> dialog.close()).show();
    }

    /**
     * Creates a fresh dialog on each call and keeps it in dialogInternet so the button's lambda
     * can close it.
     */
    private void noInternetHint() {
        runOnUiThread(() -> {

            dialogInternet = new RFSingleButtonDialog(SapModifyPasswordActivity.this).setContent(getResources().getString(R.string.network_not_available))
                    .setNegativeButton(getResources().getString(R.string.queding), view ->
                            dialogInternet.close());
            dialogInternet.show();
        });
    }

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear icon only while this field has text.
            if (s.toString().length() > 0) {
                passwordImg.setVisibility(View.VISIBLE);
            } else {
                passwordImg.setVisibility(View.GONE);
            }

            // The button state depends on the other field. Typing "a" here while the confirmation
            // field is empty leaves the button disabled.
            if (repasswordEd.getText().toString().length() > 0) {
                registerBtn.setEnabled(true);
            } else {
                registerBtn.setEnabled(false);
            }
        }
    };

    TextWatcher repasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                repasswordImg.setVisibility(View.VISIBLE);
            } else {
                repasswordImg.setVisibility(View.GONE);
            }
            // Mirror of the first watcher: the confirmation field sets its own icon and enables
            // the button only when the first field has text.
            if (passwordEd.getText().toString().length() > 0) {
                registerBtn.setEnabled(true);
            } else {
                registerBtn.setEnabled(false);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means holding the back key shows the dialog only once. The back key
        // is consumed here and not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                alertHint();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists, and then there is no token
        // to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 用新密码重新登录
     */
    private void login() {
        // Reuses the progress dialog from registerOrReset. It is dismissed, given the login
        // message and shown again. This runs on the UI thread while the login job starts on the
        // calling thread.
        runOnUiThread(() -> {
            if (progressDialogWhite.isShowing()) {
                progressDialogWhite.dismiss();
            }

            progressDialogWhite.setMessage(getResources().getString(R.string.loginwaiting));
            progressDialogWhite.show();
        });

        // Reads the new password from the confirmation field, which matched the first field when
        // validation passed. The returned UUID identifies the WorkManager job that performs the
        // login.
        UUID workId = accountManager.onLogin(username, repasswordEd.getText().toString(), RuiXinEnum.RuiXinLoginAccountType.ACCOUNT);
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(workId)
                .observe(this, workInfo -> {
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {

                        LogUtils.i("onSuccess");
                        SapModifyPasswordActivity.this.runOnUiThread(() -> {
                            if (progressDialogWhite.isShowing()) {
                                progressDialogWhite.dismiss();
                            }
                        });

                    } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                        // On FAILED this only logs the "cause" string from the work's output data.
                        // The progress dialog is not dismissed here.
                        LogUtils.i("onFail" + workInfo.getOutputData().getString("cause"));
                    }
                });
    }


    /**
     * Shared by the update callbacks and the login failure event so that at most one error dialog
     * is shown at a time.
     */
    RFSingleButtonDialog mUnAuthDialog = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus eventBus) {
        if (eventBus == null)
            return;

        // Event type 0 is handled as login success and type 1 as login failure. Any other type is
        // ignored.
        switch (eventBus.getEventType()) {
            // 登录成功
            case 0:
                if (progressDialogWhite.isShowing()) {
                    progressDialogWhite.dismiss();
                }

                // apply() writes the "loginStatus" value asynchronously, so it is not guaranteed
                // to be on disk when navigation starts.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("loginStatus", "login");
                editor.apply();

                ARouter.getInstance().build(ARouterConfig.getMainActivityRouter()).
                        navigation(SapModifyPasswordActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                // The activity finishes only once the main route has arrived, so
                                // it stays on screen if navigation does not complete.
                                finish();
                            }
                        });

                break;

            // 登录失败
            case 1:
                String errMessage = eventBus.getErrMessage();

                // An empty error message falls back to a string resource so the dialog never shows
                // blank text.
                if (EmptyUtils.isEmpty(errMessage)) {
                    errMessage = getResources().getString(R.string.denglushibai);
                }

                // The error dialog is shown only for the MID, FAIL and NORMAL strategies. For any
                // other strategy the failure changes nothing on screen.
                if (eventBus.getStrategy() == RuixinAccountManager.AuthStrategy.MID
                        || eventBus.getStrategy() == RuixinAccountManager.AuthStrategy.FAIL
                        || eventBus.getStrategy() == RuixinAccountManager.AuthStrategy.NORMAL) {
                    if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                        if (null == mUnAuthDialog) {
                            mUnAuthDialog = new RFSingleButtonDialog(SapModifyPasswordActivity.this);
                        }

                        // Unlike the other branches, this checks progressDialogWhite for null
                        // first, because a login event can arrive before any submission has
                        // created the dialog.
                        if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
                            progressDialogWhite.dismiss();
                        }

                        mUnAuthDialog.setContent(errMessage)
                                .setNegativeButton(getResources().getString(R.string.queding), v -> mUnAuthDialog.close()).show();
                    }
                }



                break;
            default:
                break;
        }
    }


}
