/*
 * Drives an SMS-code verification screen: intent extras set the title, button text and account
 * type, and text watchers enable the code and next buttons as the number and code become valid.
 * Clicks start network work on plain threads. Requesting a code starts a one-second countdown on
 * the code button and calls PasswordManager with either the mobile-number or the staff-account
 * variant. A failed request resets the countdown. Next sends the number and code for checking and,
 * on success, routes to the password-input page. Toasts and button resets from worker callbacks
 * are posted through runOnUiThread.
 */
package com.miveren.qixin.mxcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.PasswordManager;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/mxcloud/activity/register")
public class RegisterActivity extends BaseFingerprintActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    private static final String API_TAG = "register";
    private EditText phoneEd;
    private EditText codeEd;
    private Button codeBtn;
    private Button nextBtn;
    /**
     * Seconds left in the countdown; it rests at 60 between countdowns and is lowered once per
     * tick by run.
     */
    private int time = 60;
    private TextView titleTv;
    private RelativeLayout rlBack;
    /**
     * Set once a code request passes the number check and never cleared here; codeWatcher requires
     * it before enabling next.
     */
    private boolean flag;
    private Context mContext;
    /**
     * Timer and task are non-null only while a countdown runs; every stop path cancels both and
     * sets them to null.
     */
    private Timer timer;
    private TimerTask task;
    private ImageView phoneImg;
    private String title;
    private TextView showHintTv;
    /**
     * Read from the intent with a default of 1; only the value 2 changes what goBack does.
     */
    private int registerType;
    /**
     * Filled by phoneWatcher when the typed number becomes valid and again by getValidationCode;
     * verify sends this value, not the field's current text.
     */
    private String phoneNumber;
    private RFSingleButtonDialog dialogInternet;
    private ImageView pwdImg;
    private EditText pwdEd;
    /**
     * Ends up either MOBILE_NUM or MXY_STAFF_ID, because initData turns every other type into
     * MXY_STAFF_ID.
     */
    private RuiXinEnum.RuiXinLoginAccountType accountType;
    private FrameLayout pwdFl;
    /**
     * Only set for non-mobile types, from the "mobile" extra, and passed to getPBValidationCode
     * together with the typed number.
     */
    private String account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from posting run after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }


    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleTv.setText(title);
        // The hint is hidden only when the title equals the chongzhimima string; any other or
        // missing title shows it.
        if (getResources().getString(R.string.chongzhimima).equals(title)) {
            showHintTv.setVisibility(View.GONE);
        } else {
            showHintTv.setVisibility(View.VISIBLE);
        }

        if (getResources().getString(R.string.changeMobilePhone).equals(title)) {
            nextBtn.setText(getResources().getString(R.string.tijiao));
        }

        registerType = getIntent().getIntExtra("registerType", 1);

        // With no extra the type starts as ACCOUNT, which is not MOBILE_NUM, so the else branch
        // below turns it into MXY_STAFF_ID.
        if (intent.hasExtra("accountType")) {
            accountType = (RuiXinEnum.RuiXinLoginAccountType) intent.getSerializableExtra("accountType");
        } else {
            accountType = RuiXinEnum.RuiXinLoginAccountType.ACCOUNT;
        }

        // In mobile mode a supplied number is filled in and locked, and its clear icon is hidden
        // so it cannot be wiped.
        if (accountType == RuiXinEnum.RuiXinLoginAccountType.MOBILE_NUM) {
            String autoMobile = getIntent().getStringExtra("mobile");
            if (EmptyUtils.isNotEmpty(autoMobile)) {
                phoneEd.setText(autoMobile);
                phoneEd.setSelection(phoneEd.getText().length());
                phoneEd.setEnabled(false);
                phoneImg.setVisibility(View.GONE);
            }
            // The password block is hidden in both branches, so pwdEd and pwdImg stay out of view
            // on this screen.
            pwdFl.setVisibility(View.GONE);
        } else {
            accountType = RuiXinEnum.RuiXinLoginAccountType.MXY_STAFF_ID;
            account = getIntent().getStringExtra("mobile");
            pwdFl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件.
     * */
    private void initView() {
        phoneEd = (EditText) findViewById(R.id.register_phonenumber_ed);
        codeEd = (EditText) findViewById(R.id.register_code_ed);
        codeBtn = (Button) findViewById(R.id.register_getcode_btn);
        nextBtn = (Button) findViewById(R.id.register_next_btn);
        titleTv = (TextView) findViewById(R.id.register_title);
        phoneImg = (ImageView) findViewById(R.id.register_phone_img);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        showHintTv = (TextView) findViewById(R.id.tv_showHint);
        pwdEd = (EditText) findViewById(R.id.register_newpwd_ed);
        pwdImg = (ImageView) findViewById(R.id.register_newpwd_img);
        pwdFl = (FrameLayout) findViewById(R.id.register_newpwd_fl);

        rlBack.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        phoneImg.setOnClickListener(this);
        pwdImg.setOnClickListener(this);

        phoneEd.setOnFocusChangeListener(this);
        codeEd.setOnFocusChangeListener(this);
        pwdEd.setOnFocusChangeListener(this);

        //输入后的监听事件
        phoneEd.addTextChangedListener(phoneWatcher);
        // pwdWatcher is not attached here; only the phone and code fields get watchers.
        codeEd.addTextChangedListener(codeWatcher);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five clickable views, and each branch is chosen by view id.
        int i = v.getId();
        if (i == R.id.rl_back) {
            goBack();
        } else if (i == R.id.register_phone_img) {
            phoneEd.setText(null);
        } else if (i == R.id.register_newpwd_img) {
            pwdEd.setText(null);
        } else if (i == R.id.register_getcode_btn) {
            // The pattern means exactly 11 digits with a leading 1: "12345678901" passes, while
            // ten digits or a leading 2 fail with a toast and no request.
            if (!phoneEd.getText().toString().matches("^[1][0-9][0-9]{9}$")) {
                RFToast.show(RegisterActivity.this, mContext.getResources().getString(R.string.sjhmbzq));
                return;
            }
            // The countdown starts before the request so the button is disabled at once. The
            // request itself runs on a new thread, and its result comes back through
            // verifyCodeCallback.
            flag = true;
            //开启定时器
            timerTask();
            //请求去获取验证码接口
            new Thread(this::getValidationCode).start();

        } else if (i == R.id.register_next_btn) {
            //校验验证码的接口执行完毕后跳转至输入密码页面
            new Thread(this::verify).start();
        }
    }

    /**
     * Result of a code request: success only shows a toast, while an error undoes the countdown.
     */
    private IResultCallback<String> verifyCodeCallback = new IResultCallback<String>() {
        @Override
        public void onResult(String result) {
            RegisterActivity.this.runOnUiThread(() -> RFToast.show(RegisterActivity.this.mContext, mContext.getResources().getString(R.string.yzmyfzndsj)));
        }

        @Override
        public void onError(int errorCode, String message) {
            // The reset matches the end of a countdown, restoring the huoquyanzhengma label that
            // phoneWatcher checks before it re-enables the button.
            RegisterActivity.this.runOnUiThread(() -> {
                RFToast.show(RegisterActivity.this.mContext, message);
                codeBtn.setEnabled(true);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                codeBtn.setText(mContext.getResources().getString(R.string.huoquyanzhengma));
                time = 60;
            });
        }
    };

    /**
     * 请求去获取验证码
     */
    private void getValidationCode() {
        //获取手机号码
        phoneNumber = phoneEd.getText().toString();
        // The biz type and method name depend on the visible title: the shoujizhuce title picks
        // activate_mobile and any other title picks reset_password.
        String methodName = "";
        int msgBizType;
        if (titleTv.getText().toString().equals(mContext.getResources().getString(R.string.shoujizhuce))) {
            msgBizType = 0; //注册短信
            methodName = "activate_mobile";
        } else { //找回密码
            msgBizType = 0x00;  //找回密码短信
            methodName = "reset_password";
        }

        // A chongzhimima title sets the type to 0x01 whatever the branch above chose.
        if (getResources().getString(R.string.chongzhimima).equals(title)) {
            msgBizType = 0x01;
        }

        // The dialog is only shown; the request below is still sent when offline.
        if (!NetworkUtils.isConnected()) {
            noInternetHint();
        }
        // Mobile accounts send the number with the biz type and method name, and other accounts
        // send the stored account plus the typed number.
        if (accountType == RuiXinEnum.RuiXinLoginAccountType.MOBILE_NUM) {
            PasswordManager.getInstance().getValidationCode(API_TAG, msgBizType, phoneNumber, methodName, verifyCodeCallback);
        } else {
            PasswordManager.getInstance().getPBValidationCode(API_TAG, account, phoneNumber, verifyCodeCallback);
        }
    }

    /**
     * 校验验证码的接口，完成后跳转。
     */
    private void verify() {
        // Only mobile accounts send a check; the code field text goes with phoneNumber, and the
        // result arrives in verifyCallback.
        if (accountType == RuiXinEnum.RuiXinLoginAccountType.MOBILE_NUM) {
            PasswordManager.getInstance().checkIdentifyingCode("", phoneNumber, codeEd.getText().toString(), verifyCallback);
        }
    }

    private IResultCallback<RuixinResponse> verifyCallback = new IResultCallback<RuixinResponse>() {
        @Override
        public void onResult(RuixinResponse response) {
            if (response == null) return;
            // Only an errMsg of exactly "S000" counts as success.
            if ("S000".equals(response.getErrMsg())) {
                String code = null;
                // If reading the result data throws, code stays null and is still passed on as the
                // "code" extra.
                try {
                    code = response.getResultDataString();
                } catch (Exception e) {
                }
                //跳转至输入密码的页面
                ARouter.getInstance().build(ARouterConfig.getRegisterInputpwdActivityRouter())
                        .withString("title", getIntent().getStringExtra("title"))
                        .withString("code", code)
                        .withString("mobile", phoneNumber)
                        .withSerializable("accountType", accountType)
                        .navigation(mContext, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                // Finishing on arrival removes this screen from the back stack
                                // once the password page is shown.
                                finish();
                            }

                        });

            } else {
                String text;
                String errMsg = response.getErrMsg();
                if (errMsg != null) {
                    // F005 gets its own message; any other code, or a null errMsg, gets the
                    // generic failure text.
                    switch (errMsg) {
                        case "S000":
                            text = "成功";
                            break;
                        case "F005":
                            text = "验证码不正确";
                            break;
                        default:
                            text = "验证失败";
                    }
                } else {
                    text = "验证失败";
                }
                RegisterActivity.this.runOnUiThread(() -> RFToast.show(RegisterActivity.this.mContext, text));
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            RegisterActivity.this.runOnUiThread(() -> RFToast.show(RegisterActivity.this.mContext, message));
        }
    };

    /**
     * 定时器
     */
    private void timerTask() {
        // Disabled first, so a second tap cannot start another request while this countdown runs.
        codeBtn.setEnabled(false);
        // Cancelling any earlier timer keeps only one countdown ticking at a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                RegisterActivity.this.runOnUiThread(run);
            }
        };
        // With no delay and a 1000 ms period, the first tick shows 59s at once; the 60th tick,
        // about 59 seconds later, brings time to 0 and triggers the reset.
        timer.schedule(task, 0, 1000);
    }

    /**
     * 线程用于实时变化发送验证码按钮的文字
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread, posted by each timer tick, so the field and button updates
            // happen there.
            time--;
            codeBtn.setText(time + "s");
            // At zero the button is re-enabled, the timer is stopped, the default label returns
            // and time goes back to 60, ready for the next request.
            if (time <= 0) {
                codeBtn.setEnabled(true);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (task != null) {
                    task.cancel();
                    task = null;
                }
                codeBtn.setText(mContext.getResources().getString(R.string.huoquyanzhengma));
                time = 60;
            }
        }
    };
    /**
     * 验证码输入框监听事件
     */
    TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once a code has been asked for (flag), exactly 6 characters enable the next button and
            // hide the keyboard.
            if (s.toString().length() == 6 & flag) {
                nextBtn.setEnabled(true);
                hideKeyboard();
            } else {
                // Any length other than six, or no code request yet, keeps next disabled.
                nextBtn.setEnabled(false);
            }
        }
    };
    /**
     * 密码输入框
     */
    TextWatcher pwdWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear icon only while the field has text.
            if (s.toString().length() > 0) {
                pwdImg.setVisibility(View.VISIBLE);
            } else {
                pwdImg.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 手机号码输入框
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon appears as soon as any text is typed, whether or not the number is
            // valid yet.
            if (s.toString().length() > 0) {
                phoneImg.setVisibility(View.VISIBLE);
            } else {
                phoneImg.setVisibility(View.GONE);
            }

            if (s.toString().matches("^[1][0-9][0-9]{9}$")) {     //输入框一输入格式正确的手机号，就将发送验证码按钮设为可用
                // While a countdown runs the label reads like "42s", so a valid number does not
                // re-enable the code button until the countdown has ended.
                if (codeBtn.getText().toString()
                        .equals(mContext.getResources().getString(R.string.huoquyanzhengma))) {
                    codeBtn.setEnabled(true);
                }
                // This enables next without checking flag, unlike codeWatcher.
                if (codeEd.getText().toString().length() == 6) {
                    nextBtn.setEnabled(true);
                }
                // Focus moves to the code field, and phoneNumber is updated, as soon as the number
                // becomes valid.
                codeEd.requestFocus();
                phoneNumber = phoneEd.getText().toString();
            } else {
                // Any invalid edit disables both buttons, even in the middle of a countdown.
                codeBtn.setEnabled(false);
                nextBtn.setEnabled(false);
            }
        }
    };

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, so nothing is hidden in
        // that case.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 没有网络的提示框
     * 点击确定按钮后dialog消失
     */
    private void noInternetHint() {
        // Built on the UI thread because getValidationCode calls this from its worker thread.
        runOnUiThread(() -> {
            dialogInternet = new RFSingleButtonDialog(mContext)
                    .setContent(getResources().getString(R.string.network_not_available))
                    .setNegativeButton(mContext.getResources().getString(R.string.queding),
                            view -> dialogInternet.close());
            dialogInternet.show();
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当按下返回键的时候就退出当前Activity
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int i = v.getId();
        if (i == R.id.register_phonenumber_ed) {
            if (!hasFocus)
                if (!phoneEd.getText().toString().matches("^[1][0-9][0-9]{9}$") && !rlBack.isFocusable()) {
                    RFToast.show(RegisterActivity.this, mContext.getResources().getString(R.string.sjhmbzq));
                }
        }
    }

    private void goBack() {
        // Any registerType other than 2 routes to the login screen with flag "giveup" and the
        // current account type, and closes this screen once it arrives.
        if (registerType != 2) {
            ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                    .withString("flag", "giveup")
                    .withSerializable("accountType", accountType)
                    .navigation(mContext, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // The static RegisterTypeChooseActivity instance is closed too, so
                            // backing out does not land on that chooser.
                            if (RegisterTypeChooseActivity.instance != null) {
                                RegisterTypeChooseActivity.instance.finish();
                            }
                            RegisterActivity.this.finish();
                            hideKeyboard();
                            overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
                        }
                    });

        } else {
            if (RegisterTypeChooseActivity.instance != null) {
                RegisterTypeChooseActivity.instance.finish();
            }
            finish();
            hideKeyboard();
            overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
        }
    }
}
