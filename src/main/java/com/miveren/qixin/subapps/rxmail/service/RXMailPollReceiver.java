/*
 * Handles two kinds of mail broadcast, chosen by the int extra broad_tag. Tag 0 restarts the
 * polling schedule in the mail engine; tag 1 posts a new-mail notification that opens the mail
 * main screen. The app's foreground state at notification time is both put on the launch intent
 * and stored in the MAILSERVICE preferences, so the opened screen can read it from either place.
 */
package com.miveren.qixin.subapps.rxmail.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.log.support.LogHelper;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;
import com.miveren.qixin.subapps.rxmail.ui.activity.RMMainActivity;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.LogUtils;

public class RXMailPollReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra defaults to 0, so a broadcast without broad_tag is treated as a
        // configuration change; any value other than 0 or 1 does nothing.
        int broadtag = intent.getIntExtra("broad_tag", 0);

        switch (broadtag) {

            case 0: {
                LogHelper.i("mail", TimeUtils.formatDate(System.currentTimeMillis())+":更改账号配置，重启schedule");
                // Cancel comes before init so the old schedule is cleared before one built from
                // the new configuration starts.
                RXMailServiceEngine.getInstance(context).cancelMail();
                RXMailServiceEngine.getInstance(context).initMail();
            }
            break;
            case 1: {
                LogUtils.i("mail", TimeUtils.formatDate(System.currentTimeMillis())+":收到一封新邮件邮件");
                String name = intent.getStringExtra("broad_name");
                String title = intent.getStringExtra("broad_title");
                String accountId = intent.getStringExtra("broad_id");
                // For example, name "Ann" and title "Hi" give "[邮件]Ann：Hi"; a missing extra
                // appears as the text null.
                String text = "[邮件]" + name + "：" + title;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_non");
                builder.setSmallIcon(R.drawable.ic_launcher_small);
                String notifyTitle = context.getString(R.string.app_name_channel);
                builder.setContentTitle(notifyTitle);
                builder.setContentText(text);
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Intent mNotifyIntent = new Intent(context, RMMainActivity.class);
                mNotifyIntent.putExtra("isAppOnForeground",
                        RuixinApp.getInstance().isAppOnForeground());
                SharedPreferences sharedPreferences = context
                        .getSharedPreferences("MAILSERVICE",
                                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // clear() removes every other key in this file, so it only ever holds the latest
                // foreground flag; apply writes it asynchronously.
                editor.clear();
                editor.putBoolean("ISAPPONFOREGROUND",
                        RuixinApp.getInstance().isAppOnForeground());
                editor.apply();
                LogUtils.d("mail","MAILSERVICE ISAPPONFOREGROUND:" + RuixinApp.getInstance().isAppOnForeground());
                // Request code 1 with FLAG_UPDATE_CURRENT keeps one pending intent and overwrites
                // its extras, so tapping an older notification uses the newest foreground value.
                PendingIntent mPendingIntent = PendingIntent.getActivity(
                        context, 1, mNotifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(mPendingIntent);
                Notification notification = builder.getNotification();
                notification.tickerText = intent.getStringExtra("broad_title");
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                LogUtils.d("mail","你有新邮件了！");
                // The fixed id 0 makes each new mail replace the previous notification rather than
                // stacking; nothing is posted when the party environment flag is set.
                if (!AppConfig.APP_EVIROMENT_PARTY){
                    manager.notify(0, notification);
                }
            }
            break;

        }
    }

}
