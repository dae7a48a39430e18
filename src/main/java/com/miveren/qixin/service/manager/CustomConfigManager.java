/*
 * Keeps two layers of key/value configuration as JSON objects in the "cnpc" SharedPreferences
 * file. The global layer is stored under one key, and the per-user custom layer under a key
 * suffixed with the user id. Reads prefer the custom layer while logged in and fall back to the
 * global one. Writes change the in-memory object and post a SAVE event to an RXHandler, whose
 * consumer, bound in init on the module executor, writes both layers back. init must run first,
 * because it creates the preferences handle and binds that consumer. Downloaded server settings
 * are merged into a layer and then turned into ad-filter whitelist entries and a request-route
 * override.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.RefreshPBMainEventBus;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.ICustom;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.utils.AdFilterTool;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.util.RXHandler;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;

import org.apache.http.ParseException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义配置参数管理，提供全局配置。
 */

public class CustomConfigManager extends RuixinBaseModuleManager {


    /**
     * The handler is only created here; init binds it to its consumer later.
     */
    public CustomConfigManager(ICustom customApi) {
        this.customApi = customApi;
        handler = new RXHandler<>(1000);
    }

    private static final String TAG = "CustomConfig";
    private static final String PREFERENCE_NAME_GLOBAL_PARAMETER = "GENERAL";
    private static final String REFERENCE_NAME_CUSTOM_PARAMETER = "CUSTOM";

    /**
     * The only event type; each put method and putAll post it through save().
     */
    enum EditorEvent {SAVE}

    private SharedPreferences sharedPreferences;
    /**
     * Both layers start empty, so reads before load() or after a parse failure return defaults.
     */
    private JSONObject globalMap = new JSONObject();
    private JSONObject customMap = new JSONObject();
    private RXHandler<EditorEvent> handler;
    private ICustom customApi;




    /**
     * 初始化，读取本地配置并绑定保存事件
     *
     * @param context  上下文
     * @param ruixinIM IM实例
     */
    @Override
    public void init(Context context, IRuixinIM ruixinIM) {
        super.init(context,ruixinIM);

        // Opened before load(), which reads from it.
        sharedPreferences = mContext.getSharedPreferences("cnpc", Context.MODE_PRIVATE);
        // load() picks the custom layer for whatever user id the account reports at this moment.
        load();
        // Each SAVE rewrites both layers from the current in-memory objects, so every write stores
        // the latest full state; the custom layer is written only while logged in.
        handler.bind(moduleExecutor, editorEvent -> {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (isLogin) {
                editor.putString(REFERENCE_NAME_CUSTOM_PARAMETER + userId(), customMap.toString());
            }
            editor.putString(PREFERENCE_NAME_GLOBAL_PARAMETER, globalMap.toString());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        });
    }

    @Override
    public void onLogin(String loginAccount, String loginName) {
        super.onLogin(loginAccount, loginName);
        // Reads back the copy onLogout stored for this user id; if it is absent or empty,
        // customMap keeps its current content.
        String customParamString = sharedPreferences.getString(REFERENCE_NAME_CUSTOM_PARAMETER + userId(), null);
        if (!StringUtils.isEmpty(customParamString)) {
            try {
                customMap = new JSONObject(customParamString);
            } catch (JSONException e) {
                customMap = new JSONObject();
            }
        }
        LogUtils.i("登录成功，再次获取GlobalSetting");
        //登陆成功，更新全局配置。
        downloadCustomSetting(RuixinInstance.getInstance().getRuixinAccount().token());
    }

    @Override
    public void onLogout(String oldAccount) {
        super.onLogout(userId());
        // Writes directly instead of posting SAVE, because the handler reads customMap only when
        // it runs, and by then the map has already been replaced.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //将自定义的数据存入sp中，下次登录时再取出。
        if (!StringUtils.isEmpty(userId())) {
            editor.putString(REFERENCE_NAME_CUSTOM_PARAMETER + userId(), customMap.toString());
        }
        editor.apply();
        // The next user starts empty; the stored copy is read back in onLogin().
        customMap = new JSONObject();
    }

