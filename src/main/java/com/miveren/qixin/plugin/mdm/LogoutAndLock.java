package com.miveren.qixin.plugin.mdm;

import android.content.Context;

import com.miveren.qixin.plugin.security.mdm.lock.LockDevice;

/**
 * 锁定前先退出登录
 */
public class LogoutAndLock implements LockDevice {

    private LockDevice mLockDevice;
    private MdmOpt mMdmOpt;

    public LogoutAndLock(Context context) {
        mMdmOpt = new MdmOpt(context);
        mLockDevice = new LockApp(context);
    }

    @Override
    public void lock() {
        mMdmOpt.logout();

        mLockDevice.lock();
    }
}
