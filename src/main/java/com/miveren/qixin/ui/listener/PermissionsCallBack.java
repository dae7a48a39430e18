/*
 * Two outcomes of a permission request, each reporting the request code it answers.
 */
package com.miveren.qixin.ui.listener;

/**
 * 动态权限申请结果回调，requestCode 为申请时传入的请求码
 */
public interface PermissionsCallBack {

    void permissionGranted(int requestCode);

    void permissionDenied(int requestCode);
}
