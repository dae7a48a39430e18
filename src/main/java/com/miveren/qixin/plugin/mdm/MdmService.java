/*
 * Listens for MDM commands once the module is connected and applies those addressed to this
 * device. The message filter passes only rx.common MDMEvent messages. onProcess parses their JSON
 * body and drops any whose deviceSn differs from this device's Android ID. For a known operation
 * it may show MDMDialogActivity and then hands off to MdmManager with lock and clean handlers.
 */
package com.miveren.qixin.plugin.mdm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.message.IMessageFilter;
import com.miveren.qixin.service.im.engine.interfaces.message.filter.IMessageInterceptor;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.ui.activity.MDMDialogActivity;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

public class MdmService extends RuixinBaseModuleManager {

    @Override
    public void connected() {
        super.connected();
        // A new listener is added each time connected() runs, after the base class has handled the
        // connection.
        listenMdmMessage();
    }

    private void listenMdmMessage() {
        RuixinInstance.getInstance().getConnectionManager().getConnection().addMessageListener(new IMessageInterceptor<RuixinMessage>() {
            @Override
            public void onProcess(RuixinMessage message) {
                String mdmInfo = message.getMsgBody().getData();

                LogUtils.eTag("mdm", mdmInfo);

                String operation, deviceId;
                String detailInfo = null;

                if (mdmInfo != null) {
                    JSONObject object = JSON.parseObject(mdmInfo);
                    operation = object.getString("operation");
                    deviceId = object.getString("deviceSn");

                    // A missing deviceSn gives null, which never equals the Android ID, so such a
                    // message is dropped.
                    if (!DeviceUtils.getAndroidID().equals(deviceId)) {
                        return;
                    }

                    // Accepts exactly lockDevice, bindDevice, unbindDevice and deleteData, and
                    // ignores any other or missing operation; inside the block operation is
                    // non-null, so the equals calls below cannot throw.
                    if ((EmptyUtils.isNotEmpty(operation) && (operation.equals("lockDevice")
                            || operation.equals("bindDevice") || operation.equals("unbindDevice"))) ||
                            "deleteData".equals(operation)) {
                        // Only bind and unbind read a message, taken from the nested JSON string
                        // in extra, so extra {"message":"x"} gives detailInfo "x"; lock and delete
                        // keep detailInfo null, and no dialog is shown for them.
                        if (operation.equals("bindDevice") || operation.equals("unbindDevice")) {
                            String extra = object.getString("extra");
                            if (!TextUtils.isEmpty(extra)) {
                                JSONObject extraJsonObj = JSON.parseObject(extra);
                                detailInfo = extraJsonObj.getString("message");
                            }
                        }
                        moveMainActivityTop(mContext, detailInfo, operation);
                        // Every accepted operation, bind and unbind included, ends in
                        // checkAndLockOrClean(true) with LogoutAndLock and LogoutAndClean as
                        // handlers.
                        new MdmManager(mContext,
                                new LogoutAndLock(mContext), new LogoutAndClean(mContext))
                                .checkAndLockOrClean(true);
                    }
                }
            }
        }, new IMessageFilter<RuixinMessage>() {
            @Override
            public boolean accept(RuixinMessage message) {
                // Both the domain and the event must match exactly for onProcess to see the
                // message.
                return message.getMsgBody().getDomain().equals("rx.common") &&
                        message.getMsgBody().getEvent().equals("MDMEvent@rx.common");
            }
        });
    }

    private void moveMainActivityTop(Context context, String message, String operation) {
        // An empty or null message means no dialog, and the caller carries on regardless.
        if (TextUtils.isEmpty(message)){
            return;
        }
        Intent tips = new Intent(context, MDMDialogActivity.class);
        tips.putExtra("message",message);
        tips.putExtra("operation",operation);
        tips.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(tips);
        // Pauses the calling thread for one millisecond after starting the dialog; an interrupt is
        // only logged.
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            LogUtils.e(e);
        }
    }

}
