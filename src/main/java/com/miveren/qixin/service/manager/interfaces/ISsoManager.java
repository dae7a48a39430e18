/*
 * Declares a boolean timeout check and a per-user string update.
 */
package com.miveren.qixin.service.manager.interfaces;

/**
 * Sso管理类接口，判断sso是否超时。
 */

public interface ISsoManager {

    boolean isLoginTimeOut(Long timeOutTime);

    void upDateSsoInfo(Long userId, String ssoInfo);

}
