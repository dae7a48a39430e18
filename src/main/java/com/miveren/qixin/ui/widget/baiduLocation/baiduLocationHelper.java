/*
 * Keeps one process-wide instance that holds a LocationClient and the JavaScript bridge callback
 * registered last. initBaiduLocation binds the client and callback, getLocationPermission or
 * startLocation starts the client, and the shared listener stops the client after the first fix
 * and hands the BDLocation to the callback. Each initBaiduLocation overload clears the callback
 * set by the other, so at most one bridge receives a result.
 */
package com.miveren.qixin.ui.widget.baiduLocation;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.miveren.qixin.subapps.pubsub.js.RXOpenAPIPlugin;
import com.miveren.qixin.subapps.pubsub.js.X5RXOpenAPIPlugin;
import com.miveren.qixin.utils.PermissionManage;

/**
 * 浏览器 JS 接口的定位：申请定位权限（请求码 500），定位一次后把结果交给 JS 回调
 */
public class baiduLocationHelper {

    /**
     * 定位权限的请求码，浏览器的 onRequestPermissionsResult 按它继续定位
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 500;

    private static baiduLocationHelper instance;

    private LocationClient locationClient;
    private RXOpenAPIPlugin.OpenAPICallback openAPICallback;
    private X5RXOpenAPIPlugin.OpenAPICallback x5OpenAPICallback;

    /**
     * Created once with the instance, so bindClient always registers this same listener object.
     */
    private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 只定位一次
            if (locationClient != null) {
                locationClient.stop();
            }
            if (openAPICallback != null) {
                openAPICallback.successcCallback(location);
            }
            if (x5OpenAPICallback != null) {
                x5OpenAPICallback.successcCallback(location);
            }
        }
    };

    private baiduLocationHelper() {
    }

    public static synchronized baiduLocationHelper getInstance() {
        if (instance == null) {
            instance = new baiduLocationHelper();
        }
        return instance;
    }

    public void initBaiduLocation(LocationClient client, RXOpenAPIPlugin.OpenAPICallback callback) {
        bindClient(client);
        openAPICallback = callback;
        x5OpenAPICallback = null;
    }

    public void initBaiduLocation(LocationClient client, X5RXOpenAPIPlugin.OpenAPICallback callback) {
        bindClient(client);
        x5OpenAPICallback = callback;
        openAPICallback = null;
    }

    private void bindClient(LocationClient client) {
        // A client is registered only when it differs from the current one, so binding the same
        // client again does not add the listener twice.
        if (client != null && client != locationClient) {
            client.registerLocationListener(locationListener);
        }
        locationClient = client;
    }

    /**
     * 已有定位权限时直接定位，否则申请权限，授权后由浏览器调用 startLocation
     */
    public void getLocationPermission(PermissionManage permissionManage, Context context) {
        // Location starts right away only when checkSelfPermission returns true for fine location
        // with request code 500.
        if (permissionManage.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST_CODE)) {
            startLocation(context);
        }
    }

    public void startLocation(Context context) {
        if (locationClient != null) {
            locationClient.start();
        }
    }
}
