package com.miveren.qixin.subapps.backlog.request;

import android.content.Context;
import android.os.AsyncTask;

import com.miveren.qixin.subapps.backlog.umapp.engine.DBEngine;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 准备待办平台的本地数据库（服务、资源信息表）
 */
public class DBTask extends AsyncTask<String, Void, Boolean> {

    private Context mContext;

    public DBTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            DBEngine.initDbEngine(mContext);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
