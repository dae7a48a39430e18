/*
 * Base fragment that, on creation, makes the host window draw its own status bar, coloured by
 * platform. It creates a PermissionManage each time its view is created and passes permission
 * results to it by the first grant result. On pause it cancels HTTP requests under the tag a
 * subclass returns from getHTTPTag.
 */
package com.miveren.qixin.ui.base;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.listener.PermissionsCallBack;
import com.miveren.qixin.utils.PermissionManage;
import com.miveren.qixin.utils.global.AppConfig;

@TargetApi(Build.VERSION_CODES.M)
public class BaseFragment extends Fragment implements PermissionsCallBack {

    public PermissionManage permissionManage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is the host, already attached by the time onCreate runs. The window is
        // changed only above KITKAT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //判断手机的版本（高于Android4.4时设置沉浸式状态栏）
            Window window = getActivity().getWindow();
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
            View view = getActivity().getWindow().getDecorView();
            // Lays content out under the status and navigation bars. The next flag is needed for
            // setStatusBarColor to take effect.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//由窗口绘制系统栏背景
            // Party platform uses colorPrimary, every other platform status_bar_gray.
            if (AppConfig.APP_EVIROMENT_PARTY) {
                window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.status_bar_gray));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created here, not in onCreate, so permissionGranted and permissionDenied need
        // onCreateView to have run first.
        permissionManage = new PermissionManage(getActivity());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        // With the default getHTTPTag returning null, nothing is cancelled.
        if (getHTTPTag() != null) {
            RuixinInstance.getInstance().cancelRequest(getHTTPTag());
        }
        super.onPause();
    }


    @Override
    public void permissionGranted(int requestCode) {
        permissionManage.requestSuccess();
    }

    @Override
    public void permissionDenied(int requestCode) {
        permissionManage.requestFailed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. For two permissions, granted then denied,
        // requestSuccess is called.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted(requestCode);
        } else {
            permissionDenied(requestCode);
        }
    }

    /**
     * Subclasses return a tag to have their pending requests cancelled in onPause.
     */
    protected String getHTTPTag() {
        return null;
    }
}
