/*
 * Declares device-management HTTP calls: binding and unbinding a device, syncing device info in
 * two variants, reading and updating device status, and listing devices. GetDeviceStatus comes in
 * a callback form and a blocking form. The blocking form is @Nullable, so callers must handle a
 * null result.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import androidx.annotation.Nullable;

import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.plugin.security.mdm.MDMListBean;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.Map;

public interface IMDM {
    void bindDevice(String deviceId, String token, int platform, String deviceSN, int type, IResultCallback<RuixinResponse> callback);

    void unBindDevice(String deviceId, String token, int platform, String deviceSN, int type, IResultCallback<RuixinResponse> callback);


    /**
     * Blocking call that takes device details as string key/value pairs. Because it returns
     * nothing, it reports failure only through IOException or ServiceErrorException.
     */
    void SyncDeviceInfo(Map<String, String> deviceInfo) throws IOException, ServiceErrorException;

    void SyncDeviceInfoAnonymous(Map<String, String> deviceInfo) throws IOException, ServiceErrorException;

    void GetDeviceStatus(String deviceID, IResultCallback<DeviceStatus> callback);

    /**
     * Returns a boolean and declares no checked exceptions, unlike the sync calls.
     */
    boolean UpdateDeviceStatus(String url, String status, String deviceID);

    @Nullable
    DeviceStatus GetDeviceStatus(@Nullable String deviceID, String url);

    void getDeviceList(String url, String deviceId, IResultCallback<MDMListBean> callback);
}
