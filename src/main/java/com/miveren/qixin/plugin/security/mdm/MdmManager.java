/*
 * Drives device management for the signed-in account: it fetches the server's lock and clean
 * commands, carries them out and acknowledges them, uploads device details, and forwards device
 * list, bind and unbind requests. Status reads fall back to a JSON copy cached under MDMINFO when
 * the server returns nothing, and each acknowledged state is written back there with pending codes
 * already turned into their done values. checkAndLockOrClean is the main path: fetch, lock and/or
 * clean, acknowledge through updateDeviceStatus, then show a dialog or end the process. Lock and
 * clean work goes to the injected LockDevice and CleanDevice, which setters may replace.
 */
package com.miveren.qixin.plugin.security.mdm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.plugin.env.CacheData;
import com.miveren.qixin.plugin.env.permission.RuiXinPermissionCheck;
import com.miveren.qixin.plugin.env.permission.RuiXinPermissionCheckInterface;
import com.miveren.qixin.plugin.mdm.BindApp;
import com.miveren.qixin.plugin.security.mdm.lock.LockDevice;
import com.miveren.qixin.plugin.security.mdm.persistence.SharedPreferenceCache;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.ui.activity.MDMDialogActivity;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.PhoneUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class MdmManager {

    /**
     * Cache key for the acknowledged DeviceStatus JSON that is read back whenever a status request
     * fails.
     */
    public static final String MDMINFO = "mdm_info";
    private static final String TAG = "MDM";
    private Context mContext;
    private LockDevice mLockDevice;
    private CleanDevice mCleanDevice;
    private IBindDevice mBindDevice;

    private String mDeviceId;
    /**
     * Set to true only when checkAndLockOrClean applies a lock; nothing in this class resets it.
     */
    private boolean mIsDeviceLocked = false;
    private RuiXinPermissionCheckInterface mPermissionCheck;
    private CacheData mCacheData;


    /**
     * mDeviceId starts as the Android ID and is used by both status queries; syncDiviceInfo,
     * syncDiviceInfoAnonymous and getDeviceList read the Android ID directly, so setDeviceId does
     * not affect them.
     */
    public MdmManager(Context context, LockDevice lockDevice, CleanDevice cleanDevice) {
        mContext = context;
        mCacheData = new SharedPreferenceCache(context);
        mPermissionCheck = new RuiXinPermissionCheck(context);
        mDeviceId = DeviceUtils.getAndroidID();
        mLockDevice = lockDevice;
        mCleanDevice = cleanDevice;
        mBindDevice = new BindApp(mContext);
    }

    public boolean isLocked() {
        return mIsDeviceLocked;
    }

    /**
     * Overloads default showAlert to true and userId to the current account's id.
     */
    public boolean checkAndLockOrClean() {
        return checkAndLockOrClean(true, RuixinInstance.getInstance().getRuixinAccount().userId());
    }

    public boolean checkAndLockOrClean(boolean showAlert) {
        return checkAndLockOrClean(showAlert, RuixinInstance.getInstance().getRuixinAccount().userId());
    }

    public boolean checkAndLockOrClean(String userId) {
        return checkAndLockOrClean(true, userId);
    }

    /**
     * Returns true if a lock or clean was triggered, and false otherwise, including when no status
     * could be obtained from either the server or the cache; userId is used only for the server
     * request.
     */
    public boolean checkAndLockOrClean(boolean showAlert, String userId) {
        LogUtils.i("loginSuccessed-- mdm check and Lock or clean");
        boolean locked = false;

        DeviceStatus status = RestfulApi.getInstance().getmMDMApi().GetDeviceStatus(userId, mDeviceId);
        if (status == null) {
            // 请求失败时使用缓存的状态
            status = new Gson().fromJson(mCacheData.getCachedJsonData(MDMINFO), new TypeToken<DeviceStatus>() {
            }.getType());
        }
        if (null != status) {
            // 锁定状态 1:需要锁定, 2:已经锁定
            if (status.getLockState() == 2 || status.getLockState() == 1) {
                mLockDevice.lock();
                mIsDeviceLocked = true;
                locked = true;
            }
            // A clean makes the method return true but does not set mIsDeviceLocked.
            if (status.getCleanState() == 1) {
                mCleanDevice.cleanDevice();
                locked = true;
            }
            // Acknowledges after acting, even for a cached status. Example: server lock 1, clean 1
            // caches lock 2, clean 0 and reports the session ids; a cached lock 2, clean 0 changes
            // nothing and sends no report.
            updateDeviceStatus(status);
            // With showAlert a dialog explains the action; without it any lock or clean state ends
            // the process via System.exit(0), after the handlers and acknowledgment above have
            // run.
            if (showAlert) {
                if (status.getCleanState() == 1 || status.getLockState() == 2 || status.getLockState() == 1) {
                    String message = "";
                    String operation = "";
                    // Clean takes priority in the message; lock state 1 or 2 gives the lock message.
                    if (status.getCleanState() == 1) {
                        message = mContext.getResources().getString(R.string.mdm_clear_message_string);
                        operation = MDMOperationType.CLEAN_DEVICE.getOperation();
                    } else if (status.getLockState() == 2 || status.getLockState() == 1) {
                        message = mContext.getResources().getString(R.string.mdm_lock_message_string);
                        operation = MDMOperationType.LOCK_DEVICE.getOperation();
                    }
                    mdmAlert(message, operation);
                }
            } else {
                if (status.getCleanState() == 1 || status.getLockState() == 2 || status.getLockState() == 1) {
                    System.exit(0);
                }
            }
        }

        return locked;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext is a Context that need not be an Activity.
     */
    private void mdmAlert(String message, String operation) {
        Intent intent = new Intent(mContext, MDMDialogActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("operation", operation);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @MainThread
    public void lockDevice() {
        if (mLockDevice != null) {
            mLockDevice.lock();
        }
    }

    /**
     * True only for a pending lock (1). Server 1 returns 1, so true, while the cache now holds 2;
     * an offline call then reads 2 and returns false.
     */
    public boolean needLockApp() {
        DeviceStatus status = queryDeviceStatus();
        return status != null && status.getLockState() == 1;
    }

    /**
     * Same pattern for clean: online 1 gives true, but the cached copy holds 0, so an offline call
     * returns false.
     */
    public boolean needClearApp() {
        DeviceStatus status = queryDeviceStatus();
        return status != null && status.getCleanState() == 1;
    }

    /**
     * Returns the server's raw status but caches its consumed copy; unlike updateDeviceStatus it
     * sends no acknowledgment to the server. Uses the current account's userId.
     */
    public DeviceStatus queryDeviceStatus() {
        DeviceStatus deviceStatus;
        try {
            String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
            deviceStatus = RestfulApi.getInstance().getmMDMApi().GetDeviceStatus(userId, mDeviceId);
            if (deviceStatus == null) {
                // Throwing here sends a null response to the same cache fallback as any
                // IOException from this block.
                throw new IOException("resp fail");
            }
            mCacheData.cacheJson(MDMINFO, new Gson().toJson(consumedCopy(deviceStatus)));
        } catch (IOException err) {
            deviceStatus = new Gson().fromJson(mCacheData.getCachedJsonData(MDMINFO), new TypeToken<DeviceStatus>() {
            }.getType());
            LogUtils.e(err);
        }
        return deviceStatus;
    }

    /**
     * Maps handled codes to their after-action values: clean 1 to 0, lock 1 to 2, lock 3 to 0;
     * others pass through. Example: lock 1, clean 1 becomes lock 2, clean 0. A lock of 1 ends as 2
     * because the 3 check sees the new value 2.
     */
    private DeviceStatus consumedCopy(DeviceStatus state) {
        DeviceStatus copy = (DeviceStatus) state.clone();
        if (copy.getCleanState() == 1) {
            copy.setCleanState(0);
        }
        if (copy.getLockState() == 1) {
            copy.setLockState(2);
        }
        if (copy.getLockState() == 3) {
            copy.setLockState(0);
        }
        return copy;
    }

    public void cleanDevice() {
        if (mCleanDevice != null) {
            mCleanDevice.cleanDevice();
        }
    }

    /**
     * Applies the same rewrite as consumedCopy to a clone, leaving the caller's object untouched,
     * and records whether any code changed. Example: lock 3 becomes 0 and triggers a report; lock
     * 0, clean 0 only refreshes the cache.
     */
    public void updateDeviceStatus(DeviceStatus state) {
        DeviceStatus lastState = (DeviceStatus) state.clone();
        boolean needChanged = false;
        if (lastState.getCleanState() == 1) {
            lastState.setCleanState(0);
            needChanged = true;
        }
        if (lastState.getLockState() == 1) {
            lastState.setLockState(2);
            needChanged = true;
        }
        if (lastState.getLockState() == 3) {
            lastState.setLockState(0);
            needChanged = true;
        }
        // The cache is written before the report, whatever the report then does.
        mCacheData.cacheJson(MDMINFO, new Gson().toJson(lastState));
        if (needChanged) {
            RestfulApi.getInstance().getmMDMApi().UpdateDeviceStatus(
                    lastState.getLockSessionId(),
                    lastState.getCleanSessionId(),
                    lastState.getBindSessionId()
            );
        }
    }

    /**
     * Uploads a snapshot of device and app details under the server's field names, with token as
     * device_push. userId is stored through setLastSyncUser only after SyncDeviceInfo returns
     * normally; IO and service errors are logged and not rethrown.
     */
    public void syncDiviceInfo(String token) {
        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        Map<String, String> protocolMap = new HashMap<>();
        protocolMap.put("jid", userId);
        protocolMap.put("device_sn", DeviceUtils.getAndroidID());
        protocolMap.put("device_push", token);
        protocolMap.put("device_name", DeviceUtils.getDeviceResource());
        protocolMap.put("app_version", AppUtils.getAppVersionName());
        protocolMap.put("device_type", DeviceUtils.getDeviceResource());
        protocolMap.put("device_brand", PhoneUtils.getBrand());
        protocolMap.put("device_model", PhoneUtils.getMODEL());
        protocolMap.put("device_os", PhoneUtils.getReleaseOsVersion());
        protocolMap.put("last_login_time", String.valueOf(TimeManager.getInstance().getCurrentTimeSeconds()));
        protocolMap.put("is_root", DeviceUtils.isDeviceRooted() ? "1" : "0");
        String operatorName = PhoneUtils.getSimOperatorName();
        // The default 1 is always replaced: an empty name gives 4, the three recognised name
        // markers give 2, 1 and 3 in check order, and any other name gives 4.
        String operator = "1";
        if (!TextUtils.isEmpty(operatorName)) {
            if (operatorName.contains("联通")) {
                operator = "2";
            } else if (operatorName.contains("移动")) {
                operator = "1";
            } else if (operatorName.contains("电信")) {
                operator = "3";
            } else {
                operator = "4";
            }
        } else {
            operator = "4";
        }
        protocolMap.put("operator", operator);
        // These app fields read from RuixinApp's context rather than mContext.
        protocolMap.put("app_name", RuixinApp.getContext().getResources().getString(RuixinApp.getContext().getApplicationInfo().labelRes));
        protocolMap.put("app_channel", RuixinApp.getContext().getString(R.string.version_channel));
        protocolMap.put("version_in", PhoneUtils.getVersionCode(RuixinApp.getContext().getPackageName(), RuixinApp.getContext()) + "");
        protocolMap.put("version_out", PhoneUtils.getVersionName(RuixinApp.getContext().getPackageName(), RuixinApp.getContext()));

        try {
            RestfulApi.getInstance().getmMDMApi().SyncDeviceInfo(protocolMap);
            setLastSyncUser(userId);
        } catch (IOException e) {
            LogUtils.e(e.getMessage(), e);
        } catch (ServiceErrorException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * Sends the device-only subset with an empty device_push: no jid, last_login_time, operator,
     * app_name, app_channel, version_in or version_out, and no last-sync record afterwards.
     */
    public void syncDiviceInfoAnonymous() {
        Map<String, String> protocolMap = new HashMap<>();
        protocolMap.put("device_sn", DeviceUtils.getAndroidID());
        protocolMap.put("device_push", "");
        protocolMap.put("device_name", DeviceUtils.getDeviceResource());
        protocolMap.put("app_version", AppUtils.getAppVersionName());
        protocolMap.put("device_type", DeviceUtils.getDeviceResource());
        protocolMap.put("device_brand", PhoneUtils.getBrand());
        protocolMap.put("device_model", PhoneUtils.getMODEL());
        protocolMap.put("device_os", PhoneUtils.getReleaseOsVersion());
        protocolMap.put("is_root", DeviceUtils.isDeviceRooted() ? "1" : "0");
        try {
            RestfulApi.getInstance().getmMDMApi().SyncDeviceInfoAnonymous(protocolMap);
        } catch (IOException e) {
            LogUtils.e(e.getMessage(), e);
        } catch (ServiceErrorException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    public CacheData getCacheData() {
        return mCacheData;
    }

    /**
     * Swapping the cache changes where both status paths read and write MDMINFO.
     */
    public void setCacheData(CacheData cacheData) {
        mCacheData = cacheData;
    }

    public RuiXinPermissionCheckInterface getPermissionCheck() {
        return mPermissionCheck;
    }

    public void setPermissionCheck(RuiXinPermissionCheckInterface permissionCheck) {
        mPermissionCheck = permissionCheck;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setCleanDevice(CleanDevice cleanDevice) {
        mCleanDevice = cleanDevice;
    }

    public void setLockDevice(LockDevice lockDevice) {
        mLockDevice = lockDevice;
    }

    public CleanDevice getCleanDevice() {
        return mCleanDevice;
    }

    public LockDevice getLockDevice() {
        return mLockDevice;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * The key includes the app version code, so after a version change the stored user reads as
     * the default empty string.
     */
    private String getLastSyncUser() {
        String key = "uploadDeviceInfo" + AppUtils.getAppVersionCode();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        return pref.getString(key, "");
    }

    private void setLastSyncUser(String userId) {
        String key = "uploadDeviceInfo" + AppUtils.getAppVersionCode();
        // apply() saves in the background, so the call returns before the write reaches disk.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(key, userId).apply();
    }

    /**
     * 获取设备列表
     *
     * @param callback 回调
     */
    public void getDeviceList(IResultCallback<MDMListBean> callback) {
        // The result goes to callback; the Android ID is read here instead of mDeviceId.
        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        String sid = DeviceUtils.getAndroidID();
        RestfulApi.getInstance().getmMDMApi().getDeviceList(
                userId,
                sid,
                callback);
    }

    /**
     * 绑定设备
     *
     * @param sid      id
     * @param callback 回调
     */
    public void bindDevice(@NonNull String sid, final IResultCallback<RuixinResponse> callback) {
        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        // The constants 2, "" and 1 are passed as they are; unBindDevice sends the same values.
        RestfulApi.getInstance().getmMDMApi().bindDevice(
                userId,
                sid,
                2,
                "",
                1,
                callback);
    }

    /**
     * 解绑设备
     *
     * @param sid      id
     * @param callback 回调
     */
    public void unBindDevice(@NonNull String sid, final IResultCallback<RuixinResponse> callback) {

        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
        RestfulApi.getInstance().getmMDMApi().unBindDevice(
                userId,
                sid,
                2,
                "",
                1,
                callback);
    }

    /**
     * Operation strings sent as the "operation" extra to MDMDialogActivity; this class itself
     * sends only CLEAN_DEVICE and LOCK_DEVICE.
     */
    public enum MDMOperationType {
        BIND_DEVICE("bindDevice"),
        UNBIND_DEVICE("unbindDevice"),
        CLEAN_DEVICE("deleteData"),
        LOCK_DEVICE("lockDevice"),
        CLEAN_OVER("cleanOver");
        private String operation;

        MDMOperationType(String operation) {
            this.operation = operation;
        }

        public String getOperation() {
            return operation;
        }

        /**
         * Changes the string of that constant for the whole process, since each enum constant is a
         * single shared instance.
         */
        public void setOperation(String operation) {
            this.operation = operation;
        }
    }
}
