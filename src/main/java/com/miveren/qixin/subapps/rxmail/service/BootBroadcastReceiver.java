/*
 * Restarts background services once the device finishes booting. The push service always starts,
 * and the step-counting service starts only if a flag keyed by the account email is set in shared
 * preferences. On Android O and later both are started as foreground services; earlier versions
 * use plain startService.
 */
package com.miveren.qixin.subapps.rxmail.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.ui.widget.stepcounter.StepService;
import com.miveren.rfutils.utils.LogUtils;
import com.xiaomi.push.service.XMPushService;

/**
 * 接收开机启动广播
 *
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    /**
     * Compared against the received action so that any other broadcast delivered to this receiver
     * does nothing.
     */
    static final String ACTION = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION)) {
            Intent sevice = new Intent(context, XMPushService.class);
            // From Android O a backgrounded app cannot start an ordinary service, so
            // startForegroundService is used, and the started service must then promote itself to
            // the foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtils.e("startForegroundService","XMPushService");
                context.startForegroundService(sevice);
            } else {
                context.startService(sevice);
            }

            // Preferences are read on a worker thread. The flag is looked up under the email from
            // RuixinApp, so an email with no stored flag reads false and the step service is not
            // started.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences stepCount = context.getSharedPreferences("stepStartCount", Context.MODE_PRIVATE);
                    if (stepCount.getBoolean(RuixinApp.getInstance().getEmail(),false)){
                        Intent Stepservice = new Intent(context, StepService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            LogUtils.e("startForegroundService","StepService");
                            context.startForegroundService(Stepservice);
                        } else {
                            context.startService(Stepservice);
                        }
                    }

                }
            }).start();

        }
    }
}
