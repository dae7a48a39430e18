/*
 * Shows the logged-in user's profile (avatar, name, email, phones, organization) and lets the user
 * replace the avatar with a camera or album picture that is cropped, compressed and uploaded.
 * onCreate only binds views. Every onResume runs initData, which requests the UserInfo
 * asynchronously and renders it on the UI thread through showBody or getVcardFailed. An avatar
 * change flows from the click listener to the permission check and the pick dialog, then through
 * onActivityResult and startPhotoZoom to setPicToView. Every step of that chain reads and writes
 * the same temporary avatarFile.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;
import com.miveren.qixin.ui.adapter.PersonalMultiCompanyRoleParentAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.ListViewInScrollView;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.CameraUtils;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.ImageUtils;
import com.miveren.qixin.utils.ProviderUtil;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;

/**
 * 个人信息展示
 */

public class PersonalInfoActivity extends BaseFingerprintActivity {

    /**
     * Bound once in initView; the text and row visibility are refilled each time the profile
     * request answers.
     */
    private RelativeLayout backLayout;
    private SimpleDraweeView avatarImage;
    private TextView nameText;
    private RelativeLayout emailLayout;
    private TextView emailText;
    private RelativeLayout telphoneLayout;
    private TextView telText;
    private RelativeLayout cellphoneLayout;
    private TextView cellphoneText;
    private ImageView cellphoneArrow;
    private RelativeLayout avatarLayout;
    /**
     * Latest profile from getUserInfo; null until the first callback, and setPicToView will not
     * upload while it is null.
     */
    private UserInfo userInfo;
    private ListViewInScrollView orgListLV;//多单位列表
    private LinearLayout orgListDividerLayout;//多单位分割
    private LinearLayout orgInfoLayout;//战新版下只显示本单位
    private TextView pbOrgText;//部门
    private TextView pbRolyText;//职位

