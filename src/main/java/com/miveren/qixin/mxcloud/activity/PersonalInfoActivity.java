/*
 * Shows the signed-in user's own profile and lets them replace their avatar. On each resume
 * initData fetches the user's UserInfo through VCardManager, and showBody fills the name, the
 * contact rows and the organization section, hiding any row whose text is empty. Changing the
 * avatar runs as a chain of activity results. The pick dialog starts either the camera
 * (CameraUtils.REQUEST_CODE_CAMERA) or AlbumActivity (104); both lead to startPhotoZoom, whose
 * crop activity returns 106, and setPicToView then stores and uploads the image. Every step shares
 * avatarFile, a temp file keyed by the user id that is written by the camera or the copy, used as
 * crop input and output, and deleted in the upload callback.
 */
package com.miveren.qixin.mxcloud.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;
import com.miveren.qixin.ui.activity.AlbumActivity;
import com.miveren.qixin.ui.activity.ResetMobileNumberActivity;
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

public class PersonalInfoActivity extends BaseFingerprintActivity {
    /**
     * Null until the getUserInfo callback returns; showBody, showOrg and setPicToView all read it,
     * and setPicToView checks it for null before uploading.
     */
    private UserInfo userInfo;
    private String selfUniqueName;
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
    private VCardManager vCardManager;
    private ListViewInScrollView orgListLV;
    private LinearLayout orgListDividerLayout,orgInfoLayout;
    private Handler handler = new Handler();
    /**
     * Temp avatar file named from selfUniqueName plus "temp". It is set in initData, so it stays
     * null until the first onResume.
     */
    private File avatarFile;
    // 部委机构信息
    private TextView pbOrgText, pbRolyText,departmentText;
    /**
     * Shared by the back button and both avatar views. Avatar clicks do nothing in the party
     * environment.
     */
    View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.rl_personal_info_avatar_layout || id == R.id.sdv_personal_info_avatar) {
            //部委环境禁止修改头像
            if (!AppConfig.APP_EVIROMENT_PARTY) {
                changeAvatar();
            }
        } else if (id == R.id.rl_personal_info_title_bar_back) {
            finish();
        } else if(id == R.id.rl_personal_info_cellphone_layout){
            Intent intent = new Intent(PersonalInfoActivity.this, ResetMobileNumberActivity.class);
            startActivity(intent);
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
        // Runs here rather than in onCreate, so the profile is fetched again each time the screen
        // comes back, for example after ResetMobileNumberActivity finishes.
        initData();
    }

    private void initView(){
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

    public void initData(){
        vCardManager = RuixinInstance.getInstance().getVCardManager();
        selfUniqueName = RuixinInstance.getInstance().getRuixinAccount().userId();
        // Recomputed on every resume, but it always resolves to the same user-id-based name, so
        // the whole pick, crop and upload chain writes to one file.
        avatarFile = AvatarManager.getAvatarFile(selfUniqueName + "temp");

        //更换头像
        backLayout.setOnClickListener(clickListener);
        avatarLayout.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);

        // The cellphone row is clickable only outside the party environment and only when the user
        // id does not contain "____mobile".
        if ((!AppConfig.APP_EVIROMENT_PARTY && !selfUniqueName.contains("____mobile"))) {
            cellphoneLayout.setClickable(true);
            cellphoneArrow.setVisibility(View.GONE);
        } else {
            cellphoneLayout.setClickable(false);
            cellphoneArrow.setVisibility(View.GONE);
        }

        // The thread this callback runs on is not fixed here, so both outcomes hop to the UI
        // thread before they touch any views.
        vCardManager.getUserInfo(selfUniqueName, false, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                PersonalInfoActivity.this.userInfo = userInfo;
                runOnUiThread(() -> showBody());
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(() -> getVcardFailed(s));
            }
        });
    }

    /**
     * 显示信息
     */
    private void showBody(){
        // Each contact row is shown or hidden from its own text, so an empty email hides the whole
        // email row and not just its value.
        avatarImage.setImageURI(userInfo.getAvatarUrl());
        nameText.setText(userInfo.getRealName());
        emailText.setText(userInfo.getEmail());
        telText.setText(userInfo.getTelephone());
        cellphoneText.setText(userInfo.getCellphone());
        viewStatue(emailLayout,userInfo.getEmail());
        viewStatue(telphoneLayout,userInfo.getTelephone());
        viewStatue(cellphoneLayout,userInfo.getCellphone());
        showOrg();
    }

    private void getVcardFailed(String errDesc){
        LogUtils.e("获取用户信息失败,错误原因：" + errDesc);
        // The error text from the callback is shown to the user as is.
        RFToast.show(PersonalInfoActivity.this, errDesc);
        //如果获取信息失败，设置每个块的状态为隐藏
        viewStatue(emailLayout,null);
        viewStatue(telphoneLayout,null);
        viewStatue(cellphoneLayout,null);
    }

    private void showOrg(){
        // The party environment shows department and position in a fixed block instead of the
        // company list.
        if(AppConfig.APP_EVIROMENT_PARTY){
            orgListLV.setVisibility(View.GONE);
            orgListDividerLayout.setVisibility(View.GONE);
            orgInfoLayout.setVisibility(View.VISIBLE);
            pbOrgText.setText(userInfo.getDepartment());
            pbRolyText.setText(userInfo.getPosition());
        }else{
            // intersectionMultiCompany narrows the user's company list through VCardManager; a
            // null or empty result hides both the list and its divider.
            LinkedList<VCardManager.VcardMultiCompany> orggroupList = vCardManager.intersectionMultiCompany(userInfo.getMultiCompanyList());
            if (orggroupList != null && orggroupList.size() > 0) {
                orgListLV.setVisibility(View.VISIBLE);
                orgListDividerLayout.setVisibility(View.VISIBLE);
                PersonalMultiCompanyRoleParentAdapter orgAdapter = new PersonalMultiCompanyRoleParentAdapter(orggroupList, this);
                orgListLV.setAdapter(orgAdapter);
                // Runs after setAdapter, so the height is measured from the new adapter's rows.
                RMSettingActivity.setListViewHeightBasedOnChildren(orgListLV);
            } else {
                orgListLV.setVisibility(View.GONE);
                orgListDividerLayout.setVisibility(View.GONE);
            }
            orgInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 修改我的头像
     */
    private void ShowPickDialog() {
        RFDialog dialog = new RFDialog(this);
        dialog.setContent(getResources().getString(R.string.shezhitouxiang)).setLeftButton(
                getResources().getString(R.string.paizhao), v -> {

                    // The camera starts only when external storage is mounted. Otherwise a
                    // no-SD-card toast is shown, and the dialog still closes.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        //用户点击了从照相机获取
                        CameraUtils.getInstance().startToCamera(PersonalInfoActivity.this, avatarFile);
                    } else {
                        RFToast.show(PersonalInfoActivity.this, getResources().getString(R.string.no_sdcard));
                    }
                    dialog.close();
                }).setRightButton(
                getResources().getString(R.string.xiangce), v -> {
                    //用户点击了从图库选择图片按钮，跳转至相册
                    Intent intent = new Intent();
                    intent.setClass(PersonalInfoActivity.this, AlbumActivity.class);
                    // The "setHeader" tag goes to AlbumActivity, and request code 104 sends its
                    // result to startPhotoZoom in onActivityResult.
                    intent.putExtra("tag", "setHeader");
                    startActivityForResult(intent, 104);
                    dialog.close();
                }).show();
    }

    private void changeAvatar() {
        // When APP_EVIROMENT is APP_PARTYBUILD, the picker never opens from here. When camera
        // permission is not yet held, the dialog opens only through permissionGranted.
        if (AppConfig.APP_EVIROMENT != AppConfig.APP_PARTYBUILD &&
                permissionManage.checkSelfPermission(Manifest.permission.CAMERA)) {
            ShowPickDialog();
        }
    }

    @Override
    public void permissionGranted(int request_code) {
        // The base class handles the grant first. The pick dialog then opens for every request
        // code, not just the camera one.
        super.permissionGranted(request_code);
        ShowPickDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 104:
                // The album result is used whenever data is present, without a resultCode check,
                // and the picked Uri goes on to cropping.
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
            case CameraUtils.REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera writes straight into avatarFile, so that file is cropped once it
                    // exists.
                    if (avatarFile.exists()) {
                        startPhotoZoom(Uri.fromFile(avatarFile));
                    }
                }
                break;
            case 106:
                if (resultCode == RESULT_OK) {
                    // Request 106 is the crop result started by startPhotoZoom.
                    if (avatarFile.exists()) {
                        setPicToView(data);
                    }
                }
                break;
            default:
                break;
        }
        // super runs after every case, so the base class still sees results this switch has
        // already handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        if (EmptyUtils.isNotEmpty(uri)) {
            try {
                // Turns the Uri into a java.io.File and copies it onto avatarFile. Because
                // onReplace returns true, the copy overwrites an existing temp file. A failed copy
                // is only logged, and cropping goes on either way.
                File file = new File(new URI(uri.toString()));
                boolean isCoppy = FileUtils.copyFile(file, avatarFile, new FileUtils.OnReplaceListener() {
                    @Override
                    public boolean onReplace() {
                        return true;//覆盖文件
                    }
                });
                if (isCoppy){
                    LogUtils.d("文件由" + uri + "到" + avatarFile.getPath());
                }
                else {
                    LogUtils.e("上传头像相册选择复制头像失败");
                }
            } catch (URISyntaxException e) {
                LogUtils.e("上传头像相册选择复制头像失败" + e.getMessage());
            }
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri fileUri;//为Android 7.0以上设定
        Uri mUri;//为Android 7.0以上设定
        // From Android 7.0 (API 24) on, the crop input is a FileProvider content Uri with a read
        // grant. In both branches the output stays a file Uri of the same avatarFile, so the crop
        // overwrites its own input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(PersonalInfoActivity.this, ProviderUtil.getFileProviderName(PersonalInfoActivity.this), avatarFile);
            mUri = Uri.fromFile(avatarFile);
        } else {
            fileUri = Uri.fromFile(avatarFile);
            mUri = Uri.fromFile(avatarFile);
        }
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Also asks for the bitmap in the result extras. setPicToView falls back to that extra
        // when avatarFile is missing.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 106);
    }

    private void setPicToView(Intent picdata) {
        Bundle extras = null;
        Bitmap photo = null;
        RFProgressDialog dialogWhite = new RFProgressDialog(this);
        // Prefers the cropped file. The "data" extra is read only when the file is missing, and
        // the file is tried again if that extra is null.
        if (FileUtils.isFileExists(avatarFile)) {
            photo = ImageUtils.getBitmap(avatarFile);
        } else {
            if (picdata != null && picdata.getExtras() != null) {
                extras = picdata.getExtras();
                if (extras != null) {
                    photo = (Bitmap) extras.getParcelable("data");
                    if (photo == null || "".equals(photo)) {
                        photo = ImageUtils.getBitmap(avatarFile);
                    }
                }
            } else {
                photo = ImageUtils.getBitmap(avatarFile);
            }
        }
        //判断 Bitmap 对象是否为空
        if (EmptyUtils.isNotEmpty(photo)) {
            // The progress dialog is queued onto the main thread through a worker, so it shows
            // even though the rest of this method does not wait for it.
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                dialogWhite.setMessage(getString(R.string.gengxinzhong));
                dialogWhite.show();
            });
            try {
                // The compressed bitmap is what gets stored as the local avatar. The upload bytes,
                // however, are read again from avatarFile and encoded as JPEG, so the server gets
                // the cropped file rather than the compressed bitmap.
                AvatarManager.storeAvatarInLocal(compressByQuality(photo), selfUniqueName);
                byte[] bytes = ImageUtils.bitmap2Bytes(ImageUtils.getBitmap(avatarFile), Bitmap.CompressFormat.JPEG);

                // Without loaded user info there is nothing to update, so the failure toast shows
                // and the dialog closes.
                if(userInfo != null){
                    RuixinInstance.getInstance().getVCardManager().updatevcard(bytes, userInfo, new IResultCallback<UserInfo>() {
                        @Override
                        public void onResult(UserInfo userInfo) {
                            // On success the new avatar URL is shown and the temp file is deleted,
                            // so the next pick starts from a fresh file.
                            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                                avatarImage.setImageURI(userInfo.getAvatarUrl());
                                FileUtils.deleteFile(avatarFile);
                                dialogWhite.dismiss();

                            });
                        }

                        @Override
                        public void onError(int i, String s) {
                            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                                // The temp file is removed on failure too, so a failed upload does
                                // not leave a stale crop behind.
                                FileUtils.deleteFile(avatarFile);
                                dialogWhite.dismiss();
                            });
                        }
                    });
                } else {
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                        dialogWhite.dismiss();
                    });
                }
            } catch (Exception e) {
                // Any exception thrown while storing, encoding or starting the update gets the
                // same failure toast and dismisses the dialog.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                    dialogWhite.dismiss();
                });
            }
        } else {
            AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.gengxinshibai), Toast.LENGTH_SHORT).show();
                dialogWhite.dismiss();
            });
        }
    }

    /**
     * 压缩图片,在保证清晰度不失真的前提下，控制在8KB内
     *
     * @param image bitmap图文件(或在内存空间中得到)
     * @return 压缩后的bitmap
     */
    private static Bitmap compressByQuality(Bitmap image) {
        // Limit in kilobytes, compared against the whole-KB size of the encoded bytes.
        int maxFileSize = 8;
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 after each pass, so the passes encode at 100, 90
        // and so on down to 20. Once a pass at 20 leaves options at 10, the loop ends whatever the
        // size.
        do {
            // clean up
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        } while (baos.toByteArray().length / 1024 > maxFileSize && options > 10);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the JPEG bytes returns a new bitmap of the same pixel size with lower quality,
        // since only the JPEG quality was changed.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    private void viewStatue(View view,String text){
        // Null and empty text both hide the view; getVcardFailed relies on this by passing null to
        // hide each row.
        if(StringUtils.isEmpty(text)){
            view.setVisibility(View.GONE);
        }
        else view.setVisibility(View.VISIBLE);
    }
}
