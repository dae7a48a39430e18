/*
 * Performs one mail check per intent for a single account, on the IntentService worker thread. It
 * needs a logged-in session and loads the account configs for the user id cached under "account".
 * It then polls only configs whose id matches the intent's AccountId extra and whose update type
 * is "0x200", handing the engine account for each to a MessagingController.
 */
package com.miveren.qixin.subapps.rxmail.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBAccountConfigManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;
import com.miveren.qixin.subapps.rxmail.engine.plugin.core.MessagingController;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

public class PollService extends IntentService {

    /**
     * Set in onCreate and passed to the mail engine lookup; onCreate runs before any
     * onHandleIntent, so it is already assigned when polling starts.
     */
    private Context context;
    /**
     * One controller per service instance, reused for every intent this instance handles.
     */
    private MessagingController controller = new MessagingController();

    public PollService() {
        super("MailPoll");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (!RuixinInstance.getInstance().getRuixinAccount().isLogined()){
            return;
        }
        List<RMDBAccountConfig> accountLists;
        // The user id comes from the "account" cache, not from the login session checked just
        // above.
        String userId = CacheUtils.getInstance("account").getString("userid");
        accountLists = RMDBAccountConfigManager.getInstance(this).getRecordByAccountId(userId);
        if (accountLists == null){
            return;
        }

        // Without an AccountId extra there is nothing to match, so the intent is dropped.
        String accountId = intent.getStringExtra("AccountId");
        if (accountId == null) return;
        for (RMDBAccountConfig rmdbAccountConfig : accountLists) {
            if (rmdbAccountConfig.getAccountId() != null) {
                // Both filters must pass; if several configs share the requested id, each one is
                // polled in turn.
                if (rmdbAccountConfig.getUpdateType().equals("0x200")) {
                    if (accountId.equals(rmdbAccountConfig.getAccountId())) {
                        Account account = RXMailServiceEngine.getInstance(context).getAccount(rmdbAccountConfig);
                        controller.checkMailForPoll(account);
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.i("mail", TimeUtils.formatDate(System.currentTimeMillis())+":自动收取邮件service  oncreate");
        context = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
