/*
 * Asks the server which call addresses a user is authorised for and returns them as a list of
 * strings. ucAuthed puts the user id in a JSON body and posts it through the shared request
 * builder with the AUTH_CALLS action. The anonymous callback then turns the RuixinResponse into
 * the caller's result: the address list when the server reports success, or an error code and
 * message when it does not or when the transport fails.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpapi.interfaces.IVOIP;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class VOIPApi implements IVOIP {

    /**
     * Source of every request this class builds. It is supplied through the package-private
     * constructor, so instances are created inside this package.
     */
    private RuixinHttpCore mProtocol;

    VOIPApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    /**
     * 应答 result_data 中的 "list" 为地址数组；没有该数组时返回空列表
     */
    @Override
    public void ucAuthed(String userId, final IResultCallback<List<String>> callback) {
        JSONObject object = new JSONObject();
        object.put("user_id", userId);
        mProtocol.requestCreate()
                .withAction(RequestMethodRouter.AUTH_CALLS)
                .withRequest_data(object.toJSONString())
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                // A null callback means the caller wants no result, so the response is dropped
                // before anything is dereferenced.
                if (callback == null) {
                    return;
                }
                if (response.isSuccess()) {
                    List<String> list = new ArrayList<>();
                    JSONObject json = response.getResultData();
                    // A missing result_data and a missing "list" key both fall through to an empty
                    // list, so a successful call never delivers null.
                    JSONArray array = json == null ? null : json.getJSONArray("list");
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            // getString turns each element into text, so a numeric entry such as
                            // an integer IP reaches the caller as its decimal string.
                            list.add(array.getString(i));
                        }
                    }
                    callback.onResult(list);
                } else {
                    // Server-side rejection: the numeric code is derived from the response by the
                    // shared ContactApi.errorCode helper.
                    callback.onError(ContactApi.errorCode(response), response.getErrMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Transport failures are forwarded with their code and message unchanged.
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
