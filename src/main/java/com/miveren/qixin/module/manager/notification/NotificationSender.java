/*
 * Builds and posts system notifications on one fixed channel, and exposes the global "all" switch
 * read through NotificationManager. isMessage uses the module's inherited context, whereas
 * createNotification uses the context passed in, both for the system service and for the channel
 * name.
 */
package com.miveren.qixin.module.manager.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;

/**
 * 统一发送系统通知
 */
public class NotificationSender extends RuixinBaseModuleManager {

    /**
     * Every notification posted here uses this single channel id, so all of them share one
     * channel's user settings.
     */
    private static final String CHANNEL_ID = "ruixin_message";

    /**
     * 消息通知总开关（全局项 "all"）是否打开
     */
    public boolean isMessage() {
        return NotificationManager.getInstance(mContext).isNotificationSender("all");
    }

    /**
     * 发送一条通知，相同 notifyId 的通知会被替换
     *
     * @param notifyId      通知ID
     * @param alert         true 时带声音和震动，否则静默
     * @param context       上下文
     * @param title         标题
     * @param content       内容
     * @param largeIcon     大图标
     * @param smallIcon     小图标资源
     * @param when          时间，毫秒
     * @param autoCancel    点击后是否自动消失
     * @param contentIntent 点击后的跳转
     */
    public void createNotification(int notifyId, Boolean alert, Context context, String title, String content,
                                   Bitmap largeIcon, int smallIcon, long when, boolean autoCancel, PendingIntent contentIntent) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When the service is unavailable, the call returns without posting and without reporting
        // anything.
        if (manager == null) {
            return;
        }
        // 8.0 以上通知必须属于一个渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel that already exists leaves its importance and the user's
            // settings unchanged, so running this on every post only keeps the channel registered.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.xiaoxi),
                    android.app.NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setLargeIcon(largeIcon)
                .setSmallIcon(smallIcon)
                .setWhen(when)
                .setShowWhen(true)
                .setAutoCancel(autoCancel)
                .setContentIntent(contentIntent);
        // A null alert counts as false and gives a silent notification. On 8.0 and later, the
        // channel's settings rather than setDefaults decide sound and vibration.
        if (alert != null && alert) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        } else {
            builder.setSilent(true);
        }
        manager.notify(notifyId, builder.build());
    }
}
