/*
 * Shows the signed-in user's profile (name, avatar, major company) above a list of entries that
 * open other screens, and runs the logout sequence when the settings screen reports success.
 * onCreateView inflates the layout, and onViewCreated binds the views and gives every clickable
 * one the same listener, which dispatches on view id. Each onStart rebuilds the permission helper
 * and requests the profile; the callback stores it in userInfo and posts showDetail through
 * mHandler. Several click branches read userInfo, which stays null until the first non-null result
 * arrives. The settings screen is started for a result, and any RESULT_OK reaching
 * onActivityResult logs the user out.
 */
package com.miveren.qixin.mxcloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.AboutActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudLoginActivity;
import com.miveren.qixin.mxcloud.activity.PersonalInfoActivity;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.subapps.rxmail.model.RMVerifyModel;
import com.miveren.qixin.subapps.rxmail.ui.compose.verify.RMVerifyManager;
import com.miveren.qixin.subapps.scan.activity.ScanActivity;
import com.miveren.qixin.ui.activity.FeedbackActivity;
import com.miveren.qixin.ui.activity.MajorUserMultiCompanyActivity;
import com.miveren.qixin.ui.activity.MyFavouriteActivity;
import com.miveren.qixin.ui.activity.MyQrCodeActivity;
import com.miveren.qixin.ui.activity.ShakeActivity;
import com.miveren.qixin.ui.base.DisposableFragment;
import com.miveren.qixin.ui.widget.PopUpDialogQRCode;
import com.miveren.qixin.ui.widget.PopUpDialogRecommend;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.PermissionManage;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.Eviroment;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

/**
 * 更多
 */
public class MXCloudMineFragment extends DisposableFragment {
    public static final String TAG = "MineFragment";


    private CheckBox notifyAbleCB;//是否接收推送
    private SimpleDraweeView avatarImg;//头像
    private TextView contantName;
    /**
     * Written only from the getUserInfo callback with a non-null value. The recommend and QR-code
     * branches return without doing anything while it is null, and the settings branch then omits
     * the login_info_list extra.
     */
    private UserInfo userInfo;

    private TextView contantNameTagTV;
    private TextView companyNameUnit;
    private TextView companyNameUnitArrow;
    private RelativeLayout settingLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout shakeLayout;
    private RelativeLayout qrCodeLayout;
    private RelativeLayout favouriteLayout;
    private RelativeLayout aboutLayout;

    private RelativeLayout scanRelativeLayout;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * posted work runs there rather than on whatever thread delivers the profile.
     */
    private Handler mHandler = new Handler();
    /**
     * Rebuilt in initData on each onStart and used by the scan and service-line branches to check
     * camera and phone permissions, with request codes from Constants.
     */
    private PermissionManage permissionManage;

    private TextView serviceLineTextView;

