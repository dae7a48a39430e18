/*
 * Checks the server for a newer app version, stores the offered version's details in the system
 * config, and later validates and installs a downloaded package. checkVersion parses the response
 * into a VersionBean and hands the callback a bean on the main thread, falling back to an empty
 * one when the request or parsing fails. saveSharePreference writes the link, version,
 * description, size, MD5 and force flag in one batch. updateClient reads the MD5 back from the
 * same key to check the file, and installNewApk then launches the system installer through
 * installIntent.
 */
package com.miveren.qixin.subapps.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.miveren.qixin.module.model.VersionBean;
import com.miveren.qixin.service.manager.CustomConfigManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.utils.ProviderUtil;
import com.miveren.qixin.utils.constant.SharedPConstants;
import com.miveren.qixin.utils.util.IVersionCallBack;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 版本更新：检查新版本（ruixin.authentication.user.version）、保存新版本信息、校验并安装下载好的安装包
 */
public class VersionManager {

    /**
     * Log tag for every error logged in this class.
     */
    private static final String TAG = "version";

    /**
     * 安装包下载进度监听（在 ApkDownloadResultReceiver 的 Handler 线程回调）
     */
    public interface DownloadApkListener {

        void progress(int soFarBytes, int totalBytes);

        void completed(String newVersionPath);

        void error(String path, Throwable e);
    }

    /**
     * 安装包校验结果
     */
    public interface UpdateClientCallBack {

        void success(String newVersionPath);

        void fail(String newVersionPath);
    }

    /**
     * 登录前检查版本（请求不带 token）
     */
    public static void checkVersion(IVersionCallBack callBack) {
        // Delegates with withToken false, so the request carries no account token.
        checkVersion(callBack, false);
    }

    /**
     * 检查版本，结果在主线程回调。请求失败或应答无法解析时回调一个无更新的版本信息，启动流程不会因此停住
     *
     * @param withToken 为 true 时请求中携带当前账户的 token
     */
    public static void checkVersion(final IVersionCallBack callBack, boolean withToken) {
        RestfulApi.getInstance().getAuthApi().getAppVersion(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                // Any exception, including one from a null response or null result data, is logged
                // and leaves versionBean null.
                VersionBean versionBean = null;
                try {
                    versionBean = response.getResultData().toJavaObject(VersionBean.class);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
                // A bean that failed to parse is replaced by a default VersionBean, so the
                // callback never receives null.
                deliver(callBack, versionBean != null ? versionBean : new VersionBean());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.e(TAG, "checkVersion " + errorCode + " " + errorMessage);
                // Network errors deliver the same default bean as a parse failure, not an error.
                deliver(callBack, new VersionBean());
            }
        }, withToken);
    }

    /**
     * Posting through a Handler on the main looper makes update run on the UI thread whatever
     * thread the network callback used; with a null callback nothing is posted.
     */
    private static void deliver(final IVersionCallBack callBack, final VersionBean versionBean) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.update(versionBean));
        }
    }

    /**
     * 保存新版本信息（下载地址、版本号、说明、大小、MD5、是否强制更新），下载和校验时读取
     */
    public static void saveSharePreference(final VersionBean versionBean) {
        if (versionBean == null) {
            return;
        }
        // isForce can throw NumberFormatException; that case is stored as not forced instead of
        // aborting the save.
        boolean force;
        try {
            force = versionBean.isForce();
        } catch (NumberFormatException e) {
            force = false;
        }
        // Copied into a final local so the editor lambda can capture it.
        final boolean isForce = force;
        // All six values are written inside a single batch callback on the same editor.
        RuixinInstance.getInstance().getCustomConfigManager().batchUpdateSystemConfig(editor -> {
            editor.putString(SharedPConstants.SP_VERSION_UPDATE_LINK, versionBean.downloadUrl());
            editor.putString(SharedPConstants.SP_VERSION_UPDATE_RELEASE, versionBean.getCurrent_version());
            editor.putString(SharedPConstants.SP_VERSION_UPDATE_DES, versionBean.updateDesctipt());
            editor.putString(SharedPConstants.SP_VERSION_UPDATE_SIZE, versionBean.getSize());
            editor.putString(SharedPConstants.SP_VERSION_UPDATE_MD5, versionBean.getMd5());
            editor.putBoolean(SharedPConstants.SP_VERSION_UPDATE_FORCE, isForce);
        });
    }

    /**
     * 校验下载好的安装包：文件存在且不为空，保存的 MD5 不为空时文件 MD5 须与之相同
     */
    public static void updateClient(String newVersionPath, UpdateClientCallBack callBack) {
        // A null path yields no file, which fails validation without throwing.
        File apk = newVersionPath == null ? null : new File(newVersionPath);
        // Missing paths, directories and zero-length files are rejected before any hashing.
        boolean valid = apk != null && apk.isFile() && apk.length() > 0;
        if (valid) {
            CustomConfigManager configManager = RuixinInstance.getInstance().getCustomConfigManager();
            // The empty default means that with no saved hash the comparison is skipped, and only
            // existence and size are checked.
            String md5 = configManager.optSystemConfigString(SharedPConstants.SP_VERSION_UPDATE_MD5, "");
            if (!TextUtils.isEmpty(md5)) {
                // Case is ignored because fileMd5 returns lowercase hex; when hashing fails it
                // returns "" and the file is rejected.
                valid = md5.equalsIgnoreCase(fileMd5(apk));
            }
        }
        // Validation still runs with a null callback, but its result is then dropped.
        if (callBack == null) {
            return;
        }
        if (valid) {
            callBack.success(newVersionPath);
        } else {
            callBack.fail(newVersionPath);
        }
    }

    /**
     * 打开系统安装界面安装新版本
     */
    public static void installNewApk(Activity activity, String newVersionPath) {
        activity.startActivity(installIntent(activity, newVersionPath));
    }

    /**
     * 安装 newVersionPath 的 Intent；Android 7.0 起通过 FileProvider 授权安装程序读取
     */
    static Intent installIntent(Context context, String newVersionPath) {
        File apk = new File(newVersionPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // This MIME type marks an Android package, which routes the VIEW intent to the package
        // installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Streams the file in 8 KB chunks, so a large package is never held in memory whole, then
     * turns the 16-byte digest into 32 lowercase hex characters.
     */
    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xFF turns the signed byte into 0–255 so "%02x" prints two digits,
                // e.g. byte -1 becomes 255 and prints "ff".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtils.e(TAG, e);
            // An empty result never equals a non-empty saved MD5, so updateClient treats a read
            // failure as a bad file.
            return "";
        }
    }
}
