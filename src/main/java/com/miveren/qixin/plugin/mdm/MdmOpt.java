/*
 * Shared helper for the MDM handlers: it holds the application context and provides the steps they
 * combine. Those steps post a notification, stop the background core service and mail engine, log
 * the user out, and end the process.
 */
package com.miveren.qixin.plugin.mdm;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;

public final class MdmOpt {
    Context mContext;

    /**
     * Keeps only the application context, so the helper does not hold on to the caller's activity.
     */
    public MdmOpt(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Synchronized on this instance, so two callers sharing one MdmOpt do not stop services at the
     * same time.
     */
    public synchronized void closeServices() {
        mContext.stopService(new Intent(mContext, CoreService.class));

        RXMailServiceEngine.getInstance(mContext).cancelMail();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showNotification(String title, String content) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "channel_voice_shock");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher_small);
        notificationBuilder.setTicker(title);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under tag "mdm" with id 0, so each new MDM notification replaces the previous one
        // instead of stacking.
        notificationManager.notify("mdm", 0, notificationBuilder.build());
    }

    protected void exitApp(){
        // Ends the whole process at once with status 0; nothing after this call runs.
        System.exit(0);
    }

    public synchronized void logout() {
        RuixinApp.getInstance().setAddFriendMsg("");
        NotificationManager nMgr = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        nMgr.cancelAll();

        // The account name is read here, before RuixinApp.clear() runs in the next step.
        ITCommunityEngine.getInstance().onUserLogout(RuixinApp.getInstance().getAccountName());

        // 清除缓存信息
        RuixinApp.getInstance().clear();
        // 通知界面
        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
    }

}
