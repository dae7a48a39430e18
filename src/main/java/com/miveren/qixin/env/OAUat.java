package com.miveren.qixin.env;

import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.utils.global.UrlConfig;

/**
 * UAT environment: token requests go to the UAT SSO endpoint, authenticating with a fixed app
 * code and secret.
 */
public class OAUat implements IRunningEnvironment {

    @Override
    public AuthThrowable processException(Exception exception) {
        return new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, exception.getMessage());
    }

    @Override
    public String appCode() {
        return "YOUR_UAT_APP_CODE";
    }

    @Override
    public String appSecret() {
        return "YOUR_UAT_APP_SECRET";
    }

    @Override
    public String authUrl() {
        return UrlConfig.serverUrl("https://sso-staging.example:5889/ngiam-rst/v1/sdk/client/oauth2/getToken");
    }

}
