/*
 * Singleton front for backlog platform requests (login, category lookup, service info exchange and
 * resource package updates), all sent through ServiceEngine. login caches the user in CacheEngine,
 * and tabInfo and savePhoneId read it from there, so before a successful login both of them use a
 * null account. getServiceInfo reports the local service versions and hands the reply to listeners
 * as an event. updateServiceInfo downloads and unpacks a package and saves the service record only
 * after the unpacking has succeeded.
 */
package com.miveren.qixin.subapps.backlog.umapp.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.subapps.backlog.request.AsynServiceCallback;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.engine.CacheEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.DBEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.FileEngine;
import com.miveren.qixin.subapps.backlog.umapp.engine.ServiceEngine;
import com.miveren.qixin.subapps.backlog.umapp.eventBus.ServiceInfoEventBus;
import com.miveren.qixin.subapps.backlog.umapp.utils.BacklogUtils;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.vo.ServiceInfo;
import com.miveren.qixin.subapps.backlog.umapp.vo.UserEntity;
import com.miveren.qixin.subapps.backlog.utils.BacklogException;
import com.miveren.qixin.utils.SecurityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办平台核心服务：登录、分类、服务信息、资源包更新
 */
public class CoreService {

    /**
     * 当前待办平台编码，随请求发送
     */
    public static String platCode;

    /**
     * Name of the private SharedPreferences file written by savePhoneId.
     */
    private static final String PREFS_NAME = "umapp";

    private static CoreService instance;

    private CoreService() {
    }

    public static synchronized CoreService getInstance() {
        if (instance == null) {
            instance = new CoreService();
        }
        return instance;
    }

    /**
     * 登录待办平台（umapp/login）：密码以 Constant.ENCRYPT_KEY 做 3DES 加密（BASE64），r 为该密钥的序号，
     * 服务端用同一序号解密。成功后缓存登录用户（账号、密码）
     */
    public static void login(final String account, final String password, String platCode, int r, final AsynServiceCallback callback) {
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("account", account);
        // Constant.ENCRYPT_KEY must already hold the key that matches r. A null password is
        // encrypted as an empty string, while the cached UserEntity keeps the plain value passed
        // in, which may be null.
        params.put("password", SecurityUtils.encrypt(Constant.ENCRYPT_KEY, password == null ? "" : password));
        params.put("r", String.valueOf(r));
        // The platCode parameter shadows the static field, so login uses the caller's code and not
        // CoreService.platCode.
        ServiceEngine.requestAsync("login", platCode, params, new AsynServiceCallback() {
            @Override
            public ServiceResponse doInBackground(ServiceResponse serviceResponse) {
                // The user is cached before delegating to the caller's doInBackground, so the
                // caller can already read it there.
                if (serviceResponse.isSuccess()) {
                    CacheEngine.setUserInstance(new UserEntity(account, password));
                }
                // With a null callback the processed result is null and the UI-side callback below
                // does nothing.
                return callback != null ? callback.doInBackground(serviceResponse) : null;
            }

            @Override
            public void onServiceCallback(ServiceResponse response) {
                if (callback != null) {
                    callback.onServiceCallback(response);
                }
            }
        });
    }

    /**
     * 取登录用户可用的待办分类（umapp/tabInfo），应答 {"platforms":[...]}
     */
    public void tabInfo(AsynServiceCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        UserEntity user = CacheEngine.getUserInstance();
        // With no cached user the account is sent as null.
        params.put("account", user != null ? user.getAccount() : null);
        ServiceEngine.requestAsync("tabInfo", platCode, params, callback);
    }

    /**
     * 请求服务信息（umapp/serviceInfo），结果以 ServiceInfoEventBus 发出。
     * 发送 params 中的字段，以及本地服务的版本 services：[{"serviceCode","version"}]
     */
    public void getServiceInfo(JSONObject params) {
        // Each key is copied through optString, so nested objects and numbers are sent as their
        // string form; a null params sends only the services field.
        Map<String, String> fields = new LinkedHashMap<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, params.optString(key));
            }
        }
        JSONArray services = new JSONArray();
        try {
            // Versions come from the in-memory serviceMap, so it should first be filled by
            // storageToMap or by an earlier response; an empty map sends "[]".
            for (ServiceInfo serviceInfo : ServiceEngine.serviceMap.values()) {
                JSONObject service = new JSONObject();
                service.put("serviceCode", serviceInfo.getServiceCode());
                service.put("version", serviceInfo.getVersion());
                services.put(service);
            }
        } catch (JSONException e) {
            // put 只对非有限数字抛出
        }
        // A services key in params is overwritten by this list.
        fields.put("services", services.toString());
        // The request returns its response directly, and the event is posted whether or not it
        // succeeded.
        ServiceResponse response = ServiceEngine.request("serviceInfo", platCode, fields);
        EventBus.getDefault().post(new ServiceInfoEventBus(response));
    }

    /**
     * 更新服务的页面资源包：本地已是该版本时直接返回 true；否则下载（umapp/resource，参数 serviceCode、version）
     * 并解压到 FileEngine 目录，成功后保存服务信息
     *
     * @return 资源已是最新时为 true，下载应答不成功时为 false
     */
    public Boolean updateServiceInfo(ServiceInfo serviceInfo) throws BacklogException {
        // Without a service code nothing can be looked up or downloaded, so false is returned
        // without throwing.
        if (serviceInfo == null || serviceInfo.getServiceCode() == null) {
            return false;
        }
        DBEngine.initDbEngine(RuixinApp.getContext());
        ServiceInfo stored = DBEngine.selectById(ServiceInfo.class, serviceInfo.getServiceCode());
        // Example: stored version "2", requested "2" and the base dir present gives true with no
        // download; a null stored version, any other version or a missing base dir falls through
        // to the download.
        if (stored != null && stored.getVersion() != null && stored.getVersion().equals(serviceInfo.getVersion())
                && FileEngine.hasBaseDir()) {
            return true;
        }
        File baseDir = new File(FileEngine.getBaseDir());
        // mkdirs is tried only when the directory is missing; if it cannot be created the method
        // throws instead of returning false.
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            throw new BacklogException("cannot create " + baseDir.getPath());
        }
        // The package is written as <serviceCode>.zip inside the base dir and unpacked over the
        // files already there.
        File zip = new File(baseDir, serviceInfo.getServiceCode() + ".zip");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("serviceCode", serviceInfo.getServiceCode());
        params.put("version", serviceInfo.getVersion());
        try {
            // An unsuccessful download returns false; the finally block still removes whatever was
            // written to the zip file.
            if (!ServiceEngine.download("resource", params, zip)) {
                return false;
            }
            BacklogUtils.unZip(zip, baseDir);
        } catch (IOException e) {
            throw new BacklogException("update " + serviceInfo.getServiceCode() + " failed", e);
        } finally {
            // The zip is deleted on every way out of the try (success, false or exception), so a
            // later decompressionZipAndRevertService does not unpack it again.
            zip.delete();
        }
        // Saving only after unZip means a failed update leaves the old version stored, and the
        // next call tries the download again.
        DBEngine.save(serviceInfo);
        return true;
    }

    /**
     * 把设备号和登录账号保存到本地
     */
    public void savePhoneId() {
        SharedPreferences.Editor editor = RuixinApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("phoneId", CacheEngine.getPhoneId());
        UserEntity user = CacheEngine.getUserInstance();
        editor.putString("account", user != null ? user.getAccount() : null);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // no write failure is reported here.
        editor.apply();
    }
}
