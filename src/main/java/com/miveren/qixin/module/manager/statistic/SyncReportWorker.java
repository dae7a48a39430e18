/*
 * Uploads every stored StatisticReport row as a WorkManager job; it serves both the six-hourly
 * schedule and the immediate upload triggered at the threshold. startWork returns a future
 * straight away, does the read and upload on the background executor, and completes the future
 * from the upload callback or the catch block. Unlike the RX worker, an upload error ends the run
 * as failure rather than retry, so a periodic run simply waits for its next period.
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
import com.miveren.qixin.storage.db.entity.StatisticReport;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.StatisticReportDBManager;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

public class SyncReportWorker extends ListenableWorker {
    /**
     * WorkManager waits on this future, which stays incomplete until the callback or the catch
     * block sets it.
     */
    SettableFuture<Result> mFuture;

    public SyncReportWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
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
                List<StatisticReport> reportList = dbManager.queryAll();
                RuixinInstance.getInstance().getStatisticReportManager().upload(reportList, new IResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        // Only a true result clears stored rows and counts as success; false ends
                        // the run as failure and the rows stay stored for the next periodic run.
                        // Only the rows just read are deleted, so events stored during the upload
                        // remain for the next run.
                        if (Boolean.TRUE.equals(aBoolean)) {
                            // Deletion goes straight through the DAO session rather than
                            // StatisticReportDBManager and removes the rows in one transaction.
                            DaoManager.getInstance().getDaoSession().getStatisticReportDao().deleteInTx(reportList);
                            mFuture.set(Result.success());
                        } else {
                            mFuture.set(Result.failure());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        mFuture.set(Result.failure());
                    }
                });
            } catch (Exception e) {
                // Any exception from obtaining the manager or reading rows fails the run and
                // leaves stored rows untouched.
                mFuture.set(Result.failure());
            }
        });

        return mFuture;
    }

}
