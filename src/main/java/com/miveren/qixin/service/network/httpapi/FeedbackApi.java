/*
 * Posts a user's feedback content as a BIZ_FEEDBACK request and turns the reply into a Boolean
 * callback result.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpapi.interfaces.IFeedback;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

public class FeedbackApi implements IFeedback {

    private RuixinHttpCore mProtocol;

    /**
     * Package-private, so only this package creates the API around its shared RuixinHttpCore.
     */
    FeedbackApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    @Override
    public void uploadFeedback(String userId, String content, final IResultCallback<Boolean> callback) {
        JSONObject object = new JSONObject();
        object.put("user_id", userId);
        object.put("content", content);
        mProtocol.requestCreate()
                .withAction(RequestMethodRouter.BIZ_FEEDBACK)
                .withRequest_data(object.toJSONString())
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                // A null callback still sends the feedback; only the reply is dropped.
                if (callback == null) {
                    return;
                }
                // Success always reports true. A failed reply never reports false but goes to
                // onError with the server code parsed by ContactApi.errorCode, or -1 if that code
                // is not numeric.
                if (response.isSuccess()) {
                    callback.onResult(true);
                } else {
                    callback.onError(ContactApi.errorCode(response), response.getErrMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Transport errors pass through with their original code.
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
