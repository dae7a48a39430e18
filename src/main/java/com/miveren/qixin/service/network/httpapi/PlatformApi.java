/*
 * Sends POST requests through a shared HTTP core for platform login, backlog (to-do) lists and
 * flows, the platform, module and category lookups, and a generic statistics report. Each method
 * gets a builder from the core and adds the token, platform code and user id it needs, plus any
 * optional fields that are non-empty. It then posts to the caller's URL and parses the response
 * data as JSON with fastjson. Only platformLogin throws on a non-zero response code. backlog
 * caches successful lists and falls back to that cache on failure, and the lookup methods return
 * null when the data is not a JSON object.
 */
package com.miveren.qixin.service.network.httpapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.Restful2.Connection;
import com.miveren.qixin.service.network.Restful2.RestfulResponse;
import com.miveren.qixin.service.network.model.BackLogFlowVo;
import com.miveren.qixin.service.network.model.BacklogBean;
import com.miveren.qixin.service.network.model.BacklogCategoryVo;
import com.miveren.qixin.service.network.model.BacklogPlatformVo;
import com.miveren.qixin.service.network.model.BacklogResult;
import com.miveren.qixin.service.network.model.Platforms;
import com.miveren.qixin.service.network.model.RuixinThrowable;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.BacklogModuleVo;
import com.miveren.qixin.storage.db.manager.BackLogInfoDBManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlatformApi {
    /**
     * Builder source for every request; set once in the constructor and shared by all calls on
     * this instance.
     */
    private RuixinHttpCore mCore;

    public PlatformApi(RuixinHttpCore core) {
        this.mCore = core;
    }

    public Platforms platformLogin(String url, String token, String platformCode, String userId) throws RuixinThrowable {
        Connection connection = this.mCore.connectionRequestCreate()
                .rx_token(token)
                .platform_code(platformCode)
                .user_id(userId)
                .build();
        RestfulResponse response = connection.post(url);
        // Code 0 means success. Any other code becomes a RuixinThrowable carrying the server's
        // code and message, so callers must handle the exception rather than a null.
        if (response.getCode() == 0) {
            // The data string is parsed as a JSON object and mapped field by field onto Platforms.
            return JSON.parseObject(response.getData()).toJavaObject(Platforms.class);
        } else {
            throw new RuixinThrowable(response.getCode(), response.getMessage());
        }
    }

    public BacklogResult backlog(String url, String token, String platformCode, String userId,
                                 String moduleCode, String categoryCode, String page, String pageSize,
                                 String totalRecord, String queryType) {
        Connection.ConnectionBuilder builder = this.mCore.connectionRequestCreate();
        builder.rx_token(token).platform_code(platformCode).user_id(userId);
        // Each optional argument is sent only when it is non-null and non-empty, so passing "" for
        // page omits page_no entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(moduleCode)) {
            builder.module_code(moduleCode);
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            builder.category_code(categoryCode);
        }
        if (!TextUtils.isEmpty(page)) {
            builder.page_no(page);
        }
        if (!TextUtils.isEmpty(pageSize)) {
            builder.page_size(pageSize);
        }
        if (!TextUtils.isEmpty(totalRecord)) {
            builder.page_all(totalRecord);
        }
        if (!TextUtils.isEmpty(queryType)) {
            builder.query_type(queryType);
        }
        Connection connection = builder.build();
        RestfulResponse response = connection.post(url);
        if (response.getCode() == 0) {
            JSONObject o = JSON.parseObject(response.getData());
            // The list is read out as a raw string and then parsed separately into BacklogBean
            // elements.
            String backlog_list = o.getString("backlog_list");
            List<BacklogBean> backlogBeans = JSONArray.parseArray(backlog_list, BacklogBean.class);
            // A successful list is cached under the userId argument so a later failed call can
            // still show the last known items.
            BackLogInfoDBManager.getInstance().setBacklogInfoListOA(backlogBeans,userId);
            // The success flag is always true on this branch because the code was already checked
            // to be 0.
            return new BacklogResult(backlogBeans, response.getCode() == 0, response.getMessage());
        } else {
            // The cache is read with the logged-in account's user id, not the userId argument used
            // when writing it.
            String systemUserId = RuixinInstance.getInstance().getRuixinAccount().userId();
            List<BacklogBean> backlogInfoListOA = BackLogInfoDBManager.getInstance().getBacklogInfoListOA(systemUserId);
            if (backlogInfoListOA != null) {
                // On failure, cached items are returned with success false and the server's
                // message, so callers can show stale data while still reporting the error.
                return new BacklogResult(backlogInfoListOA,response.getCode() == 0, response.getMessage());
            }
            // When nothing is cached, the result carries a null list, success false and the
            // server's message.
            return new BacklogResult(null, response.getCode() == 0, response.getMessage());
        }
    }

    /**
     * 统计上报接口
     *
     * @param url             上报的url
     * @param uploadUrlParams 上报需要的参数
     * @return 上报的结果
     */
    public RestfulResponse statisticReport(String url, Map<String, String> uploadUrlParams) {
        // Every map entry is added as an extra request field without filtering, in the map's
        // iteration order.
        Iterator<Map.Entry<String, String>> iterator = uploadUrlParams.entrySet().iterator();
        Connection.ConnectionBuilder builder = this.mCore.connectionRequestCreate();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            builder.extra(item.getKey(), item.getValue());
        }
        Connection connection = builder.build();
        RestfulResponse response = connection.post(url);
        // The raw response is returned without checking its code; the caller decides what counts
        // as success.
        return response;
    }

    public List<BackLogFlowVo> backlogFlow(String url, String token, String platformCode, String userId, String modelCode, String categoryCode) {
        Connection.ConnectionBuilder builder = this.mCore.connectionRequestCreate();
        builder.rx_token(token).platform_code(platformCode).user_id(userId);
        if (!TextUtils.isEmpty(modelCode)) {
            builder.module_code(modelCode);
        }
        if (!TextUtils.isEmpty(categoryCode)) {
            builder.category_code(categoryCode);
        }
        Connection connection = builder.build();
        RestfulResponse response = connection.post(url);
        // The response code is not checked here, so the result depends only on whether the data
        // parses to an object containing flow_list.
        JSONObject object = JSON.parseObject(response.getData());
        // The null guard keeps a missing or non-object data payload from throwing; flow_list is
        // then null before parsing.
        String flow_list = object == null ? null : object.getString("flow_list");
        return JSONArray.parseArray(flow_list, BackLogFlowVo.class);
    }

    public List<BacklogPlatformVo> getBacklogPlatform(String url, String token, String user) {
        Connection.ConnectionBuilder builder = this.mCore.connectionRequestCreate();
        builder.rx_token(token).user_id(user);
        Connection connection = builder.build();
        RestfulResponse response = connection.post(url);
        // Same pattern as backlogFlow: no code check, and a non-object payload leaves the list
        // null.
        JSONObject infoResObj = JSON.parseObject(response.getData());
        List<BacklogPlatformVo> platformList = null;
        if (infoResObj != null) {
            platformList = JSONArray.parseArray(infoResObj.getString("platform_list"), BacklogPlatformVo.class);
        }
        return platformList;
    }

    public List<BacklogModuleVo> getBacklogModule(String url, String token, String user, String platform) {
        Connection.ConnectionBuilder builder = this.mCore.connectionRequestCreate();
        // The platform code is required to list modules, whereas the user id and token identify
        // the caller.
        builder.rx_token(token).user_id(user).platform_code(platform);
        Connection connection = builder.build();
        RestfulResponse response = connection.post(url);
        JSONObject infoResObj = JSON.parseObject(response.getData());
        List<BacklogModuleVo> moduleList = null;
        if (infoResObj != null) {
            moduleList = JSONArray.parseArray(infoResObj.getString("module_list"), BacklogModuleVo.class);
        }
        return moduleList;
    }

    public List<BacklogCategoryVo> getBacklogCategory(String url, String token, String user, String platform, String module) {
        Connection.ConnectionBuilder builder = this.mCore.connectionRequestCreate();
        builder.rx_token(token).user_id(user).platform_code(platform);
        // The module code is optional: when it is empty, the request is sent without module_code.
        if (!TextUtils.isEmpty(module)) {
            builder.module_code(module);
        }
        Connection connection = builder.build();
        RestfulResponse response = connection.post(url);
        JSONObject infoResObj = JSON.parseObject(response.getData());
        List<BacklogCategoryVo> categoryList = null;
        if (infoResObj != null) {
            // category_list is parsed only when the payload is a JSON object; otherwise null is
            // returned.
            categoryList = JSONArray.parseArray(infoResObj.getString("category_list"), BacklogCategoryVo.class);
        }
        return categoryList;
    }
}
