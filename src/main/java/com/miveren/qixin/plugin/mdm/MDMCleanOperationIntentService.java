/*
 * Runs the clean operation off the main thread. startCleanOperation starts this IntentService with
 * its single action, onHandleIntent runs that action on the service's worker thread, and
 * clearAppUserRecent asks StorageUtils to clear the current account's storage. Success, a reported
 * failure or a thrown exception each end by opening MDMDialogActivity with a result message and
 * the CLEAN_OVER operation. On Android O and later the service runs in the foreground and posts
 * its own notification in onCreate, before any intent is handled.
 */
package com.miveren.qixin.plugin.mdm;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.listener.StorageListener;
import com.miveren.qixin.ui.activity.MDMDialogActivity;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.rfutils.utils.LogUtils;

public class MDMCleanOperationIntentService extends IntentService {
    private static final String ACTION_FOO = "com.miveren.qixin.plugin.mdm.action.FOO";

    public MDMCleanOperationIntentService() {
        super("MDMCleanOperationIntentService");
    }

    /**
     * On Android O and later a service started this way must call startForeground soon after
     * starting, which onCreate does.
     */
    public static void startCleanOperation(Context context) {
        Intent intent = new Intent(context, MDMCleanOperationIntentService.class);
        intent.setAction(ACTION_FOO);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 以 startForegroundService 启动时必须尽快进入前台，服务结束时通知随之移除
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(ACTION_FOO, "数据清除", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new NotificationCompat.Builder(this, ACTION_FOO)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("数据清除")
                    .build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with a null or different action are ignored.
            if (ACTION_FOO.equals(action)) {
                handleActionFoo();
            }
        }
    }

    private void handleActionFoo() {
        clearAppUserRecent();
    }

    /**
     * 清除当前用户的存储目录
     */
    private void clearAppUserRecent() {
        try {
            // Success and failure both open the end-of-clean dialog, each with its own message.
            StorageUtils.clearStorageDir(this, RuixinApp.getInstance().getAccountName(), 65536, new StorageListener() {
                        @Override
                        public void onSuccess() {
                            clearOverDialog();
                        }

                        @Override
                        public void onFailed(String errorCode) {
                            clearOverDialog("数据清除失败");
                        }
                    });
        } catch (Exception e){
            // A thrown exception is logged and reported the same way as a failure callback.
            LogUtils.e(e.getMessage());
            clearOverDialog("数据清除失败");
        }
    }

    private void clearOverDialog() {
        clearOverDialog("数据清除成功");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service context,
     * not from an activity.
     */
    private void clearOverDialog(String message) {
        Intent tips = new Intent(this, MDMDialogActivity.class);
        tips.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tips.putExtra("message", message);
        tips.putExtra("operation", MdmManager.MDMOperationType.CLEAN_OVER.getOperation());
        startActivity(tips);
    }
}
