/*
 * Identity-server settings for the default environment: a fixed app code and secret, a token URL
 * built from the configured server root, and a conversion of request failures into login-failure
 * AuthThrowables.
 */
package com.miveren.qixin.env;

import android.content.Context;

import com.daltalix.sdk.exception.NetWorkDisAvailableException;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.utils.global.UrlConfig;

/**
 * 默认运行环境：统一身份认证（IAM）在当前环境的服务器根地址下
 */
public class DefaultRunningEnvironment implements IRunningEnvironment {

    private static final String IAM_TOKEN_PATH = "ngiam-rst/v1/sdk/client/oauth2/getToken";

    /**
     * Used only to read the network-unavailable message.
     */
    private Context context;

    public DefaultRunningEnvironment(Context context) {
        this.context = context;
    }

    /**
     * 网络不可用时给出提示文字，其它异常用异常本身的信息
     */
    @Override
    public AuthThrowable processException(Exception exception) {
        // A NetWorkDisAvailableException yields the localized no-network text; any other exception
        // passes its own message through, which may be null.
        String message = exception instanceof NetWorkDisAvailableException
                ? context.getString(R.string.network_not_available)
                : exception.getMessage();
        // Every failure maps to the FAIL strategy with code -1, whatever the cause.
        return new AuthThrowable(RuixinAccountManager.AuthStrategy.FAIL, -1, message);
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
        // Appends the token path to the configured root and then passes the result through
        // UrlConfig.serverUrl.
        return UrlConfig.serverUrl(UrlConfig.getRestfulUrl() + IAM_TOKEN_PATH);
    }
}
