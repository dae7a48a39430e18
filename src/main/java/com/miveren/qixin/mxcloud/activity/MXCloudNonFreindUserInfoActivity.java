/*
 * Shows the profile of a user who is not yet a contact, identified by the "contactJid" or
 * "login_id" extra. The screen has three panels: an apply button, a cannot-apply notice and an
 * apply reason. initView picks which of them are visible from intent extras alone. initData then
 * shows a progress dialog and starts two lookups by the same id. The contact lookup fills the name
 * and department text. The user-info lookup dismisses the dialog and draws the avatar. Both
 * results are applied through runOnUiThread. Leaving by the back button or the system back key
 * sets result code 5.
 */
package com.miveren.qixin.mxcloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.activity.ApplyToFriendActivity;
import com.miveren.qixin.subapps.contacts.activity.BaseNonFreindUserInfoActivity;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.mxcloud.widget.PersonAvatarView;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * Registers the activity with ARouter under this path, so callers can open it by path instead of
 * by class.
 */
@Route(path = "/mxcloud/activity/no_authority_user_detail")
public class MXCloudNonFreindUserInfoActivity extends BaseNonFreindUserInfoActivity{

    private PersonAvatarView headView;
    private TextView nameView;
    private TextView departmentView;
    private TextView resonTextView;
    private LinearLayout applyNewFriendLinearLayout, notApplyLinearLayout;
    private LinearLayout headerLayout, headerCoverLayout;
    private Context mContext;
    private RFProgressDialog mDialog;
    private ContactBean contactBean;
    private UserInfo userInfo;
    private RelativeLayout backRelativeLayout;
    private LinearLayout resonLinearLayout;
    /**
     * Reported under the "isChange" extra when leaving; it starts false and this class never
     * assigns it.
     */
    private boolean isChange = false;
    private TextView unitTextView;
    /**
     * Stays "" when neither id extra is present, and both lookups are then made with that value.
     */
    private String jid = "";
    private ImageView iv_userinfo_title_bar_back_pic;
    /**
     * Defaults to 1. It is read only when there is no "applyReson" extra: 0 shows the apply
     * button, and any other value, for example 1 or 2, shows the cannot-apply notice.
     */
    private int friend_permit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_not_friend_contact_info_activity);
        Intent intent2 = getIntent();
        // When both extras are present, "contactJid" wins over "login_id".
        if (intent2.hasExtra("contactJid")) {
            jid = getIntent().getStringExtra("contactJid");
        } else if (intent2.hasExtra("login_id")) {
            jid = getIntent().getStringExtra("login_id");
        }
        // Must be set before initView, which reads string resources through mContext when
        // labelling the unit field.
        mContext = MXCloudNonFreindUserInfoActivity.this;

        // initView runs first because the lookup callbacks started by initData write into the
        // views it finds.
        initView();
        initData();

    }

    /**
     * 初始化界面的显示
     */
    private void initView() {
        Intent intentData = getIntent();
        if (intentData.hasExtra("friend_permit")) {
            friend_permit = intentData.getIntExtra("friend_permit", 1);
        }
        backRelativeLayout = (RelativeLayout) findViewById(R.id.rl_back_userinfo);
        headView = (PersonAvatarView) findViewById(R.id.pa_userinfo_head_user_header_avatar);
        nameView = (TextView) findViewById(R.id.tv_userinfo_head_user_header_name);
        departmentView = (TextView) findViewById(R.id.contact_info_department);
        resonTextView = (TextView) findViewById(R.id.contact_info_reson);
        applyNewFriendLinearLayout = (LinearLayout) findViewById(R.id.apply_friend_layout);
        notApplyLinearLayout = (LinearLayout) findViewById(R.id.not_apply_friend_layout);
        headerLayout = (LinearLayout) findViewById(R.id.rl_pending_info_header);
        headerCoverLayout = (LinearLayout) findViewById(R.id.ll_pending_info_header_cover);
        resonLinearLayout = (LinearLayout) findViewById(R.id.reson_layout);
        unitTextView = (TextView) findViewById(R.id.static_unit);
        iv_userinfo_title_bar_back_pic = (ImageView) findViewById(R.id.iv_userinfo_title_bar_back_pic);
        // Hidden by default; only the "show" case below makes the reason panel visible.
        resonLinearLayout.setVisibility(View.GONE);
        applyNewFriendLinearLayout.setOnClickListener(clickListener);
        backRelativeLayout.setOnClickListener(clickListener);
        // The unit label text is chosen by a build-wide flag, not by anything about the shown
        // user.
        if (AppConfig.APP_EVIROMENT_PARTY) {
            unitTextView.setText(mContext.getResources().getString(R.string.zuzhi));
        } else {
            unitTextView.setText(mContext.getResources().getString(R.string.danwei));
        }
        Intent intent = getIntent();
        // Case trace. If applyReson is non-null, showApplyReson is "show" and the reason is
        // non-empty, only the reason panel is shown. If showApplyReson has any other value, all
        // three panels are hidden. If showApplyReson is absent, or the reason is empty under
        // "show", nothing here changes visibility beyond hiding the reason panel above.
        if (intent.hasExtra("applyReson") && intent.getStringExtra("applyReson") != null) {
            if (intent.hasExtra("showApplyReson") && intent.getStringExtra("showApplyReson") != null) {
                String showApplyReson = intent.getStringExtra("showApplyReson");
                String applyReson = intent.getStringExtra("applyReson");
                if (showApplyReson != null && showApplyReson.equals("show")) {
                    if (applyReson != null && !StringUtils.isEmpty(applyReson)) {
                        resonLinearLayout.setVisibility(View.VISIBLE);
                        notApplyLinearLayout.setVisibility(View.GONE);
                        applyNewFriendLinearLayout.setVisibility(View.GONE);
                        resonTextView.setText(intent.getStringExtra("applyReson"));
                    }
                } else {
                    resonLinearLayout.setVisibility(View.GONE);
                    notApplyLinearLayout.setVisibility(View.GONE);
                    applyNewFriendLinearLayout.setVisibility(View.GONE);
                    resonTextView.setText(intent.getStringExtra("applyReson"));
                }
            }
        } else {
            // Only reached when there is no apply reason; friend_permit alone then decides between
            // the apply button and the notice.
            if (friend_permit == 0) {
                applyNewFriendLinearLayout.setVisibility(View.VISIBLE);
                notApplyLinearLayout.setVisibility(View.GONE);
                resonLinearLayout.setVisibility(View.GONE);
            } else {
                applyNewFriendLinearLayout.setVisibility(View.GONE);
                notApplyLinearLayout.setVisibility(View.VISIBLE);
                resonLinearLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 不允许加好友的标签处理，隐藏所有申请相关的布局
     */
    private void disPermitApplyFriend() {
        applyNewFriendLinearLayout.setVisibility(View.GONE);
        notApplyLinearLayout.setVisibility(View.GONE);
        resonLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载框并请求用户信息
     */
    private void initData() {
        // The dialog can be dismissed with the back key but not by touching outside it. Otherwise
        // only the user-info callback closes it, never the contact callback.
        mDialog = new RFProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(getResources().getString(R.string.jiazaizhong));
        mDialog.show();
        // Despite its name, this starts both the contact lookup and the user-info lookup.
        requestContactImage();
    }

    /**
     * 获取用户信息
     */
    private void requestContactImage() {
        // First lookup: the returned contact is stored in contactBean and its fields are written
        // to the name and department views on the UI thread.
        RuixinInstance.getInstance().getContactManager().getUserById(jid, new IResultCallback<ContactBean>() {
            @Override
            public void onResult(ContactBean contactBean) {
                //获取到用户数据后，在主线程上改变UI。
                runOnUiThread(() -> {
                    MXCloudNonFreindUserInfoActivity.this.contactBean = contactBean;
                    nameView.setText(MXCloudNonFreindUserInfoActivity.this.contactBean.getName());
                    // Department rule. If company equals orgname, it is shown once. If company is
                    // null, orgname alone is shown. Otherwise both are joined by a space, so
                    // company "A" and org "B" give "A B".
                    if (MXCloudNonFreindUserInfoActivity.this.contactBean.getCompany() != null
                            && MXCloudNonFreindUserInfoActivity.this.contactBean.getCompany().equals(MXCloudNonFreindUserInfoActivity.this.contactBean.getOrgname())) {
                        departmentView.setText(MXCloudNonFreindUserInfoActivity.this.contactBean.getCompany());
                    } else if (MXCloudNonFreindUserInfoActivity.this.contactBean.getCompany() == null) {
                        departmentView.setText(MXCloudNonFreindUserInfoActivity.this.contactBean.getOrgname());
                    } else {
                        departmentView.setText(MXCloudNonFreindUserInfoActivity.this.contactBean.getCompany() + " " +
                                MXCloudNonFreindUserInfoActivity.this.contactBean.getOrgname());
                    }
                    // In the party environment a non-null company replaces whatever the rule above
                    // produced, so "A B" becomes "A".
                    if (AppConfig.APP_EVIROMENT_PARTY && MXCloudNonFreindUserInfoActivity.this.contactBean.getCompany() != null) {
                        departmentView.setText(MXCloudNonFreindUserInfoActivity.this.contactBean.getCompany());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String s) {

            }
        });

        // Second lookup: whether or not a UserInfo comes back, the dialog is dismissed, and
        // showDetail runs only for a non-null result.
        VCardManager vCardManager = RuixinInstance.getInstance().getVCardManager();
        vCardManager.getUserInfo(jid, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                if (userInfo != null) {
                    // Stored on the callback thread before posting; the posted block reads the
                    // field back rather than the parameter.
                    MXCloudNonFreindUserInfoActivity.this.userInfo = userInfo;
                    runOnUiThread(() -> {
                        if (MXCloudNonFreindUserInfoActivity.this.mDialog != null) {
                            MXCloudNonFreindUserInfoActivity.this.mDialog.dismiss();
                        }
                        if (MXCloudNonFreindUserInfoActivity.this.userInfo != null) {
                            showDetail();
                        }
                    });
                } else {
                    runOnUiThread(() -> {
                        if (MXCloudNonFreindUserInfoActivity.this.mDialog != null) {
                            MXCloudNonFreindUserInfoActivity.this.mDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String s) {
                // Dismisses only when the dialog still exists and is showing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    //显示头像的信息。
    private void showDetail() {
        // Avatar source priority: a non-empty avatar URL first. Next, when the avatar blob has
        // bytes, the URI from AvatarManager, or the URL if that URI is empty. Otherwise no source,
        // with the state taken from isActive. A null userInfo uses the UNUSED state.
        if (userInfo != null) {
            if (userInfo.getAvatarUrl() != null && !StringUtils.isEmpty(userInfo.getAvatarUrl())) {
                headView.showAvatar(userInfo.getAvatarUrl(), AvatarManager.getAvatarState(userInfo.getIsActive()), PersonAvatarView.AvatarSize.AVATAR_LARGE);
            } else if (userInfo.getAvatarBlob() != null && userInfo.getAvatarBlob().length > 0) {
                String uri = AvatarManager.getUserAvatarUriByUserInfo(userInfo);
                if (!EmptyUtils.isEmpty(uri)) {
                    BitmapFactory.decodeByteArray(userInfo.getAvatarBlob(), 0, userInfo.getAvatarBlob().length);
                    headView.showAvatar(uri, AvatarManager.getAvatarState(userInfo.getIsActive()), PersonAvatarView.AvatarSize.AVATAR_LARGE);
                } else {
                    BitmapFactory.decodeByteArray(userInfo.getAvatarBlob(), 0, userInfo.getAvatarBlob().length);
                    headView.showAvatar(userInfo.getAvatarUrl(), AvatarManager.getAvatarState(userInfo.getIsActive()), PersonAvatarView.AvatarSize.AVATAR_LARGE);
                }
            } else {
                headView.showAvatar(null, AvatarManager.getAvatarState(userInfo.getIsActive()), PersonAvatarView.AvatarSize.AVATAR_LARGE);
            }
        } else {
            headView.showAvatar(null, PersonAvatarView.AvatarState.UNUSED, PersonAvatarView.AvatarSize.AVATAR_LARGE);
        }

    }

    /**
     * 按键事件  主要是界面返回的点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Opens the friend request screen, passing the id under "login_id", the same key this
            // activity accepts.
            if (id == R.id.apply_friend_layout) {
                Intent intent = new Intent();
                intent.putExtra("login_id", jid);
                intent.setClass(mContext, ApplyToFriendActivity.class);
                startActivity(intent);
            } else if (id == R.id.rl_back_userinfo) {
                // The back button returns result code 5 with this intent and finishes, matching
                // onBackPressed.
                Intent intent1 = new Intent();
                intent1.setClass(mContext, MXCloudNonFreindUserInfoActivity.class);
                setResult(5, intent1);
                intent1.putExtra("isChange", isChange);
                MXCloudNonFreindUserInfoActivity.this.finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Sets the same result as the back button before the default back handling finishes the
        // activity.
        Intent intent1 = new Intent();
        intent1.setClass(mContext, MXCloudNonFreindUserInfoActivity.class);
        setResult(5, intent1);
        intent1.putExtra("isChange", isChange);
        super.onBackPressed();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
