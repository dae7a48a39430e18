/*
 * Fetches the application list for a user, company and group and hands the caller an ordered map
 * from each category to its applications. All parsing happens in the reply callback. A failed
 * reply goes to onError with the server code. Otherwise each category object is mapped to
 * SubApplicationCategory and its "apps" array to a SubApplication list. Any parse exception
 * becomes code -1.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpapi.interfaces.ISubApplication;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubApplicationApi implements ISubApplication {

    private RuixinHttpCore mProtocol;

    SubApplicationApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    /**
     * 应答 result_data 中的 "categories" 为分类数组，每个分类的字段同 SubApplicationCategory，
     * 其中 "apps" 为该分类下的应用数组（字段同 SubApplication）
     */
    @Override
    public void getSubAppList(String userId, String companyId, String groupId, final IResultCallback<Map<SubApplicationCategory, List<SubApplication>>> callback) {
        JSONObject object = new JSONObject();
        object.put("user_id", userId);
        object.put("company_id", companyId);
        object.put("group_id", groupId);
        mProtocol.requestCreate()
                .withAction(RequestMethodRouter.GET_APPLICATION_LIST)
                .withRequest_data(object.toJSONString())
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (callback == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    callback.onError(ContactApi.errorCode(response), response.getErrMsg());
                    return;
                }
                // LinkedHashMap keeps categories in reply order. Keys compare by
                // SubApplicationCategory's own equals and hashCode, so two equal categories would
                // leave only the later apps list.
                Map<SubApplicationCategory, List<SubApplication>> map = new LinkedHashMap<>();
                try {
                    JSONObject json = response.getResultData();
                    // A null result_data or a reply without "categories" yields an empty map
                    // through onResult, not an error.
                    JSONArray categories = json == null ? null : json.getJSONArray("categories");
                    if (categories != null) {
                        for (int i = 0; i < categories.size(); i++) {
                            JSONObject item = categories.getJSONObject(i);
                            SubApplicationCategory category = item.toJavaObject(SubApplicationCategory.class);
                            JSONArray apps = item.getJSONArray("apps");
                            // A category without "apps" maps to an empty list.
                            List<SubApplication> list = apps == null ? new ArrayList<SubApplication>()
                                    : JSON.parseArray(apps.toJSONString(), SubApplication.class);
                            map.put(category, list);
                        }
                    }
                } catch (Exception e) {
                    // The partly filled map is dropped, and the caller gets -1 and the exception
                    // message.
                    callback.onError(-1, "解析应用列表出错: " + e.getMessage());
                    return;
                }
                // Outside the try, so an exception from the caller's own onResult is not turned
                // into a parse error.
                callback.onResult(map);
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
