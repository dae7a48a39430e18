/*
 * Fetches a company's home-page configuration for an org from the server and caches it in the
 * local database through CustomPageDBManger. companyIdAllConfigInfoFromNetWork is the one method
 * here that sends a request, and its successful response goes to saveDB. saveDB first stores the
 * org's tab icon settings, then replaces the stored page list. For each workbench page it also
 * stores the workbench show type and replaces its banner rows. Every row is keyed by the current
 * user's account and the org_id taken from the response, so data for different users or orgs stays
 * separate.
 */
package com.miveren.qixin.service.network.httpapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.interfaces.IHomePageCustomApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;
import com.miveren.qixin.storage.db.entity.WorkBenchBannerEntity;
import com.miveren.qixin.storage.db.entity.WorkBenchEntity;
import com.miveren.qixin.storage.db.manager.CustomPageDBManger;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageCustomApi implements IHomePageCustomApi {

    /**
     * HTTP core that builds every request this class sends; it is set once by the constructor and
     * never reassigned.
     */
    private RuixinHttpCore mProtocol;

    /**
     * Package-private, so instances can only be created by code in this package, which supplies
     * the shared RuixinHttpCore.
     */
    HomePageCustomApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    @Override
    public void companyIdBaseConfigInfoFromNetWork(String org_id) {

    }

    @Override
    public void companyIdFrameConfigInfoFromNetWork(String org_id) {

    }

    @Override
    public void companyIdListConfigInfoFromNetWork(String org_id) {

    }

    @Override
    public void companyIdWorkbenchConfigInfoFromNetWork(String org_id) {

    }

    /**
     * Sends {"org_id": org_id} under the all-config action and posts it asynchronously. The
     * response is handed to saveDB, which does its own success check. Network errors reach onError
     * and change nothing in the database.
     */
    @Override
    public void companyIdAllConfigInfoFromNetWork(String org_id) {
        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("org_id", org_id);
        String request_data = JSONUtils.parseMapToJSONSting(tempMap);
        mProtocol.requestCreate()
                .withAction("ruixin.companyid.config.info_all")
                .withRequest_data(request_data)
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                saveDB(response);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Writes in a fixed order: icon info, then removal of old pages, then each page, with
     * workbench config and banners written before that page's own row. A null response, a non-S000
     * code or an empty result string leaves the database unchanged.
     */
    private void saveDB(RuixinResponse response) {
        //s000 is mean server request success .
        if (response != null && "S000".equals(response.getErrCode())) {
            String resultDataString = response.getResultDataString();
            if (TextUtils.isEmpty(resultDataString)) {
                return;
            }
            // all info config json data.
            JSONObject jsonObject = JSON.parseObject(resultDataString);
            // fastjson's getString returns null for a missing key, so absent fields are stored as
            // null rather than rejected.
            String org_id = jsonObject.getString("org_id");
            String org_alias = jsonObject.getString("org_alias");
            String selected_url = jsonObject.getString("selected_icon_url");
            String icon_url = jsonObject.getString("icon_url");
            String boolean_frm_type = jsonObject.getString("frm_type");

            CustomIconInfoEntity companyIdConfigInfoEntity = new CustomIconInfoEntity();
            // Current user's id; together with org_id it scopes every row written below.
            String account = RuixinInstance.getInstance().getRuixinAccount().userId();
            companyIdConfigInfoEntity.setOrgId(org_id);
            companyIdConfigInfoEntity.setOrgAlias(org_alias);
            // org_id fills both the org id and the company id; page, workbench and banner rows are
            // all keyed by this company id.
            companyIdConfigInfoEntity.setCompanyId(org_id);
            companyIdConfigInfoEntity.setFrameType(boolean_frm_type);
            companyIdConfigInfoEntity.setSelectedIconUrl(selected_url);
            companyIdConfigInfoEntity.setUnSelectedIconUrl(icon_url);
            companyIdConfigInfoEntity.setAccount(account);
            // Icon info is written before page_array is checked, so it is updated even when the
            // response carries no pages.
            CustomPageDBManger.getInstance().insertOrUpdateCompanyIdConfigInfo(companyIdConfigInfoEntity);
            //页面list json部分
            JSONArray page_array = jsonObject.getJSONArray("page_array");
            // Returning here comes before the delete below, so a missing or empty page_array keeps
            // the previously stored pages.
            if (page_array == null || page_array.isEmpty()) {
                return;
            }
            //0 clear all page info.
            CustomPageDBManger.getInstance().deleteAllPageArray(account, org_id);
            //1 save banner_config_info to db.
            //2 save bench_type_config_info to db.
            for (int i = 0; i < page_array.size(); i++) {
                Object obj = page_array.get(i);
                // Null entries are skipped; every other entry is cast to JSONObject and must be an
                // object.
                if (obj != null) {
                    JSONObject page_object = (JSONObject) obj;
                    String page_type = page_object.getString("page_type");
                    String page_name = page_object.getString("page_name");
                    // Both default to empty, so a workbench page is stored with an empty link and
                    // any other page type with an empty show type.
                    String subapp_show_type = "";
                    String link_addr = "";
                    //bench type.
                    if (page_type.equals("0")) {
                        subapp_show_type = page_object.getString("subapp_show_type");
                        WorkBenchEntity workBenchEntity = new WorkBenchEntity();
                        workBenchEntity.setAccount(account);
                        workBenchEntity.setCompanyId(org_id);
                        workBenchEntity.setSubappShowType(subapp_show_type);
                        CustomPageDBManger.getInstance().insertOrUpdateWorkBenchTypeConfigInfo(workBenchEntity);
                        //bench type banner list.
                        JSONArray action_list = page_object.getJSONArray("action_list");
                        // Banners are cleared before action_list is checked, so a workbench page
                        // with a missing or empty action_list leaves no banners stored.
                        CustomPageDBManger.getInstance().deleteAllWorkBannerConfigInfo(account, org_id);
                        if (action_list != null && !action_list.isEmpty()) {
                            List<WorkBenchBannerEntity> bannerEntities = new ArrayList<>();
                            for (int j = 0; j < action_list.size(); j++) {
                                JSONObject bannerObject = action_list.getJSONObject(j);
                                String action_type = bannerObject.getString("action_type");//动作类型
                                String action_content = bannerObject.getString("action_content");
                                String resource_url = bannerObject.getString("resource_url");
                                WorkBenchBannerEntity bannerEntity = new WorkBenchBannerEntity();
                                bannerEntity.setAccount(account);
                                bannerEntity.setCompanyId(org_id);
                                bannerEntity.setPicUrl(resource_url);
                                bannerEntity.setActionContent(action_content);
                                bannerEntity.setActionType(action_type);
                                bannerEntities.add(bannerEntity);
                            }
                            // All banners of this page are inserted in one batch, in the order of
                            // action_list.
                            CustomPageDBManger.getInstance().insertBannerConfigInfo(bannerEntities);
                        }
                    } else {
                        // Any page type other than "0" keeps only its page_url as the link
                        // address.
                        link_addr = page_object.getString("page_url");
                    }
                    // A page row is written for every non-null entry, workbench pages included,
                    // with link_addr left empty for them.
                    CustomPageEntity customPageEntity = new CustomPageEntity();
                    customPageEntity.setCompanyId(org_id);
                    customPageEntity.setAccount(account);
                    customPageEntity.setPageName(page_name);
                    customPageEntity.setLinkAddr(link_addr);
                    customPageEntity.setPageType(page_type);
                    CustomPageDBManger.getInstance().insertCompanyPageConfigInfo(customPageEntity);
                }
            }
        }
    }
}