    //暂存头像
    private File avatarFile;
    /**
     * Re-read from RuixinInstance on every initData, together with selfUniqueName and avatarFile.
     */
    private VCardManager vCardManager;
    private String selfUniqueName;//当前登录用户的userID
    private Handler handler = new Handler();
    /**
     * Shared by the back, avatar and cellphone views and dispatched on view id, so the avatar row
     * and the avatar image start the same avatar flow.
     */
    View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.rl_personal_info_avatar_layout || id == R.id.sdv_personal_info_avatar) {
            //切换头像
            //党组政务版不能更改头像
            if(!AppConfig.APP_EVIROMENT_PARTY){
                // In the party environment a tap on the avatar does nothing.
                changeAvatar();
            }
        } else if (id == R.id.rl_personal_info_title_bar_back) {
            finish();
        } else if (id == R.id.rl_personal_info_cellphone_layout) {
            // Reachable only when initData has registered this listener on the cellphone row.
            startActivity(new Intent(this, ResetMobileNumberActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the profile is requested again and the listeners and account
        // fields are reassigned each time.
        initData();
    }

    private void initView() {
        backLayout = findViewById(R.id.rl_personal_info_title_bar_back);
        avatarImage = findViewById(R.id.sdv_personal_info_avatar);
        nameText = findViewById(R.id.tv_personal_info_name);
        emailLayout = findViewById(R.id.rl_personal_info_email_layout);
        emailText = findViewById(R.id.tv_personal_info_email);
        telphoneLayout = findViewById(R.id.rl_personal_info_telphone_layout);
        telText = findViewById(R.id.tv_personal_info_telphone);
        cellphoneLayout = findViewById(R.id.rl_personal_info_cellphone_layout);
        cellphoneText = findViewById(R.id.tv_personal_info_cellphone);
        cellphoneArrow = findViewById(R.id.iv_personal_info_cellphone);
        avatarLayout = findViewById(R.id.rl_personal_info_avatar_layout);
        orgListLV = findViewById(R.id.lv_personal_info_org_list_body);
        orgListDividerLayout = findViewById(R.id.ll_personal_info_org_list_divider);
        orgInfoLayout = findViewById(R.id.lv_personal_info_org_body);
        pbOrgText = findViewById(R.id.contact_info_pb_party_origin);
        pbRolyText = findViewById(R.id.contact_info_pb_party_roly);
    }

    //初始化加载数据
    public void initData() {
        vCardManager = RuixinInstance.getInstance().getVCardManager();
        selfUniqueName = RuixinInstance.getInstance().getRuixinAccount().userId();
        // The key is the user id with "temp" appended, so for user id "abc" it is "abctemp". This
        // one file holds the camera shot, the album copy and the crop output.
        avatarFile = AvatarManager.getAvatarFile(selfUniqueName + "temp");
        backLayout.setOnClickListener(clickListener);
        avatarLayout.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        //判断是否是第三方账号登陆,第三方账号的手机号不允许修改
        //党政版不能修改
        if(AppConfig.APP_EVIROMENT_PARTY || selfUniqueName.contains("____mobile")){
            cellphoneLayout.setClickable(false);
            cellphoneArrow.setVisibility(View.GONE);
        }else{
            cellphoneLayout.setClickable(true);
            cellphoneLayout.setOnClickListener(clickListener);
            cellphoneArrow.setVisibility(View.VISIBLE);
        }

        // The callback may arrive off the main thread, so both branches hop to runOnUiThread
        // before touching views.
        vCardManager.getUserInfo(selfUniqueName, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo _userInfo) {
                userInfo = _userInfo;
                runOnUiThread(() -> showBody());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> getVcardFailed(errorMsg));
            }
        });
    }

    /**
     * Fills the fields, then hides the email, telephone and cellphone rows whose value is empty,
     * so a missing value leaves no blank row.
     */
    private void showBody() {
        avatarImage.setImageURI(userInfo.getAvatarUrl());
        nameText.setText(userInfo.getRealName());
        emailText.setText(userInfo.getEmail());
        telText.setText(userInfo.getTelephone());
        cellphoneText.setText(userInfo.getCellphone());
        viewStatue(emailLayout, userInfo.getEmail());
        viewStatue(telphoneLayout, userInfo.getTelephone());
        viewStatue(cellphoneLayout, userInfo.getCellphone());
        showOrg();
    }

    /**
     * Logs and toasts the error, then passes null for all three contact rows so viewStatue hides
     * them.
     */
    private void getVcardFailed(String message) {
        LogUtils.e("获取用户信息失败,错误原因：" + message);
        RFToast.show(this, message);
        viewStatue(emailLayout, null);
        viewStatue(telphoneLayout, null);
        viewStatue(cellphoneLayout, null);
    }

    //单位信息
    private void showOrg() {
        //战新版多单位
        if(AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN){
            // For APP_RUIXIN, the user's company list goes through intersectionMultiCompany and
            // the result is shown as a list. The single-organization block is hidden in this
            // branch whether or not the list is empty.
            LinkedList<VCardManager.VcardMultiCompany> intersectionMultiCompanyList = vCardManager.intersectionMultiCompany(userInfo.getMultiCompanyList());
            // A null or empty intersection hides both the list and its divider.
            if(intersectionMultiCompanyList != null && intersectionMultiCompanyList.size() > 0){
                orgListLV.setVisibility(View.VISIBLE);
                orgListDividerLayout.setVisibility(View.VISIBLE);
                PersonalMultiCompanyRoleParentAdapter adapter = new PersonalMultiCompanyRoleParentAdapter(intersectionMultiCompanyList, this);
                orgListLV.setAdapter(adapter);
                // The list lives inside a scroll view, so its height is computed from its
                // children. This must run after setAdapter, since the children come from the
                // adapter.
                RMSettingActivity.setListViewHeightBasedOnChildren(orgListLV);
            }else{
                orgListLV.setVisibility(View.GONE);
                orgListDividerLayout.setVisibility(View.GONE);
            }
            orgInfoLayout.setVisibility(View.GONE);
        }else{
            // Every other environment shows only department and position in the single block.
            orgListLV.setVisibility(View.GONE);
            orgListDividerLayout.setVisibility(View.GONE);
            orgInfoLayout.setVisibility(View.VISIBLE);
            pbOrgText.setText(userInfo.getDepartment());
            pbRolyText.setText(userInfo.getPosition());
        }
    }

    private void ShowPickDialog() {
        // The left button is the camera and the right button is the album. The camera is only
        // started when external storage is mounted, otherwise a toast is shown, and the dialog
        // closes in both cases.
        RFDialog rfDialog = new RFDialog(this);
        rfDialog.setContent(getResources().getString(R.string.shezhitouxiang))
                .setLeftButton(getResources().getString(R.string.paizhao), v -> {
                    //激活相机进行拍照

                    //判断是否有sd卡
                    if (!Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        RFToast.show(this, getResources().getString(R.string.no_sdcard));
                    } else {
                        // The shot is written into avatarFile, and the camera return is handled as
                        // request 0x69 in onActivityResult.
                        CameraUtils.getInstance().startToCamera(this, avatarFile);
                    }
                    rfDialog.close();
                }).setRightButton(getResources().getString(R.string.xiangce), v -> {
            Intent intent = new Intent();
            intent.setClass(this, AlbumActivity.class);
            intent.putExtra("tag", "setHeader");
            // 0x68 is the request code that onActivityResult treats as an album pick.
            startActivityForResult(intent, 0x68);
            rfDialog.close();
        }).show();
    }

    //修改头像
    private void changeAvatar() {
        //Android 6.0要動態申請權限
        if (AppConfig.APP_EVIROMENT != AppConfig.APP_PARTYBUILD){
            // When checkSelfPermission returns false nothing opens here; the dialog then comes
            // from permissionGranted.
            if (permissionManage.checkSelfPermission("android.permission.CAMERA")) {
                ShowPickDialog();
            }
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        // The requestCode is not checked, so any grant reported to this activity opens the picker.
        super.permissionGranted(requestCode);
        ShowPickDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x68 is an album pick, 0x69 a camera shot and 106 the crop result. The album branch
        // checks only that data is present.
        switch (requestCode) {
            case 0x68:
                //相册选择更换头像
                if (null != data) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 0x69:
                //相机拍照更换头像
                if (resultCode == RESULT_OK && avatarFile.exists()) {
                    startPhotoZoom(Uri.fromFile(avatarFile));
                }
                break;
            case 106:
                //拍照返回的头像进行处理
                if (resultCode == RESULT_OK && avatarFile.exists()) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // For a non-empty uri, the picked file is first copied into avatarFile. Converting through
        // java.net.URI expects a file: uri.
        if (EmptyUtils.isNotEmpty(uri)) {
            try {
                File sourceFile = new File(new URI(uri.toString()));
                if (FileUtils.copyFile(sourceFile, avatarFile,
                        new FileUtils.OnReplaceListener() {
                            @Override
                            public boolean onReplace() {
                                // Returning true lets the copy overwrite an existing avatarFile.
                                return true;
                            }
                        })) {
                    LogUtils.d("文件由" + uri + "到" + avatarFile.getPath());
                } else {
                    LogUtils.e("上传头像相册选择复制头像失败");
                }

            } catch (URISyntaxException e) {
                LogUtils.e("上传头像相册选择复制头像失败" + e.getMessage());
            }
        }
        // The crop always works on avatarFile, not on the passed uri, so an album pick is cropped
        // only if the copy above put it there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri sourceUri = null;
        Uri targetUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sourceUri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), avatarFile);
            targetUri = Uri.fromFile(avatarFile);
        } else {
            sourceUri = Uri.fromFile(avatarFile);
            targetUri = Uri.fromFile(avatarFile);
        }
        //启动剪切程序
        // 设置裁剪
        intent.setDataAndType(sourceUri, "image/*");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("crop", "true");
        // A 1:1 crop scaled to a 100×100 JPEG, with the bitmap also requested back in the "data"
        // extra.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("output", targetUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // The result comes back as request 106, which leads to setPicToView.
        startActivityForResult(intent, 106);
    }

    private void setPicToView(Intent intent) {
        //头像更新对话框
        final RFProgressDialog progressDialog = new RFProgressDialog(this);
        Bitmap bitmap = null;
        // The file wins when it exists. Otherwise the "data" bitmap from the crop extras is used,
        // and a null result leads to the failure toast below.
        if (FileUtils.isFileExists(avatarFile)) {
            bitmap = ImageUtils.getBitmap(avatarFile);
        } else {
            if (intent == null || intent.getExtras() == null) {
                bitmap = ImageUtils.getBitmap(avatarFile);
            } else {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    bitmap = extras.getParcelable("data");
                    if (bitmap == null || "".equals(bitmap)) {
                        bitmap = ImageUtils.getBitmap(avatarFile);
                    }
                }
            }
        }

        if (EmptyUtils.isNotEmpty(bitmap)) {
            // UI work is posted through the RxAndroid main-thread worker so that it runs on the
            // main thread.
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                progressDialog.setMessage(getString(R.string.gengxinzhong));
                progressDialog.show();
            });
            try {
                Bitmap compressedBitmap = compressByQuality(bitmap);
                // The compressed copy is stored locally under the user id. The upload bytes are
                // re-encoded from avatarFile, not from the compressed bitmap.
                AvatarManager.storeAvatarInLocal(compressedBitmap, selfUniqueName);
                byte[] headIcon = ImageUtils.bitmap2Bytes(ImageUtils.getBitmap(avatarFile), Bitmap.CompressFormat.JPEG);
                // A null userInfo means the profile never loaded; nothing is uploaded and the
                // failure toast is shown.
                if (userInfo != null) {
                    RuixinInstance.getInstance().getVCardManager().updatevcard(headIcon, userInfo, new IResultCallback<UserInfo>() {
                        @Override
                        public void onResult(UserInfo userInfo) {
                            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                                avatarImage.setImageURI(userInfo.getAvatarUrl());
                                // The temp file is deleted after a server success or a server
                                // error, but not on the local failure paths.
                                FileUtils.deleteFile(avatarFile);
                                progressDialog.dismiss();
                            });
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                                FileUtils.deleteFile(avatarFile);
                                progressDialog.dismiss();
                            });
                        }
                    });
                } else {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    });
                }
            } catch (Exception e) {
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                });
            }
        } else {
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            });
        }

    }

    /**
     * Bitmap 对象保存将图片压缩到流中,读取到 byte 数组中
     *
     * @param bitmap 原图
     * @return 按质量逐步压缩（尽量不超过 8 KB）后的图
     */
    private static Bitmap compressByQuality(final Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        do {
            // Clearing the stream makes each size check measure only the current encoding.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        } while (baos.toByteArray().length / 1024 > 8 && quality > 10);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
    }

    /**
     * Sets VISIBLE for non-empty text and GONE otherwise, so a later successful load can show a
     * row again after a failure hid it.
     */
    private void viewStatue(View view, String text) {
        int visibility = View.VISIBLE;
        if (StringUtils.isEmpty(text)) {
            visibility = View.GONE;
        }
        view.setVisibility(visibility);
    }

}
