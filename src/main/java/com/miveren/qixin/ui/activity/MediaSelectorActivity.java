/*
 * Lets the user pick one media item for a sub-app post (a camera photo, a recorded video or one
 * album image) and forwards it to the send screen that matches the "UsageType" extra. onCreate
 * reads the caller's extras and sets the title. onClick starts the camera, the video recorder or
 * AlbumActivity, and the two camera actions are gated on the CAMERA permission and resumed through
 * permissionGranted using the isTakePhoto flag. Capture file names are timestamp-based and kept
 * both in fields and in the MediaUtil singleton, so onActivityResult can rebuild the full path.
 * For HSE, MMK or JCXC usage the activity finishes after any result, even a cancelled one.
 */
package com.miveren.qixin.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.subapps.JCXC.activity.JCXCSendActivity;
import com.miveren.qixin.subapps.MMK.activity.MMKSendActivity;
import com.miveren.qixin.subapps.hse.activity.HseSendActivity;
import com.miveren.qixin.subapps.hse.utils.MediaUtil;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.CameraUtils;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.rfutils.utils.EmptyUtils;

import java.io.File;
import java.util.ArrayList;

public class MediaSelectorActivity extends BaseFingerprintActivity implements View.OnClickListener {

    /**
     * These three values come from the launching intent and are copied to the send screen only
     * when non-empty; "topicId" is read here but forwarded under the key "topicID".
     */
    private String fromWhere;
    private String topicID;
    private String userName;
    /**
     * -1 when the caller passed no "UsageType" extra; it is compared with UsageType values both
     * for the title and for the choice of send screen.
     */
    private int usageType;

    /**
     * Set by takePhotos; if it is null when the result arrives, handlerMedia falls back to the
     * name stored in MediaUtil.
     */
    private String imageName;
    /**
     * Records which camera action was requested last, so permissionGranted can resume the same
     * one; it defaults to photo.
     */
    private boolean isTakePhoto=true;

