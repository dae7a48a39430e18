/*
 * Shows the text of Message.obj as a toast; bound to the main looper, so messages sent from any
 * thread are shown on the UI thread.
 */
package com.miveren.qixin.subapps.backlog.umapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miveren.qixin.ui.widget.popupdialog.RFToast;

/**
 * 待办平台的提示信息 Handler：消息的 obj 为提示文字，在主线程中提示
 */
public class CustomHandler extends Handler {

    private Context mContext;

    public CustomHandler(Context context) {
        super(Looper.getMainLooper());
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null obj or empty text is ignored; any other object is shown through its toString.
        if (mContext != null && msg.obj != null && msg.obj.toString().length() > 0) {
            RFToast.show(mContext, msg.obj.toString());
        }
    }
}
