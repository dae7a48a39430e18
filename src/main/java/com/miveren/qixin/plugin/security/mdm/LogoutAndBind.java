/*
 * Wraps another IBindDevice so each bind first calls MdmOpt.logout() and then passes the same
 * device id to the wrapped binder.
 */
package com.miveren.qixin.plugin.security.mdm;

import com.miveren.qixin.plugin.mdm.MdmOpt;

/**
 * 绑定前先退出登录
 */
public class LogoutAndBind implements IBindDevice {

    private IBindDevice mBindDevice;
    private MdmOpt mMdmOpt;

    public LogoutAndBind(IBindDevice bindDevice, MdmOpt mdmOpt) {
        mBindDevice = bindDevice;
        mMdmOpt = mdmOpt;
    }

    @Override
    public void bind(String deviceId) {
        mMdmOpt.logout();

        mBindDevice.bind(deviceId);
    }
}
