/*
 * Wraps the server's device-management (MDM) actions: device status, status update, device-info
 * sync, device listing, binding and unbinding. Each method puts its parameters in a map,
 * serialises it with JSONUtils, and posts it through the shared RuixinHttpCore under an action
 * name. The synchronous methods GetDeviceStatus(jid, deviceSn) and UpdateDeviceStatus block on
 * post() and return a value. The others post asynchronously and report through an IResultCallback.
 * Every request except SyncDeviceInfo is marked withBeforeLogin(true). The only state is the HTTP
 * core passed to the constructor.
 */
package com.miveren.qixin.service.network.httpapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.plugin.security.mdm.MDMDeviceBean;
import com.miveren.qixin.plugin.security.mdm.MDMListBean;
import com.miveren.qixin.service.network.httpapi.interfaces.IMDM;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MDMApi implements IMDM {

    private RuixinHttpCore mProtocol;
    MDMApi(RuixinHttpCore protocol) {
        mProtocol = protocol;
    }

    /**
     * Blocking status query that fills a DeviceStatus from the clean, lock and bind fields of a
     * successful response.
     */
    @Override
    public DeviceStatus GetDeviceStatus(String jid, String deviceSn) {
        HashMap<String,String> tempMap = new HashMap<>();
        // A null jid returns null before any request is sent; deviceSn is sent as given, even when
        // null.
        if(jid == null){
            return null;
        }
        tempMap.put("jid", jid);
        tempMap.put("device_sn", deviceSn);
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        RuixinResponse response = mProtocol.requestCreate()
                .withType(0).withTag("default")
                .withAction("ruixin.mdm.user.getdevicestatus")
                .withRequest_data(request_data)
                .withBeforeLogin(true)
                .build().post();

        // The object is returned whether or not the call succeeded, so a null or failed response
        // yields a DeviceStatus on which no setter has been called.
        DeviceStatus deviceStatus = new DeviceStatus();
        try {
            if(response!=null && response.isSuccess()){
                // fastjson's getIntValue gives 0 for a missing key, so an absent status field
                // reads as 0.
                deviceStatus.setCleanSessionId(response.getResultData().getString("clean_session_id"));
                deviceStatus.setCleanState(response.getResultData().getIntValue("clean_status"));
                deviceStatus.setLockSessionId(response.getResultData().getString("lock_session_id"));
                deviceStatus.setLockState(response.getResultData().getIntValue("lock_status"));
                deviceStatus.setBindStatus(response.getResultData().getIntValue("bind_status"));
                deviceStatus.setBindSessionId(response.getResultData().getString("bind_session_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceStatus;
    }

    @Override
    public void GetDeviceStatus(String request_data, final IResultCallback<DeviceStatus> result) {
        mProtocol.requestCreate()
                .withAction("ruixin.mdm.user.getdevicestatus")
                .withRequest_data(request_data)
                .withBeforeLogin(true)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse serviceResponse) {
                if(result!=null){
                    // A response that arrives but is not successful is reported as error code -1
                    // with the server's message.
                    if(serviceResponse.isSuccess()){
                        DeviceStatus deviceStatus = new DeviceStatus();
                        try {
                            deviceStatus.setCleanSessionId(serviceResponse.getResultData().getString("clean_session_id"));
                            deviceStatus.setCleanState(serviceResponse.getResultData().getIntValue("clean_status"));
                            deviceStatus.setLockSessionId(serviceResponse.getResultData().getString("lock_session_id"));
                            deviceStatus.setLockState(serviceResponse.getResultData().getIntValue("lock_status"));
                            deviceStatus.setBindStatus(serviceResponse.getResultData().getIntValue("bind_status"));
                            deviceStatus.setBindSessionId(serviceResponse.getResultData().getString("bind_session_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Delivered even if a JSONException stopped parsing partway, so some
                        // fields may be left unset.
                        result.onResult(deviceStatus);
                    }else {
                        result.onError(-1, serviceResponse.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(result!=null){
                    result.onError(code, msg);
                }
            }
        });
    }

    @Override
    public boolean UpdateDeviceStatus(String lock_session_id, String clean_session_id, String bind_session_id) {
        HashMap<String,String> tempMap = new HashMap<>();
        // Null ids are sent as empty strings, so the request always carries all three keys.
        if(lock_session_id!=null){
            tempMap.put("lock_session_id", lock_session_id);
        }else {
            tempMap.put("lock_session_id", "");
        }
        if(clean_session_id!=null){
            tempMap.put("clean_session_id", clean_session_id);
        }else {
            tempMap.put("clean_session_id", "");
        }
        // The bind id is checked with isEmpty, so both null and "" are sent as "".
        if(!TextUtils.isEmpty(bind_session_id)){
            tempMap.put("bind_session_id", bind_session_id);
        }else{
            tempMap.put("bind_session_id", "");
        }
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.mdm.user.updatedevicestatus")
                .withBeforeLogin(true)
                .withRequest_data(request_data)
                .build().post();
        // No response counts as failure; otherwise the server's success flag is returned.
        if(response==null){
            return false;
        }else{
            return response.isSuccess();
        }

    }

    @Override
    public void SyncDeviceInfo(Map<String, String> map) {
        String request_data = JSONUtils.parseMapToJSONSting(map);

        mProtocol.requestCreate().withAction("ruixin.mdm.user.syncdeviceinfo")
                .withRequest_data(request_data)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (response.isSuccess()) {
                    LogUtils.d("同步设备信息成功");
                } else {
                    LogUtils.d("同步设备信息失败" + response.getErrMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("同步设备信息失败" + msg);
            }
        });
    }

    @Override
    public void SyncDeviceInfoAnonymous(Map<String, String> map) {
        String request_data = JSONUtils.parseMapToJSONSting(map);

        mProtocol.requestCreate().withAction("ruixin.mdm.user.syncdeviceinfo.anonymous")
                .withRequest_data(request_data)
                .withBeforeLogin(true)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (response.isSuccess()) {
                    LogUtils.d("同步设备信息成功");
                } else {
                    LogUtils.d("同步设备信息失败" + response.getErrMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("同步设备信息失败" + msg);
            }
        });
    }

    @Override
    public void getDeviceList(String jid, String deviceSn, final IResultCallback<MDMListBean> callback) {
        HashMap<String,String> params = new HashMap<>(2);
        params.put("jid", jid);
        params.put("device_sn", deviceSn);
        String requestData = JSONUtils.parseMapToJSONSting(params);
        mProtocol.requestCreate().withAction("ruixin.mdm.user.getdevicelist")
                .withRequest_data(requestData)
                .withBeforeLogin(true)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(parseDeviceBean(response));
                    }
                } else {
                    if (callback != null) {
                        // The server's string error code is converted with Integer.parseInt before
                        // being passed to the callback.
                        callback.onError(Integer.parseInt(response.getErrCode()), response.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Builds the list bean from result data: bind_max_num becomes the device count, and each entry
     * of devices becomes an MDMDeviceBean.
     */
    private MDMListBean parseDeviceBean(RuixinResponse response) {
        MDMListBean bean = new MDMListBean();
        List<MDMDeviceBean> list = new ArrayList<>();
        JSONObject jsonObject = response.getResultData();
        // Kept as a string exactly as the server sent it; it is not parsed to a number.
        String deviceSum = jsonObject.getString("bind_max_num");
        bean.setDeviceNum(deviceSum);
        JSONArray DeviceArray = jsonObject.getJSONArray("devices");
        // An empty devices array yields an empty, non-null list.
        if (DeviceArray.size() > 0) {
            for (int i = 0; i < DeviceArray.size(); i++) {

                // fastjson maps each device object's fields onto MDMDeviceBean by name; each
                // element must be a JSON object for the cast.
                MDMDeviceBean mdmDeviceBean = JSONObject.toJavaObject((JSONObject) DeviceArray.get(i),MDMDeviceBean.class);
                list.add(mdmDeviceBean);
            }

        }
        bean.setBeans(list);
        return bean;
    }

    @Override
    public void bindDevice(String jid, String deviceId, int operator_type, String operator_uid, int operator_source, IResultCallback<RuixinResponse> callback) {
        HashMap<String,Object> params = new HashMap<>(5);
        params.put("jid", jid);
        params.put("device_id" , deviceId);
        // The map holds Object values, so operator_type and operator_source go to the serialiser
        // as Integers rather than strings.
        params.put("operator_type", operator_type);
        params.put("operator_uid", operator_uid);
        params.put("operator_source", operator_source);
        String requestData = JSONUtils.parseMapToJSONSting(params);
        mProtocol.requestCreate().withAction("ruixin.mdm.user.binddevice")
                .withRequest_data(requestData)
                .withBeforeLogin(true)
                .build().post(callback);
    }

    @Override
    public void unBindDevice(String jid, String deviceId, int operator_type, String operator_uid, int operator_source, IResultCallback<RuixinResponse> callback) {
        HashMap<String,Object> params = new HashMap<>(5);
        params.put("jid",jid);
        params.put("device_id", deviceId);
        params.put("operator_type", operator_type);
        params.put("operator_uid", operator_uid);
        params.put("operator_source", operator_source);
        String requestData = JSONUtils.parseMapToJSONSting(params);
        mProtocol.requestCreate().withAction("ruixin.mdm.user.unbinddevice")
                .withRequest_data(requestData)
                .withBeforeLogin(true)
                .build().post(callback);
    }
}
