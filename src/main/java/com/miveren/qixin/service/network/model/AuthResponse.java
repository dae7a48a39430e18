/*
 * Holds the fields of an authentication reply as plain getters and setters. fastjson's @JSONField
 * annotations bind JSON keys such as login_id, user_id, org_id, root_org_id, ext_token and
 * username to Java fields with different names. The unannotated fields (token, expire_time, email,
 * responseJson) bind only to keys spelled exactly like them.
 */
package com.miveren.qixin.service.network.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthResponse implements Serializable{

    /**
     * Raw reply text kept beside the parsed values; no annotation maps it, so it stays null unless
     * a key named responseJson is present or setResponseJson is called.
     */
    String responseJson;
    /**    token*/
    String token;
    /**
     * Boxed Long, so it stays null when the reply has no expire_time key.
     */
    Long expire_time;
    /**    邮箱*/
    String email;
    /**    唯一名*/
    @JSONField(name = "login_id")
    String uniqueName;
    /**    用户id*/
    @JSONField(name = "user_id")
    String serviceUserId;
    /**    组织id*/
    @JSONField(name = "org_id")
    String serviceOrgId;
    /**    根组织id*/
    @JSONField(name = "root_org_id")
    String serviceRootOrgId;
    /**
     * Filled from the ext_token key, separate from token.
     */
    @JSONField(name = "ext_token")
    String extendToken;

    @JSONField(name = "username")
    String userName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(Long expire_time) {
        this.expire_time = expire_time;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getServiceUserId() {
        return serviceUserId;
    }

    public void setServiceUserId(String serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public String getServiceOrgId() {
        return serviceOrgId;
    }

    public void setServiceOrgId(String serviceOrgId) {
        this.serviceOrgId = serviceOrgId;
    }

    public String getServiceRootOrgId() {
        return serviceRootOrgId;
    }

    public void setServiceRootOrgId(String serviceRootOrgId) {
        this.serviceRootOrgId = serviceRootOrgId;
    }

    public String getExtendToken() {
        return extendToken;
    }

    public void setExtendToken(String extendToken) {
        this.extendToken = extendToken;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
