/*
 * Wraps runtime permission requests for one Activity. checkSelfPermission answers true at once
 * when the permission is granted. Otherwise it starts the system request and answers false, and
 * the outcome reaches the Activity later under the same request code. requestSuccess and
 * requestFailed are not called from this class.
 */
package com.miveren.qixin.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 动态权限申请。已授权时直接返回 true；未授权时向系统申请并返回 false，
 * 申请结果经 Activity 的 onRequestPermissionsResult 回到 permissionGranted / permissionDenied。
 */
public class PermissionManage {

    private static final String TAG = "PermissionManage";
    /**
     * 未指定请求码时使用的请求码
     */
    private static final int DEFAULT_REQUEST_CODE = 100;

    private Activity activity;

    public PermissionManage(Activity activity) {
        this.activity = activity;
    }

    public boolean checkSelfPermission(String permission) {
        // Uses request code 100, so results for different permissions requested this way cannot be
        // told apart by code.
        return checkSelfPermission(permission, DEFAULT_REQUEST_CODE);
    }

    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request runs asynchronously; false only means the permission is not granted yet.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 权限申请成功
     */
    public void requestSuccess() {
        LogUtils.d(TAG, "permission granted");
    }

    /**
     * 权限申请被拒绝，提示用户到系统设置中授予
     */
    public void requestFailed() {
        LogUtils.d(TAG, "permission denied");
        RFToast.show(activity, activity.getString(R.string.app_permission_hint));
    }
}
