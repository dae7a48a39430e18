/*
 * Downloads a version's APK on the IntentService worker thread, one intent at a time.
 * onHandleIntent reads the extras, picks the destination file and, unless silent, builds a
 * progress notification. download then streams into a ".tmp" sibling and renames it into place.
 * Progress, completion and errors go to the ResultReceiver when one is given. Without a receiver,
 * the finished file is passed to VersionManager.updateClient: success opens the installer and
 * failure deletes the file. Any IOException deletes both files, cancels the notification and
 * reports the error if there is a receiver.
 */
package com.miveren.qixin.subapps.version;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包到应用存储（外部存储的应用下载目录，不可用时为内部文件目录），文件名为“版本号.apk”。
 * <p>
 * 参数：downloadUrl 下载地址，currentVersion 版本号，title 通知标题，downloadSilently 为 true 时不显示下载通知，
 * receiver（ApkDownloadResultReceiver）有值时进度和结果交给它；没有 receiver 时下载完成后校验并打开安装界面。
 */
public class VersionDownloadIntentService extends IntentService {

    private static final String TAG = "version";
    private static final String CHANNEL_ID = "version_download";
    /**
     * A fixed id, so each progress update replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 0x5601;

    public VersionDownloadIntentService() {
        // The name given to the IntentService worker thread.
        super("VersionDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String downloadUrl = intent.getStringExtra("downloadUrl");
        String currentVersion = intent.getStringExtra("currentVersion");
        String title = intent.getStringExtra("title");
        boolean downloadSilently = intent.getBooleanExtra("downloadSilently", false);
        ResultReceiver receiver = intent.getParcelableExtra("receiver");

        // The file name comes from currentVersion, so downloading the same version again
        // overwrites it; a null version gives "null.apk".
        File apk = new File(getApkDir(), currentVersion + ".apk");
        // Silent mode uses a null builder, which reportProgress and cancelNotification treat as
        // having no notification.
        NotificationCompat.Builder notification = downloadSilently ? null : createNotification(title);
        try {
            // An empty URL is thrown as an IOException so it goes through the same cleanup and
            // error report as a failed download.
            if (TextUtils.isEmpty(downloadUrl)) {
                throw new IOException("download url is empty");
            }
            download(downloadUrl, apk, receiver, notification);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            // Removes both the partial temp file and any renamed file, so no incomplete APK is
            // left behind.
            apk.delete();
            new File(apk.getPath() + ".tmp").delete();
            cancelNotification(notification);
            if (receiver != null) {
                Bundle bundle = new Bundle();
                bundle.putString(ApkDownloadResultReceiver.KEY_PATH, apk.getPath());
                bundle.putSerializable(ApkDownloadResultReceiver.KEY_ERROR, e);
                receiver.send(ApkDownloadResultReceiver.RESULT_ERROR, bundle);
            }
            return;
        }
        cancelNotification(notification);
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(ApkDownloadResultReceiver.KEY_PATH, apk.getPath());
            receiver.send(ApkDownloadResultReceiver.RESULT_COMPLETED, bundle);
        } else {
            // With no receiver, the service checks the package and starts installation itself.
            VersionManager.updateClient(apk.getPath(), new VersionManager.UpdateClientCallBack() {
                @Override
                public void success(String newVersionPath) {
                    Intent install = VersionManager.installIntent(VersionDownloadIntentService.this, newVersionPath);
                    // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }

                @Override
                public void fail(String newVersionPath) {
                    // 校验失败的安装包不保留
                    new File(newVersionPath).delete();
                }
            });
        }
    }

    private File getApkDir() {
        // getExternalFilesDir returns null when external storage is unavailable; the fallback is a
        // folder with the same name under internal files.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 下载到 apk.tmp，完成后改名为 apk；进度按百分比变化通知
     */
    private void download(String downloadUrl, File apk, ResultReceiver receiver, NotificationCompat.Builder notification) throws IOException {
        // A new client for each download: 15 s to connect, and up to 60 s between reads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(downloadUrl).get().build();
        File tmp = new File(apk.getPath() + ".tmp");
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // Non-2xx responses and missing bodies fail with the status code and message, which
            // leads to cleanup in the caller.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: " + response.code() + " " + response.message());
            }
            // contentLength is -1 when the server sends no length, and that case is treated as
            // unknown below.
            int totalBytes = (int) body.contentLength();
            int soFarBytes = 0;
            // Starts at -1 so the first chunk is always reported.
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFarBytes += read;
                    // With a known length the value is a percent from 0 to 100, for example 1 MB
                    // of 5 MB gives 20, so there are at most about 101 reports. With an unknown
                    // length it counts whole MiB (soFar >> 20), so one report per MiB.
                    int percent = totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : soFarBytes >> 20;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        reportProgress(receiver, notification, soFarBytes, totalBytes);
                    }
                }
            }
        }
        // The old file is deleted first so the rename does not depend on how the filesystem treats
        // an existing target.
        if (apk.exists()) {
            apk.delete();
        }
        // A failed rename is thrown so the caller deletes the temp file and reports the error.
        if (!tmp.renameTo(apk)) {
            throw new IOException("rename failed: " + tmp.getPath());
        }
    }

    private void reportProgress(ResultReceiver receiver, NotificationCompat.Builder notification, int soFarBytes, int totalBytes) {
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(ApkDownloadResultReceiver.KEY_SO_FAR_BYTES, soFarBytes);
            // When the length is unknown the total is reported as soFar, so the listener sees
            // equal values instead of -1.
            bundle.putInt(ApkDownloadResultReceiver.KEY_TOTAL_BYTES, totalBytes > 0 ? totalBytes : soFarBytes);
            receiver.send(ApkDownloadResultReceiver.RESULT_PROGRESS, bundle);
        }
        if (notification != null) {
            // An unknown length shows an indeterminate bar with max 0; otherwise the bar and text
            // show soFar out of the total.
            notification.setProgress(Math.max(totalBytes, 0), soFarBytes, totalBytes <= 0)
                    .setContentText(totalBytes > 0 ? "正在下载 " + (soFarBytes * 100L / totalBytes) + "%" : "正在下载");
            getNotificationManager().notify(NOTIFICATION_ID, notification.build());
        }
    }

    private NotificationCompat.Builder createNotification(String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on, and recreating an existing channel with the
            // same id does not duplicate it; low importance keeps it silent.
            getNotificationManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce stops each progress update from alerting again, and setOngoing keeps
        // the notification from being swiped away during the download.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    private void cancelNotification(NotificationCompat.Builder notification) {
        // A null builder means silent mode, where nothing was posted.
        if (notification != null) {
            getNotificationManager().cancel(NOTIFICATION_ID);
        }
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
