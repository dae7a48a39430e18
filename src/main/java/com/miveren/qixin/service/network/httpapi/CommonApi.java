/*
 * Implements the ICommon calls for statistics upload, notification mute settings, GET probes and
 * upgrade checks. Most calls build a JSON request_data string, pick an action through
 * RuixinHttpCore.requestCreate(), and either post with an IResultCallback or post synchronously
 * and read the returned RuixinResponse. The RuiXinStatisticReport upload instead goes through
 * RestfulApi with a flat parameter map. The setter calls and the synchronous mute query also
 * require a nested code of 200 inside the result data.
 */
package com.miveren.qixin.service.network.httpapi;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.partybuild.UpgradeEntity;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.Restful2.RestfulResponse;
import com.miveren.qixin.service.network.httpapi.interfaces.ICommon;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;
import com.miveren.qixin.storage.db.entity.StatisticReport;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.PhoneUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此文件存储各种杂乱的protocol调用
 */

public class CommonApi implements ICommon {

    private long TIMEOUT_GET = 30;               //超时时间

    /**
     * Shared core that every request here is built from; it is set by the package-private
     * constructor.
     */
    private RuixinHttpCore mCore;

    CommonApi(RuixinHttpCore core) {
        this.mCore = core;
    }

    /**
     * Each report's toString() becomes one string in a "logs" array, so two reports give
     * {"logs":["…","…"]}, which is posted to action "statistic" with withBeforeLogin(true). The
     * callback receives only isSuccess(); a null callback makes the call fire-and-forget.
     */
    @Override
    public void uploadStatisticReport(List<StatisticReport> dataList, final IResultCallback<Boolean> callback) {
        final List<String> logList = new ArrayList<>();
        for (StatisticReport report : dataList) {
            logList.add(report.toString());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("logs", logList);
        mCore
                .requestCreate()
                .withBeforeLogin(true)
                .withAction("statistic")
                .withRequest_data(jsonObject.toJSONString())
                .build()
                .post(new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse response) {
                        if (callback != null) {
                            callback.onResult(response.isSuccess());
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
     * The reports go into "event" as a JSON array, next to device, channel, account and timestamp
     * fields, and are sent through the platform API route for "statistic.rx". The response is read
     * from statisticReport's return value, so the callback fires before this method returns. Code
     * 0 gives onResult(true), any other code gives onError with an empty message, and the callback
     * is used without a null check.
     */
    @Override
    public void uploadStatisticReportRX(List<RuiXinStatisticReport> dataList, final IResultCallback<Boolean> callback) {
        JSONArray logArray = new JSONArray();
        logArray.addAll(dataList);

        Map<String, String> params = new HashMap<>();
        params.put("rx_client_type", AppConfig.clientType());
        params.put("device_type", DeviceUtils.getDeviceResource());
        params.put("device_sn", DeviceUtils.getAndroidID());
        params.put("device_os_version", PhoneUtils.getReleaseOsVersion());
        params.put("app_channel", RuixinApp.getContext().getString(R.string.version_channel));
        params.put("login_id", RuixinInstance.getInstance().getRuixinAccount().userId());
        params.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
        // Seconds since the epoch; for example, 1700000000123 ms becomes "1700000000".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("event", logArray.toString());

        RestfulApi restfulApi = RestfulApi.getInstance();
        RestfulResponse response = restfulApi.getPlatformApi().statisticReport(RequestMethodRouter.getMethodRouter("statistic.rx"), params);
        if (response.getCode() == 0) {
            callback.onResult(true);
        } else {
            callback.onError(response.getCode(), "");
        }
    }

    /**
     * On success, the four flags global, groupChat, normalChat and subscription are copied from
     * the result data. A failed response still reaches onResult, with an empty ContentValues; only
     * errors the core reports go to onError.
     */
    @Override
    public void getGlobalNotifySettings(String userId, final IResultCallback<ContentValues> callback) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);

        mCore.requestCreate().withAction("notify.global.get").withRequest_data(jsonObject.toJSONString()).build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                ContentValues contentValues = new ContentValues();
                if (response.isSuccess()) {
                    JSONObject rJson = response.getResultData();
                    // fastjson's getInteger returns null for an absent key, so a missing flag is
                    // stored as null.
                    contentValues.put("global", rJson.getInteger("global"));
                    contentValues.put("groupChat", rJson.getInteger("groupChat"));
                    contentValues.put("normalChat", rJson.getInteger("normalChat"));
                    contentValues.put("subscription", rJson.getInteger("subscription"));
                }

                if (callback != null) {
                    callback.onResult(contentValues);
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
     * Synchronous call that sends each boolean as 1 or 0; the parameter normal maps to normalChat
     * and group to groupChat. The result is true only when the response is non-null, successful,
     * and carries code 200 in its result data.
     */
    @Override
    public boolean setGlobalNotifySettings(String userId, boolean global, boolean normal, boolean group, boolean subscription) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("global", global ? 1 : 0);
        jsonObject.put("groupChat", group ? 1 : 0);
        jsonObject.put("normalChat", normal ? 1 : 0);
        jsonObject.put("subscription", subscription ? 1 : 0);
        LogUtils.i("default", jsonObject.toJSONString());
        RuixinResponse response = mCore.requestCreate().withAction("notify.global.set").withRequest_data(jsonObject.toJSONString()).build().post();
        if (response != null && response.isSuccess()) {
            JSONObject rJson = response.getResultData();
            // Calling equals on the constant handles a missing code, which is null, without
            // unboxing.
            if (rJson != null && Integer.valueOf(200).equals(rJson.getInteger("code"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends toId as muteId. Returns true only for a successful response with code 200 and isMuted
     * equal to 1; any other isMuted value, a missing field or a failed response returns false.
     */
    @Override
    public boolean getNotifySettings(String userId, int type, String toId) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("type", type);
        jsonObject.put("muteId", toId);

        RuixinResponse response = mCore.requestCreate().withAction("notify.get").withRequest_data(jsonObject.toJSONString()).build().post();
        if (response.isSuccess()) {
            JSONObject rJson = response.getResultData();
            if (rJson != null) {
                Integer code = rJson.getInteger("code");
                // The null check comes first because unboxing a missing code would throw.
                if (code != null && code == 200) {
                    Integer isMuted = rJson.getInteger("isMuted");
                    if (isMuted != null) {
                        return isMuted == 1;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Follows the same rules as the synchronous version, but delivers the answer through onResult
     * for every response, including failed ones. onError is used only when the core reports an
     * error.
     */
    @Override
    public void getNotifySettings(String userId, int type, String toId, final IResultCallback<Boolean> callback) {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("type", type);
        jsonObject.put("muteId", toId);

        mCore.requestCreate().withRequest_data(jsonObject.toJSONString()).withAction("notify.get").build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (response.isSuccess()) {
                    JSONObject rJson = response.getResultData();
                    if (rJson != null) {
                        Integer code = rJson.getInteger("code");
                        if (code != null && code == 200) {
                            Integer isMuted = rJson.getInteger("isMuted");
                            if (isMuted != null) {
                                if (callback != null) {
                                    callback.onResult(isMuted == 1);
                                }
                                // Returning here stops the fall-through, so the callback is not
                                // called a second time with false.
                                return;
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onResult(false);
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
     * isMuted is sent as given. Returns true only for a successful response whose result data
     * carries code 200.
     */
    @Override
    public boolean setNotifySettings(String userId, int type, String toId, int isMuted) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("type", type);
        jsonObject.put("muteId", toId);
        jsonObject.put("isMuted", isMuted);

        RuixinResponse response = mCore.requestCreate().withAction("notify.set").withRequest_data(jsonObject.toJSONString()).build().post();
        if (response.isSuccess()) {
            JSONObject rJson = response.getResultData();
            if (rJson != null && Integer.valueOf(200).equals(rJson.getInteger("code"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调用公司自建接口时，指定超时时间。
     */
    @Override
    public int http_get(String actionName, long time) {
        // actionName is passed to withUrl, not withAction, so it is used as the request URL; time
        // goes to withCtime, and the int comes straight from the core's http_get.
        return mCore.requestCreate().withUrl(actionName).withCtime(time).build().http_get();
    }

    /**
     * 调用公司自建接口。
     */
    @Override
    public int http_get(String actionName) {
        // Same as the overload above, without the withCtime call.
        return mCore.requestCreate().withUrl(actionName).build().http_get();

    }

    /**
     * A failed response throws ServiceErrorException with its error code parsed as an int, so a
     * non-numeric code raises NumberFormatException instead. On success, the result data string is
     * parsed into an UpgradeEntity by fastjson.
     */
    @Override
    public UpgradeEntity upgradeState(String userName) throws ServiceErrorException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);

        RuixinResponse response = mCore.requestCreate()
                .withAction("ruixin.upgrade.content.upgradestate")
                .withRequest_data(jsonObject.toString()).build().post();
        if (!response.isSuccess()) {
            throw new ServiceErrorException(Integer.parseInt(response.getErrCode()), response.getErrMsg());
        }

        LogUtils.e("upgrade", "Result:" + response.getResultDataString());

        return JSON.parseObject(response.getResultDataString(), UpgradeEntity.class);
    }

    /**
     * Only the response's success flag is returned; the result data is not read.
     */
    @Override
    public boolean upgradeIsOK(String userName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userName", userName);

        RuixinResponse response = mCore.requestCreate()
                .withRequest_data(jsonObject.toString())
                .withAction("ruixin.upgrade.content.upgradeisok")
                .build()
                .post();

        return response.isSuccess();
    }


}
