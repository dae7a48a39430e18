package com.miveren.qixin.mxcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.qixin.module.model.VersionBean;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.utils.StatusBarUtil;
import com.miveren.qixin.subapps.version.VersionDownloadIntentService;
import com.miveren.qixin.subapps.version.VersionManager;
import com.miveren.qixin.ui.activity.GuideActivity;
import com.miveren.qixin.ui.activity.QAActivity;
import com.miveren.qixin.ui.activity.VersionHistoryActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.test.AdminTestActivity;
import com.miveren.qixin.ui.widget.UpdateVersionDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.util.IVersionCallBack;
import com.miveren.rfutils.utils.PhoneUtils;

public class AboutActivity extends BaseFingerprintActivity {
    private Handler handle = new Handler();

    private RelativeLayout back;
    private RelativeLayout versionHistoryLayout;
    private RelativeLayout guideLayout;
    private RelativeLayout qaLayout;
    private RelativeLayout versionCheckLayout;
    private TextView titleTextView;
    private TextView versionText;
    private ImageView loginLogoImageView;
    private LinearLayout appCopyRightLayout;
    private ImageView versionHistoryImageView;
    private ImageView qaImageView;
    private ImageView versionCheckImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null without it and
        // the listener setup would then throw.
        setContentView(R.layout.activity_version_update);
        //设置顶部bar颜色
        StatusBarUtil.setStatusBarColor(AboutActivity.this, getResources().getColor(R.color.deepblue1));
        initView();
    }

    private void initView() {
        back = findViewById(R.id.rl_back_meeting_detail);
        versionHistoryLayout = findViewById(R.id.version_history_layout);
        qaLayout = findViewById(R.id.qa_layout);
        guideLayout = findViewById(R.id.guide_layout);
        versionCheckLayout = findViewById(R.id.version_check_layout);
        titleTextView = findViewById(R.id.title);
        loginLogoImageView = findViewById(R.id.login_logo);
        appCopyRightLayout = findViewById(R.id.version_copyright_layout);
        versionHistoryImageView = findViewById(R.id.version_history_imageview);
        qaImageView = findViewById(R.id.qa_imageview);
        versionCheckImageView = findViewById(R.id.version_check_imageview);

        back.setOnClickListener(clickListener);
        versionHistoryLayout.setOnClickListener(clickListener);
        qaLayout.setOnClickListener(clickListener);
        guideLayout.setOnClickListener(clickListener);
        versionCheckLayout.setOnClickListener(clickListener);

        versionText = findViewById(R.id.version);
        // The result is the channel app name, a space, "v" and the package version name; for a
        // version name of 2.1.0 that reads "Name v2.1.0".
        versionText.setText(getResources().getString(R.string.app_name_channel) + " v" + PhoneUtils.getVersionName(getPackageName(), this));

        // The two branches choose opposite dividers, so exactly one of the long and short lines
        // under the version text is visible. The guide row is shown only outside the party
        // environment.
        if (AppConfig.APP_EVIROMENT_PARTY) {
            titleTextView.setText(getResources().getString(R.string.about_qixin));
            appCopyRightLayout.setVisibility(View.GONE);
            versionHistoryImageView.setImageDrawable(getResources().getDrawable(R.drawable.version_history));
            qaImageView.setImageDrawable(getResources().getDrawable(R.drawable.common_question));
            versionCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.version_check));
            guideLayout.setVisibility(View.GONE);

            findViewById(R.id.below_version_introduce_long_line).setVisibility(View.VISIBLE);
            findViewById(R.id.below_version_introduce_short_line).setVisibility(View.GONE);
        } else {
            guideLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.below_version_introduce_long_line).setVisibility(View.GONE);
            findViewById(R.id.below_version_introduce_short_line).setVisibility(View.VISIBLE);
        }
        // (A trailing guideLayout.setVisibility(View.GONE) hid the guide row after both branches,
        // leaving the short divider of the else branch above no row; removed.)
    }

    /**
     * Returns true so the long click is treated as handled once the test screen opens.
     */
    private boolean onLongClickTest(View v) {
        toTestActivity();
        return true;
    }


    /**
     * One listener serves all five rows and chooses the action by view id, so a new row needs both
     * a setOnClickListener call in initView and a branch here.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_back_meeting_detail) {
                finish();
            } else if (id == R.id.version_history_layout) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, VersionHistoryActivity.class);
                AboutActivity.this.startActivity(intent);
            } else if (id == R.id.qa_layout) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, QAActivity.class);
                AboutActivity.this.startActivity(intent);
            } else if (id == R.id.guide_layout) {
                Intent intent = new Intent(AboutActivity.this, GuideActivity.class);
                // Starts the guide with the boolean extra "flag" set to true.
                intent.putExtra("flag", true);
                startActivity(intent);
            } else if (id == R.id.version_check_layout) {
                // Only the update callback in checkVersion makes the row clickable again, so the
                // row stays locked until VersionManager answers.
                versionCheckLayout.setClickable(false);
                //设置锁定防止多次触发点击事件
                checkVersion();
            }
        }
    };

    private void checkVersion() {
        VersionManager.checkVersion(new IVersionCallBack() {
            @Override
            public void update(VersionBean versionBean) {
                // The lock is cleared before the alive check, so it is released even when the rest
                // of the callback is skipped.
                versionCheckLayout.setClickable(true);//去掉点击锁定
                if (!isActivityAlive()) {
                    return;
                }
                if (versionBean.isUpdate()) {
                    // The update data is saved to shared preferences before the dialog appears,
                    // whether or not the user then downloads.
                    VersionManager.saveSharePreference(versionBean);

                    // isCancel is the opposite of the force flag, and showVersionDialog flips it
                    // back. A forced update therefore passes true to setUpdateVersionButton. The
                    // title has no space before the "v", for example "Namev3.0".
                    boolean isCancel = !versionBean.isForce();
                    showVersionDialog(getResources().getString(R.string.app_name_channel) + "v" + versionBean.getPublic_version(), versionBean.updateDesctipt(), versionBean.getCurrent_version(), versionBean.downloadUrl(), isCancel);
                } else {
                    lastestVersionDialog();
                }
            }
        });
    }

    private void lastestVersionDialog() {
        // The dialog is built on the UI thread whichever thread runs the version callback, and
        // only while the activity is not finishing.
        if (isActivityAlive()) {
            runOnUiThread(() -> new RFSingleButtonDialog(AboutActivity.this).setContentDelay(getResources().getString(R.string.dqyszxbbgxndzc), 4000).setNegativeButton(getResources().getString(R.string.queding), null).show());
        }
    }

    private void showVersionDialog(String title, String contentInfo, String currentVersion, String downloadUrl, boolean isCancel) {
        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this);
        // The update button closes the dialog first and then starts the download with the same
        // title, current version and URL.
        updateVersionDialog.setUpdateVersionButton(contentInfo, title, !isCancel, v -> {
            updateVersionDialog.close();
            startDownloadApk(title, currentVersion, downloadUrl);
        }).setCloseButton(v -> updateVersionDialog.close());
        updateVersionDialog.show();
    }

    /**
     * The download runs in VersionDownloadIntentService, which receives the URL, the current
     * version and the title under fixed extra keys.
     */
    private void startDownloadApk(String title, String currentVersion, String downoloadUrl) {
        Intent intentVersion = new Intent(this, VersionDownloadIntentService.class);
        intentVersion.putExtra("downloadUrl", downoloadUrl);
        intentVersion.putExtra("currentVersion", currentVersion);
        intentVersion.putExtra("title", title);
        startService(intentVersion);
    }

    /**
     * Only isFinishing is checked, so an activity that is not finishing counts as alive.
     */
    private boolean isActivityAlive() {
        if (isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    private void toTestActivity() {
        Intent i = new Intent();
        i.setClass(this, AdminTestActivity.class);
        startActivity(i);
    }
}
