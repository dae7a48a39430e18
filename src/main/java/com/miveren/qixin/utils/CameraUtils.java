/*
 * Starts the system camera to take a photo or record a video and tells it to write the result to a
 * given file. The caller's Activity later gets REQUEST_CODE_CAMERA or REQUEST_CODE_VIDEO in
 * onActivityResult. The singleton holds no state; it only groups the two calls and their shared
 * putOutput step.
 */
package com.miveren.qixin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 调用系统相机拍照、录像，结果写入给定文件
 */
public class CameraUtils {

    /**
     * 拍照的 requestCode
     */
    public static final int REQUEST_CODE_CAMERA = 105;
    /**
     * 录像的 requestCode
     */
    public static final int REQUEST_CODE_VIDEO = 107;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile CameraUtils instance;

    private CameraUtils() {
    }

    public static CameraUtils getInstance() {
        if (instance == null) {
            synchronized (CameraUtils.class) {
                if (instance == null) {
                    instance = new CameraUtils();
                }
            }
        }
        return instance;
    }

    public void startToCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        putOutput(activity, intent, file);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    public void startToVideo(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 1 asks for high quality; 0 would mean low quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        putOutput(activity, intent, file);
        activity.startActivityForResult(intent, REQUEST_CODE_VIDEO);
    }

    private void putOutput(Activity activity, Intent intent, File file) {
        File parent = file.getParentFile();
        // Creates any missing parent directories so the camera app has somewhere to write.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), file);
            // Grants the camera app read and write access to the content URI for this intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }
}
