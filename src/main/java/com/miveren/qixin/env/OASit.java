/*
 * Supplies one fixed IRunningEnvironment: constant app credentials, an auth URL built through
 * UrlConfig.serverUrl, and an exception mapping.
 */
package com.miveren.qixin.env;

import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.utils.global.UrlConfig;

public class OASit implements IRunningEnvironment {

    @Override
    public AuthThrowable processException(Exception exception) {
        // Every exception becomes a FAIL AuthThrowable with code -1, keeping only the exception's
        // message.
        return new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, exception.getMessage());
    }

    @Override
    public String appCode() {
        return "YOUR_APP_CODE";
    }

    @Override
    public String appSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public String authUrl() {
        return UrlConfig.serverUrl("https://sso.example:5889/ngiam-rst/v1/sdk/client/oauth2/getToken");
    }

}
