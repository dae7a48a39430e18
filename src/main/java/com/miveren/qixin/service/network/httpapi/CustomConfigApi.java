package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.network.httpapi.interfaces.ICustom;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Client for the config-related server actions. The callback methods turn each RuixinResponse into
 * either onResult or onError on the caller's callback.
 */
public class CustomConfigApi implements ICustom {

    private RuixinHttpCore mProtocol;

    CustomConfigApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    @Override
    public RuixinResponse downloadGlobalUrlSetting(final String token) {
        Map<String, String> tempMap = new HashMap<>();
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        return mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.global_setting")
                .withBeforeLogin(true)
                .withRequest_data(request_data)
                .build().post();
    }

    @Override
    public void downloadGlobalUrlSetting(final String token, final IResultCallback<RuixinResponse> result) {
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("rx_token", token);
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.global_setting")
                .withBeforeLogin(true)
                .withRequest_data(request_data)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse serviceResponse) {
                if (result != null) {
                    // serviceResponse is dereferenced without a null check, so the transport is
                    // relied on to never deliver null here.
                    if (serviceResponse.isSuccess()) {
                        JSONObject resultData = serviceResponse.getResultData();
                        if (resultData != null) {
                            result.onResult(serviceResponse);
                        } else {
                            LogUtils.e("downloadGlobalUrlSetting data is null");
                            // -1 is also the code the transport uses for connection failure.
                            // Callers can tell the two apart only by the message text: protocol
                            // error here, connect failed below.
                            result.onError(-1, RuixinApp.getResourceString(R.string.server_protocol_error));
                        }
                    } else {
                        // Integer.parseInt throws NumberFormatException if the error code is null
                        // or not a plain decimal integer, and nothing here catches it.
                        result.onError(Integer.parseInt(serviceResponse.getErrCode()), serviceResponse.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (result != null) {
                    // Only the transport's -1 gets the localized connect-failed text; any other
                    // code keeps the message it came with.
                    if (code == -1) {
                        result.onError(code, RuixinApp.getResourceString(R.string.server_connect_failed));
                    } else {
                        result.onError(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void salaryGet(String token, final IResultCallback<RuixinResponse> result) {
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("rx_token", token);
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        mProtocol.requestCreate()
                .withAction("hr.user.salary.get")
                .withBeforeLogin(true)
                .withRequest_data(token)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse serviceResponse) {
                if (result != null) {
                    if (serviceResponse.isSuccess()) {
                        JSONObject resultData = serviceResponse.getResultData();
                        if (resultData != null) {
                            result.onResult(serviceResponse);
                        } else {
                            LogUtils.e("downloadGlobalUrlSetting data is null");
                            result.onError(-1, RuixinApp.getResourceString(R.string.server_protocol_error));
                        }
                    } else {
                        // Same parse rule as above: a non-numeric error code throws instead of
                        // reaching the callback.
                        result.onError(Integer.parseInt(serviceResponse.getErrCode()), serviceResponse.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (result != null) {
                    if (code == -1) {
                        result.onError(code, RuixinApp.getResourceString(R.string.server_connect_failed));
                    } else {
                        result.onError(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void unreadBacklogGet(String token, final IResultCallback<RuixinResponse> result) {
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("rx_token", token);
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        mProtocol.requestCreate()
                .withAction("hr.unread.backlog.get")
                .withBeforeLogin(true)
                .withRequest_data(request_data)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse serviceResponse) {
                if (result != null) {
                    if (serviceResponse.isSuccess()) {
                        JSONObject resultData = serviceResponse.getResultData();
                        if (resultData != null) {
                            result.onResult(serviceResponse);
                        } else {
                            LogUtils.e("downloadGlobalUrlSetting data is null");
                            result.onError(-1, RuixinApp.getResourceString(R.string.server_protocol_error));
                        }
                    } else {
                        result.onError(Integer.parseInt(serviceResponse.getErrCode()), serviceResponse.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (result != null) {
                    if (code == -1) {
                        result.onError(code, RuixinApp.getResourceString(R.string.server_connect_failed));
                    } else {
                        result.onError(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void unreadInitiationGet(String token, final IResultCallback<RuixinResponse> result) {
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("rx_token", token);
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        mProtocol.requestCreate()
                .withAction("hr.unread.initaiotn.get")
                .withBeforeLogin(true)
                .withRequest_data(request_data)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse serviceResponse) {
                if (result != null) {
                    if (serviceResponse.isSuccess()) {
                        JSONObject resultData = serviceResponse.getResultData();
                        if (resultData != null) {
                            result.onResult(serviceResponse);
                        } else {
                            LogUtils.e("downloadGlobalUrlSetting data is null");
                            result.onError(-1, RuixinApp.getResourceString(R.string.server_protocol_error));
                        }
                    } else {
                        result.onError(Integer.parseInt(serviceResponse.getErrCode()), serviceResponse.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (result != null) {
                    if (code == -1) {
                        result.onError(code, RuixinApp.getResourceString(R.string.server_connect_failed));
                    } else {
                        result.onError(code, msg);
                    }
                }
            }
        });
    }


    @Override
    public void downloadCompanyImage(String login_id, final IResultCallback<String> result) {
        mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.company_image")
                .withRequest_data(login_id)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse serviceResponse) {
                if (result != null) {
                    if (serviceResponse.isSuccess()) {
                        JSONObject resultData = serviceResponse.getResultData();
                        if (resultData != null) {
                            result.onResult(resultData.toJSONString());
                        } else {
                            // A fixed literal message is used here rather than a string resource.
                            result.onError(-1, "数据格式错误");
                        }
                    } else {
                        result.onError(Integer.parseInt(serviceResponse.getErrCode()), serviceResponse.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Transport errors, -1 included, pass through with their original message; no
                // connect-failed substitution happens here.
                if (result != null) {
                    result.onError(code, msg);
                }
            }
        });
    }

    @Override
    public RuixinResponse downloadCompanyImage(String loginId) {
        HashMap<String, String> tempMap = new HashMap<>();
        tempMap.put("login_id", loginId);
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        return mProtocol.requestCreate()
                .withAction("ruixin.authentication.user.company_image")
                .withRequest_data(request_data)
                .build().post();
    }
}