    /**
     * 添加或修改指定键值字符串键值对
     *
     * @param name 键
     * @param value 值
     */
    public void putCustomString(String name, String value) {
        try {
            // putOpt leaves the map unchanged when the name or value is null, yet save() still
            // runs.
            customMap.putOpt(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    /**
     * Same as putCustomString but on the global layer, which the SAVE consumer writes regardless
     * of login state.
     */
    public void putGlobalString(String name, String value) {
        try {
            globalMap.putOpt(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    /**
     * 添加或修改指定键值整数键值对
     *
     * @param name 键
     * @param value 值
     */
    public void putCustomInt(String name, int value) {
        try {
            // A null name makes put throw JSONException, which is logged, and nothing is saved.
            customMap.put(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    public void putGlobalInt(String name, int value) {
        try {
            globalMap.put(name, value);
            save();
        } catch (JSONException e) {
            logError(name, value, e);
        }
    }

    /**
     * 根据键值获取字符串参数
     *
     * @param name 键
     * @param defValue 未找到指定键时返回的默认值
     * @return 指定键的值或默认值
     */
    public String optString(String name, String defValue) {
        // The custom layer wins only when logged in and the key is present; with custom {"A":"x"}
        // and global {"A":"y"}, optString("A", "") gives "x" logged in and "y" logged out.
        if (isLogin && customMap.has(name)) {
            return customMap.optString(name, defValue);
        }
        return globalMap.optString(name, defValue);
    }

    /**
     * 根据键值获取整数键值
     *
     * @param name 键
     * @param defValue 未找到指定键时返回的默认值
     * @return 指定键的值或默认值
     */
    public int optInt(String name, int defValue) {
        // Same lookup order as optString; a present but non-numeric custom value yields defValue
        // without consulting the global layer.
        if (isLogin && customMap.has(name)) {
            return customMap.optInt(name, defValue);
        }
        return globalMap.optInt(name, defValue);
    }

    /**
     * 读取配置，将本地配置添加到全局配置中
     */
    private void load() {
        String globalParamStr = sharedPreferences.getString(PREFERENCE_NAME_GLOBAL_PARAMETER, null);
        String customParamString = sharedPreferences.getString(REFERENCE_NAME_CUSTOM_PARAMETER + RuixinInstance.getInstance().getRuixinAccount().userId(), null);

        if (!StringUtils.isEmpty(globalParamStr)) {
            try {
                // Unparseable stored JSON falls back to an empty layer.
                globalMap = new JSONObject(globalParamStr);
            } catch (JSONException e) {
                globalMap = new JSONObject();
            }
        }

        if (!StringUtils.isEmpty(customParamString)) {
            try {
                customMap = new JSONObject(customParamString);
            } catch (JSONException e) {
                customMap = new JSONObject();
            }
        }
    }

    /**
     * 保存配置
     */
    private void save() {
        // Only posts an event; the write happens later in the consumer bound in init().
        handler.sendEvent(EditorEvent.SAVE);
    }

    private void logError(String name, Object value, Exception e) {
        LogUtils.e(TAG, "save error name : " + name + "\r\nvalue : " + value, e);
    }

    /**
     * Copies every key from source into jsonObject, overwriting existing keys and keeping keys
     * source lacks; a key that fails is logged and skipped, and one SAVE is posted at the end.
     */
    private void putAll(JSONObject jsonObject, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object _value = null;
            try {
                _value = source.get(key);
                jsonObject.put(key, _value);
            } catch (JSONException e) {
                logError(key, _value, e);
            }
        }
        save();
    }

    public void downloadGlobalSetting() {
        // Requests with an empty token and merges the result into the global layer.
        downloadSettings("", object -> {
            putAll(globalMap, object);
            //对配置进行特殊处理
            specialProcess(globalMap);

        });
    }

    /**
     * 更新自定义配置信息，get user setting
     *
     * @param userToken
     */
    public void downloadCustomSetting(String userToken) {
        // A null token is sent as an empty string by downloadSettings; the refresh event is posted
        // only for a non-empty token.
        downloadSettings(userToken, object -> {
            putAll(customMap, object);
            specialProcess(customMap);
            if (EmptyUtils.isNotEmpty(userToken)) {
                //userToken存在时通知pb相关页面刷新
                LogUtils.i("登录成功，再次获取GlobalSetting,发出RefreshPBMainEventBus");
                EventBus.getDefault().post(new RefreshPBMainEventBus());
            }
        });
    }

    /**
     * Calls the callback only when the result holds a GENERAL or THIRD_CONFIG object; onError and
     * the ParseException path only log the message and the elapsed time.
     */
    public void downloadSettings(String userToken, Consumer<JSONObject> callback) {
        long start = Calendar.getInstance().getTimeInMillis();

        try {
            customApi.downloadGlobalUrlSetting((EmptyUtils.isEmpty(userToken) ? "" : userToken), new IResultCallback<RuixinResponse>() {
                @Override
                public void onResult(RuixinResponse ruixinResponse) {
                    com.alibaba.fastjson.JSONObject result = ruixinResponse.getResultData();
                    if (result != null && (result.getJSONObject("GENERAL") != null || result.getJSONObject("THIRD_CONFIG") != null)) {

                        // Converts the fastjson GENERAL map to an org.json object, or starts empty
                        // when only THIRD_CONFIG exists; GENERAL {A:1} with no THIRD_CONFIG gives
                        // {A:1}, because putting null removes the key.
                        JSONObject json = result.getJSONObject("GENERAL") != null ? new JSONObject(result.getJSONObject("GENERAL")) : new JSONObject();
                        try {
                            // Any exception from put or from the callback's merge is caught here
                            // and logged as a missing config.
                            json.put("THIRD_CONFIG", result.getJSONObject("THIRD_CONFIG"));
                            callback.accept(json);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "not found config");
                        }
                    } else {
                        LogUtils.e(TAG, "not found config");
                    }
                    Log.e("time", "CustomConfigManager__Result" + (Calendar.getInstance().getTimeInMillis() - start));
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    LogUtils.e(TAG, errorMessage);
                    Log.e("time", "CustomConfigManager__Error" + (Calendar.getInstance().getTimeInMillis() - start));
                }
            });
        } catch (ParseException e) {
            LogUtils.e(TAG, e);
            Log.e("time", "CustomConfigManager__Catch" + (Calendar.getInstance().getTimeInMillis() - start));
        }
    }

    /**
     * 对加入广告白名单进行可能的自定义操作
     *
     * @param object
     */
    private void specialProcess(JSONObject object) {
        //将白名单加入缓存
        String whiteSuffix = object.optString("WHITE_LIST_SUFFIX");
        // Entries are pipe-separated, so "a.com|b.com" gives two entries; a missing key yields ""
        // and therefore a one-element array holding an empty string.
        String[] suffixArray = null;
        if (whiteSuffix != null) {
            suffixArray = whiteSuffix.split("\\|");
        }
        String whitePrefix = object.optString("WHITE_LIST_PREFIX");
        String[] prefixArray = null;
        if (whitePrefix != null) {
            prefixArray = whitePrefix.split("\\|");
        }
        // Both arrays are added to the ad filter's whitelist.
        AdFilterTool.addWhiteList(mContext, prefixArray, suffixArray);
        //足迹url配置
        String newPapersUrl = object.optString("PB_MYFOOTPRINT_URL", "");
        if (EmptyUtils.isNotEmpty(newPapersUrl)) {
            RequestMethodRouter.methodMap.put("ruixin.footstep.content.mine", newPapersUrl);
        }
    }

    // ----------------------------------------------------------------------------公司相关-start-------------------------------------------------------------------------------//


    /**
     * 下载公司图标
     */
    public void downloadCompanyImage() {
        // The image-info request runs synchronously on the calling thread; only the image download
        // and file write run on a new thread.
        RuixinResponse resp = null;
        if (userId() != null) {
            resp = customApi.downloadCompanyImage(userId());
        }
        if (resp != null) {
            if (resp.isSuccess()) {
                try {
                    if (resp.getResultData() != null) {
                        String cover_url = resp.getResultData().getString("cover_url");
                        new Thread(() -> {
                            try {
                                String download_url = cover_url;

                                // A null or blank URL removes the stored path for this user
                                // instead of downloading.
                                if (download_url == null || download_url.trim().length() == 0) {
                                    batchUpdateSystemConfig(_editor -> _editor.remove(userId()));
                                } else {
                                    URL url = new URL(download_url);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    conn.setDoInput(true);
                                    conn.connect();
                                    InputStream is = conn.getInputStream();
                                    Bitmap mBitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                    conn.disconnect();
                                    // The file name is the MD5 of the user id plus ".png" in the
                                    // user's company-cover directory, so each user keeps one cover
                                    // file.
                                    String fileFullPath = StorageUtils.getStorageDir(userId(), Constants.STORAGE_MODE_ALL_NOENCRYPT_DELETABLE, Constants.STORAGE_FUN_COMPANYBRIEF_COVER) + MD5Utils.digest(userId()) + ".png";
                                    File file = new File(fileFullPath);
                                    // Any existing cover is deleted so the new image fully
                                    // replaces it.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                    FileOutputStream fos;
                                    fos = new FileOutputStream(file);
                                    try {
                                        // PNG is lossless, and Android ignores the quality
                                        // argument for it.
                                        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                    } finally {
                                        fos.close();
                                    }
                                    // Stores the path under the user id key in the "cnpc"
                                    // preferences, where optSystemConfigString(userId, ...) can
                                    // read it.
                                    batchUpdateSystemConfig((editor) -> {
                                        editor.putString(userId(), fileFullPath);
                                    });
                                }
                            } catch (Exception e) {
                                // A failure in download, decode or write is logged and leaves the
                                // preference entry untouched.
                                LogUtils.e("CustomConfig", e);
                            }
                        }).start();

                    } else {
                        batchUpdateSystemConfig((editor -> editor.remove(RuixinApp.getInstance().getAccountName())));
                    }
                } catch (Exception e) {
                    LogUtils.e("CustomConfig", e);
                }
            } else {
                LogUtils.e("CustomConfig", resp.getErrMsg());
            }
        } else {
            LogUtils.e("CustomConfig", "response = null");
        }
    }

    /**
     * 同步批量配置信息
     *
     * @param consumer
     * @return
     */
    public synchronized boolean batchUpdateSystemConfig(Consumer<SharedPreferences.Editor> consumer) {
        // Returns false for a null consumer or when the consumer throws; apply runs on the module
        // executor, so true means queued, not written, and synchronized serializes batches on this
        // instance.
        if (consumer != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                try {
                    consumer.accept(editor);
                    moduleExecutor.execute(editor::apply);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Direct reads from the "cnpc" preferences, separate from the two JSON layers; the second
     * argument is the default.
     */
    public String optSystemConfigString(String key, String value) {
        return sharedPreferences.getString(key, value);
    }

    public int optSystemConfigInt(String key, int value) {
        return sharedPreferences.getInt(key, value);
    }

    public long optSystemConfigLong(String key, long value) {
        return sharedPreferences.getLong(key, value);
    }

    public boolean optSystemConfigBool(String key, boolean value) {
        return sharedPreferences.getBoolean(key, value);
    }

    // ----------------------------------------------------------------------------公司相关-end-------------------------------------------------------------------------------//

}
