/*
 * Runs as a started foreground service and as a bound service, turning step counter sensor events
 * into a count for each day and a running total. onCreate loads both counts from the database and
 * registers the sensor listener. Each sensor event adds the increase since the previous reading to
 * both counts and writes both rows back. A new day is detected by comparing today's midnight
 * millis with the static CURRENT_DATE_MILLIS, which also moves CURRENT_DATE to the new day's row.
 * Clients bind to get a Messenger and receive today's count in reply to what=0 messages.
 */
package com.miveren.qixin.ui.widget.stepcounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.StepCountEntity;
import com.miveren.qixin.storage.db.manager.StepCountDBManager;
import com.miveren.rfutils.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 计步服务：监听计步传感器，把当天步数和开始计步以来的累计步数存入数据库（StepCountDBManager）。
 * 绑定的页面发来 what=0 的消息时，回复 what=1 的消息，data 中 "steps" 为当天步数。
 */
public class StepService extends Service implements SensorEventListener {

    private static final String TAG = "StepService";
    /**
     * 累计步数那一行使用的日期，早于任何真实日期
     */
    public static final String EARLIEST_DATE = "1970-01-01";
    /**
     * 当天日期（yyyy-MM-dd）和当天零点的毫秒数，跨天时更新
     */
    public static String CURRENT_DATE = getTodayDate();
    /**
     * Every user of the class shares these statics, and only checkNewDay changes them after class
     * loading.
     */
    public static long CURRENT_DATE_MILLIS = TimeUtil.getCurrentDate();

    private static final int MSG_FROM_CLIENT = 0;
    private static final int MSG_FROM_SERVER = 1;
    private static final int NOTIFICATION_ID = 0x5354;
    private static final String CHANNEL_ID = "step_counter";

    private SensorManager sensorManager;
    private StepCountDBManager stepCountDBManager;
    /**
     * In-memory copies of the CURRENT_DATE row and the EARLIEST_DATE row; these values are written
     * back after each counted event.
     */
    private int todaySteps;
    private int totalSteps;
    /**
     * 上一次传感器读数（开机以来的步数），-1 表示还没有读数
     */
    private float lastSensorValue = -1;

    /**
     * Runs on the main looper, which is also where sensor events arrive when registerListener is
     * given no handler, so todaySteps is read on the thread that updates it. Messages without
     * replyTo get no answer, and every message is reported as handled.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_FROM_CLIENT && msg.replyTo != null) {
            Message reply = Message.obtain(null, MSG_FROM_SERVER);
            Bundle data = new Bundle();
            data.putInt("steps", todaySteps);
            reply.setData(data);
            try {
                msg.replyTo.send(reply);
            } catch (RemoteException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
        return true;
    }));

    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stepCountDBManager = StepCountDBManager.getInstance(this);
        // Runs before the reads, so todaySteps comes from today's row even if the statics still
        // hold the date from when the class was loaded.
        checkNewDay();
        todaySteps = readSteps(CURRENT_DATE);
        totalSteps = readSteps(EARLIEST_DATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            LogUtils.e(TAG, "no step counter sensor");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 以 startForegroundService 启动时必须尽快进入前台
        startForeground(NOTIFICATION_ID, buildNotification());
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent, which this method does not use.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            // Unregistering stops onSensorChanged calls once the service is gone.
            sensorManager.unregisterListener(this);
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // TYPE_STEP_COUNTER reports steps since boot in values[0], so only the differences between
        // readings are counted.
        float value = event.values[0];
        // 第一次读数，或重启后传感器清零，只作为起点
        if (lastSensorValue < 0 || value < lastSensorValue) {
            lastSensorValue = value;
            return;
        }
        // Example: a previous reading of 1000 and a new one of 1012 give a delta of 12, which is
        // added to both counts.
        int delta = (int) (value - lastSensorValue);
        // A difference below 1 truncates to 0 and returns before lastSensorValue moves, so
        // fractions build up until a whole step is reached.
        if (delta <= 0) {
            return;
        }
        lastSensorValue = value;
        // On a new day the count restarts from the new date's row, normally 0, and then this delta
        // is credited to the new day.
        if (checkNewDay()) {
            todaySteps = readSteps(CURRENT_DATE);
        }
        todaySteps += delta;
        totalSteps += delta;
        // Both rows are rewritten on every counted event.
        saveSteps(CURRENT_DATE, todaySteps);
        saveSteps(EARLIEST_DATE, totalSteps);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 跨天时更新 CURRENT_DATE，返回是否跨天
     */
    private boolean checkNewDay() {
        long today = TimeUtil.getCurrentDate();
        // Compares midnight values, so any change of calendar day, forward or backward, is
        // reported as a new day.
        if (today != CURRENT_DATE_MILLIS) {
            CURRENT_DATE_MILLIS = today;
            CURRENT_DATE = getTodayDate();
            return true;
        }
        return false;
    }

    /**
     * Returns 0 for a missing row, a null value or text that is not an integer, because steps are
     * stored as strings.
     */
    private int readSteps(String date) {
        StepCountEntity entity = stepCountDBManager.queryStepCountByDate(date);
        if (entity == null || entity.getTotalSteps() == null) {
            return 0;
        }
        try {
            return Integer.parseInt(entity.getTotalSteps());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void saveSteps(String date, int steps) {
        // Reuses the stored row for the date when there is one; otherwise it builds a new entity
        // keyed by curDate.
        StepCountEntity entity = stepCountDBManager.queryStepCountByDate(date);
        if (entity == null) {
            entity = new StepCountEntity();
            entity.setCurDate(date);
        }
        entity.setTotalSteps(String.valueOf(steps));
        stepCountDBManager.insertOrUpdateStepCount(entity);
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and creating a channel whose ID already
        // exists is allowed, so this runs on every start. IMPORTANCE_LOW keeps the ongoing
        // notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.step_counter_channel), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name_channel))
                .setContentText(getString(R.string.step_counter_running))
                .build();
    }
}