    private RelativeLayout feedbackLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This sets the soft-input mode on the hosting activity's window, so it applies to the
        // whole activity and stays after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab_settings,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only this view is null-checked before use (see below), so the layout may leave out
        // feedback_layout; every other id is dereferenced directly and must exist in
        // fragment_tab_settings.
        this.feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        recommendLayout = (RelativeLayout) view.findViewById(R.id.recommend_layout);
        scanRelativeLayout = (RelativeLayout) view.findViewById(R.id.setting_scan_code_layout);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.about_qixin);
        shakeLayout = (RelativeLayout) view.findViewById(R.id.shake_layout);
        qrCodeLayout = (RelativeLayout) view.findViewById(R.id.qr_code_layout);
        favouriteLayout = (RelativeLayout) view.findViewById(R.id.favourite_layout);
        contantName = (TextView) view.findViewById(R.id.contact_info_person_name);
        contantNameTagTV = (TextView) view.findViewById(R.id.contact_info_defaultmechanism);
        notifyAbleCB = (CheckBox) view.findViewById(R.id.notify_able_cb);
        avatarImg = (SimpleDraweeView) view.findViewById(R.id.contact_userhead_img);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
        serviceLineTextView = (TextView) view.findViewById(R.id.service_line);
        companyNameUnit = (TextView) view.findViewById(R.id.contact_info_company_name);
        companyNameUnitArrow = (TextView) view.findViewById(R.id.contact_info_company_name_arrow);
        // All clickable rows share mOnClickListener, which tells them apart by view id.
        companyNameUnit.setOnClickListener(mOnClickListener);
        avatarImg.setOnClickListener(mOnClickListener);
        recommendLayout.setOnClickListener(mOnClickListener);
        shakeLayout.setOnClickListener(mOnClickListener);
        aboutLayout.setOnClickListener(mOnClickListener);
        qrCodeLayout.setOnClickListener(mOnClickListener);
        favouriteLayout.setOnClickListener(mOnClickListener);
        settingLayout.setOnClickListener(mOnClickListener);
        scanRelativeLayout.setOnClickListener(mOnClickListener);
        serviceLineTextView.setOnClickListener(mOnClickListener);
        // setFlags replaces the whole flag set with underline only, which is why the next line
        // turns anti-aliasing back on.
        serviceLineTextView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
        serviceLineTextView.getPaint().setAntiAlias(true);
        if (feedbackLayout != null) {
            this.feedbackLayout.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running both steps on every onStart refreshes the name, avatar and company after
        // returning from screens such as PersonalInfoActivity or MajorUserMultiCompanyActivity.
        initData();
        requestUserInfo();
    }

    public void initData() {
        permissionManage = new PermissionManage(getActivity());
    }

    private void requestUserInfo() {
        // The profile for the current account's userId is fetched asynchronously. Posting to
        // mHandler moves the view update onto the handler's thread, whichever thread delivers the
        // result.
        RuixinInstance.getInstance().getVCardManager().getUserInfo(RuixinInstance.getInstance().getRuixinAccount().userId(), false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                // A null result is ignored, so the previously shown profile and stored userInfo
                // stay as they were.
                if (userInfo != null) {
                    MXCloudMineFragment.this.userInfo = userInfo;
                    mHandler.post(() -> {
                        if (MXCloudMineFragment.this.userInfo != null) {
                            showDetail();
                        } else {
                            RFToast.show(getActivity(), getResources().getString(R.string.hqgrxxsb));
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // Errors are only logged; nothing on screen changes.
                LogUtils.e(errMsg);
            }
        });
    }

    /**
     * Fills the header from userInfo and the multi-company manager. It must run on the UI thread
     * because it touches views directly.
     */
    private void showDetail() {
        if (userInfo != null) {
            contantName.setText(userInfo.getRealName());
            // A missing or zero-length avatar blob selects the bundled common_avatar drawable
            // through a resource URI built from the app package name. Otherwise the avatar URL is
            // loaded, even though only the blob was checked.
            if (userInfo.getAvatarBlob() == null || userInfo.getAvatarBlob().length <= 0) {
                avatarImg.setImageURI(FileUtils.getResourceUri(R.drawable.common_avatar, AppUtils.getAppPackageName()));
            } else {
                avatarImg.setImageURI(userInfo.getAvatarUrl());
            }
        } else {
            contantName.setText("");
            avatarImg.setImageURI(FileUtils.getResourceUri(R.drawable.common_avatar, AppUtils.getAppPackageName()));
        }
        String companyUnit = "";
        // If there is no major company, or its lookup fails, the resulting exception is caught and
        // logged, and companyUnit stays "".
        try {
            UserMultiCompany userMultiCompanyName = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany();
            companyUnit = userMultiCompanyName.getCompanyName();
        } catch (Exception e) {
            LogUtils.e(e);
        }
        List<UserMultiCompany> companies = RuixinInstance.getInstance().getUserMultiCompanyManager().getCompanies();
        // With two or more companies, the tag shows and the name becomes clickable. For example, a
        // major company named "Acme" is set as one ellipsized line of at most 10 ems, with the
        // arrow shown. An empty major name hides the arrow and leaves the text unchanged. With
        // zero or one company, or a null list, the name (possibly "") is shown and is not
        // clickable, and both the tag and the arrow are hidden.
        if (companies != null && companies.size() > 1) {
            contantNameTagTV.setVisibility(View.VISIBLE);
            companyNameUnit.setClickable(true);
            if (EmptyUtils.isNotEmpty(companyUnit)) {
                //显示主机构
                companyNameUnit.setText(companyUnit);
                companyNameUnit.setSingleLine(false);
                companyNameUnit.setMaxLines(1);
                companyNameUnit.setMaxEms(10);
                // valueOf("END") gives TruncateAt.END, so an overlong company name ends in an
                // ellipsis.
                companyNameUnit.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                companyNameUnitArrow.setVisibility(View.VISIBLE);
            } else {
                companyNameUnitArrow.setVisibility(View.GONE);
            }
        } else {
            //显示单个机构
            companyNameUnit.setText(companyUnit);
            companyNameUnit.setClickable(false);
            contantNameTagTV.setVisibility(View.GONE);
            companyNameUnitArrow.setVisibility(View.GONE);
        }
    }

    /**
     * There are two separate if-chains, the first for feedback and company and the second for
     * everything else. Since each id appears in only one chain, a click runs at most one branch.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.feedback_layout) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            } else if (id == R.id.contact_info_company_name) {
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), MajorUserMultiCompanyActivity.class);
                startActivity(intent1);
            }
            if (id == R.id.contact_userhead_img) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PersonalInfoActivity.class);
                startActivity(intent);
            } else if (id == R.id.setting_layout) {

                // ARouter builds a postcard for the configured settings route, and
                // LogisticsCenter.completion fills in its destination class. The screen can then
                // be launched with a plain explicit Intent through startActivityForResult, so its
                // result comes back to onActivityResult.
                Postcard postcard = ARouter.getInstance().build(ARouterConfig.getSettingActivityRouter());
                LogisticsCenter.completion(postcard);
                Class<?> destination = postcard.getDestination();
                Intent settingIntent = new Intent();
                if (userInfo != null) {
                    // TextUtils.isEmpty treats null and "" alike. In that case a one-entry list is
                    // built from the login id; otherwise the stored list is passed through as is.
                    if (TextUtils.isEmpty(userInfo.getLoginInfoList())) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jSONObject = new JSONObject();
                        // The part of the login id before the first underscore becomes im_id. For
                        // example, "abc_def" gives indexOf 3 and im_id "abc", while "abc" gives -1
                        // and keeps the whole id. domain_id is always 3, so the extra is a JSON
                        // array holding one object.
                        int indexOf = userInfo.getLoginid().indexOf("_");
                        jSONObject.put("im_id", indexOf < 0 ? userInfo.getLoginid() : userInfo.getLoginid().substring(0, indexOf));
                        jSONObject.put("domain_id", 3);
                        jsonArray.add(jSONObject);
                        settingIntent.putExtra("login_info_list", jsonArray.toJSONString());
                    } else {
                        settingIntent.putExtra("login_info_list", userInfo.getLoginInfoList() != null ? userInfo.getLoginInfoList() : "");
                    }
                }
                settingIntent.setClass(getActivity(), destination);
                // The request code 0 is never checked; onActivityResult reacts to the result code
                // alone.
                startActivityForResult(settingIntent, 0);
            } else if (id == R.id.recommend_layout) {
                // The email path reads the user's email and real name, so the dialog is not
                // offered until the profile has loaded.
                if (userInfo == null) {
                    return;
                }
                PopUpDialogRecommend dialog = new PopUpDialogRecommend(getActivity());
                // Each of the three dialog buttons closes the dialog before doing its own work.
                dialog.setSmsButton("", smsButton -> {
                    dialog.close();
                    try {
                        // The "sms:" URI opens a messaging app with sms_body prefilled from the
                        // environment value. Before Android O, setType also clears the data URI
                        // the constructor set, so the intent is matched by MIME type alone.
                        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                        sms.putExtra("sms_body", getString(R.string.recommendstring_qixin, Eviroment.getEviroment(getContext())));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            sms.setType("vnd.android-dir/mms-sms");
                        }
                        startActivity(sms);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), getResources().getString(R.string.dbqnddxzswfsy), Toast.LENGTH_SHORT).show();
                    }
                }).setEmailButton("", emailButton -> {
                    dialog.close();
                    // When the RMail sub-app is registered, a model with compose type 1 plus the
                    // subject and body is handed to RMVerifyManager, and its runnable runs on a
                    // new thread. Otherwise the system mail intent is used instead.
                    if (SubApplicationManager.getInstance().isAppRegisted("system:RMail", getActivity())) {
                        RMVerifyModel mMailModel = new RMVerifyModel();
                        mMailModel.setContext(getActivity());
                        mMailModel.setUserEmail(userInfo.getEmail());
                        mMailModel.setUserName(userInfo.getRealName());
                        mMailModel.setGotoComposeType(1);
                        mMailModel.setMailContent(getActivity().getString(R.string.recommendstring_email_content, Eviroment.getEviroment(getContext())));
                        mMailModel.setMailSubject(getActivity().getString(R.string.recommendstring_email_title));
                        new Thread(RMVerifyManager.getInstance(mMailModel).runnable).start();
                    } else {
                        try {
                            Uri uri1 = Uri.parse("mailto:@.com");
                            Intent email = new Intent(Intent.ACTION_SENDTO, uri1);
                            email.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.recommendstring_email_content, Eviroment.getEviroment(getContext())));
                            email.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.recommendstring_email_title));
                            startActivity(email);
                        } catch (Exception e) {
                            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.dbqndsjyxzswfsy), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setQRCodeButton("", qrCodeButton -> {
                    dialog.close();
                    // The QR dialog receives the environment value together with the app launcher
                    // icon decoded as a bitmap.
                    PopUpDialogQRCode dialog1 = new PopUpDialogQRCode(getActivity(), Eviroment.getEviroment(getContext()),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    dialog1.show();
                }).show();
            } else if (id == R.id.about_qixin) {
                Intent intent7 = new Intent();
                intent7.setClass(getActivity(), AboutActivity.class);
                startActivity(intent7);
            } else if (id == R.id.shake_layout) {
                Intent intent8 = new Intent();
                intent8.setClass(getActivity(), ShakeActivity.class);
                startActivity(intent8);
            } else if (id == R.id.qr_code_layout) {
                // The QR screen needs the profile loaded, since it receives the account, name,
                // department and avatar URL as extras.
                if (userInfo == null) {
                    return;
                }
                Intent intent8 = new Intent();
                intent8.setClass(getActivity(), MyQrCodeActivity.class);
                intent8.putExtra("account", userInfo.getUsername());
                intent8.putExtra("name", userInfo.getRealName());
                intent8.putExtra("org", userInfo.getDepartment());
                intent8.putExtra("avatarUrl", userInfo.getAvatarUrl());
                startActivity(intent8);

            } else if (id == R.id.favourite_layout) {

                Intent intent8 = new Intent();
                intent8.setClass(getActivity(), MyFavouriteActivity.class);
                startActivity(intent8);

            } else if (id == R.id.setting_scan_code_layout) {
                // The scanner opens only when the permission check returns true. It is started
                // through the host activity so that activity's overridePendingTransition applies
                // the slide-in animation.
                if (permissionManage.checkSelfPermission("android.permission.CAMERA", Constants.QIXIN_SCAN)) {
                    Intent intent8 = new Intent();
                    intent8.setClass(getActivity(), ScanActivity.class);
                    getActivity().startActivity(intent8);
                    getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                }
            } else if (id == R.id.service_line) {
                Intent intent = new Intent();
                // From Android M on, CALL_PHONE has to pass a runtime check before the call
                // starts. Older versions grant it at install and call directly. In both cases the
                // number is taken from the service line's displayed text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (permissionManage.checkSelfPermission("android.permission.CALL_PHONE", Constants.CALL_PHONE)) {
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + serviceLineTextView.getText().toString()));
                        startActivity(intent);
                    }
                } else {
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + serviceLineTextView.getText().toString()));
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the settings screen is handled as a logout.
        if (resultCode == Activity.RESULT_OK) {
            // Add-friend state and the IT community session are cleared first, while the account
            // still reports the user id. The IT community step is skipped when the id is empty.
            RuixinApp.getInstance().setAddFriendMsg("");
            String loginId = RuixinInstance.getInstance().getRuixinAccount().userId();
            if (EmptyUtils.isNotEmpty(loginId)) {
                ITCommunityEngine.getInstance().onUserLogout(loginId);
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), MXCloudLoginActivity.class);
            intent.putExtra("isShared", false);
            intent.putExtra("clearPassword", 1);
            intent.putExtra("loginStatus", "logout");

            // The "logout" status is written to default preferences as well as put in the intent.
            // apply updates memory at once and writes to disk in the background.
            SharedPreferences loginStatus = PreferenceManager.getDefaultSharedPreferences
                    (getActivity());
            SharedPreferences.Editor editor = loginStatus.edit();
            editor.putString("loginStatus", "logout");
            editor.apply();
            //清除账号成功
            RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
            RuixinApp.getInstance().clear();

            startActivity(intent);
            // finish only schedules the host activity's teardown, so the transition and the badge
            // reset to 0 still run afterwards in this call.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
        }
    }
}
