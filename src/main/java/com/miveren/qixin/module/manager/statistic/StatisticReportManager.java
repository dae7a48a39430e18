/*
 * Records usage events into a local database and schedules WorkManager jobs that send them to the
 * server. report builds a StatisticReport or a RuiXinStatisticReport, depending on configuration,
 * and pushes it into one of two processors. Both processors deliver on the single RxJava
 * scheduler, where the record is inserted and a shared counter is incremented. When the counter
 * reaches MAX_REPORTS, a one-time upload job is enqueued and its WorkInfo is forwarded into
 * workInfoLiveData, whose observer zeroes the counter after a success. init must run before events
 * are stored, and onLogin schedules the six-hourly upload.
 */
package com.miveren.qixin.module.manager.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.ICommon;
import com.miveren.qixin.storage.db.entity.RuiXinStatisticReport;
import com.miveren.qixin.storage.db.entity.StatisticReport;
import com.miveren.qixin.storage.db.manager.StatisticReportDBManager;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatisticReportManager extends RuixinBaseModuleManager implements IStatisticReportManager {

    /**
     * Events reach reportConsumer on Schedulers.single(), and onBackpressureBuffer holds any that
     * arrive faster than inserts complete.
     */
    private PublishProcessor<StatisticReport> reportProcessor;
    private PublishProcessor<RuiXinStatisticReport> reportRuiXinProcessor;
    private ICommon api;
    private StatisticReportDBManager dbManager;
    private static final int MAX_REPORTS = 100;//立即上传的极限数量
    /**
     * Stored-but-unsent event count compared against MAX_REPORTS: seeded from the database in
     * init, incremented by the consumers, and reset only after a forwarded immediate job succeeds,
     * so a successful periodic run leaves it unchanged.
     */
    private long reports;
    /**
     * Merges WorkInfo from the immediate-upload jobs so that a single observer can react to their
     * completion.
     */
    private final MediatorLiveData<WorkInfo> workInfoLiveData = new MediatorLiveData<>();
    private String action_profix = AppConfig.APP_EVIROMENT_PARTY ? "PB.CLICK." : "RX.CLICK.";
    /**
     * Both the periodic and the immediate upload jobs wait until a network connection is
     * available.
     */
    private Constraints constraint = new Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build();

    public StatisticReportManager(ICommon iCommon) {
        api = iCommon;

        reportProcessor = PublishProcessor.create();
        reportProcessor.serialize()
                .onBackpressureBuffer()
                .observeOn(Schedulers.single())
                .subscribe(report -> {
                    // A consumer exception is logged and swallowed here, so one failing insert
                    // does not end the subscription and stop all later events.
                    try {
                        reportConsumer(report);
                    } catch (Exception e) {
                        Log.e("StatisticReport", "report failed", e);
                    }
                }, throwable -> Log.e("StatisticReport", "report stream ended", throwable));

        reportRuiXinProcessor = PublishProcessor.create();
        reportRuiXinProcessor.serialize()
                .onBackpressureBuffer()
                .observeOn(Schedulers.single())
                .subscribe(report -> {
                    try {
                        reportConsumerRX(report);
                    } catch (Exception e) {
                        Log.e("StatisticReport", "report failed", e);
                    }
                }, throwable -> Log.e("StatisticReport", "report stream ended", throwable));

        // The observer only receives values while the process lifecycle is at least started; the
        // reset runs on Schedulers.single() so the counter is written on the consumers' thread.
        workInfoLiveData.observe(ProcessLifecycleOwner.get(), workInfo -> {
            if (workInfo != null && workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                Schedulers.single().scheduleDirect(() -> reports = 0);
            }
        });

    }

    private void reportConsumer(StatisticReport statisticReport) {
        // Until init sets dbManager, events are dropped without being counted.
        if (EmptyUtils.isNotEmpty(dbManager)) {
            dbManager.insert(statisticReport);

            // Example: with 99 stored events, the next insert makes reports 100 and triggers an
            // upload; the counter is not reset until a job succeeds, so every later event also
            // reaches this branch.
            reports += 1;
            if (reports >= MAX_REPORTS) {
                //立即上报
                OneTimeWorkRequest workRequest =
                        new OneTimeWorkRequest.Builder(SyncReportWorker.class)
                                .setConstraints(constraint)
                                .addTag("max")
                                .build();
                WorkManager
                        .getInstance(mContext)
                        .enqueueUniqueWork("max", ExistingWorkPolicy.KEEP, workRequest);
                LiveData<WorkInfo> workInfoByIdLiveData = WorkManager.getInstance(mContext).getWorkInfoByIdLiveData(workRequest.getId());
                // LiveData addSource and setValue must run on the main thread, so the registration
                // is posted there from the scheduler thread.
                new Handler(Looper.getMainLooper()).post(() ->
                        workInfoLiveData.addSource(workInfoByIdLiveData, info -> {
                            workInfoLiveData.setValue(info);
                            // The source is detached once the job finishes, so the mediator stops
                            // observing completed work.
                            if (info.getState().isFinished()) {
                                workInfoLiveData.removeSource(workInfoByIdLiveData);
                            }
                        }));
            }
        }
    }

    /**
     * Same flow as reportConsumer, but for RuiXinStatisticReport rows; it shares both the reports
     * counter and the unique work name "max", so a pending job of either kind blocks enqueuing the
     * other.
     */
    private void reportConsumerRX(RuiXinStatisticReport statisticReport) {
        if (EmptyUtils.isNotEmpty(dbManager)) {
            dbManager.insertRX(statisticReport);

            reports += 1;
            if (reports >= MAX_REPORTS) {
                //立即上报
                OneTimeWorkRequest workRequest =
                        new OneTimeWorkRequest.Builder(SyncRXReportWorker.class)
                                .setConstraints(constraint)
                                .addTag("max")
                                .build();
                WorkManager
                        .getInstance(mContext)
                        .enqueueUniqueWork("max", ExistingWorkPolicy.KEEP, workRequest);
                LiveData<WorkInfo> workInfoByIdLiveData = WorkManager.getInstance(mContext).getWorkInfoByIdLiveData(workRequest.getId());
                new Handler(Looper.getMainLooper()).post(() ->
                        workInfoLiveData.addSource(workInfoByIdLiveData, info -> {
                            workInfoLiveData.setValue(info);
                            if (info.getState().isFinished()) {
                                workInfoLiveData.removeSource(workInfoByIdLiveData);
                            }
                        }));
            }
        }
    }


    @Override
    public void init(Context context, IRuixinIM ruixinIM) {
        super.init(context, ruixinIM);

        // The counter starts from the rows already in the table this configuration uploads, so
        // progress toward MAX_REPORTS carries over across restarts.
        dbManager = StatisticReportDBManager.getInstance(mContext);
        if (AppConfig.APP_EVIROMENT_PARTY) {
            reports = dbManager.reportSize();
        } else {
            reports = dbManager.ruixinReportSize();
        }
    }

    @Override
    public void onLogin(String userId, String device) {
        super.onLogin(userId, device);
        //周期性上传
        Calendar instance = Calendar.getInstance();
        long beginTime = instance.getTimeInMillis();
        PeriodicWorkRequest reportWorkRequest;
        if (AppConfig.APP_EVIROMENT_PARTY) {
            reportWorkRequest =
                    new PeriodicWorkRequest.Builder(SyncReportWorker.class, 6, TimeUnit.HOURS)
                            .addTag("Statistic")
                            .setConstraints(constraint)
                            .build();
        } else {
            reportWorkRequest =
                    new PeriodicWorkRequest.Builder(SyncRXReportWorker.class, 6, TimeUnit.HOURS)
                            .addTag("Statistic")
                            .setConstraints(constraint)
                            .build();
        }
        // REPLACE under the name "Statistic" means each login cancels the previous schedule and
        // starts a fresh six-hour period, rather than stacking periodic jobs.
        WorkManager
                .getInstance(mContext)
                .enqueueUniquePeriodicWork("Statistic", ExistingPeriodicWorkPolicy.REPLACE, reportWorkRequest);
        Log.e("time", "StatisticReportManager" + (Calendar.getInstance().getTimeInMillis() - beginTime));
    }


    @Override
    public void connected() {
        super.connected();

    }

    @Override
    public void report(String action) {
        // Events are ignored while userId() returns null.
        if (userId() != null) {
            // This overload picks the record type by comparing AppConfig.APP_EVIROMENT with one
            // environment constant, whereas the JSON overload, init and onLogin use
            // APP_EVIROMENT_PARTY.
            if (AppConfig.APP_EVIROMENT != AppConfig.APP_CNPC_OA) {
                StatisticReport report = new StatisticReport();
                report.setAction(action);
                report.setUserId(userId());
                report.setDate(new Date());
                report.setVersion(AppUtils.getAppVersionName());
                report.setDevice_sn(DeviceUtils.getAndroidID());
                reportProcessor.onNext(report);
            } else {
                RuiXinStatisticReport report = new RuiXinStatisticReport();
                report.setEvent_type(action);
                report.setUserId(userId());
                //转成秒级的字符时间格式
                long time = new Date().getTime() / 1000;
                report.setLog_timestamp(String.valueOf(time));
                report.setApp_version(AppUtils.getAppVersionName());
                report.setDevice_os_version(DeviceUtils.getAndroidID());
                reportRuiXinProcessor.onNext(report);
            }
        }
    }

    /**
     * 上报附带 JSON 信息的统计数据
     *
     * @param action     事件类型
     * @param jsonObject 附加信息
     */
    @Override
    public void report(String action, JSONObject jsonObject) {
        if (userId() != null) {
            if (AppConfig.APP_EVIROMENT_PARTY) {
                StatisticReport report = new StatisticReport();
                report.setAction(action);
                report.setUserId(userId());
                report.setDate(new Date());
                report.setVersion(AppUtils.getAppVersionName());
                report.setDevice_sn(DeviceUtils.getAndroidID());
                // jsonObject must be non-null, because calling toJSONString on null throws before
                // anything is queued.
                report.setJson_string(jsonObject.toJSONString());
                reportProcessor.onNext(report);
            } else {
                RuiXinStatisticReport report = new RuiXinStatisticReport();
                report.setEvent_type(action);
                report.setUserId(userId());
                //转成秒级的字符时间格式
                long time = new Date().getTime() / 1000;
                report.setLog_timestamp(String.valueOf(time));
                report.setApp_version(AppUtils.getAppVersionName());
                report.setDevice_os_version(DeviceUtils.getAndroidID());
                report.setOther_info(jsonObject.toJSONString());
                reportRuiXinProcessor.onNext(report);
            }
        }
    }

    private void uploadReport(List<StatisticReport> reportList) {
    }


    @Override
    public void upload(List<StatisticReport> reportList, IResultCallback<Boolean> callback) {
        // The callback is handed to the api unchanged, and the workers complete their futures from
        // it.
        api.uploadStatisticReport(reportList, callback);
    }

    @Override
    public void uploadRX(List<RuiXinStatisticReport> reportList, IResultCallback<Boolean> callback) {
        api.uploadStatisticReportRX(reportList, callback);
    }
}
