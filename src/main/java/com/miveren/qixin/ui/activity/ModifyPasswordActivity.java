/*
 * Lets the user change the account password: it shows the account, collects the new password twice
 * and, after local checks, sends the old and new passwords to the password service. modifyPassword
 * runs the checks in a fixed order: both fields filled, fields equal, length 12 to 20, letters and
 * digits mixed, different from the stored password, letters and digits only. The first failing
 * check shows a dialog. Otherwise a JSON body with MD5Utils digests is passed through
 * ThreeDesUtil.encrypt with the account token and sent through PasswordManager. A "success" reply
 * hands the new password to the account manager; every outcome is reported by toast on the UI
 * thread, and two text watchers show each field's clear button only while it has text.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.manager.PasswordManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.ThreeDesUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseFingerprintActivity implements View.OnClickListener {
    private static final String TAG = "ModifyPasswordActivity";

    private ImageView passwordImg;
    private ImageView repasswordImg;
    private EditText passwordEd;
    private EditText repasswordEd;
    /**
     * Used only for display; it holds the "mobile" extra or, when that is empty, the signed-in
     * login name.
     */
    private String phoneNumber;
    private Button successBtn;
    private TextView modifyAccount;

    /**
     * Accepts 12 to 20 ASCII letters or digits and nothing else.
     */
    private static Pattern pat = Pattern.compile("^[A-Za-z0-9]{12,20}$");
    /**
     * Same character set and length as pat, plus lookaheads requiring at least one digit and one
     * letter; "abcdefghijkl" fails (no digit) while "abcdef123456" passes.
     */
    private static Pattern pattern = Pattern.compile("^((?=.*[0-9].*)(?=.*[A-Za-z].*))[0-9A-Za-z]{12,20}$");

    private RFSingleButtonDialog dialogInternet;

    public static int RESULTCODE = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        initView();

    }

    private void initView() {
        passwordEd = findViewById(R.id.activation_pwd_ed);
        repasswordEd = findViewById(R.id.activation_repwd_ed);
        passwordImg = findViewById(R.id.activation_pwd_img);
        repasswordImg = findViewById(R.id.activation_repwd_img);
        successBtn = findViewById(R.id.modify_success_btn);
        modifyAccount = findViewById(R.id.modify_account);

        successBtn.setOnClickListener(this);
        repasswordImg.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        findViewById(R.id.rl_back_modify_password).setOnClickListener(this);

        phoneNumber = getIntent().getStringExtra("mobile");
        if (StringUtils.isEmpty(phoneNumber)) {
            //登陆用户的账号
            phoneNumber = RuixinInstance.getInstance().getRuixinAccount().selfAccount().getLoginName();
        }
        // Only the text before the first "____" is shown, so "abc____def" displays as "abc".
        if (phoneNumber.contains("____")) {
            int indexOf = phoneNumber.indexOf("____");
            modifyAccount.setText(phoneNumber.substring(0, indexOf));
        } else {
            modifyAccount.setText(phoneNumber);
        }

        passwordEd.addTextChangedListener(passwordWatcher);
        repasswordEd.addTextChangedListener(repasswordWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.rl_back_modify_password:
                finish();
                break;
            //保存
            case R.id.modify_success_btn:
                //重置密码的网络请求
                modifyPassword();
                break;
            case R.id.activation_pwd_img:
                // Clearing the field fires passwordWatcher, which then hides this clear button.
                passwordEd.setText(null);
                break;
            case R.id.activation_repwd_img:
                repasswordEd.setText(null);
                break;
        }
    }

    /**
     * Each failing check ends the method with a dialog or toast; the network request is built only
     * in the innermost branch, after every check has passed.
     */
    private void modifyPassword() {
        final String password = passwordEd.getText().toString();
        String repassword = repasswordEd.getText().toString();

        // Both matchers test the repeated entry, but they are used only after the two entries are
        // confirmed equal, so they effectively test the new password.
        Matcher matcherpattern1 = pat.matcher(repassword);
        Matcher matcherpattern = pattern.matcher(repassword);


        // An empty field in either box gives the toast at the bottom instead of any dialog.
        if (password != null && !password.equals("") && repassword != null && !repassword.equals("")) {
            if (!repassword.equals(password)) {
                final RFSingleButtonDialog dlg = new RFSingleButtonDialog(this);
                dlg.setContent(getString(R.string.lcsrmmbyzqcxsr)
                ).setNegativeButton(getString(R.string.queding),
                        view -> dlg.close()
                ).show();
            } else {
                // A length outside 12 to 20, for example 11 characters, skips the pattern checks
                // and goes to the dialog in the outer else branch.
                if (password.length() >= 12 && password.length() <= 20) {
                    if (!matcherpattern.matches()) {
                        final RFSingleButtonDialog dlg = new RFSingleButtonDialog(this);
                        dlg.setContent(getString(R.string.nsrdmmbxwqcxsr)
                        ).setNegativeButton(getString(R.string.queding),
                                view -> dlg.close()
                        ).show();
                    } else {
                        // 校验 新密码与 旧密码 不能一致
                        if (password.equals(RuixinApp.getInstance().getPassword())) {
                            // The comparison is with the plain password held by RuixinApp, so it
                            // is exact and case-sensitive.
                            final RFSingleButtonDialog dlg = new RFSingleButtonDialog(this);
                            dlg.setContent(getString(R.string.bnyymmxt)
                            ).setNegativeButton(getString(R.string.queding),
                                    (View.OnClickListener) view -> dlg.close()
                            ).show();
                        } else {
                            if (!matcherpattern1.matches()) {
                                final RFSingleButtonDialog dlg = new RFSingleButtonDialog(this);
                                dlg.setContent(getString(R.string.mmgsbzqqzxsr)
                                ).setNegativeButton(getString(R.string.queding),
                                        view -> dlg.close()
                                ).show();
                            } else {
                                try {


                                    // The body carries login_id, old_pwd, new_pwd and timestamp;
                                    // both passwords are sent only as MD5Utils digests.
                                    JSONObject json = new JSONObject();

                                    //原密码
                                    String oldPwd = RuixinApp.getInstance().getPassword();
                                    //登陆用户的账号
                                    String phoneNumberMy = RuixinInstance.getInstance().getRuixinAccount().selfAccount().getLoginName();

                                    // login_id always comes from the signed-in account, not from
                                    // the "mobile" extra shown on screen.
                                    json.put("login_id", phoneNumberMy);
                                    //MD5 加密
                                    json.put("old_pwd", MD5Utils.encrypt(oldPwd));
                                    //MD5 加密
                                    json.put("new_pwd", MD5Utils.encrypt(password));
                                    // The timestamp is in seconds, taken from TimeManager rather
                                    // than directly from the device clock.
                                    long timestamp = TimeManager.getInstance().getCurrentTimeSeconds();
                                    json.put("timestamp", timestamp);


                                    // String.valueOf on a JSONObject yields its compact JSON text,
                                    // which is what gets encrypted.
                                    String body = String.valueOf(json);
                                    final String token = RuixinInstance.getInstance().getRuixinAccount().token();
                                    // The same token is used both for encrypting the body and as a
                                    // separate argument to updatePassword.
                                    final String parameter = ThreeDesUtil.encrypt(token, body);
                                    PasswordManager.getInstance().updatePassword(token, parameter, new IResultCallback<RuixinResponse>() {
                                        @Override
                                        public void onResult(final RuixinResponse response) {

                                            // All UI work in the callback goes through
                                            // runOnUiThread, so it runs on the main thread
                                            // whichever thread delivers the result.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Success is decided only by the error message being
                                                    // exactly "success"; putting the constant first
                                                    // makes a null message count as failure.
                                                    if ("success".equals(response.getErrMsg())) {
                                                        if (EmptyUtils.isNotEmpty(password)) {

                                                            // The account manager receives the new password in
                                                            // plain text, not the digest that was sent.
                                                            RuixinInstance.getInstance().getRuixinAccountManager().changePassword(password);
                                                            runOnUiThread(
                                                                    () -> {
                                                                        Toast.makeText(ModifyPasswordActivity.this.getApplicationContext(),
                                                                                getResources().getString(R.string.xgcg), Toast.LENGTH_SHORT)
                                                                                .show();
                                                                        Timer timer = new Timer();
                                                                        timer.schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                timer.cancel();
                                                                            }
                                                                        }, 2 * 1000);
                                                                    }
                                                            );

                                                        } else {
                                                            Toast.makeText(ModifyPasswordActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                                                        }

                                                    } else {
                                                        Toast.makeText(ModifyPasswordActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                            });
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ModifyPasswordActivity.this.getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });


                                } catch (JSONException e) {
                                    // A JSON failure is only logged; no request is sent and the
                                    // user sees nothing.
                                    LogUtils.e(e);
                                }
                            }
                        }
                    }
                } else {
                    final RFSingleButtonDialog dlg = new RFSingleButtonDialog(this);
                    dlg.setContent(getString(R.string.nsrdmmxyqcxsr)
                    ).setNegativeButton(getString(R.string.queding),
                            (View.OnClickListener) view -> dlg.close()
                    ).show();
                }
            }
        } else {

            RFToast.show(ModifyPasswordActivity.this, getResources().getString(R.string.qingshurumima));

        }
    }

    /**
     * Reads the whole stream as UTF-8 line by line and appends "\n" after each line, including the
     * last, so "a\r\nb" becomes "a\nb\n". It returns null on a read error, and the finally block
     * closes the input stream whether reading succeeds or fails.
     */
    public static String ConvertStreamToString(InputStream is) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            LogUtils.e(e1);
        }
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            System.out.println("Error=" + e.toString());
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                System.out.println("Error=" + e.toString());
            }
        }

        return sb.toString();
    }

    /**
     * Only afterTextChanged does anything: the clear icon is visible while the new-password field
     * has at least one character and gone when it is empty.
     */
    TextWatcher passwordWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                passwordImg.setVisibility(View.VISIBLE);
            } else {
                passwordImg.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same rule as passwordWatcher, applied to the repeat field and its clear icon.
     */
    TextWatcher repasswordWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() > 0) {
                repasswordImg.setVisibility(View.VISIBLE);
            } else {
                repasswordImg.setVisibility(View.GONE);
            }
        }
    };


}
