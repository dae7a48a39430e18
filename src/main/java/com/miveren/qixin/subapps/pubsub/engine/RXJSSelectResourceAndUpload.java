/*
 * Offers a pick dialog for taking a photo, recording a video or choosing from the album, and
 * uploads chosen files through FileTransfer. Capture methods create the target directory, register
 * a timestamped file name with MediaUtil and hand the file to CameraUtils; album selection starts
 * AlbumActivity for a result with request code 200, so the calling Activity has to handle that
 * result. ShowPickDialog and sendFile both store their path list in a field that albumPhoto later
 * passes on as the already-picked list. Uploads choose video or image by extension or type flag,
 * and images are sent either as they are or after compression into the account's image directory.
 */
package com.miveren.qixin.subapps.pubsub.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.listener.CompressListener;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.service.framework.message.FileTransferUploadInfo;
import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.subapps.hse.utils.MediaUtil;
import com.miveren.qixin.ui.activity.AlbumActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFListDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.CameraUtils;
import com.miveren.qixin.utils.FileTransfer;
import com.miveren.qixin.utils.ImageUtils;
import com.miveren.qixin.utils.PermissionManage;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RXJSSelectResourceAndUpload {
    private Activity activity;
    private List<String> pathList = null;
    private PermissionManage permissionManage;
    private String imageName;
    /**
     * Public, unlike imageName; holds the last timestamped .mp4 name set by takeVedio.
     */
    public String videoName;

    public RXJSSelectResourceAndUpload(){

    }

    /**
     * The no-argument constructor leaves activity unset, which the upload methods do not need;
     * ShowPickDialog sets it anyway before any capture path runs.
     */
    public RXJSSelectResourceAndUpload(Activity activity) {
        this.activity = activity;
        this.permissionManage = new PermissionManage(activity);
    }

    public void FileSelectAndSend(){

    }

    /**
     * 显示并实现照相、摄像、相册选择的功能
     *
     * @param pathList 原路径列表
     * @param activity 为上层页面执行onActivityResult()方法及传递上下文
     * @param photovideo 选项类型：1为照相加相册，2为摄像，3为照相、摄像加相册
     * @param maxNum 选框多选限制数量
     */
    public void ShowPickDialog(List<String> pathList, Activity activity, Integer photovideo, int maxNum) {
        this.pathList = pathList;
        this.activity = activity;
        permissionManage = new PermissionManage(activity);
        // Option order decides the click handling below: photovideo 1 gives [photo, album], 2
        // gives [video], 3 gives [photo, video, album]; any other value leaves the list empty, so
        // no click branch matches.
        final List data = new ArrayList<String>();
        if (photovideo == 1) {
            data.add(activity.getResources().getString(R.string.paizhao));
            data.add(activity.getResources().getString(R.string.album_photo));
        } else if (photovideo == 2) {
            data.add(activity.getResources().getString(R.string.shipin));
        }else if (photovideo == 3){
            data.add(activity.getResources().getString(R.string.paizhao));
            data.add(activity.getResources().getString(R.string.shipin));
            data.add(activity.getResources().getString(R.string.album_photo));
        }
            final RFListDialog ricfitListDialogWhite = new RFListDialog(activity, data);
            ricfitListDialogWhite.show(true);
            ricfitListDialogWhite.getSonforum(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks are dispatched by list size rather than by photovideo, so each
                    // position maps to the layouts built above; with two items, position 1 is the
                    // album.
                    if (data.size() == 3) {
                        if (position == 0) {
                            takePicture();
                        } else if (position == 1) {
                            takeVedio();
                        } else {
                            albumPhoto(maxNum);
                        }
                    } else if (data.size() == 2) {
                        if (position == 0) {
                            takePicture();
                        } else if (position == 1) {
                            albumPhoto(maxNum);
                        }
                    } else if (data.size() == 1) {
                        takeVedio();
                    }
                    ricfitListDialogWhite.close();
                }
            });
        }


    //拍照
    private void takePicture() {
        // Without mounted external storage nothing is captured and only a toast is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {  //判断是否存在SD卡
            File file = new File(getFileDirectory());   //建立文件夹
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is the current millisecond time plus .jpg (for example 1700000000000.jpg),
            // and the same name is registered with MediaUtil and used for the camera output file.
            imageName = TimeUtils.getNowMills() + ".jpg";// 照片命名
            MediaUtil.getInstance().setImageName(imageName);
            File fileImage = new File(getFileDirectory(), imageName);// 在指定路径下命名图片
            CameraUtils.getInstance().startToCamera(activity,fileImage);  //调用拍照

        } else {
            RFToast.show(activity, activity.getResources().getString(
                    R.string.qjcsfcr));
        }
    }

    //摄像
    private void takeVedio() {
        // A confirmation dialog is shown first; recording starts only when its single button is
        // pressed, and the dialog is closed before the storage check.
        final RFSingleButtonDialog dlg = new RFSingleButtonDialog(activity);
        dlg.setContent(activity.getResources().getString(R.string.psdspsz)+"\n"+activity.getResources().getString(R.string.qingbuyaochaoguo))
                .setNegativeButton(activity.getResources().getString(R.string.queding), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dlg.close();
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) { // 判断SD卡是否存在
                            File file = new File(getVideoDirectory());
                            if (!file.exists()) {
                                file.mkdirs(); // 创建目录
                            }

                            videoName = TimeUtils.getNowMills() + ".mp4";// 视频名字
                            MediaUtil.getInstance().setVideoName(videoName);
                            File fileVideo = new File(getVideoDirectory(), videoName);
                            CameraUtils.getInstance().startToVideo(activity,fileVideo);
                        } else {
                            // When storage is missing, the message for error code c00005 is looked
                            // up and shown only if it is non-empty.
                            String errorCode = "c00005";
                            String errorMessage = RuixinExceptionManager.getInstance()
                                    .errorCodeToMessage(errorCode, null, activity);
                            if (errorMessage != null
                                    && !TextUtils.isEmpty(errorMessage)) {
                                RFToast.show(activity, errorMessage);
                            }
                        }
                    }
                }).show();

    }

    //相册
    private void albumPhoto(int maxNum) {
        Intent intent = new Intent();
        intent.setClass(activity, AlbumActivity.class);
        intent.putExtra("subapp", "HSE"); //标识当前是哪个应用
        // A maxNum of zero or less is treated as 1, limiting the album to a single choice.
        if(maxNum > 0){
            intent.putExtra("maxNum",maxNum);
        }else {
            intent.putExtra("maxNum", 1);
        }
        // The cast requires pathList to be an ArrayList or null; it is the list last given to
        // ShowPickDialog or sendFile.
        ArrayList<String> pathListHas = (ArrayList<String>) pathList;
        intent.putStringArrayListExtra("pathListHas",pathListHas);
        // Request code 200 is what identifies this album result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Image directory for the current account; saveImage uses the same arguments, so captured
     * photos and compressed copies share one directory.
     */
    private String getFileDirectory() {
        String path = StorageUtils.getStorageDir(
                RuixinApp.getInstance().getAccountName(),
                4,
                4608);

        return path;
    }

    /**
     * Video directory for the current account, differing from getFileDirectory only in its last
     * argument.
     */
    private String getVideoDirectory() {
        String path = StorageUtils.getStorageDir(
                RuixinApp.getInstance().getAccountName(),
                4,
                4864);

        return path;
    }


    /**
     * 发送文件 多张
     * @param pathList
     * @param fileUrl
     * @param serviceType
     * @param isOri
     * @param type 为"1"时按视频发送
     * @param httpHeaderJson
     * @param formDataJson 表单 json格式 例如 {"createId":"user01","createTime":"2018年8月7日 06:00:00", "fileName":"附件"}
     * @param transferCallback
     */
    public void sendFile(List<String> pathList, String fileUrl, String serviceType, Boolean isOri, String type, String httpHeaderJson, String formDataJson, FileTransfer.TransferCallback transferCallback) {
        this.pathList = pathList;
        if (pathList != null && pathList.size() > 0) {
            // The extension runs from the last dot of the first path to its end, e.g. "/a/b.mp4"
            // gives ".mp4", and a path with no dot gives "".
            String extentionName = pathList.get(0).lastIndexOf(".") < 0 ? "" : pathList.get(0).substring(pathList.get(0).lastIndexOf("."), pathList.get(0).length());
            // When the first path ends in .mp4 or type is "1", only that first path is uploaded,
            // as video; the remaining paths are not sent.
            if (extentionName.equals(".mp4") || type.equals("1")) {
                sendVideo(pathList.get(0), fileUrl, serviceType, httpHeaderJson, formDataJson, transferCallback);
            } else {
                for(int i = 0; i<pathList.size();i++){
                    // Empty entries are skipped; each non-empty path starts its own upload with
                    // the same callback, so the callback may receive several results.
                    String filePath = pathList.get(i);
                    if (!TextUtils.isEmpty(filePath)) {
                        // isOri true uploads the original file; false compresses it first, which
                        // makes that upload wait for the compression callback.
                        if (isOri){
                            sendImageInternal(filePath, fileUrl, serviceType, httpHeaderJson, formDataJson, transferCallback);
                        }else {
                            sendImage(filePath, fileUrl, serviceType, httpHeaderJson, formDataJson, transferCallback);
                        }
                    }
                }
            }
        }
    }


    /**
     * 发送文件 多张
     * @param pathList
     * @param fileUrl
     * @param serviceType
     * @param httpHeaderJson
     * @param formDataJson 表单 json格式 例如 {"createId":"user01","createTime":"2018年8月7日 06:00:00", "fileName":"附件"}
     * @param transferCallback
     */
    public void sendFile(List<String> pathList, String fileUrl, String serviceType,String httpHeaderJson, String formDataJson, FileTransfer.TransferCallback transferCallback) {
        // Works like the longer overload without the type flag and original option: video is
        // chosen only by a .mp4 extension, and images are always compressed before upload.
        this.pathList = pathList;
        if (pathList != null && pathList.size() > 0) {
            String extentionName = pathList.get(0).lastIndexOf(".") < 0 ? "" : pathList.get(0).substring(pathList.get(0).lastIndexOf("."), pathList.get(0).length());
            if (extentionName.equals(".mp4")) {
                sendVideo(pathList.get(0), fileUrl, serviceType, httpHeaderJson, formDataJson, transferCallback);
            } else {
                for(int i = 0; i<pathList.size();i++){
                    String filePath = pathList.get(i);
                    if (!TextUtils.isEmpty(filePath)) {
                        sendImage(filePath, fileUrl, serviceType, httpHeaderJson, formDataJson, transferCallback);
                    }
                }
            }
        }
    }

    public void sendImage(final String filePath, final String fileUrl, final String serviceType, final String httpHeaderJson, final String formDataJson, final FileTransfer.TransferCallback transferCallback) {
        // Upload starts only after compression succeeds. On failure transferCallback reports an
        // upload failure for the file.
        saveImage(filePath, new CompressListener() {
            @Override
            public void onSuccess(File compressFile) {
                // The compressed copy is uploaded instead of filePath, so the name in the request
                // comes from the compressed file's path.
                sendImageInternal(compressFile.getAbsolutePath(), fileUrl, serviceType, httpHeaderJson, formDataJson, transferCallback);
            }

            @Override
            public void onFailed(String errorMessage) {
                LogUtils.e("", errorMessage);
                // The reported name is the part after the last slash, e.g. "/x/y/a.png" gives
                // "a.png".
                transferCallback.onUploadFailed(-1, errorMessage, filePath.substring(filePath.lastIndexOf("/") + 1));
            }
        });
    }

    /**
     * fileName is the source image path, not a bare name; results arrive only through the
     * listener.
     */
    public void saveImage(String fileName, final CompressListener listener) {
        String storePath = StorageUtils.getStorageDir(
                RuixinApp.getInstance().getAccountName(),
                4,
                4608);


        // The directory is created if missing so compression has somewhere to write.
        File dirFile = new File(storePath + File.separator);
        if (!dirFile.exists()) { // 判断目录是否存在
            dirFile.mkdirs();
        }

        // The target name is the MD5 digest of the source path, so compressing the same path again
        // reuses one target name.
        String compressedPath = storePath + MD5Utils.digest(fileName);

        // Success and failure from compressImage are passed straight through to the caller's
        // listener.
        ImageUtils.compressImage(RuixinApp.getInstance()
                .getApplicationContext(), fileName, compressedPath, new CompressListener() {
            @Override
            public void onSuccess(File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onFailed(String s) {
                listener.onFailed(s);
            }
        });
    }


    /**
     * Builds a video upload request from the file transfer manager's config, with fileUrl as both
     * upload and download URL, and hands it with transferCallback to FileTransfer.uploadFile.
     */
    private void sendVideo(String filePath, String fileUrl, String serviceType, String httpHeaderJson, String formDataJson, FileTransfer.TransferCallback transferCallback) {
        //获取文件传输配置对象
        FileTransferConfig config = RuixinInstance.getInstance().getFileTransferManager().getConfigInfo();

        //设置上传、下载文件URL
        config.setUploadUrl(fileUrl);
        config.setDownloadUrl(fileUrl);

        //获取文件上传对象
        FileTransferUploadInfo fileInfo = new FileTransferUploadInfo();
        fileInfo.setFileTransferType(Constants.FILETRANSFER_SUBAPP);
        fileInfo.setFileTransferConfig(config);

        //单人或单群聊文件，需设置与消息相同的sender和receiver
        fileInfo.setSender(RuixinApp.getInstance().getAccountName() + "@" + UrlConfig.getServiceName());
        fileInfo.setReceiver("HSE");

        fileInfo.setFileType(RuiXinEnum.FileType.FILE_TYPE_VIDEO);

        fileInfo.setReceiverType(2);

        //上传文件路径
        fileInfo.setFilePath(filePath);
        fileInfo.setHttpHeaderJson(httpHeaderJson);

        fileInfo.setHttpFormJson(formDataJson);

        fileInfo.setServiceType(serviceType);

        FileTransfer.uploadFile(fileInfo, transferCallback);
    }

    @SuppressLint("SimpleDateFormat")
    private void sendImageInternal(String filePath, String fileUrl, String serviceType, String httpHeaderJson, String formDataJson, FileTransfer.TransferCallback transferCallback) {
        //获取文件传输配置对象
        FileTransferConfig config = RuixinInstance.getInstance().getFileTransferManager().getConfigInfo();

        //设置上传、下载文件URL
        config.setUploadUrl(fileUrl);
        config.setDownloadUrl(fileUrl);

        //获取文件上传对象
        FileTransferUploadInfo fileInfo = new FileTransferUploadInfo();
        fileInfo.setFileTransferType(Constants.FILETRANSFER_SUBAPP);
        fileInfo.setFileTransferConfig(config);

        //单人或单群聊文件，需设置与消息相同的sender和receiver
        fileInfo.setSender(RuixinApp.getInstance().getAccountName() + "@" + UrlConfig.getServiceName());
        fileInfo.setReceiver("HSE");
        fileInfo.setFileType(RuiXinEnum.FileType.FILE_TYPE_IMAGE);
        fileInfo.setReceiverType(2);
        fileInfo.setFilePath(filePath);
        fileInfo.setHttpHeaderJson(httpHeaderJson);
        fileInfo.setHttpFormJson(formDataJson);
        fileInfo.setServiceType(serviceType);
        if (!StringUtils.isEmpty(filePath)) {
            fileInfo.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()));
        }

        FileTransfer.uploadFile(fileInfo, transferCallback);
    }

}