    private String videoName;

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hseselector_activity);
        initView();
        initData();


    }

    private void initView() {
        title = findViewById(R.id.title);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.hse_selector_photograph).setOnClickListener(this);
        findViewById(R.id.hse_selector_shoot).setOnClickListener(this);
        findViewById(R.id.hse_selector_album).setOnClickListener(this);
    }

    /**
     * If usageType matches no UsageType value (for example -1), the title keeps whatever text the
     * layout gives it.
     */
    private void initData() {
        Intent intent = getIntent();
        fromWhere = intent.getStringExtra("HseFromWhere");
        topicID = intent.getStringExtra("topicId");
        userName = intent.getStringExtra("userName");
        usageType=intent.getIntExtra("UsageType",-1);
        if (UsageType.HSE.getValue() == usageType) {
            title.setText(getString(R.string.hse));
        } else if (UsageType.MMK.getValue() == usageType) {
            title.setText(getString(R.string.mmk));
        }else if (UsageType.JCXC.getValue() == usageType) {
            title.setText(getString(R.string.jcxc));
        }else if (UsageType.JYZJL.getValue() == usageType) {
            title.setText(getString(R.string.jyzjlfenxiangjingcaineirong));
        }
    }

    /**
     * Images and videos share the per-account directory scheme and storage mode, and differ only
     * in the function constant passed.
     */
    private String getImageDirectory() {
        return StorageUtils.getStorageDir(RuixinApp.getInstance().getAccountName(), Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_COMMON_IMAGE);
    }


    private String getVideoDirectory() {
        return StorageUtils.getStorageDir(RuixinApp.getInstance().getAccountName(), Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_COMMON_VIDEO);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.rl_back:
                finish();
                break;
            //拍照
            case R.id.hse_selector_photograph:
                // The flag is set before the permission check because, if the check fails, only
                // permissionGranted can still start the capture, and it reads this flag.
                isTakePhoto=true;
                if (permissionManage.checkSelfPermission(Manifest.permission.CAMERA)) {
                    takePhotos();
                }
                break;
            //录制视频
            case R.id.hse_selector_shoot:
                isTakePhoto=false;
                if (permissionManage.checkSelfPermission(Manifest.permission.CAMERA)) {
                    takeShoot();
                }
                break;
            //从相册
            case R.id.hse_selector_album:
                // The album picker always gets subapp "HSE", an empty preselected list and a limit
                // of one item, whatever usageType is; its result comes back under request code
                // 200.
                Intent albumIntent = new Intent();
                albumIntent.setClass(this,AlbumActivity.class);
                albumIntent.putExtra("subapp", "HSE");
                ArrayList<String> arrayList = new ArrayList<>();
                albumIntent.putStringArrayListExtra("pathListHas", arrayList);
                albumIntent.putExtra("maxNum", 1);
                startActivityForResult(albumIntent, 200);
                break;
        }
    }

    //拍照
    private void takePhotos() {
        // Capture starts only when external storage is mounted; the target directory is created on
        // demand first.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {

            File dir = new File(getImageDirectory());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is the current time in milliseconds plus ".jpg", for example
            // 1234567890123.jpg.
            imageName = TimeUtils.getNowMills() + ".jpg";

            // The name is also kept in the MediaUtil singleton so the result handler can recover
            // it if this field is null.
            MediaUtil.getInstance().setImageName(imageName);
            File file = new File(getImageDirectory(), imageName);
            CameraUtils.getInstance().startToCamera(this, file);
        } else {
            // When storage is not mounted, the error code is turned into a message, and a toast is
            // shown only if that message is non-empty.
            String msg;
            msg = RuixinExceptionManager.getInstance().errorCodeToMessage("c00005", null, this);

            if (msg != null && EmptyUtils.isNotEmpty(msg)) {
                RFToast.show(MediaSelectorActivity.this, msg);
            }
        }
    }

    //录制视频
    private void takeShoot() {
        // Recording does not start at once: a dialog built from string resources is shown, and the
        // recorder is launched only from its button, after the same storage check as for photos.
        final RFSingleButtonDialog dlg = new RFSingleButtonDialog(this);
        dlg.setContent(getResources().getString(R.string.psdspsz) + "\n" +
                getResources().getString(R.string.qingbuyaochaoguo)
        ).setNegativeButton(getResources().getString(R.string.queding),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.close();
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {

                            File dir = new File(getVideoDirectory());
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            videoName = TimeUtils.getNowMills() + ".mp4";

                            MediaUtil.getInstance().setVideoName(videoName);
                            File file = new File(getVideoDirectory(), videoName);
                            CameraUtils.getInstance().startToVideo(MediaSelectorActivity.this, file);
                        }else {
                            String msg;
                            msg = RuixinExceptionManager.getInstance().errorCodeToMessage("c00005", null, MediaSelectorActivity.this);

                            if (msg != null && EmptyUtils.isNotEmpty(msg)) {
                                RFToast.show(MediaSelectorActivity.this, msg);
                            }
                        }
                    }
                }
        ).show();
    }

    /**
     * requestCode is ignored; the capture to resume is chosen only by isTakePhoto.
     */
    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        if (isTakePhoto) {
            takePhotos();
        } else {
            takeShoot();
        }
    }

    /**
     * Integer codes the caller passes in the "UsageType" extra; the values 1 to 4 are what
     * initData and onActivityResult compare against.
     */
    public enum UsageType{
        HSE(1), MMK(2), JCXC(3), JYZJL(4);

        UsageType(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Only HSE, MMK and JCXC have a send screen here; JYZJL or an unknown value leaves intent
     * null, so the method returns without finishing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        if (UsageType.HSE.getValue() == usageType) {
            intent = new Intent(MediaSelectorActivity.this, HseSendActivity.class);
        }else if (UsageType.MMK.getValue() == usageType){
            intent = new Intent(MediaSelectorActivity.this, MMKSendActivity.class);
        }else if (UsageType.JCXC.getValue() == usageType){
            intent = new Intent(MediaSelectorActivity.this, JCXCSendActivity.class);
        }
        if (usageType==-1 || intent == null){
            return;
        }
        handlerMedia(requestCode, resultCode, data, intent);
        // Reached for every result of a known usage type, so a cancelled capture or album pick
        // also closes this screen.
        finish();
    }

    /**
     * Adds the pass-through extras to the send-screen intent, then starts that screen only for an
     * OK result: 107 is handled as a video, 105 as a photo and 200 as an album pick.
     */
    private void handlerMedia(int requestCode, int resultCode, Intent data, Intent intent) {
        intent.putExtra("HSEACTIVITYSWITCH", "HSEACTIVITYSWITCH");

        if (EmptyUtils.isNotEmpty(fromWhere)) {
            intent.putExtra("HseFromWhere", fromWhere);
        }
        if (EmptyUtils.isNotEmpty(topicID)) {
            intent.putExtra("topicID", topicID);
        }
        if (EmptyUtils.isNotEmpty(userName)) {
            intent.putExtra("userName", userName);
        }
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            if (videoName==null){
                videoName = MediaUtil.getInstance().getVideoName();
            }
            intent.putExtra("datasource","video");
            // The path is the directory string followed directly by the file name.
            intent.putExtra("videoPath",getVideoDirectory()+videoName);
            startActivity(intent);
            finish();
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            if (imageName==null){
                imageName = MediaUtil.getInstance().getImageName();
            }
            intent.putExtra("datasource","camera");
            intent.putExtra("picturePath",getImageDirectory()+imageName);
            startActivity(intent);
            finish();
        }
        else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Album results are forwarded by copying every extra of the returned intent, then
            // tagged with datasource "album".
            if (data.getExtras() != null) {
                intent.putExtras(data.getExtras());
            }
            intent.putExtra("datasource","album");
            startActivity(intent);
            finish();
        }
    }
}
