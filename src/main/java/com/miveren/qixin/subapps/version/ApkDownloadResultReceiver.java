/*
 * Turns the result codes and bundles sent by VersionDownloadIntentService into DownloadApkListener
 * calls, on the thread of the Handler passed to the constructor. The codes and bundle keys are
 * package-private so the service can build matching bundles; the two classes must stay in step on
 * these values.
 */
package com.miveren.qixin.subapps.version;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * 接收 VersionDownloadIntentService 的下载进度和结果，在 handler 的线程中转给 DownloadApkListener
 */
public class ApkDownloadResultReceiver extends ResultReceiver {

    static final int RESULT_PROGRESS = 1;
    static final int RESULT_COMPLETED = 2;
    static final int RESULT_ERROR = 3;

    static final String KEY_SO_FAR_BYTES = "soFarBytes";
    static final String KEY_TOTAL_BYTES = "totalBytes";
    static final String KEY_PATH = "path";
    static final String KEY_ERROR = "error";

    private final VersionManager.DownloadApkListener listener;

    public ApkDownloadResultReceiver(Handler handler, VersionManager.DownloadApkListener listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A missing listener or bundle drops the message, and unknown codes fall through to the
        // default case and are ignored.
        if (listener == null || resultData == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_PROGRESS:
                // The service sends soFar as the total when the real length is unknown, so the
                // listener never gets a negative total.
                listener.progress(resultData.getInt(KEY_SO_FAR_BYTES), resultData.getInt(KEY_TOTAL_BYTES));
                break;
            case RESULT_COMPLETED:
                listener.completed(resultData.getString(KEY_PATH));
                break;
            case RESULT_ERROR:
                // The service puts the download path and the caught IOException in the error
                // bundle.
                listener.error(resultData.getString(KEY_PATH), (Throwable) resultData.getSerializable(KEY_ERROR));
                break;
            default:
                break;
        }
    }
}
