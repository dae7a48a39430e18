package com.miveren.qixin.env;

import com.miveren.qixin.service.network.model.AuthThrowable;

/**
 * 运行环境：统一身份认证（IAM）的地址、应用编码和密钥，以及认证请求异常的转换
 */
public interface IRunningEnvironment {

    /**
     * 认证请求失败时，把异常转换为登录失败的 AuthThrowable
     */
    AuthThrowable processException(Exception exception);

    /**
     * 应用编码
     */
    String appCode();

    /**
     * 应用密钥
     */
    String appSecret();

    /**
     * 获取token的认证地址
     */
    String authUrl();
}
