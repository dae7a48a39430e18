package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.miveren.qixin.plugin.security.mdm.CleanDevice;

/**
 * 清除数据前先退出登录
 */
public class LogoutAndClean implements CleanDevice {

    private CleanDevice mCleanDevice;
    private MdmOpt mMdmOpt;

    public LogoutAndClean(Context context) {
        mMdmOpt = new MdmOpt(context);
        mCleanDevice = new CleanApp(context);
    }

    @Override
    public void cleanDevice() {
        mMdmOpt.logout();

        mCleanDevice.cleanDevice();
    }
}
