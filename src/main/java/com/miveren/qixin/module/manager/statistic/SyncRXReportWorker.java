/*
 * Uploads every stored RuiXinStatisticReport row as a WorkManager job and deletes those rows once
 * the server accepts the batch. startWork returns a future at once, then reads the rows on the
 * worker's background executor and completes the future from the upload callback. True deletes the
 * rows that were read and succeeds, and false fails the run. An error asks WorkManager to retry
 * with backoff, and an exception while reading or starting the upload fails the run.
 */
package com.miveren.qixin.module.manager.statistic;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;
import com.miveren.qixin.storage.db.manager.StatisticReportDBManager;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

public class SyncRXReportWorker extends ListenableWorker {
    /**
     * WorkManager waits on this future; the callback or the catch block completes it.
     */
    SettableFuture<Result> mFuture;

    public SyncRXReportWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        mFuture = SettableFuture.create();
        getBackgroundExecutor().execute(() -> {
            try {
                StatisticReportDBManager dbManager = StatisticReportDBManager.getInstance(getApplicationContext());
                List<RuiXinStatisticReport> reportList = dbManager.queryAllRX();
                RuixinInstance.getInstance().getStatisticReportManager().uploadRX(reportList, new IResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        if (aBoolean) {
                            // Only the list read at the start is removed, so events inserted
                            // during the upload remain for the next run.
                            dbManager.removeAllRX(reportList);
                            mFuture.set(Result.success());
                        } else {
                            mFuture.set(Result.failure());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        mFuture.set(Result.retry());
                    }
                });
            } catch (Exception e) {
                mFuture.set(Result.failure());
            }
        });

        return mFuture;
    }

}
